/*
 * Runs a three-page onboarding flow in a ViewPager with a parallax effect and, on API 23 and
 * above, a permission prompt. addGuide adds each fragment to the adapter and stores the fragment's
 * child view ids in mLayoutViewIdsMap, keyed by its root view id. ParallaxTransformer looks those
 * ids up by the id of each page's first child, so the two ids must match for a page's views to
 * move. Confirming the prompt requests runtime permissions under request code 100, and the results
 * are forwarded to PermissionRequest. goIn closes the guide, and the flag from the intent decides
 * whether MainTabActivity opens first.
 */
package com.dallavan.hcn.pub.activity.guide;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.TouristsAdapter;
import com.dallavan.hcn.pub.util.IsVisitor;
import com.example.annotation.PermissionDenied;
import com.example.annotation.PermissionGranted;

import java.util.HashMap;
import java.util.Map;

import zzj.library.PermissionRequest;

public class GuideActivity extends BaseActivity {

  public ViewPager mPager;
  /**
   * Set from the intent in onCreate with a default of 1; goIn acts only on the values 1 and 2.
   */
  public int flag = 1;
 
  /*添加引导页*/
  private void addGuide(final BaseGuideFragment fragment) {
    // The order of addGuide calls sets the page order, and the order of the child id array sets
    // how far each child moves in transformPage.
    adapter.addItem(fragment);
    mLayoutViewIdsMap.put(fragment.getRootViewId(), fragment.getChildViewIds());
  }

  public TouristsAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    flag = getIntent().getIntExtra("flag", 1);
    mPager = (ViewPager) findViewById(R.id.pager);
    adapter = new TouristsAdapter(getSupportFragmentManager());
    addGuide(new FirstGuideFragment());
    addGuide(new SecondGuideFragment());
    addGuide(new ThirdGuideFragment());
    mPager.setAdapter(adapter);
    // Keeps one page on each side alive, so neighbouring pages already exist when the transformer
    // shifts their children during a swipe.
    mPager.setOffscreenPageLimit(1);
    // Passing true draws pages in reverse order. The two coefficients are instance fields, and
    // they are already set when onCreate runs even though they are declared further down.
    mPager.setPageTransformer(true,
        new ParallaxTransformer(PARALLAX_COEFFICIENT, DISTANCE_COEFFICIENT));
    // Runtime permission prompts exist only from API 23, so older devices skip the dialog.
    if (Build.VERSION.SDK_INT >= 23) {
      showPermissionRequest();
    }
  }

  class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    int mTotalScrollWidth;
    int mPageWidth;
    ArgbEvaluator mColorEvaluator;

    @TargetApi(11)
    public GuidePageChangeListener() {
    }

    @TargetApi(11)
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }
  }

  class ParallaxTransformer implements ViewPager.PageTransformer {
    float parallaxCoefficient;
    float distanceCoefficient;

    public ParallaxTransformer(float parallaxCoefficient, float distanceCoefficient) {
      this.parallaxCoefficient = parallaxCoefficient;
      this.distanceCoefficient = distanceCoefficient;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
      // The offset shrinks for each listed child. With a 1000px page, coefficients 1.2 and 0.5,
      // and position 0.5, the first view moves 600px, the second 300px and the third 150px. The
      // fully shown page has position 0, so its views sit at rest.
      float scrollXOffset = page.getWidth() * parallaxCoefficient;
      ViewGroup lookLayout = (ViewGroup) page;
      // Assumes the page is a ViewGroup with at least one child; that child's id is the key
      // addGuide registered.
      int pageId = lookLayout.getChildAt(0).getId();
      final int[] array = mLayoutViewIdsMap.get(pageId);
      if (array != null && array.length > 0) {
        for (int resId : array) {
          View view = page.findViewById(resId);
          if (view != null) {
            view.setTranslationX(position * scrollXOffset);
          }
          // The offset shrinks even when a listed view is not found, so each id's place in the
          // array fixes its offset.
          scrollXOffset *= distanceCoefficient;
        }
      }
    }
  }

  /*滑动系数*/
  public final float PARALLAX_COEFFICIENT = 1.2f;

  /*覆盖系数*/
  public final float DISTANCE_COEFFICIENT = 0.5f;

  /*用于保存子View的id数组*/
  public SparseArray<int[]> mLayoutViewIdsMap = new SparseArray<>();
  @Override
  public void findView() {
    //ignore
  }
  @Override
  public void loginDiglog(Intent enter) {
    //ignore
  }

  /**
   * Flag 1 marks the guide as seen by storing "first" as "1", then opens the main tabs and
   * finishes. Flag 2 only finishes. Any other flag leaves the guide open.
   */
  public void goIn() {
    if (flag == 1) {
      TPreferences.getInstance().setStringData("first", "1");
      Intent intent = new Intent(this, MainTabActivity.class);
      startActivity(intent);
      finish();
    } else if (flag == 2) {
      finish();
    }
  }

  public void showPermissionRequest() {
    Map<String, String> mapP = new HashMap<>();
    // Each key joins a view id and its name with a colon, and each value is the text for that view
    // in the dialog layout.
    mapP.put(R.id.tv_cancel + ":" + "tv_cancel", "取消");
    mapP.put(R.id.tv_confirm + ":" + "tv_confirm", "确定");
    mapP.put(R.id.tv_title + ":" + "tv_title", "温馨提示");
    mapP.put(R.id.tv_content + ":" + "tv_content", "\"" + getAppName() + "\"需要使用以下相关权限，您是否同意？"
        + "您也可以在\"设置>\"应用>\"权限\"中配置权限。");
    isVisitor = IsVisitor.getIsVisitroInstance();
    // isVisitor is also used by the click listener below to dismiss the dialog, so it must be set
    // here before any click arrives.
    isVisitor.initDialog(baseContext, R.layout.layout_goto_login_dialog, mapP, isVisitorOnclick);
    isVisitor.showDialog();
  }

  /*权限提示对话框的取消、确定按钮点击事件*/
  public View.OnClickListener isVisitorOnclick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Dispatch uses the clicked view's tag, which must hold that view's id as an Integer; a null
      // tag would fail the unboxing.
      int id = (int) v.getTag();
      switch (id) {
        case R.id.tv_cancel:
          isVisitor.dimissDialog();
          break;
        case R.id.tv_confirm:
          isVisitor.dimissDialog();
          // Request code 100 links this request to the methods annotated with 100 at the end of
          // the class.
          PermissionRequest.requestPermissions(GuideActivity.this, 100,
              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                  Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                  Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @PermissionDenied(100)
  public void permissiondenied() {
  }

  @PermissionGranted(100)
  public void permissiongranted() {
  }
}
