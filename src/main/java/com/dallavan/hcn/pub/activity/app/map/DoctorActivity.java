/*
 * Shows a doctor's page titled 医生主页 with the name taken from the HotDoctorVo in the "vo" extra;
 * nothing further is loaded.
 */
package com.dallavan.hcn.pub.activity.app.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.app.map.HotDoctorVo;

/**
 * Shows the doctor it is given (extra "vo", HotDoctorVo).
 */
public class DoctorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        findView();
        // The "vo" extra must be present, because its doctorName is read right away.
        HotDoctorVo vo = (HotDoctorVo) getIntent().getSerializableExtra("vo");
        ((TextView) findViewById(R.id.tv_doctor_name)).setText(vo.doctorName);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("医生主页");
        // The back button of the action bar uses the btn_back icon and leaves through back().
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
