/*
 * Base class for the health record tab fragments, adding visibility hooks, user-data refresh,
 * load-state helpers and a touch fade effect. setUserVisibleHint forwards visibility changes to
 * startHint/endHint only once onCreate has set isCreated. handleUserData is an empty hook that
 * runs on activity creation when AppApplication.userInfoVo exists, and again when a started
 * activity returns result code 99, after loginUserVo is re-read. The show*View and restoreView
 * methods do nothing until a subclass assigns viewHelper.
 */
package com.dallavan.hcn.pub.activity.healthrecord.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.aijk.ylibs.loading.LoadViewHelper;
import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.EmptyLayout;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.LoginUserVo;
import com.dallavan.hcn.pub.util.WindowUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class BaseFragment extends com.aijk.ylibs.core.BaseFragment {
    protected boolean isCreated = false;
    protected boolean isLoaded = false; // 是否加载过
    protected boolean isReceiver = false;// 是否收到显示通知事件，伪生命周期

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreate are dropped, so a tab that is already visible at
        // creation gets no startHint call from here.
        if (isCreated) {
            if (isVisibleToUser) {
                // isReceiver is set on the first visible hint and is not cleared on hide in this
                // class, so it records that the fragment has been shown at least once.
                isReceiver = true;
                startHint();
            } else {
                endHint();
            }
        }
    }

    public abstract void startHint();
    public abstract void endHint();
    public Context baseContext;
    BsoftActionBar actionBar;

    public LoadViewHelper viewHelper;
    public EmptyLayout mEmptyLayout;
    AppApplication application;
    public LoginUserVo loginUserVo;

    public void findActionBar() {
        // mainView comes from the superclass and must already be inflated, or this call throws.
        actionBar = (BsoftActionBar) mainView.findViewById(R.id.actionbar);
        actionBar.setBackGround(getResources().getColor(R.color.actionbar_bg));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = getActivity();
        isCreated = true;

        application = (AppApplication) getActivity().getApplication();
        loginUserVo = AppApplication.loginUserVo;
        setImmerse();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppApplication.userInfoVo != null) {
            handleUserData();
        }
    }

    public void handleUserData() {

    }


    // call it at last of function
    protected void setImmerse() {
        WindowUtil.setImmerse(getActivity(), true, -1);
    }

    public void showErrorView() {
        showErrorView("加载失败，点击重试");
    }

    public void showErrorView(String message) {
        if (viewHelper != null) {
            viewHelper.showError(message);
        }
    }

    public void showEmptyView() {

        if (viewHelper != null) {
            viewHelper.showEmpty();
        }
    }

    public void showLoadingView() {
        if (viewHelper != null) {
            viewHelper.showLoading();
        }
    }

    public void restoreView() {

        if (viewHelper != null) {
            viewHelper.restore();
        }
    }



    // 添加点击反馈
    @Override
    public View addClickEffect(View v) {
        // Fades the view to 0.3 alpha on press and back to full alpha on release or cancel;
        // returning false leaves the event unconsumed, so normal click handling still runs.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startAnim(v, 1f, 0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAnim(v, 0.3f, 1f);
                        break;
                }
                return false;
            }
        });
        return v;
    }

    private void startAnim(View v, float alpha1, float alpha2) {

        ObjectAnimator colorAnim = ObjectAnimator.ofFloat(v, "alpha", alpha1, alpha2);
        // Each fade lasts 150 ms; every press or release starts a fresh animator from the given
        // start alpha.
        colorAnim.setDuration(150);
        colorAnim.start();
    }

    public boolean isLogin(View touchView) {

        return isLogin(touchView, true);
    }

    public boolean isLogin(View touchView, boolean isOpenUserInfo) {

        // The hosting activity must be a BaseActivity, otherwise this cast throws
        // ClassCastException.
        BaseActivity activity = (BaseActivity) mActivity;
        return activity.isLogin(touchView, isOpenUserInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 99) {

            // Re-reads the static login user before notifying subclasses, so handleUserData sees
            // the value the returning activity left in AppApplication.
            loginUserVo = AppApplication.loginUserVo;

            handleUserData();
        }
    }

    public void logout() {

        // Only this fragment's copy is cleared; AppApplication.loginUserVo is left unchanged.
        loginUserVo = null;
    }

}
