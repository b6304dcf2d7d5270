/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    /** The installed package's versionName (android:versionName of the manifest), or null if unknown. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
