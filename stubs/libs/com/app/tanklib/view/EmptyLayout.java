/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A message area shown in place of content that failed to load. */
public class EmptyLayout extends TextView {
    public EmptyLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showError(String message) {
        setText(message);
        setVisibility(VISIBLE);
    }
}
