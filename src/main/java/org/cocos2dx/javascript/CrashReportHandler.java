/*
 * Installed for uncaught exceptions, it starts the crash screen with the throwable attached and
 * then kills the current process.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Process;

import com.elvalio.revechatsdk.reportcrash.ReveChatCrashActivity;

/**
 * Opens the crash-report screen for an uncaught exception, then ends this process.
 */
class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    final CustomApplication application;

    CrashReportHandler(CustomApplication app) {
        application = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The throwable is passed as a Serializable extra under "exception"; the start comes from
        // the application and not from an activity, so it needs FLAG_ACTIVITY_NEW_TASK.
        application.startActivity(new Intent(application, ReveChatCrashActivity.class).putExtra("exception", e).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Process.killProcess(Process.myPid());
    }
}
