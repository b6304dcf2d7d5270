/*
 * Checks the hub screen MainTabActivity. When the "first" preference is set, the hub lists nine
 * entries in a fixed order, and clicking each of the first eight starts its screen. Without that
 * preference it starts GuideActivity and finishes. A visitor with no logged-in user gets no screen
 * from the QR-code entry. setUp signs in before each test, and every check reads the intent queue
 * of the hub's ShadowActivity right after a click, so each click is matched to the intent it
 * started.
 */
package com.dallavan.hcn.pub;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.app.appoint.AppointHistoryActivity;
import com.dallavan.hcn.pub.activity.app.appoint.AppointRuleActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayTypeActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueActivity;
import com.dallavan.hcn.pub.activity.app.recharge.HospitalRechargeActivity;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;
import com.dallavan.hcn.pub.activity.healthrecord.MyRecordsActivity;
import com.dallavan.hcn.pub.activity.my.MyTwoBarActivity;
import com.dallavan.hcn.pub.activity.my.QuestionTypeActivity;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app launched against the server stand-in shows the hub, whose entries open the screens. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void setUp() {
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchShowsHubAndEntriesOpenScreens() {
        // Writing "first" = "1" is what keeps the hub from redirecting to the guide, as the second
        // test shows.
        TPreferences.getInstance().setStringData("first", "1");
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the tasks posted during setup, so the entries are in place before they are counted.
        ShadowLooper.idleMainLooper();
        ViewGroup entries = (ViewGroup) hub.findViewById(R.id.ll_entries);
        // There are nine labels but only eight screens: the loop's i < screens.length check clicks
        // none past index 7, so 检查更新 is checked for its text only.
        String[] labels = {"排队叫号", "门诊缴费", "住院预缴金", "我的预约", "预约须知", "我的档案", "我的二维码", "意见反馈", "检查更新"};
        Class<?>[] screens = {QueueActivity.class, PMPayTypeActivity.class, HospitalRechargeActivity.class,
                AppointHistoryActivity.class, AppointRuleActivity.class, MyRecordsActivity.class,
                MyTwoBarActivity.class, QuestionTypeActivity.class};
        assertEquals(labels.length, entries.getChildCount());
        ShadowActivity shadow = shadowOf(hub);
        for (int i = 0; i < labels.length; i++) {
            TextView entry = (TextView) entries.getChildAt(i);
            assertEquals(labels[i], entry.getText().toString());
            if (i < screens.length) {
                entry.performClick();
                Intent next = shadow.getNextStartedActivity();
                // The label is the failure message, so a wrong mapping names the entry that broke.
                assertEquals(labels[i], screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void firstLaunchOpensGuideAndVisitorIsStopped() {
        // This test has not yet written "first", so launching redirects to GuideActivity and the
        // hub finishes itself.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());

        TPreferences.getInstance().setStringData("first", "1");
        // With loginUserVo cleared the user is a visitor, and clicking entry_twobar must start no
        // activity at all.
        AppApplication.loginUserVo = null;
        hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        hub.findViewById(R.id.entry_twobar).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
