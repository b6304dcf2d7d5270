package com.dallavan.hcn.pub.activity.service.healthyNews;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.service.HealthyActivitiesVo;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;
import com.dallavan.hcn.pub.util.DateUtil;

/**
 * Detail of a health news item ("key1" 701) or a health activity ("key1" 702) given as "key2".
 */
public class HealthyNewsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_news_detail);
		findView();
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView date = (TextView) findViewById(R.id.tv_date);
		TextView author = (TextView) findViewById(R.id.tv_author);
		TextView content = (TextView) findViewById(R.id.tv_content);
		Object vo = getIntent().getSerializableExtra("key2");
		if (getIntent().getIntExtra("key1", 701) == 702 && vo instanceof HealthyActivitiesVo) {
			HealthyActivitiesVo a = (HealthyActivitiesVo) vo;
			actionBar.setTitle("健康活动");
			title.setText(a.title);
			date.setText(DateUtil.formatDateStr(a.createDt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
			author.setText(a.createUser);
			content.setText(a.content);
		} else if (vo instanceof HealthyNewsVo) {
			HealthyNewsVo n = (HealthyNewsVo) vo;
			actionBar.setTitle("健康资讯");
			title.setText(n.title);
			date.setText(DateUtil.formatDateStr(n.issuanceTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
			author.setText(n.source);
			content.setText(n.content);
		}
	}

	@Override
	public void findView() {
		this.findActionBar();
		actionBar.setBackAction(new BsoftActionBar.Action() {
			@Override
			public void performAction(View view) {
				back();
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}
		});
	}
}
