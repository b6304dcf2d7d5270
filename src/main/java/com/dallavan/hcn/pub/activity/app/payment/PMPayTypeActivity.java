/*
 * Hosts the pending-bills page of one hospital. onCreate opens PMSelectHospitalActivity with type
 * "0108" and waits on REQUEST_HOSPITAL, and until a hospital comes back the pager has no pages.
 * When one arrives, hosVo is stored, the title becomes its full name and the adapter is told to
 * rebuild, so the single PMStayPayFragment is recreated with the new hosVo in its arguments.
 * Cancelling the pick closes the screen if no hospital is set yet, and otherwise keeps the current
 * one.
 */
package com.dallavan.hcn.pub.activity.app.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.fragment.payment.PMStayPayFragment;
import com.dallavan.hcn.pub.model.HosVo;

/**
 * 门诊缴费: hosts the pending-bills page of the hospital picked through PMSelectHospitalActivity
 * (type "0108"); a new pick (request 1) reloads the page for that hospital.
 */
public class PMPayTypeActivity extends BaseActivity {
    public static final int REQUEST_HOSPITAL = 1;
    public ViewPager vp_viewpager;
    /**
     * Null until the first pick; it decides the page count and goes into each new fragment's
     * arguments.
     */
    private HosVo hosVo;
    private FragmentStatePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmpay_type);
        findView();
        Intent intent = new Intent(this, PMSelectHospitalActivity.class);
        intent.putExtra("type", "0108");
        startActivityForResult(intent, REQUEST_HOSPITAL);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("门诊缴费");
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
        vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PMStayPayFragment fragment = new PMStayPayFragment();
                Bundle args = new Bundle();
                // The fragment receives the hospital through its arguments when it is created, so
                // a new hospital needs a new fragment.
                args.putSerializable("hosVo", hosVo);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Zero pages before a pick, so no bills page is ever built without a hospital.
                return hosVo == null ? 0 : 1;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate its page on
                // notifyDataSetChanged; otherwise the old fragment holding the previous hospital
                // would stay.
                return PagerAdapter.POSITION_NONE;
            }
        };
        vp_viewpager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HOSPITAL) {
            // Only RESULT_OK with a "hosVo" extra counts as a pick.
            if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("hosVo") != null) {
                hosVo = (HosVo) data.getSerializableExtra("hosVo");
                actionBar.setTitle(hosVo.fullName);
                adapter.notifyDataSetChanged();
            } else if (hosVo == null) {
                finish();
            }
        }
    }
}
