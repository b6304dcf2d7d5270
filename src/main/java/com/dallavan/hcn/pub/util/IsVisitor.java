package com.dallavan.hcn.pub.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;

import java.util.Map;

/**
 * A prompt dialog from a layout (the visitor / sign-in prompt and the permission prompt). Each
 * key of the text map is "<view id>:<view name>" and its value the text for that view; each of
 * those views gets its Integer id as tag and the given click listener, so the listener can
 * switch on (int) v.getTag().
 */
public class IsVisitor {
    private static IsVisitor instance;
    private Dialog dialog;

    public static IsVisitor getIsVisitroInstance() {
        if (instance == null) {
            instance = new IsVisitor();
        }
        return instance;
    }

    public void initDialog(Context context, int layoutRes, Map<String, String> textByKey,
                           View.OnClickListener listener) {
        dimissDialog();
        View root = LayoutInflater.from(context).inflate(layoutRes, null);
        for (Map.Entry<String, String> e : textByKey.entrySet()) {
            int id = Integer.parseInt(e.getKey().split(":")[0]);
            View v = root.findViewById(id);
            if (v == null) {
                continue;
            }
            if (v instanceof TextView) {
                ((TextView) v).setText(e.getValue());
            }
            v.setTag(Integer.valueOf(id));
            if (listener != null) {
                v.setOnClickListener(listener);
            }
        }
        dialog = new Dialog(context, R.style.dialog_fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (AppApplication.getWidthPixels() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }
}
