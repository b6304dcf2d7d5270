/*
 * Robolectric tests that drive the appointment screens against ServerStandIn, which is started and
 * signed in before each test. Each flow goes through real activities. openDetail launches the
 * history list, waits for its asynchronous load, taps a row, then launches the detail from the
 * intent that click started; later steps follow each started intent the same way. waitFor from
 * PaymentTest polls until asynchronous work finishes. clickDialogButton taps a label inside the
 * activity's dialog, and appointment looks a record up in the server data so status checks can
 * read it.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallavan.hcn.pub.activity.app.appoint.AppointDetailActivity;
import com.dallavan.hcn.pub.activity.app.appoint.AppointHistoryActivity;
import com.dallavan.hcn.pub.activity.app.appoint.AppointRuleActivity;
import com.dallavan.hcn.pub.activity.app.evaluate.EvaluateInfoActivity;
import com.dallavan.hcn.pub.activity.app.evaluate.EvaluateInfoDetailActivity;
import com.dallavan.hcn.pub.activity.app.map.DoctorActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.LiuYanActivity;
import com.dallavan.hcn.pub.activity.my.info.MyInfoActivity;
import com.dallavan.hcn.pub.model.app.appoint.AppointHistoryVo;
import com.dallavan.hcn.pub.model.app.map.HotDoctorVo;
import com.dallavan.hcn.pub.standin.ServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallavan.hcn.pub.PaymentTest.waitFor;

/** My appointments (detail, cancel, message, evaluation, ID details) and the booking rules. */
@RunWith(RobolectricTestRunner.class)
public class AppointTest {

