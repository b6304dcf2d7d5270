/*
 * Loads and shows the line items of one fee record. initData first fills the department, doctor
 * and total from the launching intent so the header shows at once. It then starts PMPayDetailTask,
 * which sends hospitalId, patientId, feeTypeCode and feeNo to getFeeDetail. On a successful reply
 * the header is overwritten with the server's values and the list gets its adapter.
 */
package com.dallavan.hcn.pub.activity.app.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.payment.PMDetailAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.payment.PMHerbalMedicineVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付明细
 */
public class PMPayDetailActivity extends BaseActivity {
    private ListView lv_listview;
    private TextView tv_deptName;
    private TextView tv_doctorName;
    private TextView tv_total_mony;
    private TextView tv_feeName;
    private String hospitalId;
    private String patientId;
    private String feeTypeCode;
    private String feeNo;
    private PMDetailAdapter pmDetailAdapter;
    private PMPayDetailTask pmPayDetailTask;
    /**
     * Service name and method passed to HttpApi.parserData for the detail request.
     */
    private String service_id = "hcn.diagnosisPayTrade";
    private String service_method = "getFeeDetail";
    private String deptname = "";
    private String doctorname = "";
    private String total = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmpaydetail);
        findView();
        initID();
        // initID must come before initData, because initData writes to the text views it looks up.
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("支付明细");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.back_n;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
    }

    private void initID() {
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tv_deptName = (TextView) findViewById(R.id.tv_deptName);
        tv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
        // Kept in the tv_total_mony field but bound to the tv_total_money view id.
        tv_total_mony = (TextView) findViewById(R.id.tv_total_money);
        tv_feeName = (TextView) findViewById(R.id.tv_feeName);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent no request is made and the screen stays empty.
        if (null != intent) {
            hospitalId = intent.getStringExtra("hospitalId");
            patientId = intent.getStringExtra("patientId");
            feeTypeCode = intent.getStringExtra("feeTypeCode");
            feeNo = intent.getStringExtra("feeNo");
            deptname = intent.getStringExtra("deptname");
            doctorname = intent.getStringExtra("doctorname");
            // These intent values are only placeholders shown until the detail request returns; a
            // failed request leaves them on screen.
            total = intent.getStringExtra("total");
            tv_deptName.setText(deptname);
            tv_doctorName.setText(doctorname);
            tv_total_mony.setText(total);
            pmPayDetailTask = new PMPayDetailTask();
            pmPayDetailTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(pmPayDetailTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PMPayDetailActivity");
        MobclickAgent.onResume(baseContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PMPayDetailActivity");
        MobclickAgent.onPause(baseContext);
    }

    class PMPayDetailTask extends AsyncTask<Void, Void, ResultModel<PMHerbalMedicineVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<PMHerbalMedicineVo> doInBackground(Void... params) {
            // The server reads these arguments by position, so the order hospitalId, patientId,
            // feeTypeCode, feeNo matters.
            List<Object> objects = new ArrayList<Object>();
            objects.add(hospitalId);
            objects.add(patientId);
            objects.add(feeTypeCode);
            objects.add(feeNo);


            return HttpApi.parserData(PMHerbalMedicineVo.class
                    , "*.jsonRequest", service_id, service_method, objects);
        }

        @Override
        protected void onPostExecute(ResultModel<PMHerbalMedicineVo> pmHerbalMedicineVoResultModel) {

            // Only statue == 1 with non-null data updates the screen; in every other case the list
            // stays without an adapter. closeLoadingDialog runs after either branch.
            if (pmHerbalMedicineVoResultModel.statue == 1) {
                if (pmHerbalMedicineVoResultModel.data != null) {
                    PMHerbalMedicineVo pmHerbalMedicineVo = pmHerbalMedicineVoResultModel.data;
                    // A new adapter is built from details on each successful reply rather than
                    // refreshing an existing one.
                    pmDetailAdapter = new PMDetailAdapter(PMPayDetailActivity.this, pmHerbalMedicineVo.details);
                    tv_deptName.setText(pmHerbalMedicineVo.deptName);
                    tv_doctorName.setText(pmHerbalMedicineVo.doctorName);
                    tv_total_mony.setText(pmHerbalMedicineVo.totalFee);
                    // tv_feeName gets a value only from the server, since the intent carries no
                    // fee name.
                    tv_feeName.setText(pmHerbalMedicineVo.feeName);
                    lv_listview.setAdapter(pmDetailAdapter);
                }
            }
            closeLoadingDialog();
        }
    }
}
