/* Stand-in for the com.app.tanklib library (not served by any registry), written from its callers in the app. */
package com.app.tanklib.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity of tabbed pages. onCreate shows the subclass's layout (getMainViewResId) and, below
 * it, a row of tab titles and a ViewPager whose pages are the fragments of the tabs the subclass
 * supplies (each created with an empty argument Bundle). supplyTabs returns the index of the tab
 * shown first. The subclass layout holds only the header; the tabs and the pager are added here.
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity {

    /** One tab: the title shown in the tab row and the support Fragment class of its page. */
    public static class TabInfo {
        public String title;
        public Class<?> fragmentClass;

        /** id: the caller's tab number; tabs are shown in the order they are added. */
        public TabInfo(int id, String title, Class<?> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private final ArrayList<TextView> tabViews = new ArrayList<>();
    private ViewPager pager;

    protected abstract int getMainViewResId();

    protected abstract int supplyTabs(List<TabInfo> tabs);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View header = LayoutInflater.from(this).inflate(getMainViewResId(), root, false);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int current = supplyTabs(tabs);
        LinearLayout tabRow = new LinearLayout(this);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tv = new TextView(this);
            tv.setText(tabs.get(i).title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabViews.add(tv);
            tabRow.addView(tv, new LinearLayout.LayoutParams(0, 44 * dp, 1));
        }
        root.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setOffscreenPageLimit(Math.max(1, tabs.size() - 1));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        if (current < 0 || current >= tabs.size()) {
            current = 0;
        }
        pager.setCurrentItem(current, false);
        markTab(current);
    }

    private void markTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == position ? Color.rgb(0x1f, 0xb4, 0x9c) : Color.DKGRAY);
        }
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Fragment.instantiate(IndicatorFragmentActivity.this,
                    tabs.get(position).fragmentClass.getName(), new Bundle());
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }
}
