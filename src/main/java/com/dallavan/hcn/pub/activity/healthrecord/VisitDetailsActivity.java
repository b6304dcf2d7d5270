/*
 * Shows one clinic visit. The header fields come from the RecordSubItemVo passed in the intent,
 * and the drug, exam and other-item lists come from a VisitDetailsVo that Gson parses from JSON
 * text embedded in the class. onCreate binds the views in findView, fills the header in setData,
 * then calls setTest, which picks a JSON string by the record's dicd and hands the parsed object
 * to setView. setView decides for each list whether to show its container of rows or its
 * placeholder text, and the row builders inflate one row per entry into the matching LinearLayout.
 * The inflater and the view fields are shared state that every later step reads, so the call order
 * in onCreate matters.
 */
package com.dallavan.hcn.pub.activity.healthrecord;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.app.report.ReportVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.model.healthrecord.VisitCommonListDetailsVo;
import com.dallavan.hcn.pub.model.healthrecord.VisitDetailsVo;
import com.dallavan.hcn.pub.model.healthrecord.VisitDrugDetailsVo;
import com.dallavan.hcn.pub.model.healthrecord.VisitExamDetailsVo;
import com.dallavan.hcn.pub.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;

/***
 * 就诊详情
 * */
public class VisitDetailsActivity extends BaseActivity {
	/**
	 * Header and placeholder views, bound in findView. The three "noinformation" views are shown
	 * only when the matching list in setView is empty or null.
	 */
	private TextView tv_disease, tv_date, tv_name, tv_dept, tv_hos,
			tv_test_noinformation, tv_drug_noinformation,tv_otherinformation;
	/**
	 * Record taken from the "data" intent extra. setData reads its header fields, and setTest
	 * reads its dicd to choose which JSON to parse.
	 */
	RecordSubItemVo info;
	/**
	 * Read from the "mpiid" intent extra. In the code shown, it is read only in onCreate.
	 */
	String mpiid;
	private ReportVo report_Vo;
	/**
	 * Obtained in onCreate before any row is built. Every row builder inflates through it, so it
	 * must be set first.
	 */
	LayoutInflater mLayoutInflater;
	/**
	 * Container for drug rows. createDrugsView appends to it, and setView hides it when there are
	 * no drugs.
	 */
	private LinearLayout ll_drugs;
	/**
	 * Container for exam rows. It is filled by createTestView and hidden by setView when
	 * examlabList is empty or null.
	 */
	private LinearLayout ll_test;
	/**
	 * Container for the other-item rows built by createOtherMessage.
	 */
	private LinearLayout ll_other_message;
	/**
	 * Result of the Gson parse in setTest. It is passed straight to setView and is not read
	 * anywhere else in the code shown.
	 */
	private VisitDetailsVo visitDetailsVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class runs its own setup first. Views and intent extras are only touched after
		// it returns.
		super.onCreate(savedInstanceState);
		// The inflater is fetched before setTest runs, because setTest leads to setView and the
		// row builders, which all use it.
		mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be set before findView, because findViewById returns views only from the
		// inflated content.
		setContentView(R.layout.activity_visit_details);
		// The cast assumes the "data" extra holds a RecordSubItemVo. If no such extra is present,
		// info is null, and setData and setTest both dereference it.
		info = (RecordSubItemVo) getIntent().getSerializableExtra("data");
		mpiid = getIntent().getStringExtra("mpiid");
		// findView must come before setData and setTest, since both write into the fields it
		// assigns.
		findView();
		// Fills the header text from info. The lists are handled separately by setTest, which can
		// run independently of this step.
		setData();
		// Parses the embedded visit JSON and builds the drug, exam and other-item rows through
		// setView.
		setTest();
		if (info != null && mpiid != null) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Copies the record's header values into the views. Each value is set only when StringUtil
	 * reports it as not empty, so a missing value leaves whatever text the layout already holds.
	 * The doctor name is written into the view bound as tv_name, and the title into tv_disease.
	 */
	private void setData() {
		if (!StringUtil.isEmpty(info.doctorName)) {
			tv_name.setText(info.doctorName);
		}
		if (!StringUtil.isEmpty(info.title)) {
			tv_disease.setText(info.title);
		}
		if (!StringUtil.isEmpty(info.optDate)) {
			tv_date.setText(info.optDate);
		}
		if (!StringUtil.isEmpty(info.deptName)) {
			tv_dept.setText(info.deptName);
		}
		if (!StringUtil.isEmpty(info.orgName)) {
			tv_hos.setText(info.orgName);
		}
	}

