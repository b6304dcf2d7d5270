/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.utils;

import android.view.View;

/** Row view lookup helper. */
public class ViewHolder {
    /** The child of convertView with the given id (null if none). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V get(View convertView, int id) {
        return (V) convertView.findViewById(id);
    }
}
