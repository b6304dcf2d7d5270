package com.dallavan.hcn.pub.activity.app.queue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.fragment.queue.FragmentQuYao;
import com.dallavan.hcn.pub.fragment.queue.FragmentQueueMy;
import com.dallavan.hcn.pub.fragment.queue.FragmentSignNumber;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;

/**
 * Queue hub: tabs 我的排队, 取药 and 签到取号 for one hospital. It opens the hospital picker first
 * and builds the tabs for the picked hospital. Opened with extra "type" 1 it only picks a hospital and returns it as
 * "hosVo".
 */
public class QueueActivity extends BaseActivity {
    public static final int REQUEST_HOSPITAL = 1;

    ViewPager pager;
    TextView[] tabs;
    FragmentQueueMy fragmentQueueMy;
    FragmentQuYao fragmentQuYao;
    FragmentSignNumber fragmentSignNumber;
    PMSelectHospitalVo hosVo;
    boolean pickOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue);
        pickOnly = getIntent().getIntExtra("type", 0) == 1;
        findView();
        Intent intent = new Intent(this, PMSelectHospitalActivity.class);
        if (!pickOnly) {
            intent.putExtra("type", "0102");
        }
        startActivityForResult(intent, REQUEST_HOSPITAL);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("排队叫号");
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
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_queue_my),
                (TextView) findViewById(R.id.tab_quyao), (TextView) findViewById(R.id.tab_sign)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
    }

    /** Builds the three tabs, each with argument "hosVo" (the picked hospital, may be null). */
    void initPager() {
        if (fragmentQueueMy != null) {
            return;
        }
        fragmentQueueMy = new FragmentQueueMy();
        fragmentQuYao = new FragmentQuYao();
        fragmentSignNumber = new FragmentSignNumber();
        final Fragment[] pages = {fragmentQueueMy, fragmentQuYao, fragmentSignNumber};
        for (Fragment f : pages) {
            Bundle args = new Bundle();
            args.putSerializable("hosVo", hosVo);
            f.setArguments(args);
        }
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.actionbar_bg : R.color.gray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_HOSPITAL) {
            return;
        }
        PMSelectHospitalVo vo = (resultCode == RESULT_OK && data != null)
                ? (PMSelectHospitalVo) data.getSerializableExtra("hosVo") : null;
        if (pickOnly) {
            if (vo != null) {
                setResult(RESULT_OK, new Intent().putExtra("hosVo", vo));
            }
            finish();
            return;
        }
        if (vo == null) {
            initPager();
            return;
        }
        hosVo = vo;
        actionBar.setTitle(vo.fullName);
        if (fragmentQueueMy == null) {
            initPager();
        } else {
            fragmentQueueMy.refresh(vo);
            fragmentQuYao.refresh(vo);
            fragmentSignNumber.refresh(vo);
        }
    }

    @Override
    public void onDestroy() {
        if (fragmentSignNumber != null) {
            fragmentSignNumber.cancelRunnable();
        }
        super.onDestroy();
    }
}
