package com.dallavan.hcn.pub.activity.healthrecord.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dallavan.hcn.pub.R;

/**
 * A fragment with a pull-to-refresh list: initPtrFrameLayout(view) hooks the SwipeRefreshLayout
 * (id swipe_refresh) inside view to onRefresh(); setEnable turns pulling on or off.
 */
public abstract class BaseFrameFragment extends BaseFragment {
    public SwipeRefreshLayout refreshLayout;
    private boolean enable = true;

    public void initPtrFrameLayout(View view) {
        refreshLayout = view == null ? null : (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BaseFrameFragment.this.onRefresh();
                    // onRefresh loads nothing in the background, so the pull ends here.
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }

    /** Pull-down: reload. */
    public void onRefresh() {
    }

    /** True when the list has no rows. */
    public boolean isEmpty() {
        return true;
    }
}
