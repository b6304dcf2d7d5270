package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.widget.Toast;

/** One toast at a time: a new text replaces the one showing. */
public class ToastSingle {
    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
