package com.dallavan.hcn.pub.activity.app.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.app.sign.SignOrderListVo;

/** Shows the sign-in order passed as "vo": department, doctor, time and fee number. */
public class SignRegisterListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_register_list);
        findView();
        SignOrderListVo vo = (SignOrderListVo) getIntent().getSerializableExtra("vo");
        if (vo != null) {
            ((TextView) findViewById(R.id.tv_dept)).setText("科室：" + vo.regDeptName);
            ((TextView) findViewById(R.id.tv_doctor)).setText("医生：" + vo.doctorName);
            ((TextView) findViewById(R.id.tv_time)).setText("时间：" + vo.startDt + " - " + vo.endDt);
            ((TextView) findViewById(R.id.tv_fee_no)).setText("单号：" + vo.feeNo);
            if (vo.queueNo != null) {
                ((TextView) findViewById(R.id.tv_queue_no)).setText("排队号：" + vo.queueNo);
            }
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签到详情");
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
    }
}
