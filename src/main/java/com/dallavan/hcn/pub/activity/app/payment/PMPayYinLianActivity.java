package com.dallavan.hcn.pub.activity.app.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/** 银联支付: shows the trade text it gets as "ht". */
public class PMPayYinLianActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmpay_yinlian);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("银联支付");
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
        ((TextView) findViewById(R.id.tv_trade)).setText(getIntent().getStringExtra("ht"));
    }
}
