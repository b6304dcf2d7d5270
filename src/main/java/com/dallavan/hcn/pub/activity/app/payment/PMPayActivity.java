/*
 * Shows the pre-settlement breakdown for a clinic bill, lets the user pick at most one payment
 * channel and submits a payment order. initData reads the bill from the launching intent and fills
 * the summary. If selfPay is above zero, it also asks the base class for the offered channels,
 * which come back through showPayType. Row clicks set the shared payType field; btn_pay then runs
 * CreateOrderTask, which sends getOrderInfo() to the server. On success the task hands the trade
 * to the base class pay() or to the PMPayYinLianActivity screen. A zero self-pay order goes
 * straight to dealResult("2").
 */
package com.dallavan.hcn.pub.activity.app.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BasePayActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.fragment.payment.PMStayPayFragment;
import com.dallavan.hcn.pub.model.app.payment.PMFeeVo;
import com.dallavan.hcn.pub.model.app.payment.PMGetPayTypeVo;
import com.dallavan.hcn.pub.model.app.payment.PMItemsVo;
import com.dallavan.hcn.pub.model.app.payment.PMOrderVo;
import com.dallavan.hcn.pub.model.app.payment.PMPreSettlementResultVo;
import com.dallavan.hcn.pub.model.app.payment.PMTradeVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PMPayActivity extends BasePayActivity implements View.OnClickListener {
    private RelativeLayout rl_paytype;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_yinlian;
    private TextView tv_total_money;
    private TextView tv_money;
    private TextView tv_personpay_money;
    private TextView tv_insurance_money;
    private TextView tv_extraFeeDesc;
    private CheckBox cb_alipay;
    private CheckBox cb_weixin;
    private CheckBox cb_yinlian;
    private Button btn_pay;
    private LinearLayout ll_view;
    private LinearLayout ll_pay_item;
    private String hospitalId;
    private String patientId;
    private String feeDesc = "";
    /**
     * Sent unchanged as the order's feeRecords; replaced in initData by the intent's "feeList"
     * extra.
     */
    private List<PMFeeVo> feeList = new ArrayList<PMFeeVo>();
    public PMPreSettlementResultVo pmPreVo;
    public PMTradeVo pmTradeVo;
    /**
     * Selected channel code: "" means nothing chosen, "02"/"03"/"04" come from the three rows, and
     * "99" is set only when selfPay is zero or less. Read by getOrderInfo and by
     * CreateOrderTask.onPostExecute.
     */
    public String payType = "";
    /**
     * Holds only the latest task; each pay click replaces it, so onDestroy cancels just that one.
     */
    CreateOrderTask createOrderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before initData, because showPreView writes to the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmpay);
        findView();
        initData();
        initIDListener();
    }

    private void initData() {
        Intent intent = getIntent();
        hospitalId = intent.getStringExtra("hospitalId");
        patientId = intent.getStringExtra("patientId");
        feeDesc = intent.getStringExtra("feeDesc");
        feeList = (List<PMFeeVo>) intent.getSerializableExtra("feeList");
        pmPreVo = (PMPreSettlementResultVo) intent.getSerializableExtra("pmPreVo");
        showPreView();

        // selfPay must be a numeric string, because parseDouble throws on anything else. For
        // example, "0.00" parses to 0, so the channel section is hidden and no channel list is
        // requested.
        if (Double.parseDouble(pmPreVo.selfPay) > 0) {
            rl_paytype.setVisibility(View.VISIBLE);
            getPayType(hospitalId);
        } else {
            rl_paytype.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns the channel rows and check boxes that onClick and showPayType use; until this runs
     * those fields are null.
     */
    private void initIDListener() {
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_weixin.setOnClickListener(this);
        rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        rl_yinlian.setOnClickListener(this);

        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
        cb_yinlian = (CheckBox) findViewById(R.id.cb_yinlian);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("支付");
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
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_extraFeeDesc = (TextView) findViewById(R.id.tv_extraFeeDesc);
        rl_paytype = (RelativeLayout) findViewById(R.id.rl_paytype);

        btn_pay.setOnClickListener(this);
        ll_pay_item = (LinearLayout) findViewById(R.id.ll_pay_item);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        ll_view.setVisibility(View.GONE);
        tv_personpay_money = (TextView) findViewById(R.id.tv_personpay_money);
        tv_insurance_money = (TextView) findViewById(R.id.tv_insurance_money);
    }

    @Override
    public void onClick(View v) {
        // Each row click makes a radio-like choice. Clicking an unchecked row checks it, sets its
        // code and unchecks the other two. Clicking the already checked row unchecks it and resets
        // payType to "". For example, tapping rl_weixin twice leaves payType "" with no box
        // checked.
        switch (v.getId()) {
            case R.id.rl_alipay:
                payType = "02";
                if (cb_alipay.isChecked()) {
                    payType = "";
                    cb_alipay.setChecked(false);
                } else {
                    cb_alipay.setChecked(true);
                }
                cb_weixin.setChecked(false);
                cb_yinlian.setChecked(false);
                break;

            case R.id.rl_weixin:
                payType = "03";
                cb_alipay.setChecked(false);
                if (cb_weixin.isChecked()) {
                    payType = "";
                    cb_weixin.setChecked(false);
                } else {
                    cb_weixin.setChecked(true);
                }
                cb_yinlian.setChecked(false);
                break;

            case R.id.rl_yinlian:
                payType = "04";
                cb_alipay.setChecked(false);
                cb_weixin.setChecked(false);
                if (cb_yinlian.isChecked()) {
                    payType = "";
                    cb_yinlian.setChecked(false);
                } else {
                    cb_yinlian.setChecked(true);
                }
                break;

            case R.id.btn_pay: {
                // With money to pay, a channel is required and "04" is refused with a toast.
                // Otherwise the order is created with payType "99" and no channel choice is
                // checked.
                if (Double.parseDouble(pmPreVo.selfPay) > 0) {

                    if (payType.equals("")) {
                        Toast.makeText(baseContext, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                    } else if (payType.equals("04")) {
                        Toast.makeText(baseContext, "银联支付功能测试中，请先选择其它支付方式", Toast.LENGTH_SHORT).show();
                    } else {
                        createOrderTask = new CreateOrderTask();
                        createOrderTask.execute();
                    }
                } else {
                    // nothing to pay out of pocket
                    payType = "99";
                    createOrderTask = new CreateOrderTask();
                    createOrderTask.execute();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fills the summary from pmPreVo. tv_money and tv_personpay_money both show selfPay.
     */
    public void showPreView() {
        ll_view.setVisibility(View.VISIBLE);
        tv_total_money.setText(pmPreVo.totalFee);
        tv_personpay_money.setText(pmPreVo.selfPay);
        tv_insurance_money.setText(pmPreVo.insurancePay);
        tv_money.setText(pmPreVo.selfPay);
        // Only an exact empty string hides the note; any other value, including null, is shown
        // after the "说明：" prefix.
        if (!"".equals(pmPreVo.extraFeeDesc)) {
            tv_extraFeeDesc.setVisibility(View.VISIBLE);
            tv_extraFeeDesc.setText("说明：" + pmPreVo.extraFeeDesc);
        } else {
            tv_extraFeeDesc.setVisibility(View.GONE);
        }
        if (null != pmPreVo.items) {
            List<PMItemsVo> list = pmPreVo.items;
            // Adds one inflated row per item to ll_pay_item without clearing it first, so calling
            // this twice would duplicate the rows.
            for (int i = 0; i < list.size(); i++) {
                PMItemsVo vo = list.get(i);
                View item = LayoutInflater.from(baseContext).inflate(R.layout.item_pay_display, null);
                TextView tv_display_name = (TextView) item.findViewById(R.id.tv_display_name);
                TextView tv_fee = (TextView) item.findViewById(R.id.tv_fee);
                tv_display_name.setText(vo.displayName);
                tv_fee.setText(vo.value);
                ll_pay_item.addView(item);
            }
        }

    }

    @Override
    public void showPayType(List<PMGetPayTypeVo> list) {
        // Makes visible only the rows whose code appears in the server list; codes other than
        // "02", "03" and "04" are ignored.
        for (int i = 0; i < list.size(); i++) {
            PMGetPayTypeVo vo = list.get(i);
            if (vo.payType.equals("02")) {
                rl_alipay.setVisibility(View.VISIBLE);
            } else if (vo.payType.equals("03")) {
                rl_weixin.setVisibility(View.VISIBLE);
            } else if (vo.payType.equals("04")) {
                rl_yinlian.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dealResult(String resultCode) {
        // "0" opens the failure screen and leaves this activity open so the user can retry. Any
        // other code is treated as success: it broadcasts PMStayPayFragment.ACTION_PAY, opens the
        // success screen with the code and finishes.
        if (resultCode.equals("0")) {
            Intent intent2 = new Intent(baseContext, PMPayFailActivity.class);
            startActivity(intent2);
        } else {
            Intent intent = new Intent();
            intent.setAction(PMStayPayFragment.ACTION_PAY);
            sendBroadcast(intent);

            intent = new Intent(baseContext, PMPaySuccessActivity.class);
            intent.putExtra("resultCode", resultCode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending order request so its callbacks do not touch a destroyed activity.
        AsyncTaskUtil.cancelTask(createOrderTask);
    }

    /**
     * Builds the createPaymentOrder payload. totalFee carries selfPay, not pmPreVo.totalFee, and
     * tradeType is always "02".
     */
    public PMOrderVo getOrderInfo() {
        PMOrderVo pmOrderVo = new PMOrderVo();
        pmOrderVo.orgId = hospitalId;
        pmOrderVo.patientId = patientId;
        pmOrderVo.totalFee = pmPreVo.selfPay;
        pmOrderVo.precalId = pmPreVo.precalId;
        pmOrderVo.payType = payType;
        pmOrderVo.tradeType = "02";
        pmOrderVo.feeRecords = feeList;
        return pmOrderVo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs onPageStart/onResume here with onPageEnd/onPause in onPause, under
        // the same page name.
        MobclickAgent.onPageStart("PMPayActivity");
        MobclickAgent.onResume(baseContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PMPayActivity");
        MobclickAgent.onPause(baseContext);
    }

    /**
     * Runs the order request off the main thread and shows a loading dialog for its duration.
     */
    class CreateOrderTask extends AsyncTask<Void, Void, ResultModel<PMTradeVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<PMTradeVo> doInBackground(Void... params) {
            List<Object> objects = new ArrayList<Object>();
            objects.add(getOrderInfo());

            // The single argument list holds only the PMOrderVo built at execution time, so it
            // uses the payType current when the button was pressed.
            return HttpApi.parserData(PMTradeVo.class
                    , "*.jsonRequest", "hcn.diagnosisPayTrade", "createPaymentOrder", objects);
        }

        @Override
        protected void onPostExecute(ResultModel<PMTradeVo> result) {
            closeLoadingDialog();
            // Success needs both statue == 1 and non-null data; anything else only shows the
            // result's toast and leaves the selection as it is.
            if (result.statue == 1 && result.data != null) {
                // A "99" order needs no payment step, so success is reported directly with code
                // "2".
                if (payType.equals("99")) {
                    dealResult("2");
                } else {
                    pmTradeVo = result.data;
                    if (payType.equals("04")) {
                        Intent newIntent = new Intent(PMPayActivity.this, PMPayYinLianActivity.class);
                        // Passes the trade's tradeInfo under the "ht" key.
                        newIntent.putExtra("ht", pmTradeVo.tradeInfo);
                        startActivity(newIntent);
                    } else {
                        pay(payType, pmTradeVo);
                    }
                }
            } else {
                result.showToast(baseContext);
            }
        }
    }
}
