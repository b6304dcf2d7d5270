/*
 * Robolectric tests for first launch and for the update check, run against ServerStandIn, which is
 * signed in before each test. The "first" preference decides whether MainTabActivity redirects to
 * GuideActivity. The guide shows the IsVisitor prompt, requests permissions once it is confirmed,
 * and stores "first" = "1" when it is left. checkUpdate marks the guide as seen, taps the update
 * entry and waits for a new dialog; the tests then set the server's version JSON and the app's
 * versionName and check what the dialog shows or downloads.
 */
package com.dallavan.hcn.pub;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;
import com.dallavan.hcn.pub.standin.ServerStandIn;
import com.dallavan.hcn.pub.util.IsVisitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallavan.hcn.pub.PaymentTest.waitFor;

/** First launch guide, permission prompt, then the hub; the update check and download. */
@RunWith(RobolectricTestRunner.class)
public class GuideUpdateTest {

    @Before
    public void setUp() {
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchShowsGuideThenHub() {
        // With no "first" value stored, the hub starts the guide at once.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent toGuide = shadowOf(hub).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        // Lets the work the guide posted run, so the prompt is built and shown.
        ShadowLooper.idleMainLooper();
        // The prompt is read from the IsVisitor singleton, which holds the dialog its last
        // initDialog call built.
        Dialog prompt = IsVisitor.getIsVisitroInstance().getDialog();
        assertTrue(prompt.isShowing());
        assertEquals("温馨提示", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        // Confirming must dismiss the prompt and request permissions with request code 100.
        prompt.findViewById(R.id.tv_confirm).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(100, shadowOf(guide).getLastRequestedPermission().requestCode);

        assertEquals(3, guide.mPager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation; idling lets the page change
        // settle before the enter button is tapped.
        guide.mPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.btn_go_in).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The stored "1" under "first" is what stops the redirect on the next launch.
        assertEquals("1", TPreferences.getInstance().getStringData("first", null));
        // Clears the intents the guide recorded; the second hub has its own shadow, which is
        // checked next.
        shadowOf(guide).clearNextStartedActivities();

        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // On the second launch the hub starts nothing and stays open.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    private MainTabActivity checkUpdate() throws Exception {
        // Marks the guide as seen so the hub does not redirect to it.
        TPreferences.getInstance().setStringData("first", "1");
        final MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Keeps the current latest dialog, so the wait can tell when a new one has appeared.
        final Dialog before = ShadowDialog.getLatestDialog();
        hub.findViewById(R.id.entry_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return hub;
    }

    @Test
    public void newerVersionDownloadsTheServedFile() throws Exception {
        MainTabActivity hub = checkUpdate();
        Dialog d = ShadowDialog.getLatestDialog();
        // The server's version "1.1" counts as newer, so the update dialog shows the version and
        // the release notes.
        assertEquals("版本号：1.1", ((TextView) d.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith("更新内容：1. 新增住院预缴金历史记录"));
        final File apk = new File(hub.getExternalFilesDir(null), "download/jkzs.apk");
        // Removes any earlier download, so the length check below can only pass on a new file.
        apk.delete();
        d.findViewById(R.id.tv_sure).performClick();
        assertFalse(d.isShowing());
        final byte[] served = "APK stand-in: hcn patient app update package".getBytes();
        // Polls until the file has exactly the served byte count, then compares the contents.
        waitFor(() -> apk.length() == served.length);
        assertEquals(new String(served), new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void versionsCompareNumberByNumber() throws Exception {
        // "1.0.1" has an extra part, so it must rank above "1.0" when the parts are compared as
        // numbers.
        ServerStandIn.data().getJSONObject("version").put("version", "1.0.1");
        checkUpdate();
        assertEquals("版本号：1.0.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
        // The installed versionName becomes "1.9". "1.10" must still count as newer, because 10 >
        // 9 as numbers, although "1.10" sorts before "1.9" as text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        ServerStandIn.data().getJSONObject("version").put("version", "1.10");
        checkUpdate();
        assertEquals("版本号：1.10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void sameVersionSaysUpToDate() throws Exception {
        // A server version equal to the app's gives the up-to-date dialog, which btn_sure then
        // closes.
        ServerStandIn.data().getJSONObject("version").put("version", "1.0");
        checkUpdate();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("当前已是最新版本", ((TextView) d.findViewById(R.id.tv_tip)).getText().toString());
        d.findViewById(R.id.btn_sure).performClick();
        assertFalse(d.isShowing());
    }
}
