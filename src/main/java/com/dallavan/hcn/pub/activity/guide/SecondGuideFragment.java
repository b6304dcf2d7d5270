/*
 * The second guide page: it supplies its layout, the id of its root's child and the picture and
 * text ids that move while paging.
 */
package com.dallavan.hcn.pub.activity.guide;

import com.dallavan.hcn.pub.R;

public class SecondGuideFragment extends BaseGuideFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_second;
	}

	@Override
	public int getRootViewId() {
		return R.id.guide_second_root;
	}

	@Override
	public int[] getChildViewIds() {
		return new int[]{R.id.guide_second_pic, R.id.guide_second_text};
	}
}
