/*
 * Covers the QR-code screen, the feedback-type picker, and the paged health-news and
 * health-activities lists on the hub, along with the detail screen they open. Network-backed
 * results are awaited with PaymentTest.waitFor, which runs the main looper and sleeps until a
 * condition holds. pageAndOpen covers the list flow: it clicks a tab, waits for a 10-item first
 * page, pulls up for the second page, then clicks row 0 and returns the intent it started. Rows
 * are read by binding a new view holder through the adapter, not by finding on-screen children.
 * Some tests change ServerStandIn.data() before acting, and the screens then show those changes.
 */
package com.dallavan.hcn.pub;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.my.MyTwoBarActivity;
import com.dallavan.hcn.pub.activity.my.QuestionTypeActivity;
import com.dallavan.hcn.pub.activity.service.healthyNews.HealthyNewsDetailActivity;
import com.dallavan.hcn.pub.base.MyBaseRecycleFragment;
import com.dallavan.hcn.pub.fragment.healthyActivities.HealthyActivitiesFragment;
import com.dallavan.hcn.pub.fragment.healthyNews.HealthyNewsFragment;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;
import com.dallavan.hcn.pub.model.service.HealthyActivitiesVo;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dallavan.hcn.pub.PaymentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code, feedback types, health news and activities lists with their detail. */
@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

    @Before
    public void setUp() {
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void qrScreenShowsBothCodesAndInviteCount() throws Exception {
        final MyTwoBarActivity a = Robolectric.buildActivity(MyTwoBarActivity.class).setup().get();
        final View root = a.getWindow().getDecorView();
        // The invite count comes back asynchronously, so the text is polled instead of read once.
        waitFor(() -> text(root, R.id.tv_twobar_man).equals("我成功邀请了3人"));
        assertEquals("JY8888", text(root, R.id.tv_twobar_num));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_down_pic)).getDrawable());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_twobar_pic)).getDrawable());
        // Adds one more invitation with the same code. Tapping the QR picture reloads the count,
        // which goes from 3 to 4.
        ServerStandIn.data().getJSONArray("invitations").add(new JSONObject().fluentPut("inviteCode", "JY8888").fluentPut("mpiId", "mpi109"));
        a.findViewById(R.id.iv_twobar_pic).performClick();
        waitFor(() -> text(root, R.id.tv_twobar_man).equals("我成功邀请了4人"));
    }

    @Test
    public void qrScreenOpensWithoutProperties() {
        // With propertiesVo null the screen must still open, and the number field is left empty.
        AppApplication.propertiesVo = null;
        MyTwoBarActivity a = Robolectric.buildActivity(MyTwoBarActivity.class).setup().get();
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_twobar_num));
    }

    @Test
    public void feedbackScreenListsTypesAndReturnsTheTappedOne() throws Exception {
        QuestionTypeActivity a = Robolectric.buildActivity(QuestionTypeActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.lv_listview);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("功能建议", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
        // Picks position 1 with a null view. The screen finishes with result code 0 (the value of
        // Activity.RESULT_CANCELED) and puts the picked type in the "vo" extra.
        lv.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());
        QuestionTypeItemsVo vo = (QuestionTypeItemsVo) shadowOf(a).getResultIntent().getSerializableExtra("vo");
        assertEquals("02", vo.key);
        assertEquals("界面问题", vo.text);
    }

    /**
     * Returns the first attached fragment that is an instance of cls, subclasses included; fails
     * with the class name if none is attached.
     */
    private static <F> F tab(MainTabActivity hub, Class<F> cls) {
        for (Object f : hub.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getName());
    }

    /**
     * Builds a new holder of view type 0 and binds the given position into it. The returned view
     * is separate from the one on screen, and it is only valid while row 0 uses view type 0.
     */
    private static View row(MyBaseRecycleFragment<?> f, int position) {
        RecyclerView rv = f.getRecyclerView().getRefreshableView();
        RecyclerView.ViewHolder vh = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(vh, position);
        return vh.itemView;
    }

    /** Selects the tab, waits for page 1, pulls up for page 2, then opens row 0's detail. */
    private Intent pageAndOpen(final MainTabActivity hub, int tab, final MyBaseRecycleFragment<?> f, int total) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) tabs.getChildAt(1)).getChildAt(tab).performClick();
        waitFor(() -> f.getAdapter().getData().size() == 10);
        f.onPullUpToRefresh(f.getRecyclerView());
        waitFor(() -> f.getAdapter().getData().size() == Math.min(20, total));
        shadowOf(hub).clearNextStartedActivities();
        row(f, 0).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void newsAndActivitiesPageAndOpenDetail() throws Exception {
        TPreferences.getInstance().setStringData("first", "1");
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The sizes are read up front so pageAndOpen knows how many items the second page should
        // bring.
        int news = ServerStandIn.data().getJSONArray("news").size();
        int acts = ServerStandIn.data().getJSONArray("activities").size();

        HealthyNewsFragment nf = tab(hub, HealthyNewsFragment.class);
        Intent open = pageAndOpen(hub, 1, nf, news);
        // key1 is 701 for news and 702 for activities; both open the same detail activity.
        assertEquals(701, open.getIntExtra("key1", 0));
        HealthyNewsVo n = (HealthyNewsVo) open.getSerializableExtra("key2");
        assertEquals(nf.getAdapter().getData().get(0).title, n.title);
        HealthyNewsDetailActivity d = Robolectric.buildActivity(HealthyNewsDetailActivity.class, open).setup().get();
        assertEquals(n.title, text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(n.content, text(d.getWindow().getDecorView(), R.id.tv_content));

        HealthyActivitiesFragment af = tab(hub, HealthyActivitiesFragment.class);
        open = pageAndOpen(hub, 2, af, acts);
        // With fewer than 20 activities the second page was already the last, so another pull-up
        // only shows the 没有更多了 toast.
        assertTrue(acts < 20);
        af.onPullUpToRefresh(af.getRecyclerView());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(702, open.getIntExtra("key1", 0));
        HealthyActivitiesVo v = (HealthyActivitiesVo) open.getSerializableExtra("key2");
        // A rebuilt row 0 shows the read count as "阅读量 " followed by the number.
        assertEquals("阅读量 " + v.readCount, text(row(af, 0), R.id.views));
        d = Robolectric.buildActivity(HealthyNewsDetailActivity.class, open).setup().get();
        assertEquals(v.title, text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(v.createUser, text(d.getWindow().getDecorView(), R.id.tv_author));
    }
}
