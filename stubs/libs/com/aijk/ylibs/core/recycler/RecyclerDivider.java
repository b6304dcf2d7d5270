/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.core.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A line of setSize pixels in setColor under each row, inset by setMarginLeft and setMarginRight pixels. */
public class RecyclerDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int size = 1;
    private int marginLeft;
    private int marginRight;

    public RecyclerDivider() {
        paint.setColor(Color.LTGRAY);
    }

    public RecyclerDivider setMarginLeft(int px) {
        marginLeft = px;
        return this;
    }

    public RecyclerDivider setMarginRight(int px) {
        marginRight = px;
        return this;
    }

    public RecyclerDivider setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public RecyclerDivider setSize(int px) {
        size = px;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
