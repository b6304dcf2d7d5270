/*
 * Lists feedback question types by their text. A null list gives no rows, and recycled rows are
 * reused.
 */
package com.dallavan.hcn.pub.adapter.my;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;

import java.util.List;

/**
 * Lists the feedback question types by their text.
 */
public class QuestionTypeAdapter extends BaseAdapter {
	private Activity activity;
	private List<QuestionTypeItemsVo> list;

	public QuestionTypeAdapter(Activity activity, List<QuestionTypeItemsVo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so getItem and getView are never asked for a position.
		return list == null ? 0 : list.size();
	}

	@Override
	public QuestionTypeItemsVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates from the activity's own inflater, and only when no recycled row is offered.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_question_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).text);
		return convertView;
	}
}
