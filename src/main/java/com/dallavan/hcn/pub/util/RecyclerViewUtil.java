/*
 * Configures a RecyclerView as a vertical, non-reversed LinearLayoutManager list. The divider
 * overloads first call the plain overload and then add one RecyclerDivider decoration from the
 * private divider helper, which resolves the colour and height resource ids through the context.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aijk.ylibs.core.recycler.RecyclerDivider;

/** Sets a RecyclerView up as a vertical list, optionally with a divider line between rows. */
public class RecyclerViewUtil {

    public static void initLinearV(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * A second call on the same view adds another divider, because addItemDecoration appends to
     * the decorations already there rather than replacing them.
     */
    public static void initLinearV(Context context, RecyclerView recyclerView, int colorRes, int heightRes) {
        initLinearV(context, recyclerView);
        recyclerView.addItemDecoration(divider(context, colorRes, heightRes));
    }

    /** A divider of colorRes, heightRes high, inset by leftRes and rightRes. */
    public static void initLinearV(Context context, RecyclerView recyclerView, int colorRes, int heightRes,
                                   int leftRes, int rightRes) {
        initLinearV(context, recyclerView);
        Resources res = context.getResources();
        // leftRes and rightRes are dimension resource ids, converted to whole pixels before they
        // become the divider's side margins.
        recyclerView.addItemDecoration(divider(context, colorRes, heightRes)
                .setMarginLeft(res.getDimensionPixelSize(leftRes))
                .setMarginRight(res.getDimensionPixelSize(rightRes)));
    }

    private static RecyclerDivider divider(Context context, int colorRes, int heightRes) {
        return new RecyclerDivider().setColor(ContextCompat.getColor(context, colorRes))
                .setSize(context.getResources().getDimensionPixelSize(heightRes));
    }
}
