/*
 * Shows one news item or activity passed as the serialized "key2" extra. onCreate checks the
 * object's type and maps that type's fields onto the same four text views through show. The bar
 * title is set there too, so it depends on findView having set up actionBar first.
 */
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
 * Detail of a health news item (HealthyNewsVo) or a health activity (HealthyActivitiesVo) given as
 * "key2"; the callers' "key1" (701 / 702) says the same.
 */
public class HealthyNewsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_news_detail);
		findView();
		// When the extra is missing or of another type, neither branch runs. The texts stay as
		// laid out and the bar has no title.
		Object vo = getIntent().getSerializableExtra("key2");
		if (vo instanceof HealthyActivitiesVo) {
			HealthyActivitiesVo a = (HealthyActivitiesVo) vo;
			// An activity uses its creation time and creator as date and author. A news item uses
			// its issue time and source.
			show("健康活动", a.title, a.createDt, a.createUser, a.content);
		} else if (vo instanceof HealthyNewsVo) {
			HealthyNewsVo n = (HealthyNewsVo) vo;
			show("健康资讯", n.title, n.issuanceTime, n.source, n.content);
		}
	}

	/**
	 * The date is expected as "yyyy-MM-dd HH:mm:ss" and shown as its day part only. Handling other
	 * input is up to DateUtil.formatDateStr.
	 */
	private void show(String barTitle, String title, String dateTime, String author, String content) {
		// actionBar is set in findView, so show may only run after findView.
		actionBar.setTitle(barTitle);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_date)).setText(DateUtil.formatDateStr(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		((TextView) findViewById(R.id.tv_author)).setText(author);
		((TextView) findViewById(R.id.tv_content)).setText(content);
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
