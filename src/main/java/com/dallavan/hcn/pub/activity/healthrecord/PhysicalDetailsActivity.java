/*
 * Shows one health-check record on a screen with two fragment tabs and a header holding
 * organization, check date and report date. onCreate sets up the title bar and header labels,
 * reads a serialized RecordSubItemVo and an mpiid string from the launching Intent, and fills the
 * header only when both extras are present. About one second later, on the main thread, setTest
 * compares the record's dicd code against three fixed codes, picks one of four built-in JSON
 * documents, parses it into a PhysicalVo with fastjson, and setView posts that object on the
 * default EventBus. The header and the broadcast object come from different sources: the header
 * comes from the Intent record, and the PhysicalVo comes from the embedded JSON.
 */
package com.dallavan.hcn.pub.activity.healthrecord;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.IndicatorFragmentActivity;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.PhysicalDetailFragment;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.PhysicalSummaryFragment;
import com.dallavan.hcn.pub.model.healthrecord.PhysicalVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 体检明细
 */
public class PhysicalDetailsActivity extends IndicatorFragmentActivity {
    /**
     * Title bar looked up in findView. Its back action closes this activity, and its title and
     * background are set once there.
     */
    private BsoftActionBar actionBar;
    /**
     * Header label for the organization. setData writes to it only when the record's orgName is
     * non-empty. onCreate also uses it as the View on which the delayed setTest call is posted.
     */
    private TextView tv_organization;
    /**
     * Header label for the check date. It is written only from checkupDate, and only when that
     * value is non-empty.
     */
    private TextView tv_date;
    /**
     * Header label for the report date. It is filled from the record's alwaysCheckDate, not from
     * checkupDate.
     */
    private TextView tv_report_date;
    /**
     * Record taken from the Intent extra "data" in onCreate. setData reads its orgName,
     * checkupDate and alwaysCheckDate for the header. setTest reads its dicd to choose which JSON
     * document to parse, so dicd drives the tab content and the other fields drive the header.
     */
    RecordSubItemVo info;
    /**
     * String from the Intent extra "mpiid". In the code here its only role is in the null check
     * that decides whether setData runs. The parsed PhysicalVo carries its own mpiid, which is
     * what the log lines print.
     */
    String mpiid;

    /**
     * Builds the screen in a fixed order: base setup, view lookup, reading the extras, header
     * fill, and finally scheduling the delayed parse. Each step depends on the one before it:
     * setData needs the labels from findView and the record from the Intent, and the posted call
     * needs tv_organization to be non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the base activity finishes its own setup before this class looks up
        // any view. findViewById finds nothing until the content view exists.
        super.onCreate(savedInstanceState);
        // Must come before setData and before the postDelayed call below, because both use the
        // TextView fields this method assigns.
        findView();
        // getSerializableExtra returns null when the key is missing, and casting null is allowed,
        // so a missing extra simply leaves info null. A Serializable of some other class stored
        // under "data" would throw ClassCastException at this cast.
        info = (RecordSubItemVo) getIntent().getSerializableExtra("data");
        // getStringExtra returns null when the key is absent or holds a non-String value. That
        // null then skips setData through the check below.
        mpiid = getIntent().getStringExtra("mpiid");
        // Both extras must be present for the header to be filled. If either is missing, the three
        // labels keep whatever text the layout gives them. The delayed setTest call below is
        // scheduled in every case, whatever this check decides.
        if (info != null && mpiid != null) {
            // Fills only the header labels. The tab content is not touched here and arrives later
            // through setTest and setView.
            setData();
        }
        // View.postDelayed queues the Runnable on the main thread's message queue with a 1000 ms
        // delay. setTest therefore runs on the UI thread about one second after this line, well
        // after onCreate returns. Normally onStart and onResume have also run by then. Each time
        // onCreate runs, for example after a configuration change recreates the activity, a new
        // call is scheduled for the new instance.
        tv_organization.postDelayed(new Runnable() {
            // Anonymous Runnable whose only job is to call setTest once when the delay expires. It
            // holds an implicit reference to this activity until it runs.
            @Override
            public void run() {
                // Because this runs from the message queue, an exception thrown inside setTest is
                // raised on the main thread outside onCreate.
                setTest();
            }
        }, 1000);
    }

    /**
     * Result of the most recent setTest call. It is assigned only in setTest and is null until the
     * delayed call has run. The same object is passed to setView and posted on the event bus.
     */
    private PhysicalVo physicalVo;

