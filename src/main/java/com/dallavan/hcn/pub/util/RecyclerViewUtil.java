package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Sets a RecyclerView up as a vertical list, optionally with a divider line between rows. */
public class RecyclerViewUtil {

    public static void initLinearV(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void initLinearV(Context context, RecyclerView recyclerView, int colorRes, int heightRes) {
        initLinearV(context, recyclerView);
        int height = context.getResources().getDimensionPixelSize(heightRes);
        recyclerView.addItemDecoration(new Divider(ContextCompat.getColor(context, colorRes), height, 0, 0));
    }

    /** A divider of colorRes, heightRes high, inset by leftRes and rightRes. */
    public static void initLinearV(Context context, RecyclerView recyclerView, int colorRes, int heightRes,
                                   int leftRes, int rightRes) {
        initLinearV(context, recyclerView);
        int height = context.getResources().getDimensionPixelSize(heightRes);
        int left = context.getResources().getDimensionPixelSize(leftRes);
        int right = context.getResources().getDimensionPixelSize(rightRes);
        recyclerView.addItemDecoration(new Divider(ContextCompat.getColor(context, colorRes), height, left, right));
    }

    static class Divider extends RecyclerView.ItemDecoration {
        final Paint paint = new Paint();
        final int height;
        final int left;
        final int right;

        Divider(int color, int height, int left, int right) {
            paint.setColor(color);
            this.height = height;
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, height);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + left, top,
                        parent.getWidth() - parent.getPaddingRight() - right, top + height, paint);
            }
        }
    }
}
