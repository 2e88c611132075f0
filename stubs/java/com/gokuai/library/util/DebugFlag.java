/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class DebugFlag {

    private static final String TAG = "BugTracer";

    public static void logBugTracer(String msg) {
        Log.d(TAG, msg);
    }
}
