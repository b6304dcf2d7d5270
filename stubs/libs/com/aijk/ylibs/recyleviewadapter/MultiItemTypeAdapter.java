/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.recyleviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aijk.ylibs.recyleviewadapter.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list of items. A tap or long tap on a row goes to the
 * OnItemClickListener; rows may report taps on their parts through mOnItemClickListener.onItemViewClick.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<T> datas, int position);

        /** A tap on a part of row position; subPosition is the index of a sub-row, or -1. */
        void onItemViewClick(View view, ViewHolder holder, T item, int position, int subPosition);

        boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<T> datas, int position);
    }

    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(List<T> datas) {
        mDatas = datas;
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Wires row taps of a newly created holder to the listener. */
    protected void setListener(final ViewGroup parent, final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, v, holder, mDatas, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(parent, v, holder, mDatas, position);
            }
        });
    }
}
