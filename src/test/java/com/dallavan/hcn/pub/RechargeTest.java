/*
 * Drives the inpatient deposit flow under Robolectric against ServerStandIn. The test picks family
 * members on HospitalRechargeActivity, opens the member list and the hospital picker, and hands
 * their results back with receiveResult. It then submits twice, once getting a dialog and once
 * reaching RechargePayActivity, pays by WeChat, and finds the new order in
 * RechargeHistoryActivity. The text and waitFor helpers come from PaymentTest.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavan.hcn.pub.activity.app.appoint.area.AppointChangePatientActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayFailActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueActivity;
import com.dallavan.hcn.pub.activity.app.recharge.HospitalRechargeActivity;
import com.dallavan.hcn.pub.activity.app.recharge.RechargeHistoryActivity;
import com.dallavan.hcn.pub.activity.app.recharge.RechargePayActivity;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;
import com.dallavan.hcn.pub.model.app.recharge.RechargeOrderVo;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dallavan.hcn.pub.PaymentTest.text;
import static com.dallavan.hcn.pub.PaymentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inpatient deposit — family, member and hospital choice, verify, pay, history. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() {
        // Each test starts the server and signs in first, since the recharge screens load the
        // signed-in patient's family when they open.
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Replaces the field's text; a view id that is not an EditText throws ClassCastException.
     */
    static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void verifyPayUnpaidAndSeeTheOrderInHistory() throws Exception {
        final HospitalRechargeActivity h = Robolectric.buildActivity(HospitalRechargeActivity.class).setup().get();
        final ViewGroup family = (ViewGroup) h.findViewById(R.id.ll_family);
        // The family row fills in asynchronously, so the test polls until it becomes visible.
        waitFor(() -> family.getVisibility() == View.VISIBLE);
        assertEquals("张伟", text(family.getChildAt(0), R.id.name));
        // Child 3 is the more-members entry that is clicked below.
        assertEquals("更多成员", text(family.getChildAt(3), R.id.name));

        // Clicking a member's header copies that member's name and ID number into the form.
        family.getChildAt(1).findViewById(R.id.header).performClick();
        assertEquals("李娜", text(h, R.id.et_name));
        assertEquals("320281198203052345", text(h, R.id.et_idcard));

        // 更多成员: the full list comes back with the chosen member (a non-ID certificate)
        family.getChildAt(3).findViewById(R.id.header).performClick();
        // getNextStartedActivity removes the intent, so it is kept to build the picker and to
        // match the result back.
        Intent more = shadowOf(h).getNextStartedActivity();
        final AppointChangePatientActivity c = Robolectric.buildActivity(AppointChangePatientActivity.class, more).setup().get();
        ListView lv = (ListView) c.findViewById(R.id.lv_family);
        assertEquals(5, lv.getAdapter().getCount());
        // Position 4 is the last of the five rows, a member whose certificate is not an ID card,
        // so the ID field stays empty and submit only toasts.
        lv.performItemClick(null, 4, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Separately built activities are not linked, so the picker's result intent is delivered
        // to h by hand.
        shadowOf(h).receiveResult(more, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("陈美玲", text(h, R.id.et_name));
        assertEquals("", text(h, R.id.et_idcard));
        h.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

        h.findViewById(R.id.ll_org).performClick();
        Intent org = shadowOf(h).getNextStartedActivity();
        assertEquals(QueueActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(1, org.getIntExtra("type", 0));
        PMSelectHospitalVo hos = new PMSelectHospitalVo();
        hos.orgId = "1001";
        hos.fullName = "江阴市人民医院";
        // The picker's result is simulated with a hosVo extra, so QueueActivity itself never runs.
        shadowOf(h).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("hosVo", hos));
        assertEquals("江阴市人民医院", text(h, R.id.tv_org));

        set(h, R.id.et_name, "张伟");
        set(h, R.id.et_idcard, "320281198001011234");
        set(h, R.id.et_hosptial, "ZY2024999");
        h.findViewById(R.id.btn_submit).performClick();
        // This hospital number is answered with a dialog rather than the pay screen; waitFor polls
        // until the reply arrives.
        waitFor(() -> h.dialog != null && h.dialog.isShowing());

        h.dialog.dismiss();
        set(h, R.id.et_hosptial, "ZY2024001");
        h.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        Intent pay = shadowOf(h).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), pay.getComponent().getClassName());
        final RechargePayActivity p = Robolectric.buildActivity(RechargePayActivity.class, pay).setup().get();
        assertEquals("320281198001011234", text(p, R.id.tv_idcard));
        // The pay channels load asynchronously; rl_weixin appears once they have arrived.
        waitFor(() -> p.findViewById(R.id.rl_weixin).getVisibility() == View.VISIBLE);
        set(p, R.id.et_amount, "500");
        p.findViewById(R.id.rl_weixin).performClick();
        p.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        // Payment ends at PMPayFailActivity, yet history below shows that the order was already
        // recorded.
        assertEquals(PMPayFailActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        final RechargeHistoryActivity r = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        final ListView orders = (ListView) r.findViewById(R.id.lv_history);
        // Two orders are expected: the new one plus one the server already held. Index 0 holds the
        // newest.
        waitFor(() -> orders.getAdapter().getCount() == 2);
        RechargeOrderVo newest = (RechargeOrderVo) orders.getAdapter().getItem(0);
        // startsWith lets a formatted amount such as 500.00 pass.
        assertTrue(newest.amount.startsWith("500"));
        // getView builds the row directly, so its texts can be read without laying out the list.
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("未支付", text(row, R.id.tv_state));
        assertEquals("江阴市人民医院", text(row, R.id.tv_org));
    }
}
