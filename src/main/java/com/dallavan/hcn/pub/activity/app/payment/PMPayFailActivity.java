package com.dallavan.hcn.pub.activity.app.payment;

import android.widget.TextView;

import com.dallavan.hcn.pub.R;

/** 支付失败: the billing service did not report the trade as paid (the result screen, failure texts). */
public class PMPayFailActivity extends PMPaySuccessActivity {

    @Override
    void showResult() {
        ((TextView) findViewById(R.id.tv_result)).setText("支付失败");
        ((TextView) findViewById(R.id.tv_code)).setText("未完成支付，请返回重新支付");
    }
}
