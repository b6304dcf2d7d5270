/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.dialog;

import android.app.Dialog;
import android.content.Context;

/** The app only declares a field of this type. */
public class AlertDialogWithButton extends Dialog {
    public AlertDialogWithButton(Context context) {
        super(context);
    }
}
