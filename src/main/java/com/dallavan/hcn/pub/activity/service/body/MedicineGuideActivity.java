/*
 * Shows the traditional-medicine guidance title for one body constitution. The "type" extra picks
 * the name from NAMES, and anything unusable leaves only the generic title.
 */
package com.dallavan.hcn.pub.activity.service.body;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * 中医指导 for one constitution (extra "type", physiqueType "2".."10").
 */
public class MedicineGuideActivity extends BaseActivity {
    /**
     * Indexed by type minus 2: "2" gives 阳虚质 and "10" gives 平和质. The order must match the caller's
     * physiqueType codes.
     */
    private static final String[] NAMES = {"阳虚质", "阴虚质", "气虚质", "痰湿质", "湿热质",
            "血淤质", "特禀质", "气郁质", "平和质"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_guide);
        findView();
        String name = "";
        try {
            // A missing or non-numeric extra throws NumberFormatException, and "1" or "11" fall
            // outside the array. Either way the name stays "" and the title reads just 中医指导.
            name = NAMES[Integer.parseInt(getIntent().getStringExtra("type")) - 2];
        } catch (RuntimeException e) {
        }
        ((TextView) findViewById(R.id.tv_title)).setText(name + "中医指导");
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("中医指导");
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
