/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Swaps a content view for a message (loading, empty, error) at the same place in its parent, and
 * back with restore().
 */
public class LoadViewHelper {
    private final View content;
    private final TextView message;

    public LoadViewHelper(View content) {
        this.content = content;
        message = new TextView(content.getContext());
        message.setGravity(Gravity.CENTER);
    }

    private void show(String text) {
        message.setText(text);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null && message.getParent() == null) {
            parent.addView(message, parent.indexOfChild(content), content.getLayoutParams());
        }
        content.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
    }

    public void showError(String text) {
        show(text);
    }

    public void showEmpty() {
        show("暂无数据");
    }

    public void showLoading() {
        show("加载中...");
    }

    public void restore() {
        message.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }
}
