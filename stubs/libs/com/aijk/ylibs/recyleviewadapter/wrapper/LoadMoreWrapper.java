/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.recyleviewadapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the rows of an inner adapter followed, when there are rows, by a load-more footer view.
 * Binding the footer (the list was scrolled to its end) asks the OnLoadMoreListener for more.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private View loadMoreView;
    private OnLoadMoreListener listener;

    @SuppressWarnings("rawtypes")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public LoadMoreWrapper<T> setLoadMoreView(View view) {
        loadMoreView = view;
        return this;
    }

    public LoadMoreWrapper<T> setOnLoadMoreListener(OnLoadMoreListener l) {
        listener = l;
        return this;
    }

    private boolean showFooter() {
        return loadMoreView != null && inner.getItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter() && position == inner.getItemCount()) {
            return TYPE_LOAD_MORE;
        }
        return inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            if (listener != null) {
                listener.onLoadMoreRequested();
            }
            return;
        }
        inner.onBindViewHolder(holder, position);
    }
}
