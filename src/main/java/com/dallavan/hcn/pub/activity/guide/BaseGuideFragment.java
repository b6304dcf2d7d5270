package com.dallavan.hcn.pub.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One guide page. getRootViewId is the id of the page root's first child and getChildViewIds the
 * ids that GuideActivity's ParallaxTransformer moves.
 */
public abstract class BaseGuideFragment extends Fragment {

	public abstract int getLayoutId();

	public abstract int getRootViewId();

	public abstract int[] getChildViewIds();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}
}
