/*
 * Tests outpatient payment, from hospital choice through bill list, receipt detail, submit, pay
 * screen and pay outcome. pickHospital and openBills give a bill screen for hospital 1001. group
 * and receipt reach a department's bill and its receipts, submit returns the PMPayActivity the
 * submit button opens, and waitFor polls the looper until asynchronous replies have landed. Going
 * by the asserted totals, the 心血管内科 bill holds receipts of 86.50 (required), 120.00 and 45.00, and
 * the 普外科 bill holds 60.00 and 15.00. Some tests edit ServerStandIn.data() before opening the
 * screen. BillingStandIn.setPaid decides the pay outcome and is reset around every test.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.billing.standin.BillingStandIn;
import com.dallavan.hcn.pub.activity.app.payment.PMPayActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayDetailActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayFailActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPaySuccessActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayTypeActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outpatient bills, receipt detail, pre-settlement, pay screen and its outcomes. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Reset in both setUp and tearDown, so a test that sets paid to true cannot affect a later
     * one.
     */
    @Before
    public void setUp() {
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
        BillingStandIn.setPaid(false);
    }

    @After
    public void tearDown() {
        BillingStandIn.setPaid(false);
    }

    /**
     * Each round runs the main looper, checks the condition, then sleeps 20 ms to let background
     * requests post their replies. 500 rounds give about 10 seconds before "timed out". A
     * condition already true returns in the first round. An exception from cond propagates at
     * once.
     */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Opens 门诊缴费, picks hospital 1001 and waits for its pending bills. */
    static PMPayTypeActivity openBills() throws Exception {
        final PMPayTypeActivity a = pickHospital();
        waitFor(() -> a.findViewById(R.id.rl_have_data) != null && groups(a).getChildCount() > 0);
        return a;
    }

    /** Opens 门诊缴费 and picks hospital 1001, which starts loading its bills. */
    static PMPayTypeActivity pickHospital() throws Exception {
        // setup() alone makes the screen start the hospital picker with type "0108". The picker's
        // answer is then fed straight back through receiveResult as a hosVo extra, without running
        // PMSelectHospitalActivity.
        final PMPayTypeActivity a = Robolectric.buildActivity(PMPayTypeActivity.class).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PMSelectHospitalActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("0108", pick.getStringExtra("type"));
        PMSelectHospitalVo hos = new PMSelectHospitalVo();
        hos.orgId = "1001";
        hos.fullName = "江阴市人民医院";
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("hosVo", hos));
        return a;
    }

    static ViewGroup groups(Activity a) {
        return (ViewGroup) a.findViewById(R.id.ll_main);
    }

    /**
     * Matches by prefix, because the department label can carry more text after the name. Groups
     * are scanned in order and the first match wins.
     */
    static View group(Activity a, String dept) {
        for (int i = 0; i < groups(a).getChildCount(); i++) {
            View g = groups(a).getChildAt(i);
            if (text(g, R.id.tv_department_name).startsWith(dept)) return g;
        }
        throw new AssertionError("no bill of " + dept);
    }

    /**
     * Receipt j is the j-th child of the group's ll_item row container, counting from 0.
     */
    static View receipt(View group, int j) {
        return ((ViewGroup) group.findViewById(R.id.ll_item)).getChildAt(j);
    }

    /** Submits the selection; returns the pay screen it opens. */
    static PMPayActivity submit(PMPayTypeActivity a) throws Exception {
        // The pay screen opens only after a server round trip, so the started intent is awaited.
        // The rl_alipay row turning visible marks the pay options as loaded.
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PMPayActivity.class.getName(), pay.getComponent().getClassName());
        final PMPayActivity p = Robolectric.buildActivity(PMPayActivity.class, pay).setup().get();
        waitFor(() -> p.findViewById(R.id.rl_alipay).getVisibility() == View.VISIBLE);
        return p;
    }

    /** The 心血管内科 bill with its paid-elsewhere receipt (third) left out. */
    static PMPayActivity payCardiology() throws Exception {
        PMPayTypeActivity a = openBills();
        // Clearing receipt 2 (45.00) leaves 251.50 − 45.00 = 206.50 to pay.
        receipt(group(a, "心血管内科"), 2).findViewById(R.id.v_checkbox_child).performClick();
        return submit(a);
    }

    /**
     * Waits for a started activity, then removes it from the queue and returns its class name.
     */
    static String started(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void billsDetailSplitChannelsAndUnpaidTrade() throws Exception {
        final PMPayTypeActivity a = openBills();
        // this patient's recent bills at 1001 only; the first is selected, its receipts summed
        assertEquals(2, groups(a).getChildCount());
        assertEquals("251.50", text(a, R.id.tv_total));

        // Clicking the middle of a receipt opens its line-item detail rather than toggling it.
        receipt(group(a, "心血管内科"), 0).findViewById(R.id.v_middle).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PMPayDetailActivity.class.getName(), detail.getComponent().getClassName());
        final PMPayDetailActivity d = Robolectric.buildActivity(PMPayDetailActivity.class, detail).setup().get();
        final ListView lines = (ListView) d.findViewById(R.id.lv_listview);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("西药费", text(d, R.id.tv_feeName));

        // the whole bill holds a receipt already paid: the server names it in a dialog
        a.findViewById(R.id.btn_submit).performClick();
        // The loading dialog comes first, so the wait also requires the ll_duplicate view to tell
        // the duplicate dialog apart from it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_duplicate) != null);
        Dialog dup = ShadowDialog.getLatestDialog();
        ViewGroup paid = (ViewGroup) dup.findViewById(R.id.ll_duplicate);
        assertEquals(1, paid.getChildCount());
        assertTrue(((TextView) paid.getChildAt(0)).getText().toString().contains("化验费"));
        dup.findViewById(R.id.tv_sure).performClick();

        receipt(group(a, "心血管内科"), 2).findViewById(R.id.v_checkbox_child).performClick();
        PMPayActivity p = submit(a);
        // The total splits into 130.00 insured and 76.50 personal, and 130.00 + 76.50 = 206.50.
        assertEquals("206.50", text(p, R.id.tv_total_money));
        assertEquals("130.00", text(p, R.id.tv_insurance_money));
        assertEquals("76.50", text(p, R.id.tv_personpay_money));
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_weixin).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.rl_yinlian).getVisibility());

        p.findViewById(R.id.btn_pay).performClick();
        // Paying before a channel is picked only shows a toast and starts nothing.
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.rl_alipay).performClick();
        p.findViewById(R.id.btn_pay).performClick();
        // With BillingStandIn unpaid, paying by Alipay ends on PMPayFailActivity.
        assertEquals(PMPayFailActivity.class.getName(), started(p));
    }

    @Test
    public void tradePaidByBillingEndsOnSuccess() throws Exception {
        BillingStandIn.setPaid(true);
        PMPayActivity p = payCardiology();
        p.findViewById(R.id.rl_weixin).performClick();
        p.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent success = shadowOf(p).getNextStartedActivity();
        assertEquals(PMPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen gets resultCode "1", and the pay screen finishes itself.
        assertEquals("1", success.getStringExtra("resultCode"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void insuredBillPaysAtOnceAndLeavesTheList() throws Exception {
        // A first bill's required receipt can never be left out, so the insured bill goes first.
        JSONArray bills = ServerStandIn.data().getJSONArray("bills");
        for (int i = 0; i < bills.size(); i++) {
            // Once the 普外科 bill is removed and reinserted at index 0, later indexes hold other
            // bills, so the loop moves it only once.
            if ("普外科".equals(((JSONObject) bills.get(i)).getString("deptName"))) bills.add(0, bills.remove(i));
        }
        final PMPayTypeActivity a = openBills();
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        final PMPayActivity p = Robolectric.buildActivity(PMPayActivity.class, pay).setup().get();
        // With nothing left for the patient to pay, the pay-type section is hidden and pay goes
        // straight to PMPaySuccessActivity.
        assertEquals("0.00", text(p, R.id.tv_personpay_money));
        assertEquals(View.GONE, p.findViewById(R.id.rl_paytype).getVisibility());
        p.findViewById(R.id.btn_pay).performClick();
        assertEquals(PMPaySuccessActivity.class.getName(), started(p));
        // The paid bill drops out of the list after it reloads, so one group is left.
        waitFor(() -> groups(a).getChildCount() == 1);
        assertTrue(text(groups(a).getChildAt(0), R.id.tv_department_name).startsWith("心血管内科"));
    }

    static boolean checked(View receipt) {
        return ((CheckBox) receipt.findViewById(R.id.cb_checkbox_child)).isChecked();
    }

    @Test
    public void firstBillsRequiredReceiptCannotBeLeftOut() throws Exception {
        PMPayTypeActivity a = openBills();
        // select-all off leaves the first bill's required receipt (西药费 86.50) alone
        a.findViewById(R.id.v_selectall).performClick();
        // Select-all off keeps only the required 86.50 receipt.
        assertEquals("86.50", text(a, R.id.tv_total));
        View required = receipt(group(a, "心血管内科"), 0);
        assertTrue(checked(required));
        assertFalse(checked(receipt(group(a, "心血管内科"), 1)));
        required.findViewById(R.id.v_checkbox_child).performClick();
        // A click on the required receipt is refused with a toast, and both its check state and
        // the total stay the same.
        assertEquals("该条目不能取消", ShadowToast.getTextOfLatestToast());
        assertTrue(checked(required));
        assertEquals("86.50", text(a, R.id.tv_total));
    }

    @Test
    public void totalFollowsTheCheckedReceiptsOfEveryBill() throws Exception {
        JSONArray bills = ServerStandIn.data().getJSONArray("bills");
        for (int i = 0; i < bills.size(); i++) {
            JSONObject bill = (JSONObject) bills.get(i);
            // Marks 普外科's second receipt (15.00) as required too, so select-all off keeps 86.50 +
            // 15.00.
            if ("普外科".equals(bill.getString("deptName"))) bill.getJSONArray("feeRecords").getJSONObject(1).put("required", "1");
        }
        PMPayTypeActivity a = openBills();
        // the other bill's two receipts (60.00 + 15.00); the first keeps only its required 86.50
        group(a, "普外科").findViewById(R.id.v_checkbox_parent).performClick();
        // Selecting the 普外科 bill drops the first bill's optional receipts: 86.50 + 60.00 + 15.00 =
        // 161.50.
        assertEquals("161.50", text(a, R.id.tv_total));
        View selectAll = a.findViewById(R.id.v_selectall);
        selectAll.performClick();
        // Select-all off keeps the two required receipts: 86.50 + 15.00 = 101.50.
        assertEquals("101.50", text(a, R.id.tv_total));
        selectAll.performClick();
        // Select-all on takes every receipt: 251.50 + 75.00 = 326.50.
        assertEquals("326.50", text(a, R.id.tv_total));
        View exam = receipt(group(a, "心血管内科"), 1).findViewById(R.id.v_checkbox_child);
        exam.performClick();
        // Clearing the 120.00 receipt also drops 普外科's optional 60.00: 326.50 − 180.00 = 146.50.
        // Checking it again adds back only 120.00, giving 266.50.
        assertEquals("146.50", text(a, R.id.tv_total));
        exam.performClick();
        assertEquals("266.50", text(a, R.id.tv_total));
    }

    @Test
    public void unreachableServerShowsTheFailureAndNoBills() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 and closing the socket yields a port with nothing listening. Pointing
        // http.proxyPort at it makes HTTP requests fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            PMPayTypeActivity a = pickHospital();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.rl_have_data).getVisibility());
        } finally {
            // The earlier proxy port is restored even when an assertion fails, so later tests keep
            // their connection.
            System.setProperty("http.proxyPort", port);
        }
    }
}
