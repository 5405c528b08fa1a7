/*
 * Supplies a static helper that writes debug messages under one fixed log tag.
 */
package com.ralviren.ralviren.Applications;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {

    public static void mlogger(String message) {
        Log.d("motya", message);
    }
}
