package com.dallavan.hcn.pub;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start example, not a test: under Robolectric it starts the server stand-in, saves the
 * stand-in patient's session as a device that signed in earlier holds it, launches the hub and
 * prints what it shows. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
        TPreferences.getInstance().setStringData("first", "1"); // the guide was seen on an earlier launch
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        StringBuilder top = new StringBuilder();
        collect(hub.getWindow().getDecorView(), top);
        System.out.println("Signed in as: " + AppApplication.userInfoVo.personName);
        System.out.println("Hub shows: " + top.toString().replaceAll(" \\| $", ""));
        System.out.println("Home page entries:");
        ViewGroup entries = (ViewGroup) hub.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("  - " + ((TextView) entries.getChildAt(i)).getText());
        }
    }

    /** The texts outside the tab pages: the title and the tab row. */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof ViewPager || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
