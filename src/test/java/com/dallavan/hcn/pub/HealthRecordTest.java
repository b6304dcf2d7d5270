/*
 * Drives the health-record screens under Robolectric with a 1600dp-tall screen qualifier, which
 * gives the lists room to build their rows. The test signs in, launches MyRecordsActivity and
 * moves across its ViewPager tabs with showTab. It taps rows by their visible text with tap, and
 * follows each started activity with next, which launches the target from the captured intent.
 * Every launch, tab change and tap idles the paused main looper for a fixed virtual time, so
 * posted work has run before the assertions read the views. The helpers search the view tree
 * depth-first, either by shown text or by view class.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.hcn.pub.activity.healthrecord.HosOutDetailsActivity;
import com.dallavan.hcn.pub.activity.healthrecord.MyRecordsActivity;
import com.dallavan.hcn.pub.activity.healthrecord.PhysicalDetailsActivity;
import com.dallavan.hcn.pub.activity.healthrecord.VisitDetailsActivity;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.HealthRecordFragment;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.HealthRecordFragment1;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.HealthRecordFragment2;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.PhysicalDetailFragment;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.PhysicalSummaryFragment;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My records by year, visit details, discharge summary, checkup summary and details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HealthRecordTest {

    @Test
    public void recordsByYearAndDetails() {
        // Both calls come before any launch, because the header check below compares against
        // AppApplication.userInfoVo.
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
        MyRecordsActivity records = launch(MyRecordsActivity.class, null);
        assertEquals(AppApplication.userInfoVo.personName, text(records, R.id.tv_name));

        // Outpatient tab: a closed year opens, and opening another closes it.
        View tab0 = showTab(records, HealthRecordFragment.class, 0);
        // Years start closed: findShown only matches views whose isShown() is true, so the visit
        // row cannot be found until 2016 is tapped.
        assertFalse(shown(tab0, "支气管炎"));
        tap(tab0, "2016");
        assertTrue(shown(tab0, "支气管炎"));
        // Opening 2015 must also close 2016, so its row shows while the 2016 visit row goes away.
        tap(tab0, "2015");
        assertTrue(shown(tab0, "腰椎间盘突出"));
        assertFalse(shown(tab0, "支气管炎"));
        // Reopening 2016 brings its visit row back on screen, which tap needs before it can click
        // the row.
        tap(tab0, "2016");
        tap(tab0, "支气管炎");
        // next also requires the data and mpiid extras on the intent before it builds
        // VisitDetailsActivity from it.
        Activity visit = next(records, VisitDetailsActivity.class);
        assertEquals("医生甲", text(visit, R.id.visit_patient_name));
        // Child counts of the three sections: 4 drug rows, 3 test rows and 3 other-message rows.
        assertEquals(4, ((LinearLayout) visit.findViewById(R.id.ll_visit_drugs)).getChildCount());
        assertEquals(3, ((LinearLayout) visit.findViewById(R.id.ll_visit_test)).getChildCount());
        assertEquals(3, ((LinearLayout) visit.findViewById(R.id.ll_other_message)).getChildCount());
        assertTrue(shown(visit.getWindow().getDecorView(), "盐酸莫西沙星片"));

        // Inpatient tab: the discharge summary.
        View tab1 = showTab(records, HealthRecordFragment1.class, 1);
        tap(tab1, "2016");
        tap(tab1, "社区获得性肺炎，非重症");
        Activity hosOut = next(records, HosOutDetailsActivity.class);
        assertEquals("2016-05-12", text(hosOut, R.id.hos_date));
        assertEquals("2016-05-23", text(hosOut, R.id.hos_out_date));
        assertEquals("王明", text(hosOut, R.id.attending_doctor));
        assertEquals("好转", text(hosOut, R.id.tvOutHos));

        // Checkup tab: summary, then departments with items; a department header closes.
        View tab2 = showTab(records, HealthRecordFragment2.class, 2);
        // Year labels are visible as soon as this tab is shown, before any tap.
        assertTrue(shown(tab2, "2011"));
        tap(tab2, "2015");
        tap(tab2, "示例机构");
        // The cast is needed because showTab reads getSupportFragmentManager, which only
        // FragmentActivity has.
        FragmentActivity physical = (FragmentActivity) next(records, PhysicalDetailsActivity.class);
        assertEquals("2015-07-13", text(physical, R.id.physical_date));
        // The detail screen has its own pager; find returns the first ViewPager met depth-first in
        // its decor view.
        View summary = showTab(physical, PhysicalSummaryFragment.class, 0);
        assertEquals("样例门诊甲", text(summary, R.id.summary_organization));
        assertTrue(text(summary, R.id.summary_review).contains("一般检查"));
        View detail = showTab(physical, PhysicalDetailFragment.class, 1);
        assertTrue(shown(detail, "尿蛋白"));
        // The department header toggles: the first tap hides its items and the second shows them
        // again.
        tap(detail, "体检科室（默认）");
        assertFalse(shown(detail, "尿蛋白"));
        tap(detail, "体检科室（默认）");
        assertTrue(shown(detail, "尿蛋白"));
    }

    /**
     * setup() takes the activity through create, start and resume. The 1200 ms idle then runs
     * delayed posts and loaded data before the caller reads the views. A null intent lets
     * Robolectric build a default one.
     */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(1200);
        return a;
    }

    /**
     * idleFor moves the main looper's clock forward and runs every task that falls due in that
     * window; no real time passes.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity is seen once.
     * If nothing was started, the getComponent call throws. The launched screen gets the same
     * intent, extras included.
     */
    static Activity next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("data"));
        assertNotNull(intent.getStringExtra("mpiid"));
        return launch(cls.asSubclass(Activity.class), intent);
    }

    /**
     * The 100 ms idle lets the pager attach the page before the fragment list is searched. The
     * match uses class identity, so subclasses do not count. If no such fragment is attached, an
     * AssertionError naming the class is thrown.
     */
    static View showTab(FragmentActivity a, Class<? extends Fragment> cls, int index) {
        find(a.getWindow().getDecorView(), ViewPager.class).setCurrentItem(index);
        idle(100);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) return f.getView();
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Taps the clickable row holding the shown text. */
    static void tap(View root, String label) {
        // A null result fails here with the label as the message, rather than later as a
        // NullPointerException.
        View v = findShown(root, label);
        assertNotNull(label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(100);
    }

    static boolean shown(View root, String label) {
        return findShown(root, label) != null;
    }

    /**
     * Pre-order, depth-first, first match wins. The text must equal the label exactly, so "2016"
     * does not match "2016-05-12". isShown() also fails when any ancestor is hidden.
     */
    static View findShown(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The root itself is returned if it is an instance; otherwise the first match in depth-first
     * order, or null.
     */
    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // The id must name a TextView, or the cast throws ClassCastException; a missing id gives a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
