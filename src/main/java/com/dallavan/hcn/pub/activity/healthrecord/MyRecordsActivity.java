/*
 * Shows the signed-in user's health record screen: a header with avatar, name, sex and age read
 * from the static AppApplication.userInfoVo, plus three tabs, each backed by its own fragment
 * class and keyed by the TYPE_ constants. onCreate wires things in a fixed order: views are looked
 * up first, then the back action is set, then the header is filled.
 */
package com.dallavan.hcn.pub.activity.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.bitmap.view.RoundImageView;
import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.IndicatorFragmentActivity;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.HealthRecordFragment;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.HealthRecordFragment1;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.HealthRecordFragment2;
import com.dallavan.hcn.pub.model.my.UserInfoVo;
import com.dallavan.hcn.pub.util.BitmapUtil;
import com.dallavan.hcn.pub.util.DateUtil;

import java.util.List;

public class MyRecordsActivity extends IndicatorFragmentActivity {
    private BsoftActionBar actionBar;
    private RoundImageView ivAvatar;
    /**
     * Tab ids passed to TabInfo in supplyTabs, in the same order the tabs are added.
     */
    public final static int TYPE_CLINIC = 0;
    public final static int TYPE_HOSPITAL = 1;
    public final static int TYPE_EXAMINATION = 2;
    TextView tvAge;
    TextView tvSex;
    TextView tvName;
    AppApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AppApplication) this.getApplication();
        // findView must run first, because setListener and setPersonInfo dereference the fields it
        // assigns; if the order were swapped they would throw NullPointerException.
        findView();
        setListener();
        setPersonInfo();
    }

    private void setListener() {
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });
    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_myrecords1;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(TYPE_CLINIC, "门诊记录",
                HealthRecordFragment.class));
        tabs.add(new TabInfo(TYPE_HOSPITAL, "住院记录",
                HealthRecordFragment1.class));
        tabs.add(new TabInfo(TYPE_EXAMINATION, "体检记录",
                HealthRecordFragment2.class));
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void findView() {
        actionBar = (BsoftActionBar) findViewById(R.id.actionbar);
        actionBar.setBackGround(getResources().getColor(R.color.actionbar_bg));
        actionBar.setTitle("我的档案");

        tvAge = (TextView) findViewById(R.id.tv_age);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivAvatar = (RoundImageView) findViewById(R.id.iv_avatar);

    }

    private void setPersonInfo() {
        // When no user info is loaded yet, the header keeps whatever the layout shows by default.
        UserInfoVo infoVo = AppApplication.userInfoVo;
        if (infoVo != null) {
            // The avatar URL is the server upload path with the user's avatar file name appended;
            // R.drawable.avatar_none is passed as the fallback image.
            BitmapUtil.showNetWorkImage(this, ivAvatar, "http://api.example/web/upload/" + AppApplication.userInfoVo.avatar, R.drawable.avatar_none);
            tvName.setText(infoVo.personName);
            tvSex.setText(infoVo.getSexValue());
            int age = DateUtil.getAge(infoVo.dob);
            // A negative result from DateUtil.getAge leaves the age blank; otherwise the number
            // gets the age unit suffix, so 34 becomes "34岁".
            if (age >= 0) {
                tvAge.setText(age + "岁");
            }
        }
    }
}
