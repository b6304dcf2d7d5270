package com.dallavan.hcn.pub.activity.app.recharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.payment.PMPayFailActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPaySuccessActivity;
import com.dallavan.hcn.pub.activity.base.BasePayActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.payment.PMGetPayTypeVo;
import com.dallavan.hcn.pub.model.app.payment.PMTradeVo;
import com.dallavan.hcn.pub.model.app.recharge.InPatientVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院预缴金支付: shows the verified inpatient ("vo"), takes an amount and a pay channel of the
 * hospital, creates the deposit order and pays it through the billing service.
 */
public class RechargePayActivity extends BasePayActivity implements View.OnClickListener {
    private InPatientVo vo;
    private EditText et_amount;
    private View rl_alipay, rl_weixin, rl_yinlian;
    private CheckBox cb_alipay, cb_weixin, cb_yinlian;
    private String payType = "";
    private CreateOrderTask createOrderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_pay);
        vo = (InPatientVo) getIntent().getSerializableExtra("vo");
        findView();
        getPayType(vo.orgId);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预缴金支付");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(vo.patientName);
        ((TextView) findViewById(R.id.tv_idcard)).setText(vo.idCard);
        ((TextView) findViewById(R.id.tv_inpatient_no)).setText(vo.inHospitalNo);
        ((TextView) findViewById(R.id.tv_org)).setText(vo.orgName);
        et_amount = (EditText) findViewById(R.id.et_amount);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_weixin = findViewById(R.id.rl_weixin);
        rl_yinlian = findViewById(R.id.rl_yinlian);
        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
        cb_yinlian = (CheckBox) findViewById(R.id.cb_yinlian);
        rl_alipay.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_yinlian.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                choose("02");
                break;
            case R.id.rl_weixin:
                choose("03");
                break;
            case R.id.rl_yinlian:
                choose("04");
                break;
            case R.id.btn_pay:
                String amount = et_amount.getText().toString().trim();
                double value;
                try {
                    value = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (value <= 0) {
                    Toast.makeText(baseContext, "请输入缴费金额", Toast.LENGTH_SHORT).show();
                } else if (payType.equals("")) {
                    Toast.makeText(baseContext, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    AsyncTaskUtil.cancelTask(createOrderTask);
                    createOrderTask = new CreateOrderTask();
                    createOrderTask.execute(amount);
                }
                break;
            default:
                break;
        }
    }

    /** The channel rows act as a radio group; tapping the chosen one clears it. */
    private void choose(String code) {
        payType = payType.equals(code) ? "" : code;
        cb_alipay.setChecked(payType.equals("02"));
        cb_weixin.setChecked(payType.equals("03"));
        cb_yinlian.setChecked(payType.equals("04"));
    }

    @Override
    public void showPayType(List<PMGetPayTypeVo> list) {
        for (PMGetPayTypeVo type : list) {
            if ("02".equals(type.payType)) {
                rl_alipay.setVisibility(View.VISIBLE);
            } else if ("03".equals(type.payType)) {
                rl_weixin.setVisibility(View.VISIBLE);
            } else if ("04".equals(type.payType)) {
                rl_yinlian.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dealResult(String resultCode) {
        if (resultCode.equals("0")) {
            startActivity(new Intent(baseContext, PMPayFailActivity.class));
        } else {
            Intent intent = new Intent(baseContext, PMPaySuccessActivity.class);
            intent.putExtra("resultCode", resultCode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(createOrderTask);
    }

    class CreateOrderTask extends AsyncTask<String, Void, ResultModel<PMTradeVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<PMTradeVo> doInBackground(String... params) {
            Map<String, Object> order = new HashMap<>();
            order.put("orgId", vo.orgId);
            order.put("patientName", vo.patientName);
            order.put("idCard", vo.idCard);
            order.put("inHospitalNo", vo.inHospitalNo);
            order.put("amount", params[0]);
            order.put("payType", payType);
            List<Object> list = new ArrayList<>();
            list.add(order);
            return HttpApi.parserData(PMTradeVo.class, "*.jsonRequest", "hcn.payTrade", "createRechargeOrder", list);
        }

        @Override
        protected void onPostExecute(ResultModel<PMTradeVo> result) {
            closeLoadingDialog();
            if (result.statue == 1 && result.data != null) {
                pay(payType, result.data);
            } else {
                result.showToast(baseContext);
            }
        }
    }
}
