package org.cocos2dx.javascript;

import android.app.Application;

/**
 * Adds nothing to Application yet; it is the hook for process-wide setup.
 */
public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
