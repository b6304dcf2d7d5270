/*
 * The last guide page: it supplies its layout and moving ids like the other pages, and adds a
 * button that leaves the guide.
 */
package com.dallavan.hcn.pub.activity.guide;

import android.os.Bundle;
import android.view.View;

import com.dallavan.hcn.pub.R;

public class ThirdGuideFragment extends BaseGuideFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_third;
	}

	@Override
	public int getRootViewId() {
		return R.id.guide_third_root;
	}

	@Override
	public int[] getChildViewIds() {
		return new int[]{R.id.guide_third_pic, R.id.guide_third_text};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The click handler casts the host to GuideActivity, so this page has to be shown inside
		// that activity.
		super.onViewCreated(view, savedInstanceState);
		// The last page leaves the guide.
		view.findViewById(R.id.btn_go_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GuideActivity) getActivity()).goIn();
			}
		});
	}
}
