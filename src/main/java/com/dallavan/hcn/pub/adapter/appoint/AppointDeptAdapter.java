/*
 * Draws department rows in one of two modes chosen at construction. In mode 2 the row at currIndex
 * is highlighted, and changeState moves the highlight and redraws. Any other type draws all rows
 * on white and marks rows whose queueFlag is "0" with a different text colour. addData swaps in a
 * new set of rows in place.
 */
package com.dallavan.hcn.pub.adapter.appoint;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.DeptModelVo;

import java.util.List;

/**
 * Department rows: type 2 lists departments (the selected one highlighted), type 3
 * sub-departments. Each row's menuText carries the queue flag as its tag ("0": no queue today).
 */
public class AppointDeptAdapter extends BaseAdapter {
    private Context context;
    private List<DeptModelVo> data;
    private int type;
    /**
     * Starts at 0, so in mode 2 the first row shows as selected until changeState is called.
     */
    private int currIndex;

    public AppointDeptAdapter(Context context, List<DeptModelVo> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    /** Replaces the rows with those of list (none when null). */
    public void addData(List<DeptModelVo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Any index is accepted. One outside the rows highlights nothing, since no position equals it.
     */
    public void changeState(int index) {
        currIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeptModelVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appoint_dept, parent, false);
        }
        DeptModelVo vo = data.get(position);
        TextView menuText = (TextView) convertView.findViewById(R.id.menuText);
        menuText.setText(vo.regDeptName);
        // The tag is set on every bind, so click handlers can read a row's queue flag from the
        // view without the model.
        menuText.setTag(vo.queueFlag);
        // Every colour is set on both branches each time, because recycled rows may come from
        // either state.
        if (type == 2) {
            boolean selected = position == currIndex;
            convertView.setBackgroundColor(selected ? Color.WHITE : 0xFFF2F2F2);
            menuText.setTextColor(context.getResources().getColor(selected ? R.color.actionbar_bg : R.color.gray));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            // Only the exact string "0" counts. A null or any other flag gets the normal colour.
            menuText.setTextColor("0".equals(vo.queueFlag) ? 0xFF999999 : 0xFF333333);
        }
        return convertView;
    }
}