	/**
	 * Binds the action bar and every view that the other methods write to. It is called once, from
	 * onCreate, right after setContentView.
	 */
	@Override
	public void findView() {
		// findActionBar assigns the inherited actionBar field, which the next lines configure.
		findActionBar();
		actionBar.setTitle("就诊详情");
		// The back action calls back() when tapped and draws btn_back as its icon.
		actionBar.setBackAction(new BsoftActionBar.Action() {

			@Override
			public void performAction(View view) {
				back();
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}
		});
		// Each findViewById cast relies on activity_visit_details containing these ids with
		// matching widget types.
		tv_disease = (TextView) findViewById(R.id.visit_disease_name);
		tv_date = (TextView) findViewById(R.id.visit_date);
		tv_name = (TextView) findViewById(R.id.visit_patient_name);
		tv_dept = (TextView) findViewById(R.id.visit_dept_name);
		tv_hos = (TextView) findViewById(R.id.visit_hospital_name);
		tv_test_noinformation = (TextView) findViewById(R.id.tv_test_noinformation);
		tv_drug_noinformation = (TextView) findViewById(R.id.tv_drug_noinformation);
		tv_otherinformation = (TextView) findViewById(R.id.tv_otherinformation);
		// These three LinearLayouts receive the rows built later. setView also toggles their
		// visibility.
		ll_drugs = (LinearLayout) findViewById(R.id.ll_visit_drugs);
		ll_test = (LinearLayout) findViewById(R.id.ll_visit_test);
		ll_other_message = (LinearLayout) findViewById(R.id.ll_other_message);
	}

	/**
	 * Inflates one drug row, fills its six text fields and appends it to ll_drugs, so rows appear
	 * in the order setView calls this method. Every empty field shows "无" instead. For example, a
	 * drug with no frequency shows "无" in day_number.
	 */
	private void createDrugsView(VisitDrugDetailsVo drug,
			boolean is_last) {
		// The row is inflated with a null parent, so no layout params from a parent are applied.
		// The next line sets full-width, wrap-height params explicitly.
		View convertView = mLayoutInflater.inflate(R.layout.item_visit_drug,
				null);
		convertView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView drug_name = (TextView) convertView
				.findViewById(R.id.drugs_name);
		TextView drug_total = (TextView) convertView
				.findViewById(R.id.drugs_total);
		TextView drug_mode = (TextView) convertView
				.findViewById(R.id.drugs_mode);
		TextView each_dose = (TextView) convertView
				.findViewById(R.id.each_dose);
		TextView day_number = (TextView) convertView
				.findViewById(R.id.day_number);
		TextView all_time = (TextView) convertView.findViewById(R.id.all_time);
		View divider = (View) convertView.findViewById(R.id.drugs_divider);
		// Each field follows the same pattern: the value when non-empty, otherwise "无". The view
		// names do not match the fields one to one: frequency goes to day_number and dose goes to
		// each_dose.
		if (!StringUtil.isEmpty(drug.drugName)) {
			drug_name.setText(drug.drugName);
		} else {
			drug_name.setText("无");
		}
		if (!StringUtil.isEmpty(drug.specifications)) {
			drug_total.setText(drug.specifications);
		} else {
			drug_total.setText("无");
		}
		if (!StringUtil.isEmpty(drug.route)) {
			drug_mode.setText(drug.route);
		} else {
			drug_mode.setText("无");
		}
		if (!StringUtil.isEmpty(drug.frequency)) {
			day_number.setText(drug.frequency);
		} else {
			day_number.setText("无");
		}
		if (!StringUtil.isEmpty(drug.dose)) {
			each_dose.setText(drug.dose);
		} else {
			each_dose.setText("无");
		}
		// Days is wrapped in "共" and "天". For example, a days value of 1 gives "共1天".
		if (!StringUtil.isEmpty(drug.days)) {
			all_time.setText("共" + drug.days + "天");
		} else {
			all_time.setText("无");
		}
		// The last row hides its divider so the list does not end with a separator line. Every
		// other row shows it.
		if (is_last) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		ll_drugs.addView(convertView);
	}

