/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.util;

import android.os.AsyncTask;

public class AsyncTaskUtil {
    /** Cancels a task that is still pending or running; a null task is ignored. */
    public static void cancelTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
