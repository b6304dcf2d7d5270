/*
 * Draws a light grey circle with an orange arc over it, both stroked at one twelfth of the view's
 * smaller side, and scales an optional icon into the ring's middle. Each setter stores its value
 * and calls invalidate, so onDraw runs again with the new state. getSweepAngle turns progress into
 * degrees and is public.
 */
package com.dallavan.hcn.pub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with progress/totalProgress, with an icon in its middle.
 */
public class PercentView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Drawable icon;
    private int totalProgress = 100;
    /**
     * Starts at 0, so a view that is never given progress draws an empty ring.
     */
    private int progress;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(0xF5, 0x8E, 0x2A));
    }

    public void setBimapResID(int resId) {
        icon = getResources().getDrawable(resId);
        invalidate();
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Sweep of the progress arc in degrees, 0..360. */
    public float getSweepAngle() {
        if (totalProgress <= 0) return 0;
        // Progress is clamped to 0..totalProgress before scaling. For example, 45 of 100 gives 162
        // degrees, and 120 of 100 gives 360.
        return 360f * Math.max(0, Math.min(progress, totalProgress)) / totalProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The radius drops half a stroke so the stroke stays inside the view. For a 120 px square
        // the stroke is 10 and r is 55.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke / 2f;
        canvas.drawCircle(cx, cy, r, ringPaint);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // A start angle of -90 puts the arc's start at the top of the ring, and a positive sweep
        // runs clockwise.
        canvas.drawArc(oval, -90, getSweepAngle(), false, progressPaint);
        if (icon != null) {
            // The icon's half-size is 70% of the ring's inner radius. With r 55 and stroke 10 that
            // is (int) 31.5 = 31.
            int half = (int) ((r - stroke) * 0.7f);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        }
    }
}
