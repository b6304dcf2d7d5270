package com.dallavan.hcn.pub.activity.base;

import android.os.AsyncTask;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.billing.standin.BillingStandIn;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.payment.PMGetPayTypeVo;
import com.dallavan.hcn.pub.model.app.payment.PMTradeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pay screens: fetches a hospital's pay channels and hands a created trade to the
 * billing service, whose outcome goes to dealResult ("0" = unpaid).
 */
public class BasePayActivity extends BaseActivity {
    private GetPayTypeTask getPayTypeTask;

    /** Fetches the hospital's pay channels; showPayType gets them. */
    public void getPayType(String orgId) {
        AsyncTaskUtil.cancelTask(getPayTypeTask);
        getPayTypeTask = new GetPayTypeTask();
        getPayTypeTask.execute(orgId);
    }

    public void showPayType(List<PMGetPayTypeVo> list) {
    }

    /** The pay outcome: "0" failed or unpaid, anything else paid. */
    public void dealResult(String resultCode) {
    }

    /** Hands the trade to the billing service and passes its answer to dealResult. */
    public void pay(String payType, PMTradeVo trade) {
        dealResult(BillingStandIn.pay(payType, trade.orderNo, trade.totalFee));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(getPayTypeTask);
    }

    class GetPayTypeTask extends AsyncTask<String, Void, ResultModel<ArrayList<PMGetPayTypeVo>>> {
        @Override
        protected ResultModel<ArrayList<PMGetPayTypeVo>> doInBackground(String... params) {
            List<Object> list = new ArrayList<>();
            list.add(params[0]);
            return HttpApi.parserArray(PMGetPayTypeVo.class, "*.jsonRequest", "hcn.payTrade", "getPayTypes", list);
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<PMGetPayTypeVo>> result) {
            if (result.statue == 1) {
                showPayType(result.list);
            } else {
                result.showToast(baseContext);
            }
        }
    }
}
