/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.searchbox;

import android.widget.BaseAdapter;

/** A list adapter whose rows can be narrowed by a search text. */
public abstract class SearchAdapter extends BaseAdapter {
    public abstract void filter(String s);
}
