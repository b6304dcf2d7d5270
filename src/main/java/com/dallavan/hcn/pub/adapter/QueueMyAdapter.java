/*
 * Lists the user's queue entries with the number called and people waiting. The adapter keeps the
 * list it is given, and addData refills that same list in place before redrawing.
 */
package com.dallavan.hcn.pub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.app.queue.QueueVo;

import java.util.List;

/** One row per queue entry: department, doctor, my number, number called, people waiting. */
public class QueueMyAdapter extends BaseAdapter {
    private Activity context;
    private List<QueueVo> data;

    public QueueMyAdapter(Activity context, List<QueueVo> data) {
        this.context = context;
        // The list is held by reference, so addData's clear and addAll also change the caller's
        // list.
        this.data = data;
    }

    /** Replaces the rows with those of list. */
    public void addData(List<QueueVo> list) {
        // addData replaces rather than appends, so each refresh shows exactly the rows of the last
        // list given.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QueueVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused. Every field is set on every call, so no old row's text can
            // remain.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_queue_my, parent, false);
        }
        // The numbers are shown as they come, behind fixed labels: a myNo of 12 reads "我的号码：12".
        QueueVo vo = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_dept)).setText(vo.deptName);
        ((TextView) convertView.findViewById(R.id.tv_doctor)).setText(vo.doctorName);
        ((TextView) convertView.findViewById(R.id.tv_my_no)).setText("我的号码：" + vo.myNo);
        ((TextView) convertView.findViewById(R.id.tv_current_no)).setText("当前叫号：" + vo.currentNo);
        ((TextView) convertView.findViewById(R.id.tv_wait)).setText("等候人数：" + vo.waitCount);
        return convertView;
    }
}
