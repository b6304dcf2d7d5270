/*
 * Lets the user read or write a leave-message tied to the registration id passed in the intent
 * extra "regPrepareId". onCreate binds the views, then WhetherLeaveMessageTask asks the server
 * "whetherLeaveMessage" for that id and switches the screen between an editor (text box, counter,
 * submit button) and a read-only view of the saved message with an edit button. The edit button
 * flips the read-only view back to the editor. Submit sends the id and the typed text through
 * SubmitTask to "submitLeaveMessage" and closes the screen on success. onDestroy hands both tasks
 * to AsyncTaskUtil.cancelTask.
 */
package com.dallavan.hcn.pub.activity.my;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.util.FilterEmoji;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiuYanActivity extends BaseActivity implements View.OnClickListener {
	View mainView;
	private LinearLayout ll_divider;
	private TextView tv_submit;
	private Dialog builder;
	private View viewDialog;
	/**
	 * Replaced in onCreate by the intent extra, which is null if the caller did not put one; it is
	 * the first request value of both server calls.
	 */
	private String regPrepareId = "";
	TextView tv_room_to_input;
	EditText et_liuyan;
	TextView bianji;
	/**
	 * Kept in fields so onDestroy can cancel them; submitTask stays null until the first submit.
	 */
	SubmitTask submitTask;
	TextView tv_liuyan;
	TextView tv_suggest;
	WhetherLeaveMessageTask wTask;
	/**
	 * Set in findView; the touch listener from setClick uses it, so findView must run first.
	 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liuyan);
		regPrepareId = getIntent().getStringExtra("regPrepareId");
		// findView must come before setClick and the task, because both use views and the keyboard
		// manager it binds.
		findView();
		setClick();
		// Started only after the views exist, since its onPostExecute changes their visibility and
		// text.
		this.wTask = new WhetherLeaveMessageTask();
		this.wTask.execute(regPrepareId);
	}

	void setClick() {
		// Touching the background hides the keyboard; returning false lets the touch carry on to
		// other handlers.
		mainView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_liuyan.getWindowToken(), 0);
				return false;
			}
		});
	}

	/**
	 * Caps the input through the LengthFilter and is the denominator of the counter text.
	 */
	private static final int LIMIT = 200;

	@Override
	public void findView() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mainView = findViewById(R.id.mainView);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_liuyan.getWindowToken(), 0);
				back();
			}
		});
		bianji = (TextView) findViewById(R.id.bianji);
		// Switches the read-only layout to the editor; the counter is made INVISIBLE, so it keeps
		// its space but is not shown.
		bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_liuyan.setVisibility(View.VISIBLE);
				tv_liuyan.setVisibility(View.GONE);
				tv_submit.setVisibility(View.VISIBLE);
				tv_suggest.setTextColor(getResources().getColor(R.color.blackTxt));
				bianji.setVisibility(View.GONE);
				tv_room_to_input.setVisibility(View.INVISIBLE);
			}
		});
		tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		et_liuyan.addTextChangedListener(new FilterEmoji(et_liuyan, this));
		imm.showSoftInput(et_liuyan, 0);
		et_liuyan.requestFocus();
		// The filter rejects input past 200 characters, so the counter below never goes beyond
		// LIMIT.
		et_liuyan.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LIMIT) });
		tv_room_to_input.setText("0/200");
		et_liuyan.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rewrites the counter on each change; for example 37 characters shows "37/200",
				// and a full box shows "200/200".
				int num = s.length();
				if (num < LIMIT) {
					tv_room_to_input.setText(s.length() + "/" + LIMIT);
				}
				if (num == LIMIT) {
					tv_room_to_input.setText(num + "/" + LIMIT);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ll_divider = (LinearLayout) findViewById(R.id.ll_divider);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);

		builder = new Dialog(this, R.style.dialog_fullscreen);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_submit:
			// Only a zero-length text is refused with a prompt toast; text made only of spaces is
			// still sent.
			if (et_liuyan.getText().toString().length() > 0) {
				submitTask = new SubmitTask();
				submitTask.execute(regPrepareId, et_liuyan.getText().toString());
			} else {
				Toast.makeText(baseContext, "请输入留言", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncTaskUtil.cancelTask(wTask);
		AsyncTaskUtil.cancelTask(submitTask);
	}

	private class SubmitTask extends AsyncTask<String, String, ResultModel<Boolean>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<Boolean> doInBackground(String... params) {
			// Values are positional: the registration id first, then the message text.
			List<Object> request = new ArrayList<Object>();
			request.add(params[0]);
			request.add(params[1]);
			return HttpApi.parserData(Boolean.class, "*.jsonRequest", "hcn.registration", "submitLeaveMessage", request);
		}

		@Override
		protected void onPostExecute(ResultModel<Boolean> result) {
			super.onPostExecute(result);
			if (result != null) {
				closeLoadingDialog();
				// The screen closes only when statue is 1 and data prints as "true". Every other
				// outcome shows why and leaves the editor open for another try.
				if (result.statue == 1) {
					if (result.data != null) {
						if (("" + String.valueOf(result.data)).equals("true")) {
							Toast.makeText(baseContext, "提交成功", Toast.LENGTH_SHORT).show();
							finish();
						} else
							Toast.makeText(baseContext, "提交失败", Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(baseContext, "提交失败", Toast.LENGTH_SHORT).show();
				} else
					result.showToast(baseContext);
			}
		}
	}

	private class WhetherLeaveMessageTask extends AsyncTask<String, String, ResultModel<Map<Object, Object>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<Map<Object, Object>> doInBackground(String... params) {
			List<Object> request = new ArrayList<Object>();
			request.add(params[0]);
			return HttpApi.parserData(Map.class, "*.jsonRequest", "hcn.registration", "whetherLeaveMessage", request);
		}

		@Override
		protected void onPostExecute(ResultModel<Map<Object, Object>> result) {
			super.onPostExecute(result);
			if (result != null) {
				closeLoadingDialog();
				if (result.statue == 1) {
					if (result.data != null) {
						// Prefixing "" turns a missing "whether" into "null", so only the exact
						// text "false" shows the editor; "true" or a missing key shows the saved
						// message.
						if (("" + result.data.get("whether")).equals("false")) {
							tv_liuyan.setVisibility(View.GONE);
							et_liuyan.setVisibility(View.VISIBLE);
							tv_submit.setVisibility(View.VISIBLE);
							tv_suggest.setTextColor(getResources().getColor(R.color.blackTxt));
							bianji.setVisibility(View.GONE);
							// In editor mode the counter is visible; the read-only branch below
							// sets it INVISIBLE.
							tv_room_to_input.setVisibility(View.VISIBLE);
						} else {
							tv_liuyan.setVisibility(View.VISIBLE);
							et_liuyan.setVisibility(View.GONE);
							tv_submit.setVisibility(View.GONE);
							// Reads "leaveMessage" from the same map and shows it as text in place
							// of the editor.
							tv_liuyan.setText(result.data.get("leaveMessage").toString());
							tv_liuyan.setTextColor(getResources().getColor(R.color.blackTxt));
							tv_suggest.setTextColor(getResources().getColor(R.color.hintTxt));
							tv_room_to_input.setVisibility(View.INVISIBLE);
							bianji.setVisibility(View.VISIBLE);
						}
					}
				} else
					result.showToast(baseContext);
			}
		}
	}

}
