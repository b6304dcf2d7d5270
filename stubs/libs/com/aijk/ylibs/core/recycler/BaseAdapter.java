/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.core.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of a BaseRecyclerFragment's list: rows from getLayoutId() filled by bindView,
 * plus an optional footer text (e.g. "没有更多了") after the rows. setOnClick sends a row tap to the
 * fragment's onListItemPartClick.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Receives taps on rows (implemented by BaseRecyclerFragment). */
    public interface OnItemPartClickListener {
        void onListItemPartClick(View view, Object object, int part);
    }

    private static final int TYPE_FOOTER = -100;
    protected Context mContext;
    private final List<T> mData = new ArrayList<>();
    private String footerText;
    private OnItemPartClickListener partClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(View convertView, int position, T bean);

    public void setOnItemPartClickListener(OnItemPartClickListener l) {
        partClickListener = l;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /** Text of the footer row after the items; null removes the footer. */
    public void setFooterText(String text) {
        footerText = text;
        notifyDataSetChanged();
    }

    public void setText(View convertView, int id, String text) {
        View v = convertView.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public void setOnClick(View view, final Object bean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partClickListener != null) {
                    partClickListener.onListItemPartClick(v, bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size() + (footerText != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_FOOTER) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            v = tv;
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footerText);
        } else {
            bindView(holder.itemView, position, mData.get(position));
        }
    }
}
