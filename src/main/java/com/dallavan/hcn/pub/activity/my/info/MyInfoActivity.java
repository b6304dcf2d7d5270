/*
 * Edits the signed-in person's name and ID card number and saves them. onCreate fills the fields
 * from AppApplication.userInfoVo. The submit button checks the input and starts SaveTask, which
 * posts the pair to the hcn.person service. On success SaveTask replaces the session's user with
 * the server's answer, stores the session and closes the screen.
 */
package com.dallavan.hcn.pub.activity.my.info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.my.UserInfoVo;
import com.dallavan.hcn.pub.util.ToastSingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My ID details: name and ID card number (certificate type "01"). Saving stores them on the
 * server and in the session.
 */
public class MyInfoActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        findView();
        // With no user in the session both fields stay empty. A user without a certificate gets
        // only the name.
        UserInfoVo user = AppApplication.userInfoVo;
        if (user != null) {
            et_name.setText(user.personName);
            if (user.certificate != null) et_idcard.setText(user.certificate.certificateNo);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("完善信息");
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
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                String no = et_idcard.getText().toString().trim();
                // The number must be 17 digits followed by a digit or X in either case. For
                // example, "12345678901234567x" passes, while 17 digits or a letter earlier in the
                // number is rejected. The name must not be blank after trimming.
                if (name.length() == 0 || !no.matches("\\d{17}[\\dXx]")) {
                    ToastSingle.showToast(baseContext, "请输入姓名和18位身份证号");
                    return;
                }
                // Upper-casing sends a trailing x as X. Parameter 0 is the name and parameter 1 is
                // the number, the order that doInBackground reads.
                new SaveTask().execute(name, no.toUpperCase());
            }
        });
    }

    /**
     * Shows the loading dialog for the duration of the call and closes it in onPostExecute
     * whatever the outcome.
     */
    class SaveTask extends AsyncTask<String, Void, ResultModel<UserInfoVo>> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResultModel<UserInfoVo> doInBackground(String... params) {
            List<Object> pmsList = new ArrayList<>();
            // The body is one object: personName plus a nested certificate holding certificateType
            // "01" and the number.
            Map<String, Object> certificate = new HashMap<>();
            certificate.put("certificateType", "01");
            certificate.put("certificateNo", params[1]);
            Map<String, Object> info = new HashMap<>();
            info.put("personName", params[0]);
            info.put("certificate", certificate);
            pmsList.add(info);
            return HttpApi.parserData(UserInfoVo.class, "*.jsonRequest",
                    "hcn.person", "saveMyInfo", pmsList);
        }

        @Override
        protected void onPostExecute(ResultModel<UserInfoVo> result) {
            closeLoadingDialog();
            // Success needs statue 1 and a returned user. A statue of 1 with no data falls to the
            // toast branch below.
            if (result != null && result.statue == 1 && result.data != null) {
                AppApplication.userInfoVo = result.data;
                // saveSession runs after userInfoVo is replaced, so the stored session holds the
                // server's copy of the user.
                if (application != null) application.saveSession();
                ToastSingle.showToast(baseContext, "保存成功");
                finish();
            } else if (result != null) {
                result.showToast(baseContext);
            }
        }
    }
}
