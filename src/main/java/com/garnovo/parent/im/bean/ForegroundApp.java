/*
 * Tracks whether any activity of the app is started by counting onActivityStarted calls minus
 * onActivityStopped calls. init creates and registers one shared instance only once, and get
 * returns null until init has run.
 */
package com.garnovo.parent.im.bean;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台（有已启动的Activity）
 */
public class ForegroundApp implements Application.ActivityLifecycleCallbacks {

    private static ForegroundApp instance;
    /**
     * Stays above zero while the app moves between screens, because the next activity starts
     * before the previous one stops.
     */
    private int startedCount;

    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundApp();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundApp get() {
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
