package com.dallavan.hcn.pub.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * Immersive status bar: on API 21+ the status bar takes color (-1 keeps the system colour);
     * on 19-20 it becomes translucent. Does nothing when immerse is false or activity is null.
     */
    public static void setImmerse(Activity activity, boolean immerse, int color) {
        if (activity == null || !immerse) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (color != -1) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
