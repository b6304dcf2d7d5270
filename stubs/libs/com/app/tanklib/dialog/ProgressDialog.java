/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small non-cancelable dialog with a spinner and a message. */
public class ProgressDialog extends Dialog {
    private final TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        root.addView(messageView);
        setContentView(root);
        setCancelable(false);
    }

    public ProgressDialog message(String message) {
        messageView.setText(message);
        return this;
    }
}