	/**
	 * Builds one exam row from the item_visit_test layout and appends it to ll_test. Only the
	 * title is shown, with "无" when the title is empty. Other fields of VisitExamDetailsVo are not
	 * read here.
	 */
	private void createTestView(VisitExamDetailsVo detailsInfo,
			boolean is_last) {
		View convertView = mLayoutInflater.inflate(R.layout.item_visit_test,
				null);
		convertView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView test_name = (TextView) convertView
				.findViewById(R.id.test_name);
		View divider = (View) convertView.findViewById(R.id.test_divider);
		if(!StringUtil.isEmpty(detailsInfo.title)){
			test_name.setText(detailsInfo.title);
		}else{
			test_name.setText("无");
		}
		// The divider rule is the same as for drugs: it is hidden only on the row flagged as last.
		if (is_last) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		ll_test.addView(convertView);
	}

	/**
	 * Shows the three lists of a parsed visit. For each list, a non-null, non-empty list shows its
	 * container and hides its placeholder text, while an empty or null list does the opposite. A
	 * null argument changes nothing, so the layout's default visibility stays. Rows are appended
	 * without first clearing the containers, so each call adds to any rows already present.
	 */
	private void setView(VisitDetailsVo data) {
		if (data != null) {
			if (data.drugList != null && data.drugList.size() > 0) {
				ll_drugs.setVisibility(View.VISIBLE);
				tv_drug_noinformation.setVisibility(View.GONE);
				// Only the final index is passed true. For a list of 4 drugs, indexes 0 to 2 get
				// false and index 3 gets true, so only the fourth row hides its divider. A
				// one-item list passes true straight away.
				for (int i = 0; i < data.drugList.size(); i++) {
					if (i == data.drugList.size() - 1) {
						createDrugsView(data.drugList.get(i), true);
					} else {
						createDrugsView(data.drugList.get(i), false);
					}
				}
			} else {
				ll_drugs.setVisibility(View.GONE);
				tv_drug_noinformation.setVisibility(View.VISIBLE);
			}
			if (data.examlabList != null && data.examlabList.size() > 0) {
				ll_test.setVisibility(View.VISIBLE);
				tv_test_noinformation.setVisibility(View.GONE);
				// The same last-row rule applies to exams: index size minus 1 is the only one
				// flagged true.
				for (int j = 0; j < data.examlabList.size(); j++) {
					if (j == data.examlabList.size() - 1) {
						createTestView(data.examlabList.get(j), true);
					} else {
						createTestView(data.examlabList.get(j), false);
					}
				}
			} else {
				ll_test.setVisibility(View.GONE);
				tv_test_noinformation.setVisibility(View.VISIBLE);
			}
			// Unlike the other two lists, the other-item list is passed whole to
			// createOtherMessage, which handles the last-row check itself.
			if (data.commonList != null && data.commonList.size() > 0) {
				tv_otherinformation.setVisibility(View.GONE);
				ll_other_message.setVisibility(View.VISIBLE);
				createOtherMessage(data.commonList);
			} else {
				tv_otherinformation.setVisibility(View.VISIBLE);
				ll_other_message.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one row per entry of commonList, reusing the item_visit_test row layout, and appends
	 * each row to ll_other_message in list order. Duplicate entries are not merged, so each one
	 * gets its own row. The caller has already ensured the list is non-null and non-empty.
	 */
	private void createOtherMessage(
			List<VisitCommonListDetailsVo> commonList) {
		for(int i = 0;i<commonList.size();i++){
			VisitCommonListDetailsVo detailsInfo = commonList.get(i);
			View convertView = mLayoutInflater.inflate(R.layout.item_visit_test,
					null);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView test_name = (TextView) convertView
					.findViewById(R.id.test_name);
			View divider = (View) convertView.findViewById(R.id.test_divider);
			// Hides the test_name_back view in the shared row layout, which createTestView leaves
			// untouched for exam rows.
			convertView.findViewById(R.id.test_name_back).setVisibility(View.GONE);
			// commonName is set as-is, with no "无" substitute, unlike the drug and exam rows.
			test_name.setText(detailsInfo.commonName);
			// Compares the index with size minus 1. For a 2-item list, only index 1 hides its
			// divider.
			if (commonList.size()-1 == i) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			ll_other_message.addView(convertView);
		}
	}

	// Shows bundled sample visit details, picked by the record's dicd
	private void setTest() {
		// Visit JSON with 16 drug entries and empty exam and common lists. setView therefore shows
		// 16 drug rows and both placeholder texts. Most entries have no frequency key, so their
		// day_number text shows "无". The same string is also the fallback when no dicd matches.
		String string1 = "{\n"
				+ "        \"commonList\": [],\n"
				+ "        \"drugList\": [\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100856,\n"
				+ "                \"drugName\": \"葛根*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 5,\n"
				+ "                \"drugName\": \"花椒目*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100834,\n"
				+ "                \"drugName\": \"大黄*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 101034,\n"
				+ "                \"drugName\": \"艾叶*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100819,\n"
				+ "                \"drugName\": \"丹参*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"5粒\",\n"
				+ "                \"drugId\": 32658,\n"
				+ "                \"drugName\": \"通滞苏润江胶囊\",\n"
				+ "                \"frequency\": \"每日2次\",\n"
				+ "                \"route\": \"饭后口服\",\n"
				+ "                \"specifications\": \"0.3g*27\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100861,\n"
				+ "                \"drugName\": \"炒苍术*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100848,\n"
				+ "                \"drugName\": \"北细辛*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 101196,\n"
				+ "                \"drugName\": \"芒硝*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100828,\n"
				+ "                \"drugName\": \"栀子*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100981,\n"
				+ "                \"drugName\": \"透骨草*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100807,\n"
				+ "                \"drugName\": \"川牛膝*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100916,\n"
				+ "                \"drugName\": \"制川乌*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"1片\",\n"
				+ "                \"drugId\": 503995,\n"
				+ "                \"drugName\": \"美洛昔康分散片(海南）\",\n"
				+ "                \"frequency\": \"每日2次\",\n"
				+ "                \"route\": \"饭后口服\",\n"
				+ "                \"specifications\": \"7.5mg*20\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100927,\n"
				+ "                \"drugName\": \"制草乌*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            },\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"15\",\n"
				+ "                \"drugId\": 100876,\n"
				+ "                \"drugName\": \"威灵仙*\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"1\"\n"
				+ "            }\n"
				+ "        ],\n"
				+ "        \"examlabList\": [],\n"
				+ "        \"localOrgId\": \"3304830102\",\n"
				+ "        \"mpiId\": \"000000190001010000\",\n"
				+ "        \"orgName\": \"示范诊疗所\"\n"
				+ "    }";
		// Visit JSON with 4 drugs, 3 exams and 3 common items, so all three containers are shown.
		// Its keys are in a different order from the first string, which does not matter to Gson.
		// Exam entries carry extra keys, but only title is displayed.
		String string2 = "{\n"
				+ "    \"localOrgId\" : \"3304830102\",\n"
				+ "    \"mpiId\" : \"000000190001010000\",\n"
				+ "    \"orgName\" : \"示范诊疗所\",\n"
				+ "    \"drugList\" : [\n"
				+ "      {\n"
				+ "        \"drugId\" : 20151,\n"
				+ "        \"frequency\" : \"每日2次\",\n"
				+ "        \"dose\" : \"2支\",\n"
				+ "        \"days\" : 1,\n"
				+ "        \"specifications\" : \"2ml:1mg\",\n"
				+ "        \"drugName\" : \"吸入用布地奈德混悬液\",\n"
				+ "        \"route\" : \"雾吸\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"drugId\" : 509643,\n"
				+ "        \"frequency\" : \"每日2次\",\n"
				+ "        \"dose\" : \"2\",\n"
				+ "        \"days\" : 1,\n"
				+ "        \"specifications\" : \"10ml:90mg(0.9%)\",\n"
				+ "        \"drugName\" : \"氯化钠注射液(10ml)\",\n"
				+ "        \"route\" : \"雾吸\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"drugId\" : 515295,\n"
				+ "        \"frequency\" : \"每日1次\",\n"
				+ "        \"dose\" : \"1片\",\n"
				+ "        \"days\" : 1,\n"
				+ "        \"specifications\" : \"0.4g*3\",\n"
				+ "        \"drugName\" : \"盐酸莫西沙星片\",\n"
				+ "        \"route\" : \"口服\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"drugId\" : 505520,\n"
				+ "        \"frequency\" : \"每日2次\",\n"
				+ "        \"dose\" : \"1片\",\n"
				+ "        \"days\" : 1,\n"
				+ "        \"specifications\" : \"0.1g*24\",\n"
				+ "        \"drugName\" : \"茶碱缓释片\",\n"
				+ "        \"route\" : \"口服\"\n"
				+ "      }\n"
				+ "    ],\n"
				+ "    \"examlabList\" : [\n"
				+ "      {\n"
				+ "        \"title\" : \"数字化摄影(DR)\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"1\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血常规(五分类)\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"超敏C反应蛋白全血快速定量测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      }\n"
				+ "    ],\n"
				+ "    \"commonList\" : [\n"
				+ "      {\n"
				+ "        \"commonName\" : \"静脉采血\",\n"
				+ "        \"commonId\" : 87\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"医用红外激光胶片35*43cm\",\n"
				+ "        \"commonId\" : 10494\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"真空采血管\",\n"
				+ "        \"commonId\" : 10138\n"
				+ "      }\n"
				+ "    ]\n"
				+ "  }";
		// Visit JSON with an empty drug array (only a blank line between the brackets), 24 exams
		// and 4 common items, three of them identical. It yields the drug placeholder, 24 exam
		// rows and 4 other-item rows.
		String string3 = "{\n"
				+ "    \"localOrgId\" : \"3304830102\",\n"
				+ "    \"mpiId\" : \"000000190001010000\",\n"
				+ "    \"orgName\" : \"示范诊疗所\",\n"
				+ "    \"drugList\" : [\n"
				+ "\n"
				+ "    ],\n"
				+ "    \"examlabList\" : [\n"
				+ "      {\n"
				+ "        \"title\" : \"血清低密度脂蛋白胆固醇测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"乙肝核心抗体测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清载脂蛋白B测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"乙肝e抗原测定(HBeAg)\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"乙肝表面抗原测定(HBsAg)\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清总胆固醇测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清直接胆红素测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清高密度脂蛋白胆固醇测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"乙肝病毒外膜蛋白前S1抗原测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清载脂蛋白AⅠ测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"乙肝e抗体测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清载脂蛋白α测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"乙肝表面抗体测定(Anti-HBs)\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清碱性磷酸酶测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清甘油三酯测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清总胆红素测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清γ-谷氨酰基转移酶测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清胆碱脂酶测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清天门冬氨酸氨基转移酶测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清总蛋白测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清α-L-岩藻糖苷酶测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清总胆汁酸测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清丙氨酸氨基转移酶测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清白蛋白测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      }\n"
				+ "    ],\n"
				+ "    \"commonList\" : [\n"
				+ "      {\n"
				+ "        \"commonName\" : \"真空采血管\",\n"
				+ "        \"commonId\" : 10138\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"真空采血管\",\n"
				+ "        \"commonId\" : 10138\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"真空采血管\",\n"
				+ "        \"commonId\" : 10138\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"静脉采血\",\n"
				+ "        \"commonId\" : 87\n"
				+ "      }\n"
				+ "    ]\n"
				+ "  }";
		// Visit JSON with no drugs, 9 exams and 2 common items. The drug section shows its
		// placeholder text.
		String string4 = "{\n"
				+ "    \"localOrgId\" : \"3304830102\",\n"
				+ "    \"mpiId\" : \"000000190001010000\",\n"
				+ "    \"orgName\" : \"示范诊疗所\",\n"
				+ "    \"drugList\" : [\n"
				+ "\n"
				+ "    ],\n"
				+ "    \"examlabList\" : [\n"
				+ "      {\n"
				+ "        \"title\" : \"血清载脂蛋白AⅠ测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清载脂蛋白α测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清尿酸测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清总胆固醇测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清甘油三酯测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清低密度脂蛋白胆固醇测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清载脂蛋白B测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"葡萄糖测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"血清高密度脂蛋白胆固醇测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      }\n"
				+ "    ],\n"
				+ "    \"commonList\" : [\n"
				+ "      {\n"
				+ "        \"commonName\" : \"静脉采血\",\n"
				+ "        \"commonId\" : 87\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"真空采血管\",\n"
				+ "        \"commonId\" : 10138\n"
				+ "      }\n"
				+ "    ]\n"
				+ "  }";
		// Visit JSON with a single drug, so that row gets is_last true and no divider. It also has
		// 3 exams and two identical common items, which become two separate rows.
		String string5 = "{\n"
				+ "    \"localOrgId\" : \"3304830102\",\n"
				+ "    \"mpiId\" : \"000000190001010000\",\n"
				+ "    \"orgName\" : \"示范诊疗所\",\n"
				+ "    \"drugList\" : [\n"
				+ "      {\n"
				+ "        \"drugId\" : 27323,\n"
				+ "        \"frequency\" : \"每日1次\",\n"
				+ "        \"dose\" : \"1片\",\n"
				+ "        \"days\" : 1,\n"
				+ "        \"specifications\" : \"0.2mg*14\",\n"
				+ "        \"drugName\" : \"盐酸坦洛新缓释片(昆明积大）\",\n"
				+ "        \"route\" : \"口服\"\n"
				+ "      }\n"
				+ "    ],\n"
				+ "    \"examlabList\" : [\n"
				+ "      {\n"
				+ "        \"title\" : \"尿常规\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"2\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"彩超常规检查(一个部位)\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"1\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"title\" : \"膀胱残余尿量测定\",\n"
				+ "        \"patientName\" : \"张三\",\n"
				+ "        \"type\" : \"1\",\n"
				+ "        \"orgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\"\n"
				+ "      }\n"
				+ "    ],\n"
				+ "    \"commonList\" : [\n"
				+ "      {\n"
				+ "        \"commonName\" : \"计算机图文报告(彩超)\",\n"
				+ "        \"commonId\" : 6381\n"
				+ "      },\n"
				+ "      {\n"
				+ "        \"commonName\" : \"计算机图文报告(彩超)\",\n"
				+ "        \"commonId\" : 6381\n"
				+ "      }\n"
				+ "    ]\n"
				+ "  }";
		// Visit JSON with one drug, one common item and no exams, so only the exam placeholder is
		// shown. The drug has a frequency value, so day_number shows it rather than "无".
		String string6 = "{\n"
				+ "        \"commonList\": [\n"
				+ "            {\n"
				+ "                \"commonId\": 6101,\n"
				+ "                \"commonName\": \"穴位贴敷治疗\"\n"
				+ "            }\n"
				+ "        ],\n"
				+ "        \"drugList\": [\n"
				+ "            {\n"
				+ "                \"days\": 1,\n"
				+ "                \"dose\": \"1袋\",\n"
				+ "                \"drugId\": 20089,\n"
				+ "                \"drugName\": \"万灵五香膏(人工麝香)\",\n"
				+ "                \"frequency\": \"每周2次\",\n"
				+ "                \"route\": \"外用\",\n"
				+ "                \"specifications\": \"20g\"\n"
				+ "            }\n"
				+ "        ],\n"
				+ "        \"examlabList\": [],\n"
				+ "        \"localOrgId\": \"3304830102\",\n"
				+ "        \"mpiId\": \"000000190001010000\",\n"
				+ "        \"orgName\": \"示范诊疗所\"\n"
				+ "    }";
		// Visit JSON whose three lists are all empty, so setView hides every container and shows
		// all three placeholder texts.
		String string7 = "{\n"
				+ "        \"commonList\": [],\n"
				+ "        \"drugList\": [],\n"
				+ "        \"examlabList\": [],\n"
				+ "        \"localOrgId\": \"3304830102\",\n"
				+ "        \"mpiId\": \"000000190001010000\",\n"
				+ "        \"orgName\": \"示范诊疗所\"\n"
				+ "    }";
		// Gson maps JSON keys to VisitDetailsVo fields by name and skips keys that have no
		// matching field.
		Gson gson = new Gson();
		Log.e("1", info.dicd);
		// Chooses one JSON string by exact string match on info.dicd. The mapping is not in string
		// order: "244966" selects the seventh string, "77845" the sixth and "21159" the fifth. Any
		// value not listed falls through to the first string.
		if (info.dicd.equals("116920")) {
			visitDetailsVo = gson
					.fromJson(string1, VisitDetailsVo.class);
		} else if (info.dicd.equals("514862")) {
			visitDetailsVo = gson
					.fromJson(string2, VisitDetailsVo.class);
		} else if (info.dicd.equals("454351")) {
			visitDetailsVo = gson
					.fromJson(string3, VisitDetailsVo.class);
		} else if (info.dicd.equals("146452")){
			visitDetailsVo = gson
					.fromJson(string4, VisitDetailsVo.class);
		} else if (info.dicd.equals("244966")){
			visitDetailsVo = gson
					.fromJson(string7, VisitDetailsVo.class);
		} else if (info.dicd.equals("77845")) {
			visitDetailsVo = gson
					.fromJson(string6, VisitDetailsVo.class);
		} else if (info.dicd.equals("21159")) {
			visitDetailsVo = gson
					.fromJson(string5, VisitDetailsVo.class);
		} else {
			visitDetailsVo = gson
					.fromJson(string1, VisitDetailsVo.class);
		}
		Log.e("1", info.dicd);
		// Builds the visible lists from whichever object was parsed above. Because this runs
		// inside onCreate, the rows are created once per activity instance.
		setView(visitDetailsVo);
	}

}