    @Before
    public void setUp() {
        // The server is started before signIn, so each test begins with a running server and a
        // signed-in application; openDetail then reads AppApplication.userInfoVo.
        ServerStandIn.start();
        ServerStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clickDialogButton(BaseActivity a, String label) {
        // Fails at once when no dialog is showing, instead of failing later on a null from
        // findText.
        assertTrue(a.dialog.isShowing());
        findText(a.dialog.getWindow().getDecorView(), label).performClick();
        // Runs the work the click posted to the main thread before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first view whose whole text equals the label. It returns null
     * when there is none, and a caller then fails with a NullPointerException.
     */
    static View findText(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Opens my appointments and taps the row whose text contains {@code key}; returns the detail. */
    static AppointDetailActivity openDetail(String key) throws Exception {
        final AppointHistoryActivity list = launch(AppointHistoryActivity.class, null);
        final ListView lv = (ListView) list.findViewById(R.id.lv_appoint);
        // The list fills asynchronously, so this waits until the adapter exists and has rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The row count must equal the number of server appointments whose mpiId is the signed-in
        // user's, so the list shows only that user's appointments.
        assertEquals(ServerStandIn.data().getJSONArray("appointments").stream().filter(o -> AppApplication.userInfoVo.mpiId
                .equals(((JSONObject) o).getString("mpiId"))).count(), lv.getAdapter().getCount());
        int pos = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The loop has no break, so it keeps the last matching position rather than the first.
            if (lv.getAdapter().getItem(i).toString().contains(key)) pos = i;
        }
        assertTrue("no row with " + key, pos >= 0);
        // A null view is enough here, because performItemClick passes the position and id to the
        // list's item click listener.
        lv.performItemClick(null, pos, pos);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppointDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("vo"));
        assertNotNull(next.getStringExtra("type"));
        final AppointDetailActivity d = launch(AppointDetailActivity.class, next);
        // The detail loads asynchronously, and ll_main becomes visible only once it has been
        // filled.
        waitFor(() -> d.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        return d;
    }

    /**
     * Finds the record by its "id" field in ServerStandIn.data(). An unknown id throws
     * AssertionError, so the test fails with the id in its message.
     */
    static JSONObject appointment(String id) {
        for (Object o : ServerStandIn.data().getJSONArray("appointments")) {
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        throw new AssertionError("no appointment " + id);
    }

    @Test
    public void listAndDetailShowTheAppointment() throws Exception {
        JSONObject a = appointment("A002"); // status 2, with a card
        // Rows are picked by department name, which the row item's toString must contain.
        AppointDetailActivity d = openDetail(a.getString("regDeptName"));
        assertEquals(a.getString("organizationName"), text(d, R.id.tv_hospital_name));
        assertEquals(a.getString("regDeptName"), text(d, R.id.tv_dept));
        assertFalse(text(d, R.id.tv_doctor_name).isEmpty());
        // The date must read as a day followed by a start and an end time, in the form yyyy-MM-dd
        // HH:mm-HH:mm.
        assertTrue(text(d, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        assertFalse(text(d, R.id.tv_appoint_man).isEmpty());
        // The card number must be shown masked, with at least one asterisk.
        assertTrue(text(d, R.id.tv_appoint_card).contains("*"));
        assertTrue(((ImageView) d.findViewById(R.id.iv_appoint_pic)).getDrawable() instanceof BitmapDrawable);
        assertTrue(text(d, R.id.tv_expalin).contains("预约申请成功"));
    }

    @Test
    public void cancelAsksAndOnlyConfirmCancels() throws Exception {
        JSONObject a = appointment("A001"); // status 1
        final AppointDetailActivity d = openDetail(a.getString("regDeptName"));
        TextView top = (TextView) d.findViewById(R.id.tv_top);
        assertEquals("取消预约", top.getText().toString());
        top.performClick();
        // Choosing "取消" must leave the button clickable, the activity open and the stored status
        // at "1".
        clickDialogButton(d, "取消");
        assertTrue(top.isClickable());
        assertFalse(d.isFinishing());
        assertEquals("1", a.getString("status"));
        top.performClick();
        clickDialogButton(d, "确定");
        // Only "确定" cancels: the activity finishes, a success toast shows, and the stored status
        // goes from "1" to "5".
        waitFor(d::isFinishing);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", a.getString("status"));
    }

    @Test
    public void messageIsRefusedWhenEmptySavedAndShownNextTime() throws Exception {
        AppointDetailActivity d = openDetail(appointment("A002").getString("regDeptName")); // no message yet
        d.findViewById(R.id.tv_ask).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(LiuYanActivity.class.getName(), intent.getComponent().getClassName());
        final LiuYanActivity ly = launch(LiuYanActivity.class, intent);
        final EditText et = (EditText) ly.findViewById(R.id.et_liuyan);
        waitFor(() -> ly.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        // Empty input is refused before any request is sent: a toast shows and the screen stays
        // open.
        ly.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入留言", ShadowToast.getTextOfLatestToast());
        assertFalse(ly.isFinishing());
        et.setText("请提前通知");
        ly.findViewById(R.id.tv_submit).performClick();
        waitFor(ly::isFinishing);
        // Launching the same intent again must load the saved message back from the server and
        // show it in tv_liuyan.
        final LiuYanActivity again = launch(LiuYanActivity.class, intent);
        waitFor(() -> again.findViewById(R.id.tv_liuyan).getVisibility() == View.VISIBLE);
        assertEquals("请提前通知", text(again, R.id.tv_liuyan));
    }

    @Test
    public void messageFailuresAreShown() throws Exception {
        AppointDetailActivity d = openDetail(appointment("A002").getString("regDeptName"));
        d.findViewById(R.id.tv_ask).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        final LiuYanActivity ly = launch(LiuYanActivity.class, intent);
        waitFor(() -> ly.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        ((EditText) ly.findViewById(R.id.et_liuyan)).setText("   "); // the server refuses blank text
        ly.findViewById(R.id.tv_submit).performClick();
        // The expected toast differs from the empty-input one, which shows that this refusal came
        // back from the server.
        waitFor(() -> "留言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ly.isFinishing());
        // With the appointment gone, launching the message screen again must show the server's
        // not-found error as a toast.
        ServerStandIn.data().getJSONArray("appointments").remove(appointment("A002"));
        launch(LiuYanActivity.class, intent);
        waitFor(() -> "预约不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void evaluationNeedsIdDetailsThenIsAddedAndShown() throws Exception {
        // Clearing the certificate means the added-evaluation button must first ask for ID
        // details.
        AppApplication.userInfoVo.certificate = null;
        final AppointDetailActivity d = openDetail(appointment("A004").getString("regDeptName")); // evaluated, nothing added
        final TextView bottom = (TextView) d.findViewById(R.id.tv_bottom);
        assertEquals("追加评价", bottom.getText().toString());
        bottom.performClick();
        clickDialogButton(d, "完善信息");
        Intent info = shadowOf(d).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), info.getComponent().getClassName());
        final MyInfoActivity my = launch(MyInfoActivity.class, info);
        ((EditText) my.findViewById(R.id.et_idcard)).setText("320281199001011234");
        // Submitting saves the ID number; after the screen finishes, the user's details must count
        // as complete.
        my.findViewById(R.id.btn_submit).performClick();
        waitFor(my::isFinishing);
        assertTrue(AppApplication.hasCompleteInfo());

        // With the details now complete, the same button goes straight to the evaluation form
        // instead of the dialog.
        bottom.performClick();
        Intent add = shadowOf(d).getNextStartedActivity();
        assertEquals(EvaluateInfoActivity.class.getName(), add.getComponent().getClassName());
        final EvaluateInfoActivity ev = launch(EvaluateInfoActivity.class, add);
        // Submitting with no content must not finish the form.
        ev.findViewById(R.id.tv_submit).performClick();
        assertFalse(ev.isFinishing());
        ((EditText) ev.findViewById(R.id.et_content)).setText("复诊很顺利");
        ev.findViewById(R.id.tv_submit).performClick();
        waitFor(ev::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ev).getResultCode());

        // Hands RESULT_OK back to the detail as if the form had returned, which must switch the
        // bottom label to "查看评价".
        shadowOf(d).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> "查看评价".equals(bottom.getText().toString()));
        bottom.performClick();
        Intent look = shadowOf(d).getNextStartedActivity();
        assertEquals(EvaluateInfoDetailActivity.class.getName(), look.getComponent().getClassName());
        final EvaluateInfoDetailActivity det = launch(EvaluateInfoDetailActivity.class, look);
        // The added text must reach the evaluation detail screen by way of the server.
        waitFor(() -> text(det, R.id.tv_add_content).contains("复诊很顺利"));
    }

    @Test
    public void doctorScreenShowsTheDoctor() {
        // The doctor screen needs no request; it shows the doctor passed in the "vo" extra.
        HotDoctorVo vo = new HotDoctorVo();
        vo.doctorName = "王医生";
        DoctorActivity a = launch(DoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("vo", vo));
        assertEquals("王医生", text(a, R.id.tv_doctor_name));
    }

    @Test
    public void rulesScreenShowsTheRuleText() throws Exception {
        final AppointRuleActivity a = launch(AppointRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointRuleActivity.class).putExtra("orgId", "1001"));
        // The rule text for orgId "1001" loads asynchronously, and the test only checks that it
        // becomes non-empty.
        waitFor(() -> text(a, R.id.tv_rule).length() > 0);
    }
}
