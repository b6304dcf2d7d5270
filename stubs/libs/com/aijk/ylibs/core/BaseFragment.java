/* Stand-in for the com.aijk.ylibs library (not served by any registry), written from its callers in the app. */
package com.aijk.ylibs.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Base fragment: keeps the host activity and context, the fragment's main view, small view and
 * toast helpers, and calls startFirstLoad() once, the first time the fragment is visible with its
 * view created (a pager page when it is first selected; a plain fragment when its activity is created).
 */
public class BaseFragment extends Fragment {
    public View mainView;
    protected Activity mActivity;
    public Context mContext;
    protected boolean hasFirstLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !hasFirstLoad) {
            startFirstLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasFirstLoad && getView() != null && mContext != null) {
            startFirstLoad();
        }
    }

    /** Runs once; subclasses load their data here and call super. */
    protected void startFirstLoad() {
        hasFirstLoad = true;
    }

    /** Hook for a touch feedback on v; returns v. */
    public View addClickEffect(View v) {
        return v;
    }

    public void VISIBLE(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void GONE(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (mContext != null) {
            Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
