/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string preferences, kept in the SharedPreferences file {@link #NAME} of the running
 * application (found through ActivityThread, since callers pass no Context).
 */
public class TPreferences {
    private static final String NAME = "tpreferences";
    private static TPreferences instance;
    private final SharedPreferences sp;
    private Application app;

    private TPreferences(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized TPreferences getInstance() {
        Application app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new TPreferences(app);
            instance.app = app;
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public void setStringData(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
