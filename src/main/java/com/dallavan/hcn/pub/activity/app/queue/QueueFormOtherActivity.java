package com.dallavan.hcn.pub.activity.app.queue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.DeptModelVo;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;

/** Shows one department's queue: the DeptModelVo "data" of the hospital "hosVo". */
public class QueueFormOtherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_form_other);
        findView();
        DeptModelVo dept = (DeptModelVo) getIntent().getSerializableExtra("data");
        PMSelectHospitalVo hosVo = (PMSelectHospitalVo) getIntent().getSerializableExtra("hosVo");
        if (hosVo != null) {
            ((TextView) findViewById(R.id.tv_hospital)).setText(hosVo.fullName);
        }
        if (dept != null) {
            ((TextView) findViewById(R.id.tv_dept)).setText(dept.regDeptName);
            ((TextView) findViewById(R.id.tv_doctor)).setText(dept.doctorName);
            ((TextView) findViewById(R.id.tv_current_no)).setText("当前叫号：" + (dept.currentNo == null ? "" : dept.currentNo));
            ((TextView) findViewById(R.id.tv_wait)).setText("等候人数：" + dept.waitCount);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("科室队列");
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
