/*
 * Shows a receipt's fee lines in a list. Each row shows one PMDetailVo's item name, amount,
 * quantity and price, and recycled rows are refilled on every call.
 */
package com.dallavan.hcn.pub.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.app.payment.PMDetailVo;

import java.util.ArrayList;
import java.util.List;

/** One row per fee detail line of a receipt: name, amount, quantity and price. */
public class PMDetailAdapter extends BaseAdapter {
    private Context context;
    private List<PMDetailVo> list;

    public PMDetailAdapter(Context context, List<PMDetailVo> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount is 0 and no later call needs a null check.
        this.list = list == null ? new ArrayList<PMDetailVo>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PMDetailVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pm_detail, parent, false);
        }
        // The four fields are set on every call, so a recycled row never keeps another line's
        // values.
        PMDetailVo vo = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.itemName);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(vo.amount);
        ((TextView) convertView.findViewById(R.id.tv_quantity)).setText(vo.quantity);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(vo.price);
        return convertView;
    }
}
