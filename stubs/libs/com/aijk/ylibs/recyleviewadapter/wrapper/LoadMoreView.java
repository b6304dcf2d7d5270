/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.recyleviewadapter.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The list footer: "加载中..." with a spinner, "没有更多了", or a tappable error text. */
public class LoadMoreView extends LinearLayout {

    public interface OnErrorListener {
        void onErrorListener();
    }

    private static final int LOADING = 0, NO_MORE = 1, ERROR = 2;
    private int state = LOADING;
    private final ProgressBar progress;
    private final TextView text;
    private OnErrorListener errorListener;

    public LoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(2 * pad, 2 * pad));
        text = new TextView(context);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == ERROR && errorListener != null) {
                    showLoading();
                    errorListener.onErrorListener();
                }
            }
        });
        showLoading();
    }

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** True while more pages may be loaded (not after showNoMore or showError). */
    public boolean canLoad() {
        return state == LOADING;
    }

    public void showLoading() {
        state = LOADING;
        progress.setVisibility(VISIBLE);
        text.setText("加载中...");
    }

    public void showNoMore() {
        state = NO_MORE;
        progress.setVisibility(GONE);
        text.setText("没有更多了");
    }

    public void showError() {
        state = ERROR;
        progress.setVisibility(GONE);
        text.setText("加载失败，点击重试");
    }
}
