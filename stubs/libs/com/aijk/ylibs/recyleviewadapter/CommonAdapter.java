/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.recyleviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aijk.ylibs.recyleviewadapter.base.ViewHolder;

import java.util.List;

/** Adapter whose rows all use one layout; subclasses fill a row in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int mLayoutId;

    public CommonAdapter(int layoutId, List<T> datas) {
        super(datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        ViewHolder holder = new ViewHolder(row);
        setListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
