package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.elvalio.revechatsdk.reportcrash.ReveChatCrashActivity;

/**
 * Process-wide setup: installs the crash-report handler.
 */
public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // An uncaught exception opens the crash-report screen, then ends this process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            startActivity(new Intent(this, ReveChatCrashActivity.class).putExtra("exception", e).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Process.killProcess(Process.myPid());
        });
    }
}