    /**
     * Chooses the JSON source by info.dicd: "0111506015617" selects the first document,
     * "0111410300119" the second, "0111410300118" the third, and any other value the fourth. It
     * then parses the choice into physicalVo, logs it, and hands it to setView. Worked case: dicd
     * "0111410300118" fails the first two equals checks, matches the third and parses
     * json0111410300118. It reads info.dicd directly, so it relies on the "data" extra having been
     * supplied to the activity.
     */
    private void setTest() {
        // Document chosen when dicd equals "0111506015617". Top level: localOrgId, mpiId, orgName,
        // a multi-line review string, and deptProjectList. deptProjectList is an array holding one
        // object whose projectList is an array of items with name, result, reference and unit. Not
        // every item carries every key, since some lack result and some lack unit, so the parser
        // leaves those members unset. The Java pair "\\n" becomes the JSON escape \n, which turns
        // into a real line break in review after parsing. "\\/" becomes the JSON escape \/, which
        // parses to a plain slash, so "g\\/l" ends up as g/l.
        String json0111506015617 = " {\n" +
                "    \"localOrgId\" : \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "    \"mpiId\" : \"000000000000000000\",\n" +
                "    \"orgName\" : \"样例门诊甲\",\n" +
                "    \"review\" : \"1、一般检查：(1)体重指数:27.12(正常值 18.5--24),偏高  (2)舒张压:93(正常值 60--90),偏高\\n2、内科：未见异常\\n3、外科：未见异常\\n4、心电图室：心电图结论:大致正常心电图\\n5、放射科：胸片:未见明显异常\\n6、彩超室：(1)肝:中度脂肪肝  (2)胆:胆囊已切除\\n7、化验室：(1)中性粒细胞百分比:43.8(正常值 50.0-70.0),偏低  (2)淋巴细胞百分比:48.5(正常值 20.0-40.0),偏高\\n8、生化室：(1)球蛋白:30.4(正常值 20.0-30.0),偏高  (2)白\\/球比值:1.49(正常值 1.50-2.50),偏低  (3)甘油三脂:3.86(正常值 0.57-1.70),偏高\\n9、脏器功能：(1)齿列:义齿(假牙)  (2)裸视力(左):光感不确  (3)裸视力(右):光感不确\",\n" +
                "    \"deptProjectList\" : [\n" +
                "      {\n" +
                "        \"projectList\" : [\n" +
                "          {\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"025-\",\n" +
                "            \"name\" : \"白细胞(尿)\",\n" +
                "            \"unit\" : \"\\/ul\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"尿蛋白\",\n" +
                "            \"unit\" : \"g\\/l\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0\",\n" +
                "            \"reference\" : \"阴性--\",\n" +
                "            \"name\" : \"维C\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"45.2\",\n" +
                "            \"reference\" : \"35-55\",\n" +
                "            \"name\" : \"白蛋白\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"75\",\n" +
                "            \"reference\" : \"39-117\",\n" +
                "            \"name\" : \"碱性磷酸酶\",\n" +
                "            \"unit\" : \"U\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"017-\",\n" +
                "            \"name\" : \"胆红素\",\n" +
                "            \"unit\" : \"umol\\/l\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"隐血\",\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"00-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"05.6-\",\n" +
                "            \"name\" : \"尿糖\",\n" +
                "            \"unit\" : \"mmol\\/l\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"镜检白细胞\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"个\\/HP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"镜检红细胞\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"个\\/HP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"050-\",\n" +
                "            \"name\" : \"尿酮体\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"上皮细胞计数\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"个\\/ul\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"7.8\",\n" +
                "            \"reference\" : \"3.9-13.7\",\n" +
                "            \"name\" : \"间接胆红素\",\n" +
                "            \"unit\" : \"umol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"霉菌\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"亚硝酸盐\",\n" +
                "            \"result\" : \"阴性(-)\",\n" +
                "            \"reference\" : \"---\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"酸碱度\",\n" +
                "            \"result\" : \"6.0\",\n" +
                "            \"reference\" : \"4.6-7.4\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿比重\",\n" +
                "            \"result\" : \"1.020\",\n" +
                "            \"reference\" : \"1.015-1.025\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿胆原\",\n" +
                "            \"result\" : \"0.2(Normal)\",\n" +
                "            \"reference\" : \"--+-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"颜色\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿酸盐结晶\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"其他管型\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"脓细胞\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/HP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"1.49\",\n" +
                "            \"reference\" : \"1.5-2.5\",\n" +
                "            \"name\" : \"白\\/球比值\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0.40\",\n" +
                "            \"reference\" : \"0.12-0.8\",\n" +
                "            \"name\" : \"单核细胞计数\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"6.8\",\n" +
                "            \"reference\" : \"3-8\",\n" +
                "            \"name\" : \"单核细胞百分比\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"7.9\",\n" +
                "            \"reference\" : \"6.5-13\",\n" +
                "            \"name\" : \"平均血小板容积\",\n" +
                "            \"unit\" : \"fL\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"27\",\n" +
                "            \"reference\" : \"5-35\",\n" +
                "            \"name\" : \"血清谷丙转氨酶\",\n" +
                "            \"unit\" : \"U\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"19\",\n" +
                "            \"reference\" : \"1-40\",\n" +
                "            \"name\" : \"血清谷草转氨酶\",\n" +
                "            \"unit\" : \"U\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"谷草\\/谷丙比值\",\n" +
                "            \"result\" : \"0.7\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"4.21\",\n" +
                "            \"reference\" : \"2.33-5.69\",\n" +
                "            \"name\" : \"胆固醇\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"3.1\",\n" +
                "            \"reference\" : \"1.2-6.8\",\n" +
                "            \"name\" : \"直接胆红素\",\n" +
                "            \"unit\" : \"umol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"30.4\",\n" +
                "            \"reference\" : \"20-30\",\n" +
                "            \"name\" : \"球蛋白\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"13.4\",\n" +
                "            \"reference\" : \"11-14.5\",\n" +
                "            \"name\" : \"红细胞分布宽度\",\n" +
                "            \"unit\" : \"fL\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"28\",\n" +
                "            \"reference\" : \"7-32\",\n" +
                "            \"name\" : \"γ-谷氨酰转肽酶\",\n" +
                "            \"unit\" : \"U\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"10.9\",\n" +
                "            \"reference\" : \"5.1-19\",\n" +
                "            \"name\" : \"总胆红素\",\n" +
                "            \"unit\" : \"umol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"粘液丝\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"透明管型\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"颗粒管型\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腊样管型\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"细胞管型\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"133\",\n" +
                "            \"reference\" : \"110-150\",\n" +
                "            \"name\" : \"血红蛋白\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"2.8\",\n" +
                "            \"reference\" : \"0.8-4\",\n" +
                "            \"name\" : \"淋巴细胞计数\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"48.5\",\n" +
                "            \"reference\" : \"20-40\",\n" +
                "            \"name\" : \"淋巴细胞百分比\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"胸片\",\n" +
                "            \"result\" : \"未见明显异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"心电图结论\",\n" +
                "            \"result\" : \"大致正常心电图\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"161\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"身高\",\n" +
                "            \"unit\" : \"cm\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"2.5\",\n" +
                "            \"reference\" : \"2-7\",\n" +
                "            \"name\" : \"中性粒细胞计数\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"134\",\n" +
                "            \"reference\" : \"90-140\",\n" +
                "            \"name\" : \"收缩压\",\n" +
                "            \"unit\" : \"mmHg\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"43.8\",\n" +
                "            \"reference\" : \"50-70\",\n" +
                "            \"name\" : \"中性粒细胞百分比\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"16.7\",\n" +
                "            \"reference\" : \"15-18\",\n" +
                "            \"name\" : \"血小板分布宽度\",\n" +
                "            \"unit\" : \"fL\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"172\",\n" +
                "            \"reference\" : \"100-300\",\n" +
                "            \"name\" : \"血小板计数\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"4.4\",\n" +
                "            \"reference\" : \"3.5-5\",\n" +
                "            \"name\" : \"红细胞计数\",\n" +
                "            \"unit\" : \"10^12\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"桶状胸\",\n" +
                "            \"result\" : \"否\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"5.8\",\n" +
                "            \"reference\" : \"4-10\",\n" +
                "            \"name\" : \"白细胞计数(血球)\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0.136\",\n" +
                "            \"reference\" : \"0.108-0.282\",\n" +
                "            \"name\" : \"血小板压积\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"3.86\",\n" +
                "            \"reference\" : \"0.57-1.7\",\n" +
                "            \"name\" : \"甘油三脂\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"342\",\n" +
                "            \"reference\" : \"320-360\",\n" +
                "            \"name\" : \"红细胞平均Hb浓度\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"75.6\",\n" +
                "            \"reference\" : \"60-80\",\n" +
                "            \"name\" : \"总蛋白\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"4.65\",\n" +
                "            \"reference\" : \"3.6-6.1\",\n" +
                "            \"name\" : \"血糖（餐前）\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0.39\",\n" +
                "            \"reference\" : \"0.37-0.48\",\n" +
                "            \"name\" : \"红细胞比积\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"胆\",\n" +
                "            \"result\" : \"胆囊已切除\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"胰\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"双肾\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腹部移动性浊音\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"其他\",\n" +
                "            \"result\" : \"未见异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"皮肤\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"70.3\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"体重\",\n" +
                "            \"unit\" : \"kg\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"淋巴结\",\n" +
                "            \"result\" : \"未触及\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"体重指数\",\n" +
                "            \"result\" : \"27.12\",\n" +
                "            \"reference\" : \"18.5-24\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"足背动脉搏动\",\n" +
                "            \"result\" : \"触及双侧对称\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"93\",\n" +
                "            \"reference\" : \"60-90\",\n" +
                "            \"name\" : \"舒张压\",\n" +
                "            \"unit\" : \"mmHg\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"81\",\n" +
                "            \"reference\" : \"60-100\",\n" +
                "            \"name\" : \"脉搏\",\n" +
                "            \"unit\" : \"次\\/分钟\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"口唇\",\n" +
                "            \"result\" : \"红润\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"呼吸音\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"罗音\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"30.1\",\n" +
                "            \"reference\" : \"26-32\",\n" +
                "            \"name\" : \"红细胞平均Hb含量\",\n" +
                "            \"unit\" : \"pg\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"81\",\n" +
                "            \"reference\" : \"60-100\",\n" +
                "            \"name\" : \"心率\",\n" +
                "            \"unit\" : \"次\\/分钟\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"88.1\",\n" +
                "            \"reference\" : \"82-94\",\n" +
                "            \"name\" : \"红细胞平均体积\",\n" +
                "            \"unit\" : \"fL\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腹部压痛\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"肝\",\n" +
                "            \"result\" : \"中度脂肪肝\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"运动功能\",\n" +
                "            \"result\" : \"可顺利完成\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腹部肝大\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腹部脾大\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"巩膜\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"下肢水肿\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"其它\",\n" +
                "            \"result\" : \"未见异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"齿列\",\n" +
                "            \"result\" : \"义齿(假牙)\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"咽部\",\n" +
                "            \"result\" : \"无充血\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"心律\",\n" +
                "            \"result\" : \"齐\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"裸视力(左)\",\n" +
                "            \"result\" : \"光感不确\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"杂音\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"矫正视力(左)\",\n" +
                "            \"reference\" : \"0.01-1.5\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腹部包块\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"裸视力(右)\",\n" +
                "            \"result\" : \"光感不确\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"矫正视力(右)\",\n" +
                "            \"reference\" : \"0.01-1.5\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"听力\",\n" +
                "            \"result\" : \"听见\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  }";

        // Document chosen when dicd equals "0111410300119". It has the same top-level keys and
        // nesting as the first, but every item has reference "-" and none has a unit. The name 子宫
        // occurs twice with different results. Both stay as separate array entries in source
        // order, because nothing here merges or deduplicates items by name. The space after the
        // closing brace is JSON whitespace and does not change the parsed value.
        String json0111410300119 = "{\n" +
                "    \"localOrgId\" : \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "    \"mpiId\" : \"000000000000000000\",\n" +
                "    \"orgName\" : \"样例门诊甲\",\n" +
                "    \"review\" : \"1、一般资料：文化程度:高中或中专\\n2、病史情况：(1)月经情况:初潮：13 岁；绝经：  是，绝经年龄：35  (2)使用避孕方法:其他避孕方法  (3)孕产史:孕 2  次；分娩 1  次  (4)哺乳史:母乳喂养的时间12  月  (5)以往是否接受过宫颈癌检查:否  (6)以往是否接受过乳腺癌检查:否  (7)宫颈细胞学结果异常:无  (8)HPV检查:无  (9)宫颈癌:无  (10)乳腺癌:无  (11)乳腺手术史:无  (12)激素替代治疗史:无  (13)其他肿瘤:无  (14)家族肿瘤史:无\\n3、妇科检查：(1)外阴:正常  (2)阴道:正常  (3)分泌物:脓性  (4)子宫颈:其他  (5)分泌物检验:清洁度：Ⅲ度  (6)附件:正常\\n4、宫颈脱落细胞检查：液基\\/薄层细胞学检查（TCT）:未见上皮内病变细胞和恶性细胞\\n5、乳腺临床检查：临床检查结果:未见异常\\n6、乳腺彩色B超检查：(1)超声描述(BI-RADS分级):2 类：良性发现，存在明确的良性病灶，无恶性征象  (2)异常淋巴结:无\",\n" +
                "    \"deptProjectList\" : [\n" +
                "      {\n" +
                "        \"projectList\" : [\n" +
                "          {\n" +
                "            \"name\" : \"阴道\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"其他肿瘤\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"激素替代治疗史\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"乳腺手术史\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"乳腺癌\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"宫颈癌\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"CIN\",\n" +
                "            \"result\" : \"未检\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"HPV检查\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"宫颈细胞学结果异常\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"以往是否接受过乳腺癌检查\",\n" +
                "            \"result\" : \"否\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"以往是否接受过宫颈癌检查\",\n" +
                "            \"result\" : \"否\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"肿块\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"哺乳史\",\n" +
                "            \"result\" : \"母乳喂养的时间12  月\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"孕产史\",\n" +
                "            \"result\" : \"孕 2  次；分娩 1  次\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"使用避孕方法\",\n" +
                "            \"result\" : \"其他避孕方法\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"月经情况\",\n" +
                "            \"result\" : \"初潮：13 岁；绝经：  是，绝经年龄：35\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"白带异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"性交出血\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"文化程度\",\n" +
                "            \"result\" : \"高中或中专\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"家族肿瘤史\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"外阴\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"液基\\/薄层细胞学检查（TCT）\",\n" +
                "            \"result\" : \"未见上皮内病变细胞和恶性细胞\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"活动度\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"硬度\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"大小\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"乳头\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"皮肤\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"临床检查结果\",\n" +
                "            \"result\" : \"未见异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"异常淋巴结\",\n" +
                "            \"result\" : \"无\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"超声描述(BI-RADS分级)\",\n" +
                "            \"result\" : \"2 类：良性发现，存在明确的良性病灶，无恶性征象\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"子宫颈\",\n" +
                "            \"result\" : \"其他\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"分泌物\",\n" +
                "            \"result\" : \"脓性\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"附件\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"子宫\",\n" +
                "            \"result\" : \"子宫切除术后\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"分泌物检验\",\n" +
                "            \"result\" : \"清洁度：Ⅲ度\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"附件（盆腔）\",\n" +
                "            \"result\" : \"未检\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"子宫\",\n" +
                "            \"result\" : \"未检\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  } ";
        // Document chosen when dicd equals "0111410300118". Its keys come in a different order,
        // with deptProjectList first and the scalar fields after. Key order in a JSON object does
        // not affect which members get set. Slashes are written unescaped, as in "/HP", which
        // parses to the same text as the escaped form in the other documents. 附件 appears twice,
        // once with a result and once without, and the two are kept as separate items.
        String json0111410300118 = "{\n" +
                "        \"deptProjectList\": [\n" +
                "            {\n" +
                "                \"projectList\": [\n" +
                "                    {\n" +
                "                        \"name\": \"分泌物\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"脓性分泌物\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"子宫位置\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"子宫全切\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"宫颈\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"未见异常\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"附件\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"未见异常\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"末次月经\",\n" +
                "                        \"reference\": \"-\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"子宫大小\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"未见异常\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"婚姻状况\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"已婚\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"计划生育情况\",\n" +
                "                        \"reference\": \"-\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"乳腺增生\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"未见异常\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"纤维瘤\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"无\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"IUD位置\",\n" +
                "                        \"reference\": \"-\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"子宫\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"子宫切除术后\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"附件\",\n" +
                "                        \"reference\": \"-\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"盆腔\",\n" +
                "                        \"reference\": \"-\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"滴虫\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"阴性\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"外阴\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"未见异常\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"阴道\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"未见异常\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"细菌\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"阴性\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"清洁度\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"Ⅲ\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"白细胞数\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"++\",\n" +
                "                        \"unit\": \"/HP\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"上皮细胞数\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"unit\": \"/HP\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"name\": \"霉菌\",\n" +
                "                        \"reference\": \"-\",\n" +
                "                        \"result\": \"阴性\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            }\n" +
                "        ],\n" +
                "        \"localOrgId\": \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "        \"mpiId\": \"000000000000000000\",\n" +
                "        \"orgName\": \"样例门诊甲\",\n" +
                "        \"review\": \"1、妇科体检女外：未见异常\n" +
                "2、妇科体检妇科：(1)分泌物:脓性分泌物  (2)子宫位置:子宫全切\n" +
                "3、妇科体检B超室：子宫:子宫切除术后\n" +
                "4、妇科体检检验室：(1)清洁度:Ⅲ  (2)白细胞数:++\"\n" +
                "    }";
        // Fallback document, used for any dicd that matches none of the three codes. For example,
        // "123" fails all three equals checks and ends up here. Besides the common keys it has
        // doctorAdvice, a string whose \n escapes become line breaks when parsed. The names 肝 and
        // 脾 each occur twice with different results. Many results are the single character "-",
        // which is kept as text rather than read as a number or a missing value.
        String jsonT1106210102 = "{\n" +
                "    \"localOrgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "    \"mpiId\" : \"000000000000000000\",\n" +
                "    \"orgName\" : \"样例门诊乙\",\n" +
                "    \"review\" : \"1、彩超：\\n   胆囊切除术后\\n2、常规：\\n   嗜酸粒细胞绝对值(EO#):0.00 ↓;平均RBC血红蛋白浓度(MCHC):362 ↑;红细胞压积(HCT):0.36 ↓;尿胆原（URO）:0.2(+-);\\n3、生化：\\n   甘油三酯(TG):5.81 ↑;\\n\",\n" +
                "    \"doctorAdvice\" : \"1、生化：\\n   [血脂高]   低脂饮食、戒酒、适当活动。\\n\",\n" +
                "    \"deptProjectList\" : [\n" +
                "      {\n" +
                "        \"projectList\" : [\n" +
                "          {\n" +
                "            \"result\" : \"4.1\",\n" +
                "            \"reference\" : \"3.5-5\",\n" +
                "            \"name\" : \"红细胞(RBC)\",\n" +
                "            \"unit\" : \"10^12\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"嗜碱粒细胞绝对值(BA#)\",\n" +
                "            \"result\" : \"0.00\",\n" +
                "            \"reference\" : \"0-0.1\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"肝\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"71\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"体重\",\n" +
                "            \"unit\" : \"kg\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"中性粒细胞(NE#)\",\n" +
                "            \"result\" : \"3.2\",\n" +
                "            \"reference\" : \"2-7\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"其它\",\n" +
                "            \"result\" : \"未见异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"13.5\",\n" +
                "            \"reference\" : \"5.1-19\",\n" +
                "            \"name\" : \"总胆红素（TBIL）\",\n" +
                "            \"unit\" : \"umol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"脾\",\n" +
                "            \"result\" : \"肋下未及\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"舒张压\",\n" +
                "            \"result\" : \"86\",\n" +
                "            \"reference\" : \"60-89\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"肺部\",\n" +
                "            \"result\" : \"未见异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"发育情况\",\n" +
                "            \"result\" : \"良好\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"霉菌(MJ)\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"9.3\",\n" +
                "            \"reference\" : \"6.5-13\",\n" +
                "            \"name\" : \"血小板平均体积(MPV)\",\n" +
                "            \"unit\" : \"fl\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"收缩压\",\n" +
                "            \"result\" : \"136\",\n" +
                "            \"reference\" : \"90-139\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"淋巴\",\n" +
                "            \"result\" : \"无肿大\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"70\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"心率\",\n" +
                "            \"unit\" : \"次\\/分\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"脊柱\",\n" +
                "            \"result\" : \"无畸形\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"脾\",\n" +
                "            \"result\" : \"脾脏切面形态、大小未见异常，实质回声均匀。\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"四肢\",\n" +
                "            \"result\" : \"活动正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"皮肤\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"心脏\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"嗜酸粒细胞绝对值(EO#)\",\n" +
                "            \"result\" : \"0.00\",\n" +
                "            \"reference\" : \"0.05-0.5\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"1.020\",\n" +
                "            \"reference\" : \"1.015-1.025\",\n" +
                "            \"name\" : \"比重（SG）\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"其他\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"淋巴细胞数(LYM)\",\n" +
                "            \"result\" : \"2.0\",\n" +
                "            \"reference\" : \"0.8-4\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"中性粒细胞百分比(NEUT%)\",\n" +
                "            \"result\" : \"56.2\",\n" +
                "            \"reference\" : \"50-70\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"单核细胞百分比(MO%)\",\n" +
                "            \"result\" : \"7.7\",\n" +
                "            \"reference\" : \"3-8\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"淋巴细胞百分比(LY%)\",\n" +
                "            \"result\" : \"35.4\",\n" +
                "            \"reference\" : \"20-40\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"5.6\",\n" +
                "            \"reference\" : \"4-10\",\n" +
                "            \"name\" : \"白细胞计数(WBC)\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"腊样管型(LYGX)\",\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"158\",\n" +
                "            \"reference\" : \"100-300\",\n" +
                "            \"name\" : \"血小板计数(PLT)\",\n" +
                "            \"unit\" : \"10^9\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"11.4\",\n" +
                "            \"reference\" : \"11-14.5\",\n" +
                "            \"name\" : \"红细胞体积分布宽度(RDW CV)\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"31\",\n" +
                "            \"reference\" : \"0-40\",\n" +
                "            \"name\" : \"谷丙转氨酶（ALT）\",\n" +
                "            \"unit\" : \"U\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"心电图\",\n" +
                "            \"result\" : \"正常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"87.7\",\n" +
                "            \"reference\" : \"82-94\",\n" +
                "            \"name\" : \"平均红细胞体积(MCV)\",\n" +
                "            \"unit\" : \"fl\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"胆\",\n" +
                "            \"result\" : \"胆囊切除术后\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"肝\",\n" +
                "            \"result\" : \"肝脏切面形态、大小未见异常，实质回声均匀，管腔显示清晰，肝内外胆管不扩张。\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿酸碱度（pH）\",\n" +
                "            \"result\" : \"6.0\",\n" +
                "            \"reference\" : \"4.6-7.4\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"0-0\",\n" +
                "            \"name\" : \"尿隐血 (BLD)\",\n" +
                "            \"unit\" : \"cell\\/uL\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"结晶（JJ）\",\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"单核细胞绝对值(MO#)\",\n" +
                "            \"result\" : \"0.40\",\n" +
                "            \"reference\" : \"0.12-0.8\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0.10\",\n" +
                "            \"reference\" : \"0-1\",\n" +
                "            \"name\" : \"嗜碱粒细胞百分比(BA%)\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0.6\",\n" +
                "            \"reference\" : \"0.5-5\",\n" +
                "            \"name\" : \"嗜酸粒细胞百分比(EO%)\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"上皮细胞（SPC）\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"17.3\",\n" +
                "            \"reference\" : \"15-18\",\n" +
                "            \"name\" : \"血小板体积分布宽度(PDW)\",\n" +
                "            \"unit\" : \"fl\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"血小板容积(PCT)\",\n" +
                "            \"result\" : \"0.147\",\n" +
                "            \"reference\" : \"0.108-0.282\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"细胞管型(XBGX)\",\n" +
                "            \"unit\" : \"\\/LP\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"尿蛋白(U-PRO)\",\n" +
                "            \"unit\" : \"g\\/l\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"5.81\",\n" +
                "            \"reference\" : \"0.57-1.7\",\n" +
                "            \"name\" : \"甘油三酯(TG)\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"3.97\",\n" +
                "            \"reference\" : \"2.33-5.69\",\n" +
                "            \"name\" : \"总胆固醇（TCH）\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"4.81\",\n" +
                "            \"reference\" : \"3.6-6.1\",\n" +
                "            \"name\" : \"血糖（GLU）\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"365\",\n" +
                "            \"reference\" : \"150-440\",\n" +
                "            \"name\" : \"尿酸（UA）\",\n" +
                "            \"unit\" : \"umol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"颗粒管型（KLG）\",\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"0-50\",\n" +
                "            \"name\" : \"尿酮体（KET）\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\",\n" +
                "            \"name\" : \"尿胆红素（BIL）\",\n" +
                "            \"unit\" : \"umol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"0-5.6\",\n" +
                "            \"name\" : \"尿糖（GLU）\",\n" +
                "            \"unit\" : \"mmol\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿白细胞（WBC）\",\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"0-25\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"362\",\n" +
                "            \"reference\" : \"320-360\",\n" +
                "            \"name\" : \"平均RBC血红蛋白浓度(MCHC)\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"31.7\",\n" +
                "            \"reference\" : \"26-32\",\n" +
                "            \"name\" : \"平均RBC血红蛋白含量(MCH)\",\n" +
                "            \"unit\" : \"pg\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"0.36\",\n" +
                "            \"reference\" : \"0.37-0.48\",\n" +
                "            \"name\" : \"红细胞压积(HCT)\",\n" +
                "            \"unit\" : \"%\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"result\" : \"131\",\n" +
                "            \"reference\" : \"110-150\",\n" +
                "            \"name\" : \"血红蛋白(HGB)\",\n" +
                "            \"unit\" : \"g\\/L\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"脓细胞（HLC）\",\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿亚硝酸盐（NIT）\",\n" +
                "            \"result\" : \"-\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"尿胆原（URO）\",\n" +
                "            \"result\" : \"0.2(+-)\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"name\" : \"胸透\",\n" +
                "            \"result\" : \"心肺膈未见异常\",\n" +
                "            \"reference\" : \"-\"\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  } ";
        new Gson();
        // Logs the code that selects the document, at error level under the tag "2", before any
        // branch is taken. This makes the chosen path traceable in logcat.
        Log.e("2", info.dicd);
        // String.equals compares characters, so any dicd string with the same content matches,
        // whether or not it is the same object. The checks are tried in order and the first match
        // wins. The final else catches every remaining value, so exactly one of the four documents
        // is always parsed.
        if (info.dicd.equals("0111506015617")) {
            // fastjson maps JSON keys onto PhysicalVo members by name. Keys with no matching
            // member are skipped rather than causing an error. A document that is not valid JSON
            // would make parseObject throw com.alibaba.fastjson.JSONException out of setTest.
            physicalVo = JSONObject.parseObject(json0111506015617, PhysicalVo.class);
        } else {
            // Second check, reached only when dicd differs from the first code.
            if (info.dicd.equals("0111410300119")) {
                // Same parse call as above, with the same mapping rules; only the source string
                // differs.
                physicalVo = JSONObject.parseObject(json0111410300119, PhysicalVo.class);
            } else {
                // Third check. Failing it sends every remaining dicd value to the fallback
                // document in the else branch.
                if (info.dicd.equals("0111410300118")) {
                    // Parses the document that lists deptProjectList before the scalar fields. The
                    // resulting object has the same shape as the others.
                    physicalVo = JSONObject.parseObject(json0111410300118, PhysicalVo.class);

                } else physicalVo = JSONObject.parseObject(jsonT1106210102, PhysicalVo.class);
            }
        }
        // Appends the literal "ss", so an mpiid of abc logs as abcss and a null one as nullss. An
        // empty string shows as a bare ss, which keeps empty and null values apart in the log.
        Log.e("visitDetailsVo", physicalVo.mpiid + "ss");
        // Serializes the whole parsed object back to JSON with fastjson, putting the full item
        // list into one log entry. Android's logging has a per-entry size limit, so output this
        // long may be cut off in logcat.
        Log.e("visitDetailsVo", JSON.toJSONString(physicalVo) + "ss");
        // Passes the parsed object on for broadcast. The header labels are not updated from it;
        // they stay as setData left them from the Intent record.
        setView(physicalVo);
    }

    /**
     * Called by IndicatorFragmentActivity to collect its tabs. Each TabInfo pairs an index with a
     * title and a fragment class. The order of add calls matches the indices 0 and 1 given here.
     */
    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // First tab, index 0, titled 体检综述 and backed by PhysicalSummaryFragment.
        tabs.add(new TabInfo(0, "体检综述", PhysicalSummaryFragment.class));
        // Second tab, index 1, titled 体检明细 and backed by PhysicalDetailFragment. Adding another
        // tab would need the next index, 2, to keep indices in step with list order.
        tabs.add(new TabInfo(1, "体检明细", PhysicalDetailFragment.class));

        // Returns 0, which is the index of the first TabInfo added above.
        return 0;
    }

    /**
     * Supplies the layout resource for the base class. That layout must contain the ids findView
     * looks up: actionbar, physical_organization, physical_date and physical_report_date. If one
     * is missing, findViewById returns null and the first call made on that field fails.
     */
    @Override
    protected int getMainViewResId() {
        // Layout that holds the title bar, the three header labels and the tab area.
        return R.layout.activity_physical_details1;
    }

    /**
     * 显示检查机构及日期
     */
    private void setData() {
        // Each label is guarded separately by StringUtil.isEmpty. For example, a record with an
        // orgName but no checkupDate updates only the organization label and leaves the date label
        // with its layout text.
        if (!StringUtil.isEmpty(info.orgName))
            tv_organization.setText(info.orgName);// 检查机构
        // The check date is shown exactly as stored in the record. No date parsing or formatting
        // happens here.
        if (!StringUtil.isEmpty(info.checkupDate))
            tv_date.setText(info.checkupDate);// 检查日期
        // The report date comes from alwaysCheckDate and is guarded the same way as the other two
        // labels.
        if (!StringUtil.isEmpty(info.alwaysCheckDate))
            tv_report_date.setText(info.alwaysCheckDate);// 报告日期
    }

    /**
     * Looks up the title bar and the three header labels and configures the bar. It must run
     * before setData and before the delayed call is posted, because both use the fields assigned
     * here; onCreate calls it first for that reason.
     */
    public void findView() {
        // The cast assumes the view with id actionbar is a BsoftActionBar. A different view type
        // under that id would throw ClassCastException here.
        actionBar = (BsoftActionBar) findViewById(R.id.actionbar);
        // Resources.getColor resolves the colour resource to an ARGB int, which is then given to
        // the bar as its background.
        actionBar.setBackGround(getResources().getColor(R.color.actionbar_bg));
        // Fixed title 体检详情, set once. No later code in this class changes it.
        actionBar.setTitle("体检详情");
        // Registers the bar's back action. The action supplies both the click behaviour and the
        // icon resource the bar draws.
        actionBar.setBackAction(new BsoftActionBar.Action() {

            // Invoked when the back control is tapped; the view argument is not used.
            @Override
            public void performAction(View view) {
                // finish() ends this activity and returns to the previous screen. The normal
                // lifecycle calls, onPause and then onDestroy, follow.
                finish();
            }

            // Icon the bar shows for the back action.
            @Override
            public int getDrawable() {
                // Back-arrow drawable resource returned to the bar.
                return R.drawable.btn_back;
            }
        });
        // Keeps a reference for setData. This label is also the View that onCreate posts the
        // delayed setTest call on, so it must be non-null before that post.
        tv_organization = (TextView) findViewById(R.id.physical_organization);// 检查机构
        // Kept for setData, which writes checkupDate into it.
        tv_date = (TextView) findViewById(R.id.physical_date);// 检查日期
        // Kept for setData, which writes alwaysCheckDate into it.
        tv_report_date = (TextView) findViewById(R.id.physical_report_date);// 报告日期
    }

    /**
     * Posts the parsed object on EventBus's default instance. The event is not sticky, so only
     * subscribers registered for PhysicalVo at the moment of posting receive it; one that
     * registers later never sees this object. Delivery to subscribers using the default POSTING
     * mode happens synchronously on this call's thread, here the main thread. The parameter named
     * info shadows the RecordSubItemVo field, so inside this method info means the PhysicalVo.
     */
    private void setView(PhysicalVo info) {
        // With no subscriber registered, EventBus by default logs that fact and posts a
        // NoSubscriberEvent instead of throwing.
        EventBus.getDefault().post(info);
        // JSON.toJSONString on a String wraps it in JSON quotes, so an mpiid of abc logs as
        // "abc"ss, and a null one logs as nullss.
        Log.e("visitDetailsVo", JSON.toJSONString(info.mpiid) + "ss");
    }

    /**
     * Only calls the base implementation.
     */
    @Override
    public void onDestroy() {

        // The base class's own teardown is the only work done here.
        super.onDestroy();

    }

    /**
     * Only calls the base implementation; nothing in this class is refreshed on resume.
     */
    @Override
    protected void onResume() {
        // Defers entirely to IndicatorFragmentActivity.
        super.onResume();

    }

    /**
     * Only calls the base implementation.
     */
    @Override
    protected void onPause() {
        // Defers entirely to IndicatorFragmentActivity.
        super.onPause();
    }
}
