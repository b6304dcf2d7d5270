/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView in a SwipeRefreshLayout. Pulling down calls onPullDownToRefresh; with pull-up
 * enabled, scrolling to the last row calls onPullUpToRefresh. onRefreshComplete ends either.
 */
public class PullToRefreshBase extends SwipeRefreshLayout {

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final RecyclerView recyclerView;
    private OnRefreshListener2 listener;
    private boolean pullUpEnabled;
    private boolean pullingUp;

    public PullToRefreshBase(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (pullUpEnabled && !pullingUp && !isRefreshing() && listener != null
                        && !rv.canScrollVertically(1) && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    pullingUp = true;
                    listener.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setOnRefreshListener2(OnRefreshListener2 l) {
        listener = l;
    }

    public void setPullUpEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    /** Ends the current pull-down or pull-up. */
    public void onRefreshComplete() {
        setRefreshing(false);
        pullingUp = false;
    }
}
