package org.cocos2dx.javascript;

import android.app.Application;

/**
 * Process-wide setup: installs the crash-report handler.
 */
public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // An uncaught exception opens the crash-report screen, then ends this process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
    }
}
