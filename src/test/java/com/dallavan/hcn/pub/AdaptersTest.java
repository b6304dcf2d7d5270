/*
 * Robolectric tests that bind list adapters to model objects and check the row views they produce.
 * The show helper lays a ListView out at a fixed 1080x1920 size so each item becomes a child view,
 * and text reads one TextView of a row by id. The pickup test calls getView directly so it can
 * hand back a used row and check how rebinding clears it. A tapped body-test row is followed into
 * the guide activity it starts.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavan.hcn.pub.activity.service.body.MedicineGuideActivity;
import com.dallavan.hcn.pub.adapter.QueueQuYaoAdapter;
import com.dallavan.hcn.pub.adapter.appoint.AppointDoctorAdapter;
import com.dallavan.hcn.pub.adapter.collectionmanage.CMDoctorAdapter;
import com.dallavan.hcn.pub.adapter.cyclopedia.BodyTestResultAdapter;
import com.dallavan.hcn.pub.model.DeptModelVo;
import com.dallavan.hcn.pub.model.DoctorVo;
import com.dallavan.hcn.pub.model.app.queue.DrugList;
import com.dallavan.hcn.pub.model.app.queue.MedicineType;
import com.dallavan.hcn.pub.model.cyclopedia.BodyTestResultVo;
import com.dallavan.hcn.pub.model.my.collectionmanage.CMDoctorVo;
import com.dallavan.hcn.pub.view.PercentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three adapters render their rows on a ListView; a body-test row opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Built through create, start and resume. JUnit makes a new test instance per test method, so
     * each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ListView show(BaseAdapter adapter) {
        ListView lv = new ListView(activity);
        activity.setContentView(lv);
        lv.setAdapter(adapter);
        // Exact measure and layout specs are needed because ListView only creates child views
        // during layout; without them getChildCount stays 0.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        // Fails unless every item fits on screen, so getChildAt(row) can later stand for adapter
        // position row.
        assertEquals(adapter.getCount(), lv.getChildCount());
        return lv;
    }

    private static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void appointDoctorRowsShowDoctorAndDepartment() {
        DeptModelVo doctorRow = new DeptModelVo();
        doctorRow.doctor = new DoctorVo();
        doctorRow.doctor.name = "李明";
        // For this sex value the row's avatar is asserted below to be R.drawable.female_doctor.
        doctorRow.doctor.sex = "2";
        doctorRow.doctor.level = "1";
        doctorRow.doctSpeciality = "高血压";
        // Set only on the doctor row, which must show "有号"; the department row leaves it unset and
        // must show "约满".
        doctorRow.signSoure = 3;
        DeptModelVo deptRow = new DeptModelVo();
        deptRow.regDeptName = "专科门诊";
        List<DeptModelVo> rows = new ArrayList<>(Arrays.asList(doctorRow, deptRow));
        AppointDoctorAdapter adapter = new AppointDoctorAdapter(activity, rows);
        ListView lv = show(adapter);
        assertEquals("李明", text(lv, 0, R.id.name));
        assertTrue(text(lv, 0, R.id.professionaltitle).length() > 0);
        assertEquals("擅长: 高血压", text(lv, 0, R.id.expert));
        assertEquals("有号", text(lv, 0, R.id.availablenum));
        // shadowOf exposes the resource id the drawable was created from, which the ImageView
        // itself does not report.
        assertEquals(R.drawable.female_doctor,
                shadowOf(((ImageView) lv.getChildAt(0).findViewById(R.id.header)).getDrawable()).getCreatedFromResId());
        assertEquals("专科门诊", text(lv, 1, R.id.name));
        assertEquals("约满", text(lv, 1, R.id.availablenum));

        // the doctor's row recycled for the department drops the title; reloading the shown list keeps it
        adapter.getView(1, lv.getChildAt(0), lv);
        assertEquals("", text(lv, 0, R.id.professionaltitle));
        // rows is the same ArrayList that was handed to the constructor; the count must stay 2,
        // not become 4.
        adapter.addData(rows);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void favouriteDoctorRowsShowNameAndAvatar() {
        CMDoctorVo a = new CMDoctorVo();
        a.doctorName = "张华";
        a.fileId = "1";
        CMDoctorVo b = new CMDoctorVo();
        b.doctorName = "赵强";
        b.fileId = "2";
        ListView lv = show(new CMDoctorAdapter(activity, Arrays.asList(a, b)));
        assertEquals("张华", text(lv, 0, R.id.tv_name));
        assertEquals("赵强", text(lv, 1, R.id.tv_name));
        // Only checks that some avatar drawable was set, not which image fileId led to.
        assertNotNull(((ImageView) lv.getChildAt(1).findViewById(R.id.iv_round)).getDrawable());
    }

    @Test
    public void bodyTestRowsShowScoreAndOpenTheGuide() {
        BodyTestResultVo yang = new BodyTestResultVo();
        // This type value must give the name 阳虚质, and it is also the "type" extra the guide
        // receives.
        yang.physiqueType = "2";
        yang.identifyResult = 1;
        yang.exchangeCore = 45;
        BodyTestResultVo calm = new BodyTestResultVo();
        calm.physiqueType = "10";
        calm.identifyResult = 3;
        calm.exchangeCore = 8;
        ListView lv = show(new BodyTestResultAdapter(activity, Arrays.asList(yang, calm)));
        assertEquals("阳虚质", text(lv, 0, R.id.tv_name));
        assertEquals("45分", text(lv, 0, R.id.tv_score));
        assertEquals("是", text(lv, 0, R.id.tv_state));
        // 162 degrees is 45 / 100 × 360, which matches score 45 over a total of 100.
        assertEquals(162f, ((PercentView) lv.getChildAt(0).findViewById(R.id.pv_icon)).getSweepAngle(), 0.01);
        assertEquals("平和质", text(lv, 1, R.id.tv_name));
        // identifyResult 3 hides the state label, while the first row's identifyResult 1 shows
        // "是".
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_state).getVisibility());
        assertEquals(288f, ((PercentView) lv.getChildAt(1).findViewById(R.id.pv_icon)).getSweepAngle(), 0.01);

        // Tapping the type "10" row must start nothing; getNextStartedActivity returns null when
        // no intent was started.
        lv.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        lv.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicineGuideActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("type"));
        // The captured intent launches a real guide screen, whose title must be built from the
        // type name.
        MedicineGuideActivity guide = Robolectric.buildActivity(MedicineGuideActivity.class, intent).setup().get();
        assertEquals("阳虚质中医指导", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A pickup row recycled from a prescription with drugs, rebound to one without, lists no drugs. */
    @Test
    public void recycledPickupRowDropsThePreviousDrugs() {
        MedicineType two = new MedicineType();
        two.med_id = "CF1";
        two.pay_flag = "0";
        two.drugList.add(new DrugList());
        two.drugList.add(new DrugList());
        MedicineType none = new MedicineType();
        none.med_id = "CF2";
        none.pay_flag = "1";
        QueueQuYaoAdapter adapter = new QueueQuYaoAdapter(activity, new ArrayList<>(Arrays.asList(two, none)));
        ListView lv = new ListView(activity);
        // A null convertView makes the adapter inflate a new row, and each of the two DrugList
        // entries becomes one child of item_layout.
        View row = adapter.getView(0, null, lv);
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.item_layout)).getChildCount());
        // assertSame shows that the given row was reused rather than a new one inflated, so the
        // zero count below really tests that the old drugs were cleared.
        assertSame(row, adapter.getView(1, row, lv));
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.item_layout)).getChildCount());
    }
}
