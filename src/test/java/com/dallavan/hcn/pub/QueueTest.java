/*
 * Tests the queue hub QueueActivity, whose pager holds three pages: my queue, medicine pickup
 * (FragmentQuYao) and sign-in/take-number (FragmentSignNumber). openQueue sets up the screen, runs
 * the real hospital picker it starts, clicks one of the three hospitals and passes the picker's
 * result back, as a new user would. Pages are then found with page, rows are built with row, and
 * dialogs are awaited with waitDialog. Replies arrive asynchronously and are polled through
 * PaymentTest.waitFor. Several tests destroy the screen or remove a page while requests or polls
 * are still running, then run the looper with settle or idleMainLooper. They assert nothing
 * further and pass when no late reply throws.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueFormOtherActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueOtherActivity;
import com.dallavan.hcn.pub.activity.app.sign.SignRegisterListActivity;
import com.dallavan.hcn.pub.activity.service.cyclopedia.drug.CaptureActivity;
import com.dallavan.hcn.pub.fragment.queue.FragmentQuYao;
import com.dallavan.hcn.pub.fragment.queue.FragmentQueueMy;
import com.dallavan.hcn.pub.fragment.queue.FragmentSignNumber;
import com.dallavan.hcn.pub.model.DeptModelVo;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;
import com.dallavan.hcn.pub.model.app.sign.SignOrderListVo;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallavan.hcn.pub.PaymentTest.waitFor;

/** Queue: hospital picker, my queue, other departments; medicine pickup; sign-in and take-number. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    @Before
    public void setUp() {
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the first attached fragment that is an instance of cls, or fails with its simple
     * name.
     */
    static <T extends Fragment> T page(QueueActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Row i of list, built by its adapter. */
    static View row(ListView list, int i) {
        // A new row view is built for each call, so it shows the adapter's current data even when
        // the list has not been laid out again.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The latest dialog if it is showing and holds view id (not the loading dialog). */
    static Dialog dialog(int id) {
        // Returns null instead of failing, so it can serve both as a wait condition and in
        // assertNull checks.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    static void waitDialog(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog(id) != null;
            }
        });
    }

    /**
     * Both flags follow hasServices, so one call gives a hospital with or without queue and
     * sign-in.
     */
    static PMSelectHospitalVo hospital(String orgId, boolean hasServices) {
        PMSelectHospitalVo vo = new PMSelectHospitalVo();
        vo.orgId = orgId;
        vo.hasQueue = hasServices;
        vo.hasSign = hasServices;
        return vo;
    }

    /** Lets the requests still under way come back to the main looper. */
    static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static QueueActivity openQueue(int hospital) throws Exception {
        return openQueue(Robolectric.buildActivity(QueueActivity.class), hospital);
    }

    /** Opens the queue hub on a hospital picked from the picker, as a new user would. */
    static QueueActivity openQueue(ActivityController<QueueActivity> c, int hospital) throws Exception {
        final QueueActivity q = c.setup().get();
        Intent pick = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(PMSelectHospitalActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("0102", pick.getStringExtra("type"));
        PMSelectHospitalActivity p = Robolectric.buildActivity(PMSelectHospitalActivity.class, pick).setup().get();
        final ListView hospitals = (ListView) p.findViewById(R.id.lv_hospital);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hospitals.getAdapter().getCount() == 3;
            }
        });
        // Passing the adapter-built row as the clicked view lets the list listener read it the way
        // a real tap would.
        hospitals.performItemClick(row(hospitals, hospital), hospital, hospital);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(q).receiveResult(pick, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        ShadowLooper.idleMainLooper();
        return q;
    }

    @Test
    public void myQueueAndOtherDepartments() throws Exception {
        QueueActivity q = openQueue(0);
        FragmentQueueMy my = page(q, FragmentQueueMy.class);
        final ListView list = (ListView) my.getView().findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("心血管内科", text(row(list, 0), R.id.tv_dept));
        // Row 0 is the 心血管内科 queue with patient number 18.
        assertEquals("我的号码：18", text(row(list, 0), R.id.tv_my_no));

        my.getView().findViewById(R.id.rl_otherqueue).performClick();
        Intent other = shadowOf(q).getNextStartedActivity();
        assertEquals(QueueOtherActivity.class.getName(), other.getComponent().getClassName());
        QueueOtherActivity o = Robolectric.buildActivity(QueueOtherActivity.class, other).setup().get();
        final ListView subs = (ListView) o.findViewById(R.id.list_subdept);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subs.getAdapter().getCount() == 3;
            }
        });
        assertEquals(3, ((ListView) o.findViewById(R.id.list_dept)).getAdapter().getCount());
        subs.performItemClick(row(subs, 1), 1, 1); // 消化内科: no queue today
        // A department with no clinic today shows a notice dialog and opens no form.
        assertTrue(text(dialog(R.id.tv_notice).getWindow().getDecorView(), R.id.tv_notice).contains("今日未开诊"));
        subs.performItemClick(row(subs, 0), 0, 0);
        Intent form = shadowOf(o).getNextStartedActivity();
        // Clicking row 0 opens QueueOtherActivity's form with the department's DeptModelVo as
        // "data".
        assertEquals("心血管内科", ((DeptModelVo) form.getSerializableExtra("data")).regDeptName);
        QueueFormOtherActivity f = Robolectric.buildActivity(QueueFormOtherActivity.class, form).setup().get();
        assertEquals("当前叫号：12", text(f.getWindow().getDecorView(), R.id.tv_current_no));
        // opened with type 1 (inpatient deposit) it only picks
        QueueActivity picker = Robolectric.buildActivity(QueueActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // With type 1 the hub still starts the picker, but the picked hospital is returned to the
        // caller and the hub finishes, without loading any queue.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        PMSelectHospitalVo vo = new PMSelectHospitalVo();
        vo.orgId = "1002";
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("hosVo", vo));
        assertTrue(picker.isFinishing());
        assertEquals("1002", ((PMSelectHospitalVo) shadowOf(picker).getResultIntent().getSerializableExtra("hosVo")).orgId);
        // refresh with a hospital that has no queue empties the list at once; the count is read
        // without waiting.
        my.refresh(hospital("1003", false)); // no queues there: my list empties
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void confirmAndViewMedicinePickup() throws Exception {
        QueueActivity q = openQueue(0);
        ((ViewPager) q.findViewById(R.id.pager)).setCurrentItem(1);
        final ListView list = (ListView) page(q, FragmentQuYao.class).getView().findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        View r = row(list, 0);
        // Row 0 starts unconfirmed, with the 确认取药 button and two child items.
        assertEquals("确认取药", text(r, R.id.check));
        assertEquals(2, ((android.view.ViewGroup) r.findViewById(R.id.item_layout)).getChildCount());
        r.findViewById(R.id.check).performClick();
        waitDialog(R.id.window);
        View d = dialog(R.id.window).getWindow().getDecorView();
        // Confirming shows the window and pickup number; the number is kept so the view dialog can
        // be compared with it.
        assertEquals("3号窗口", text(d, R.id.window));
        final String number = text(d, R.id.getorder);
        d.findViewById(R.id.cancel).performClick(); // closing reloads the list
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "查看取药".equals(text(row(list, 0), R.id.check));
            }
        });
        // Once confirmed, the same button reads 查看取药 and reopens a dialog with the same number.
        row(list, 0).findViewById(R.id.check).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog(R.id.getorder) != null && number.equals(text(dialog(R.id.getorder).getWindow().getDecorView(), R.id.getorder));
            }
        });
        page(q, FragmentQuYao.class).refresh(hospital("1003", false)); // no queues there: the list empties
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Pickup loads started over one another and a pickup check end with the screen. */
    @Test
    public void quYaoRequestsEndWithTheScreen() throws Exception {
        // The controller is kept so the hub can be destroyed while requests are still running.
        ActivityController<QueueActivity> c = Robolectric.buildActivity(QueueActivity.class);
        QueueActivity q = openQueue(c, 0);
        ViewPager pager = (ViewPager) q.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        FragmentQuYao quyao = page(q, FragmentQuYao.class);
        final ListView list = (ListView) quyao.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The click starts a pickup check before the loads below pile up on it.
        row(list, 0).findViewById(R.id.check).performClick();
        pager.setCurrentItem(0);
        quyao.refresh(hospital("1001", true)); // loads while hidden,
        pager.setCurrentItem(1);               // again when shown,
        quyao.refresh();                       // and again
        // Destroyed with the pickup check and three loads outstanding. settle then delivers their
        // replies to the dead screen.
        c.pause().stop().destroy();
        settle();
    }

    @Test
    public void signInBarcodeScanDetailAndNoSignHospital() throws Exception {
        final QueueActivity q = openQueue(0);
        final ListView list = signList(q);
        final FragmentSignNumber sign = page(q, FragmentSignNumber.class);
        // sign in for F001
        row(list, 0).findViewById(R.id.btn_sign).performClick();
        // The confirm dialog has to be showing here, or dialog returns null and the test fails.
        dialog(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "签到成功".equals(ShadowToast.getTextOfLatestToast())
                        && text(row(list, 0), R.id.tv_status).startsWith("已签到");
            }
        });
        // take-number barcode for F002: polling closes the dialog once the scan is recorded
        row(list, 1).findViewById(R.id.btn_quhao).performClick();
        waitDialog(R.id.iv_appoint_pic);
        final Dialog bar = dialog(R.id.iv_appoint_pic);
        // The scan is recorded, then the looper clock moves 5 seconds, one poll interval, so the
        // next poll sees it and closes the barcode dialog.
        ServerStandIn.scanBarcode("F002");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !bar.isShowing() && text(row(list, 1), R.id.tv_status).startsWith("已签到");
            }
        });
        // scan a hospital code (typed) to take a ticket for F001, fresh from the data again
        ServerStandIn.start();
        sign.LoadData();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "待签到".equals(text(row(list, 0), R.id.tv_status));
            }
        });
        row(list, 0).findViewById(R.id.btn_scan).performClick();
        Intent capture = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // A QR result with an empty param only shows the format toast and opens no dialog.
        sign.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/?param="));
        assertEquals("扫描的二维码格式不正确", ShadowToast.getTextOfLatestToast());
        // A param of HOS1001 names the current hospital and leads to a confirm dialog for F001's
        // department.
        sign.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/?param=HOS1001"));
        waitDialog(R.id.tv_department);
        Dialog confirm = dialog(R.id.tv_department);
        assertEquals("心血管内科", text(confirm.getWindow().getDecorView(), R.id.tv_department));
        confirm.findViewById(R.id.btn_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(q).peekNextStartedActivityForResult() != null;
            }
        });
        // Confirming starts SignRegisterListActivity for a result, with F001's order as "vo".
        Intent ticket = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(SignRegisterListActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("F001", ((SignOrderListVo) ticket.getSerializableExtra("vo")).feeNo);
        // order detail
        row(list, 2).findViewById(R.id.btn_detail).performClick();
        Intent detail = shadowOf(q).getNextStartedActivity();
        SignRegisterListActivity s = Robolectric.buildActivity(SignRegisterListActivity.class, detail).setup().get();
        assertEquals("单号：F003", text(s.getWindow().getDecorView(), R.id.tv_fee_no));
        // a hospital without sign-in shows the empty view
        sign.refresh(hospital("1003", false));
        // For a hospital without sign-in the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, sign.getView().findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The sign-in page of hospital 1001 with its four orders. */
    static ListView signList(QueueActivity q) throws Exception {
        ((ViewPager) q.findViewById(R.id.pager)).setCurrentItem(2);
        // The page loads on its first display, so the four orders of hospital 1001 are awaited.
        final ListView list = (ListView) page(q, FragmentSignNumber.class).getView().findViewById(R.id.lv_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return list;
    }

    @Test
    public void barcodePollEndsWithTheSignInPage() throws Exception {
        QueueActivity q = openQueue(0);
        ListView list = signList(q);
        row(list, 1).findViewById(R.id.btn_quhao).performClick();
        waitDialog(R.id.iv_appoint_pic); // polls every 5 s
        // The page is removed while the barcode poll is pending. Ten seconds of looper time then
        // span two poll intervals against the removed fragment.
        q.getSupportFragmentManager().beginTransaction().remove(page(q, FragmentSignNumber.class)).commitNow();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void checkInUnderWayEndsWithTheScreen() throws Exception {
        ActivityController<QueueActivity> c = Robolectric.buildActivity(QueueActivity.class);
        ListView list = signList(openQueue(c, 0));
        row(list, 0).findViewById(R.id.btn_sign).performClick();
        // The check-in request is left running when the hub is destroyed, and settle delivers its
        // reply afterwards.
        dialog(R.id.btn_sure).findViewById(R.id.btn_sure).performClick();
        c.pause().stop().destroy();
        settle();
    }

    @Test
    public void distanceRuleHidesSignInAndNoPayHospitalRefusesScanTicket() throws Exception {
        QueueActivity q = openQueue(1); // 1002: 010703 off with 1500 m to go, 010701 off
        ((ViewPager) q.findViewById(R.id.pager)).setCurrentItem(2);
        FragmentSignNumber sign = page(q, FragmentSignNumber.class);
        final ListView list = (ListView) sign.getView().findViewById(R.id.lv_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View r = row(list, 0);
        assertEquals("待签到", text(r, R.id.tv_status));
        // Hospital 1002's distance rule hides the sign-in button and shows the out-of-distance
        // notice.
        assertEquals(View.GONE, r.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(View.VISIBLE, sign.getView().findViewById(R.id.tv_out_distance).getVisibility());
        r.findViewById(R.id.btn_scan).performClick();
        // Scanning a 1002 code gives the 暂不支持缴费 toast and no confirm dialog, because the pay
        // service is off there.
        sign.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/?param=HOS1002"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "您选择的医院暂不支持缴费".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(dialog(R.id.tv_department));
        // both rules go with their hospital
        sign.refresh(hospital("1001", true));
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, sign.getView().findViewById(R.id.tv_out_distance).getVisibility());
        row(list, 0).findViewById(R.id.btn_scan).performClick();
        sign.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://qr.example/?param=HOS1001"));
        waitDialog(R.id.tv_department);
    }
}
