/*
 * Shows the user's invite code, the number of people invited and two QR images. initData puts
 * AppApplication.propertiesVo.inviteCode into tv_twobar_num and starts MyTwoBarAsyncTask, which
 * sends mpiId and invite code to "personalInfo"; on status 1 it shows the count and draws the
 * server's "qrcode" text into iv_twobar_pic. showDowmBarcode draws a download QR built from the
 * invite code into iv_down_pic. Tapping iv_twobar_pic reruns initData. showBarcode fetches a
 * remote icon and hands it to getBarcodeContent, which builds the QR text itself and adds the
 * user's mpiId.
 */
package com.dallavan.hcn.pub.activity.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.util.BitmapUtil;
import com.dallavan.hcn.pub.util.GenerateBarcodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的二维码
 *
 */
public class MyTwoBarActivity extends BaseActivity{

	private ImageView iv_twobar_pic, iv_down_pic;
	private TextView tv_twobar_num, tv_twobar_man;
	private MyTwoBarAsyncTask myTwoBarAsyncTask;
	private CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytwobar);
		findView();
		initID();
		initData();
		// With propertiesVo (the invite code), which initData needs too, fills iv_down_pic with a
		// locally built QR code. iv_twobar_pic is filled later from the server's "qrcode" value.
		if (AppApplication.propertiesVo != null) {
			showDowmBarcode();
		}
	}

	@Override
	public void findView() {
		this.findActionBar();
		actionBar.setTitle("我的二维码");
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

	private void initID() {
		iv_twobar_pic = (ImageView) findViewById(R.id.iv_twobar_pic);
		tv_twobar_num = (TextView) findViewById(R.id.tv_twobar_num);
		tv_twobar_man = (TextView) findViewById(R.id.tv_twobar_man);
		iv_down_pic = (ImageView) findViewById(R.id.iv_down_pic);
		iv_twobar_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new request and overwrites myTwoBarAsyncTask, so onDestroy
				// cancels only the latest one.
				initData();
			}
		});

	}

	private void initData() {
		// Without propertiesVo the invite code stays blank and no request is sent.
		if (AppApplication.propertiesVo != null) {
			tv_twobar_num.setText(AppApplication.propertiesVo.inviteCode);
			myTwoBarAsyncTask = new MyTwoBarAsyncTask();
			myTwoBarAsyncTask.execute();
		}
	}

	/**
	 * 加载指定地址的图片，作为二维码中间的图标
	 * 
	 * @param url 图标图片地址
	 */
	public void showBarcode(final String url) {
		// Downloads the icon off the UI thread, then builds the QR on the UI thread; a null bitmap
		// makes getBarcodeContent use the app icon.
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				return BitmapUtil.getRemoteBitmap(params[0]);
			}
			
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				getBarcodeContent(bitmap);
			}
			
		}.execute(url);
	}
	
	public void showDowmBarcode() {
		// The QR text is the download page with the invite code, a fixed type and version, and an
		// empty mpiId value.
		String content = "http://service.example/hcn-web" + "/appDownload.html"
		+ "?invitationcode=" + AppApplication.propertiesVo.inviteCode
		+ "&type=" + "jmQRCode"
		+ "&qrVersion=1.0"
		+ "&mpiId=";
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.appicon);
		iv_down_pic.setImageBitmap(GenerateBarcodes.createQRImage(content, 450, 450, b));
		b.recycle();
	}
	
	/**
	 * Draws any given text as a 450x450 QR with the app icon in the middle; the server's "qrcode"
	 * value comes in here.
	 */
	public void showDowmBarcodesec(String content) {
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.appicon);
		iv_twobar_pic.setImageBitmap(GenerateBarcodes.createQRImage(content, 450, 450, b));
		b.recycle();
	}

	/**
	 * 根据下载地址、邀请码和用户ID生成二维码图片
	 * 
	 * @param bitCa 二维码中间的图标，为空时使用应用图标
	 */
	private void getBarcodeContent(Bitmap bitCa) {
		String content = "http://service.example/hcn-web" + "/appDownload.html"
				+ "?invitationcode=" + AppApplication.propertiesVo.inviteCode
				+ "&type=" + "jmQRCode"
				+ "&qrVersion=1.0"
				+ "&mpiId=";
		// mpiId is added only for a logged-in user with a non-empty id; otherwise the text ends at
		// "mpiId=".
		if (AppApplication.userInfoVo != null && !StringUtil.isEmpty(AppApplication.userInfoVo.mpiId)) {
			content += AppApplication.userInfoVo.mpiId;
			
		}
		Bitmap b = null;
		if (bitCa == null) {
			b = BitmapFactory.decodeResource(getResources(), 
					R.drawable.appicon);
		} else {
			b = bitCa;
		}
		iv_twobar_pic.setImageBitmap(GenerateBarcodes.createQRImage(content,
				450, 450, b));
		// Recycles whichever bitmap was used, including a bitCa passed in by the caller.
		b.recycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncTaskUtil.cancelTask(myTwoBarAsyncTask);
	}

	// 我的二维码界面二维码展示加载
	class MyTwoBarAsyncTask extends
			AsyncTask<Void, Void, ResultModel<Map<Object, Object>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<Map<Object, Object>> doInBackground(
				Void... params) {
			List<Object> paramsList = new ArrayList<Object>();
			// Values are positional for "personalInfo": mpiId first, then the invite code.
			paramsList.add(AppApplication.userInfoVo.mpiId);
			paramsList.add(AppApplication.propertiesVo.inviteCode);
			return HttpApi.parserData(Map.class, "*.jsonRequest", "hcn.registration",
					"personalInfo", paramsList);
		}

		@Override
		protected void onPostExecute(ResultModel<Map<Object, Object>> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.statue == 1) {
					// String.valueOf turns a missing "qrcode" into the text "null", which is then
					// encoded as the QR.
					tv_twobar_man.setText("我成功邀请了" + result.data.get("count") + "人");
					showDowmBarcodesec(String.valueOf(result.data.get("qrcode")));
				}
			}
			// The loading dialog is closed for every outcome, including a null result.
			closeLoadingDialog();
		}
	}
}
