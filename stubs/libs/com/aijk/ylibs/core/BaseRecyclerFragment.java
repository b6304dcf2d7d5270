/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.core;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aijk.ylibs.core.recycler.BaseAdapter;
import com.aijk.ylibs.core.recycler.RecyclerDivider;
import com.aijk.ylibs.widget.pulltorefresh.PullToRefreshBase;
import com.app.tanklib.model.ResultModel;
import com.dallavan.hcn.pub.api.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged, pull-to-refresh list. The view is a PullToRefreshBase (mRecyclerView) holding a
 * RecyclerView with the adapter from initAdapter(); initUI() runs once the view exists. On first
 * visibility, autoRefresh() true starts a pull-down. Pull-down sets mPage to 1 and calls
 * onPullDownToRefresh; pull-up (scrolling to the end, after setAutoLoadMore) calls onPullUpToRefresh
 * unless a page is loading. Subclasses load a page with getData: mPage is the page to request next.
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment implements BaseAdapter.OnItemPartClickListener {
    protected PullToRefreshBase mRecyclerView;
    protected int mPage = 1;
    protected int mPageCount = 10;
    protected boolean mHasNext = true;
    private BaseAdapter<T> mAdapter;
    private AsyncTask<Void, Void, ResultModel<ArrayList<T>>> mTask;

    protected abstract BaseAdapter<T> initAdapter();

    /** Called once the list view and adapter exist. */
    protected void initUI() {
    }

    protected boolean autoRefresh() {
        return false;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onListItemPartClick(View view, Object object, int part) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new PullToRefreshBase(inflater.getContext());
        mainView = mRecyclerView;
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = initAdapter();
        mAdapter.setOnItemPartClickListener(this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener2(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPage = 1;
                BaseRecyclerFragment.this.onPullDownToRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (mTask == null) {
                    BaseRecyclerFragment.this.onPullUpToRefresh(refreshView);
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        });
        initUI();
    }

    @Override
    protected void startFirstLoad() {
        super.startFirstLoad();
        if (autoRefresh()) {
            mPage = 1;
            mRecyclerView.setRefreshing(true);
            onPullDownToRefresh(mRecyclerView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    /** Loads more rows when the list is scrolled to its end. */
    public void setAutoLoadMore() {
        mRecyclerView.setPullUpEnabled(true);
    }

    /** Adds a divider line between rows. */
    public BaseRecyclerFragment setDividerShow() {
        mRecyclerView.getRefreshableView().addItemDecoration(new RecyclerDivider());
        return this;
    }

    public View $(int id) {
        return mainView == null ? null : mainView.findViewById(id);
    }

    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    public PullToRefreshBase getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Requests page mPage (the params already carry it) through HttpApi.parserArray off the main
     * thread. more == false replaces the rows (a first page), true appends them. On success mPage
     * moves to the next page; a page shorter than mPageCount sets mHasNext false and shows
     * "没有更多了" under the rows.
     */
    public void getData(final Class<T> cls, final String url, final String serviceId, final String method,
                        final List<Object> params, int type, final boolean more) {
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new AsyncTask<Void, Void, ResultModel<ArrayList<T>>>() {
            @Override
            protected ResultModel<ArrayList<T>> doInBackground(Void... voids) {
                return HttpApi.parserArray(cls, url, serviceId, method, params);
            }

            @Override
            protected void onPostExecute(ResultModel<ArrayList<T>> result) {
                mTask = null;
                if (mRecyclerView == null || !isAdded()) {
                    return;
                }
                mRecyclerView.onRefreshComplete();
                if (result == null) {
                    showToast("加载失败");
                    return;
                }
                if (result.statue != 1) {
                    result.showToast(mContext);
                    return;
                }
                ArrayList<T> list = result.list;
                int n = list == null ? 0 : list.size();
                if (more) {
                    mAdapter.addData(list);
                    mPage++;
                } else {
                    mAdapter.setData(list);
                    mPage = 2;
                }
                mHasNext = n >= mPageCount;
                mAdapter.setFooterText(mHasNext ? null : mAdapter.getData().isEmpty() ? "暂无数据" : "没有更多了");
            }
        };
        mTask.execute();
    }
}
