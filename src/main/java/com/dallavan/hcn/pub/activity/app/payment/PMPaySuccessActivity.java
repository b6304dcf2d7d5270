/*
 * Shows the outcome of a payment. findView sets up the action bar, then calls showResult, and
 * wires the done button to go back. PMPayFailActivity overrides showResult with its failure texts,
 * so both screens share this layout, title and button.
 */
package com.dallavan.hcn.pub.activity.app.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * 支付成功: shows the pay outcome code it gets as "resultCode". PMPayFailActivity is the same
 * screen with the failure texts.
 */
public class PMPaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmpay_result);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("支付结果");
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
        // Called after the layout is set in onCreate, because it fills views of that layout; the
        // subclass swaps the texts through this call.
        showResult();
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * A missing "resultCode" extra is concatenated as "null", giving "结果码：null".
     */
    void showResult() {
        ((TextView) findViewById(R.id.tv_result)).setText("支付成功");
        ((TextView) findViewById(R.id.tv_code)).setText("结果码：" + getIntent().getStringExtra("resultCode"));
    }
}
