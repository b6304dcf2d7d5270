/*
 * Lets the user pick a feedback category and hands it back to the calling screen. GetTask fetches
 * the category dictionary with an HTTP GET, parses the JSON body with fastjson into
 * QuestionTypeVo, and fills the list through QuestionTypeAdapter. Tapping a row puts that item in
 * the result intent as "vo" and closes the screen. The task starts in findView, before initID
 * binds the list, but its onPostExecute runs on the main thread only after onCreate returns, so
 * the list exists by then.
 */
package com.dallavan.hcn.pub.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.my.QuestionTypeAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.ResponseVo;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;
import com.dallavan.hcn.pub.model.my.QuestionTypeVo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * 问题类型
 * 
 */
public class QuestionTypeActivity extends BaseActivity {
	private ListView lv_listview;
	private QuestionTypeAdapter questionTypeAdapter;
	private List<QuestionTypeItemsVo> items;
	/**
	 * Zero is the value of Activity.RESULT_CANCELED, so the caller receives that code together
	 * with the chosen item.
	 */
	private int RESUT_CODE = 0;
	private GetTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questiontype);
		findView();
		initID();
		initListener();
	}

	@Override
	public void findView() {
		this.findActionBar();
		actionBar.setTitle("问题类型");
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
		task = new GetTask();
		// The empty argument is not read by doInBackground.
		task.execute("");
	}

	private void initID() {
		lv_listview = (ListView) findViewById(R.id.lv_listview);
	}

	private void initListener() {
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(items != null & items.size() > 0){
					Intent intent = new Intent();
					// position indexes items directly because the adapter was built from the same
					// list.
					intent.putExtra("vo", (Serializable) items.get(position));
					QuestionTypeActivity.this.setResult(RESUT_CODE, intent);
					back();
				}
			}
		});
	}

	private QuestionTypeVo paseDate(String json) {
		return JSON.parseObject(json, QuestionTypeVo.class);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncTaskUtil.cancelTask(task);
	}

	class GetTask extends AsyncTask<String, Object, QuestionTypeVo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected QuestionTypeVo doInBackground(String... arg0) {
			ResponseVo responseVo = null;
			try {
				// An IOException is only logged; responseVo stays null and the screen shows the
				// empty-list toast.
				responseVo = HttpApi.get("http://service.example/hcn-web/hcn.base.dictionary.HCN_feedbackClassify.dic", "","");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A missing response or body gives null instead of parsing.
			return (responseVo != null && responseVo.responseJson != null) ? paseDate(responseVo.responseJson)
					: null;
		}

		@Override
		protected void onPostExecute(QuestionTypeVo result) {
			closeLoadingDialog();
			// A null, item-less or empty result keeps any earlier list and shows a toast instead.
			if (result != null && result.items != null && result.items.size() > 0) {
				items = result.items;
				questionTypeAdapter = new QuestionTypeAdapter(
						QuestionTypeActivity.this, result.items);
				lv_listview.setAdapter(questionTypeAdapter);
			} else {
				Toast.makeText(QuestionTypeActivity.this, "暂无问题类型可以选择",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
