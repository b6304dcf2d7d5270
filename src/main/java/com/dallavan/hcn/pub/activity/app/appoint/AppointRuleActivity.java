/*
 * Shows an organization's booking rules. initData reads orgId and from out of the intent and
 * starts GetDataTask, which requests getRegRule from hcn.serviceOpen and puts the returned string
 * into tv_rule. When the caller tag is "appointruleactivity", the task also stores "showrule" =
 * "yes" in TPreferences.
 */
package com.dallavan.hcn.pub.activity.app.appoint;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.TPreferences;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约规则
 */
public class AppointRuleActivity extends BaseActivity {
    private TextView tv_rule;

    /**
     * Organization whose rules are requested; it comes from the "orgId" extra.
     */
    private String orgId;
    public GetDataTask getDataTask;
    public String rule;
    /**
     * Caller tag from the "from" extra; only "appointruleactivity" makes a successful load record
     * that the rule was shown.
     */
    public String from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_rule_tv);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约规则");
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
        tv_rule = (TextView) findViewById(R.id.tv_rule);
    }

    private void initData() {
        orgId = getIntent().getStringExtra("orgId");
        from = getIntent().getStringExtra("from");
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }


    class GetDataTask extends AsyncTask<String, Void, ResultModel<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<String> doInBackground(String... params) {
            List<Object> pmsList = new ArrayList<>();
            // Parameters are sent in this order: organization id first, then the fixed app key
            // string.
            pmsList.add(orgId);
            //appkey
            pmsList.add("hcn.jiangyin");
            Class classs = String.class;
            return HttpApi.parserData(classs, "*.jsonRequest", "hcn.serviceOpen", "getRegRule", pmsList);
        }

        @Override
        protected void onPostExecute(ResultModel<String> result) {
            super.onPostExecute(result);
            closeLoadingDialog();
            // A statue other than 1, or null data, leaves tv_rule unchanged and shows no message.
            if (result.statue == 1) {
                if (null != result.data) {
                    rule = result.data;
                    tv_rule.setText(rule);

                    // The flag is written only after rule text has actually arrived, and only for
                    // that caller.
                    if ("appointruleactivity".equals(from)) {
                        // 如果已经显示了一次
                        TPreferences.getInstance().setStringData("showrule", "yes");
                    }
                }
            }
        }
    }
}
