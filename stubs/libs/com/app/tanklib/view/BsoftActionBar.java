/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The screens' title bar: a back image on the left, the title in the middle (with a small spinner
 * shown between startTitleRefresh and endTitleRefresh) and an optional text action on the right.
 * Used in layouts as {@code <com.app.tanklib.view.BsoftActionBar android:id="@+id/actionbar" .../>}.
 */
public class BsoftActionBar extends FrameLayout {

    /** One button of the bar: its icon and what a tap does. */
    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final ProgressBar titleProgress;
    private final TextView refreshTextView;

    public BsoftActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setBackgroundColor(Color.rgb(0x1f, 0xb4, 0x9c));
        setMinimumHeight(48 * dp);

        backView = new ImageView(context);
        backView.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        backView.setVisibility(GONE);
        addView(backView, new LayoutParams(48 * dp, 48 * dp, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        center.addView(titleView);
        titleProgress = new ProgressBar(context);
        titleProgress.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20 * dp, 20 * dp);
        lp.leftMargin = 6 * dp;
        center.addView(titleProgress, lp);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        refreshTextView = new TextView(context);
        refreshTextView.setTextColor(Color.WHITE);
        refreshTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        refreshTextView.setGravity(Gravity.CENTER);
        refreshTextView.setPadding(12 * dp, 0, 12 * dp, 0);
        refreshTextView.setVisibility(GONE);
        addView(refreshTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackGround(int color) {
        setBackgroundColor(color);
    }

    public void setBackAction(final Action action) {
        if (action.getDrawable() != 0) {
            backView.setImageResource(action.getDrawable());
        }
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
    }

    /** Shows text on the right that runs the action when tapped. */
    public void setRefreshTextView(String text, final Action action) {
        refreshTextView.setText(text);
        refreshTextView.setVisibility(VISIBLE);
        refreshTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
    }

    public void startTitleRefresh() {
        titleProgress.setVisibility(VISIBLE);
    }

    public void endTitleRefresh() {
        titleProgress.setVisibility(GONE);
    }
}
