/* Stand-in for the zzj.library library (not served by any registry), written from its callers in the app. */
package zzj.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.example.annotation.PermissionDenied;
import com.example.annotation.PermissionGranted;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to the activity's method annotated
 * {@code @PermissionGranted(code)} or {@code @PermissionDenied(code)} (no-argument methods).
 */
public class PermissionRequest {

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        invoke(activity, requestCode, granted);
    }

    private static void invoke(Object target, int requestCode, boolean granted) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = granted ? m.getAnnotation(PermissionGranted.class) : m.getAnnotation(PermissionDenied.class);
                if (a == null) {
                    continue;
                }
                int code = granted ? ((PermissionGranted) a).value() : ((PermissionDenied) a).value();
                if (code != requestCode) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
