/*
 * Holds the guide pages for a ViewPager and returns them by index, in the order addItem was
 * called.
 */
package com.dallavan.hcn.pub.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallavan.hcn.pub.activity.guide.BaseGuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the guide pages, in the order they are added.
 */
public class TouristsAdapter extends FragmentPagerAdapter {
	private List<BaseGuideFragment> fragments = new ArrayList<>();

	public TouristsAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * addItem does not call notifyDataSetChanged, so pages added after the pager has read getCount
	 * need that call to appear.
	 */
	public void addItem(BaseGuideFragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
