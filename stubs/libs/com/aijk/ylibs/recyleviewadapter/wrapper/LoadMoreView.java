/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.recyleviewadapter.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The list footer: "加载中..." with a spinner. The app never reports the last page or a failed load
 * to it, so it stays in that state.
 */
public class LoadMoreView extends LinearLayout {

    public interface OnErrorListener {
        void onErrorListener();
    }

    public LoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        addView(new ProgressBar(context), new LayoutParams(2 * pad, 2 * pad));
        TextView text = new TextView(context);
        text.setText("加载中...");
        addView(text);
    }

    /** The footer never shows an error (nothing reports one), so the listener is never called. */
    public void setErrorListener(OnErrorListener listener) {
    }

    /** True while more pages may be loaded: always, as nothing marks the last page. */
    public boolean canLoad() {
        return true;
    }
}
