/*
 * Thin wrappers over android.util.Log; String.valueOf logs a null message as the text "null".
 */
package com.dallavan.hcn.pub.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "hcn";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
