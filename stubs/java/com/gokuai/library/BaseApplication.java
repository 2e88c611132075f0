/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Application that keeps a static context and the activity currently in the foreground.
 */
public class BaseApplication extends Application {

    private static Context sContext;
    private static Activity sCurrentActivity;

    public static Context getContext() {
        return sContext;
    }

    /** The resumed activity, or null when none is in the foreground. */
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }

            // The remaining lifecycle steps do not change the foreground activity.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
