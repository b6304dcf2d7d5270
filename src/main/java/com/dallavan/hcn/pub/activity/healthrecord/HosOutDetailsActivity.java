/*
 * Shows a discharge summary for one record. onCreate reads the RecordSubItemVo extra "data" and
 * the "mpiid" string, then findView binds the views. setTest then parses a fixed JSON string into
 * a HosOutDetailsVo with Gson and passes it to setView. setView takes the diagnoses and doctor
 * name from the parsed object but the admission and discharge dates from the intent's item. A
 * "data" extra is therefore required, because setView reads info without a null check.
 */
package com.dallavan.hcn.pub.activity.healthrecord;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.healthrecord.HosOutDetailsVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.util.StringUtil;
import com.google.gson.Gson;

/**
 * 出院小结详情页面
 */

public class HosOutDetailsActivity extends BaseActivity {


  LayoutInflater mLayoutInflater;
  private TextView tvInHos;
  private TextView tvInHosProcess;
  private TextView tvOutHos;
  private TextView tvOutHosAdvice;

  private TextView tv_hos_diagnosis;
  private TextView tv_hos_date;
  private TextView tv_hos_out_diagnosis;
  private TextView tv_hos_out_date;
  private TextView tv_operation_name;
  private TextView tv_operation_date;
  private TextView tv_attending_doctor;
  private LinearLayout ll_details;

  RecordSubItemVo info;
  String mpiid;//身份证号
  private HosOutDetailsVo hosOutDetailsVo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLayoutInflater = (LayoutInflater)
            getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    setContentView(R.layout.activity_hos_out_details1);
    // getSerializableExtra returns null if the extra is missing.
    info = (RecordSubItemVo) getIntent().getSerializableExtra("data");
    mpiid = getIntent().getStringExtra("mpiid");
    findView();
    if (info != null && mpiid != null) {
    }
    // Must follow findView, because setView writes into the views that findView looks up.
    setTest();
  }

  // 使用固定的测试数据填充页面
  private void setTest(){
    String json = "{\n" +
            "    \"mpiId\" : \"000000000000000000\",\n" +
            "    \"localOrgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
            "    \"inDiagnosis\" : \"社区获得性肺炎，非重症\",\n" +
            "    \"doctorName\" : \"王明\",\n" +
            "    \"outConditions\" : \"好转\",\n" +
            "    \"outDoctorAdvice\" : \" \",\n" +
            "    \"localDoctorId\" : \"D012\",\n" +
            "    \"orgName\" : \"示例医院\",\n" +
            "    \"inConditions\" : \"其它\",\n" +
            "    \"outDiagnosis\" : \"社区获得性肺炎，非重症\",\n" +
            "    \"process\" : \" \"\n" +
            "  }\n";
    Gson gson = new Gson();
    // Gson fills the HosOutDetailsVo fields whose names match the JSON keys and ignores keys that
    // have no matching field.
    hosOutDetailsVo = gson.fromJson(json, HosOutDetailsVo.class);
    setView(hosOutDetailsVo);

  }

  @Override
  public void findView() {
    findActionBar();
    actionBar.setTitle("出院小结");
    actionBar.setBackAction(new BsoftActionBar.Action() {
                              @Override
                              public void performAction(View v) {
                                back();
                              }

                              @Override
                              public int getDrawable() {
                                return R.drawable.btn_back;
                              }
                            }
    );
    tv_hos_diagnosis = (TextView) findViewById(R.id.hos_diagnosis);
    tv_hos_date = (TextView) findViewById(R.id.hos_date);
    tv_hos_out_diagnosis = (TextView) findViewById(R.id.hos_out_diagnosis);
    tv_hos_out_date = (TextView) findViewById(R.id.hos_out_date);
    tv_attending_doctor = (TextView) findViewById(R.id.attending_doctor);
    tvInHos = (TextView) findViewById(R.id.tvInHos);
    tvInHosProcess = (TextView) findViewById(R.id.tvInHosProcess);
    tvOutHos = (TextView) findViewById(R.id.tvOutHos);
    tvOutHosAdvice = (TextView) findViewById(R.id.tvOutHosAdvice);
  }

  /**
   * Fields checked with StringUtil.isEmpty are set only when they have a value, so an empty value
   * leaves the layout's own text in place.
   */
  private void setView(HosOutDetailsVo general) {
    if (!StringUtil.isEmpty(general.inDiagnosis)) {
      tv_hos_diagnosis.setText(general.inDiagnosis);
    }
    if (!StringUtil.isEmpty(general.outDiagnosis)) {
      tv_hos_out_diagnosis.setText(general.outDiagnosis);
    }
    if (!StringUtil.isEmpty(general.doctorName)) {
      tv_attending_doctor.setText(general.doctorName);
    }
    // These dates come from the list item passed in the intent, not from the parsed details.
    if (!StringUtil.isEmpty(info.inDate)) {
      tv_hos_date.setText(info.inDate);
    }
    if (!StringUtil.isEmpty(info.outDate)) {
      tv_hos_out_date.setText(info.outDate);
    }
    // These four views are always written, with "无" passed to StringUtil.notNull as the fallback
    // text.
    tvInHos.setText(StringUtil.notNull(general.inConditions, "无"));
    tvOutHos.setText(StringUtil.notNull(general.outConditions, "无"));
    tvInHosProcess.setText(StringUtil.notNull(general.process, "无"));
    tvOutHosAdvice.setText(StringUtil.notNull(general.outDoctorAdvice, "无"));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  protected void onResume() {
    super.onResume();
  }

  protected void onPause() {
    super.onPause();
  }
}
