package com.dallavan.hcn.pub.activity.healthrecord;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * A screen with a pull-to-refresh list: initPtrFrameLayout() hooks the layout's SwipeRefreshLayout
 * (id swipe_refresh) to onRefresh(); pageNo is the page to load next.
 */
public class BaseFrameActivity extends BaseActivity {
    public int pageNo = 1;
    public SwipeRefreshLayout refreshLayout;

    public void initPtrFrameLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BaseFrameActivity.this.onRefresh();
                    // onRefresh loads nothing in the background, so the pull ends here.
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /** Pull-down: reload from the first page. */
    public void onRefresh() {
    }

    /** True when the list has no rows. */
    public boolean isEmpty() {
        return true;
    }
}
