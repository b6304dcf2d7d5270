/*
 * Asks the server for the latest version and shows either an update dialog or an already-latest
 * dialog, starting UpdateThread when the user accepts. isUpdate, through getServerVerCode, is what
 * fills baseUpdateVo with the download URL, version, description and update type.
 * doNewVersionUpdate and downFile read those fields, so isUpdate must run before either of them.
 */
package com.dallavan.hcn.pub.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tanklib.TPreferences;
import com.app.tanklib.dialog.AlertDialogWithButton;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AppInfoUtil;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.update.BaseUpdateVo;
import com.dallavan.hcn.pub.model.update.UpdateVo;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersion {
	public Context context;
	Dialog builder;
	View viewDialog;
	String downloadDir;
	BaseUpdateVo baseUpdateVo;
	AlertDialogWithButton dialogWithButton;
	/**
	 * pDownloadPath is handed unchanged to UpdateThread as the directory the APK is saved in.
	 */
	public UpdateVersion(Context c, String pDownloadPath) {
		context = c;
		downloadDir = pDownloadPath;
		baseUpdateVo = new BaseUpdateVo();
	}

	/**
	 * 有新版本，提示更新
	 *
	 */
	public boolean isUpdate() {
		// getServerVerCode runs first and fills baseUpdateVo. Versions compare number by number,
		// so "1.10" beats "1.9". The outcome is stored under "newUp" as "1" or "0".
		if (getServerVerCode() && isNewer(baseUpdateVo.versionName, AppInfoUtil.getVersionName(context))) {
			TPreferences.getInstance().setStringData("newUp", "1");
			return true;
		}else{
			TPreferences.getInstance().setStringData("newUp", "0");
			return false;
		}
	}

	// True when the server's dot-separated numbers beat the local ones at the first place they
	// differ; a missing place counts as 0.
	private static boolean isNewer(String server, String local) {
		// split takes a regex, so the dot is escaped. Each part must be a plain integer, or
		// Integer.parseInt throws NumberFormatException out of isUpdate. Traced: "2.0.1" against
		// "2.0" is decided at the third place, 1 > 0, so true; "2.0" against "2" never differs, so
		// false.
		String[] s = server.split("\\."), l = local.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int a = i < s.length ? Integer.parseInt(s[i]) : 0, b = i < l.length ? Integer.parseInt(l[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	// 获取服务器版本号信息
	public boolean getServerVerCode() {
		// The request carries a single parameter, the product code, to the version service's
		// getLatestVersion method.
		List<Object> params = new ArrayList<>();
		String product_code = "hcn.jiangyin.patient_android";
		params.add(product_code);
		ResultModel<UpdateVo> result = HttpApi.parserData(UpdateVo.class, "*.jsonRequest", "hcn.version", "getLatestVersion", params);
		// Only statue 1 with non-null data counts as success; otherwise baseUpdateVo keeps its
		// previous values and false is returned.
		if(result.statue == 1 && result.data != null){
			UpdateVo updateVo = result.data;
			// The server returns a relative path, which is appended to a fixed base URL to form
			// the full download address.
			baseUpdateVo.downUrl = "http://update-service.example/hcn-web/"+updateVo.url;
			baseUpdateVo.versionName = updateVo.version;
			baseUpdateVo.description = updateVo.content;
			baseUpdateVo.updateType = updateVo.updateType;
			return true;
		}else {
			return false;
		}
	}
	// 当前已经是最新版本
	public void notNewVersionShow() {
		builder = new Dialog(context, R.style.dialog_fullscreen);
		builder.show();
		viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
		builder.setContentView(viewDialog, lp);
		viewDialog.findViewById(R.id.ll_nonew).setVisibility(View.VISIBLE);
		((TextView) viewDialog.findViewById(R.id.tv_tip)).setText("当前已是最新版本");
		viewDialog.findViewById(R.id.ll_hasnew).setVisibility(View.GONE);
		// 确定按钮监听
		viewDialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}

	// 软件有新版本
	public void doNewVersionUpdate() {
		builder = new Dialog(context, R.style.dialog_fullscreen);
		viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
		builder.setContentView(viewDialog, lp);
		// Update type "1" makes the update mandatory: the dialog cannot be cancelled and the
		// cancel button is hidden, leaving only the confirm button.
		if (baseUpdateVo.updateType.equals("1")) {
			builder.setCancelable(false);
			viewDialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
		} else {
			viewDialog.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
		}
		TextView tv_content = ((TextView) viewDialog.findViewById(R.id.tv_content));
		TextView tv_version = ((TextView) viewDialog.findViewById(R.id.tv_version));
		if (baseUpdateVo != null) {
			if (baseUpdateVo.description == null || baseUpdateVo.description.equals("")) {
				tv_content.setText("是否马上下载？");
			} else {
				tv_content.setText("更新内容：" + baseUpdateVo.description);
			}
			if (baseUpdateVo.versionName != null && !baseUpdateVo.versionName.equals("")) {
				tv_version.setText("版本号："+baseUpdateVo.versionName);
			}
		} else {
			tv_content.setText("是否马上下载？");
		}
		viewDialog.findViewById(R.id.ll_hasnew).setVisibility(View.VISIBLE);
		viewDialog.findViewById(R.id.ll_nonew).setVisibility(View.GONE);
		// 取消、确定按钮监听
		viewDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		viewDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The download runs on its own thread, so the dialog closes at once while progress
				// continues in the notification.
				downFile();
				builder.dismiss();
			}
		});
		builder.show();
	}

	// 下载文件
	public void downFile() {
		UpdateThread updateTh = new UpdateThread(context, downloadDir, baseUpdateVo);
		updateTh.start();
	}
}
