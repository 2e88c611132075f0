/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library;

import android.content.Context;

/**
 * Settings kept in the "config" SharedPreferences file.
 */
public class Config {

    private static final String SP_NAME = "config";

    public static void setSpConfirmFirst(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
