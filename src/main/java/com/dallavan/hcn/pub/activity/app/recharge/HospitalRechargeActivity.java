/*
 * Collects a patient's name, ID number, inpatient number and hospital, checks them with the
 * server, and on success opens RechargePayActivity to pay a hospital deposit. On start,
 * GetDataTask loads the user's family members into a row of up to four avatar slots, and tapping a
 * slot fills the name and ID fields through setSelected. The hospital comes back from
 * QueueActivity, and members beyond the first three come back from AppointChangePatientActivity;
 * both arrive through onActivityResult. Submitting runs VerifyTask, whose answer goes to
 * dealResult, which either opens payment or shows an error dialog.
 */
package com.dallavan.hcn.pub.activity.app.recharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.appoint.area.AppointChangePatientActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.HosVo;
import com.dallavan.hcn.pub.model.app.recharge.InPatientVo;
import com.dallavan.hcn.pub.model.my.FamilyVo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 住院预缴金
 */
public class HospitalRechargeActivity extends BaseActivity implements View.OnClickListener {

    public final static int REQUEST_ORG = 1;//选择住院机构
    public final static int REQUEST_FAMILY = 2;//选择家庭成员
    public List<FamilyVo> familyVoList = new ArrayList<>();
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_hospital;
    private TextView tv_org;
    private LinearLayout ll_org, ll_family;
    private Button btn_submit;

    /**
     * Hospital picked through REQUEST_ORG; its orgId is sent as the fourth verification parameter.
     */
    private HosVo hosVo;
    /**
     * Currently selected family member, set by a slot tap or by the REQUEST_FAMILY result.
     * setSelected reads it, so it must be assigned before setSelected is called.
     */
    public FamilyVo familyVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_recharge);

        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("住院预缴金");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        // The right-hand "history" text opens the recharge history screen.
        actionBar.setRefreshTextView("历史", new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, RechargeHistoryActivity.class);
                startActivity(intent);
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_hospital = (EditText) findViewById(R.id.et_hosptial);

        ll_family = (LinearLayout) findViewById(R.id.ll_family);
        ll_org = (LinearLayout) findViewById(R.id.ll_org);

        tv_org = (TextView) findViewById(R.id.tv_org);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        ll_org.setOnClickListener(this);
    }

    private GetDataTask getDataTask;

    private void initData() {
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Fields are checked in the order name, ID number, inpatient number, hospital.
                // Only the first empty one is reported, and no request is sent.
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    Toast.makeText(baseContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_idcard.getText().toString())) {
                    Toast.makeText(baseContext, "请输入身份证号", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_hospital.getText().toString())) {
                    Toast.makeText(baseContext, "请输入住院号", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(tv_org.getText().toString())) {
                    Toast.makeText(baseContext, "请选择机构", Toast.LENGTH_SHORT).show();
                } else {
                    // The hospital checks name, ID number and inpatient number before paying.
                    AsyncTaskUtil.cancelTask(verifyTask);
                    verifyTask = new VerifyTask();
                    // The four strings are passed in the order VerifyTask.doInBackground adds them
                    // to the request. orgId comes from the hospital chosen through REQUEST_ORG,
                    // the same result that filled tv_org.
                    verifyTask.execute(et_name.getText().toString(), et_idcard.getText().toString(), et_hospital.getText().toString(), hosVo.orgId);
                }
                break;
            case R.id.ll_org:
                Intent intent = new Intent(baseContext, QueueActivity.class);
                // QueueActivity is opened with type 1 and is expected to return a "hosVo" extra,
                // which onActivityResult reads.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_ORG);
                break;
            default:
                break;
        }
    }

    /**
     * 显示家庭成员
     *
     * @param list
     */
    private void showFamily(List<FamilyVo> list) {
        // With three members or fewer, each member fills its own slot with avatar, name and a
        // select handler. With more, slots 0 to 2 show the first three names and slot 3 becomes a
        // "more members" button. For example, with 5 members the fourth and fifth can be reached
        // only through that button.
        if (list.size() <= 3) {
            for (int i = 0; i < list.size(); i++) {
                // The index is copied into a final local so that each click handler keeps its own
                // position.
                final int position = i;

                View view = ll_family.getChildAt(i);
                TextView tv_name = (TextView) view.findViewById(R.id.name);
                ImageView header = (ImageView) view.findViewById(R.id.header);
                // The avatar URL is the upload path followed by the member's avatar field; a
                // missing or failing image falls back to avatar_none.
                Picasso.with(baseContext).load("http://app-api.example/app-web/upload/" + list.get(i).avatar).placeholder(R.drawable.avatar_none).error(R.drawable.avatar_none).into(header);
                tv_name.setText(list.get(i).personName);
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        familyVo = list.get(position);
                        setSelected(position);
                    }
                });
                view.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                final int position = i;

                View view = ll_family.getChildAt(i);
                TextView tv_name = (TextView) view.findViewById(R.id.name);
                ImageView header = (ImageView) view.findViewById(R.id.header);

                if (i < 3) {
                    tv_name.setText(list.get(i).personName);
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            familyVo = list.get(position);
                            setSelected(position);
                        }
                    });
                } else if (i == 3) {
                    header.setImageResource(R.drawable.icon_family_more);
                    tv_name.setText("更多成员");
                    tv_name.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(baseContext, AppointChangePatientActivity.class);
                            it.putExtra("vo", familyVo);
                            // The whole list is passed so the picker can return a chosen member
                            // together with its position in that list.
                            it.putExtra("familyList", (ArrayList) list);
                            it.putExtra("type", 1);
                            startActivityForResult(it, REQUEST_FAMILY);
                        }
                    });
                }
                view.setVisibility(View.VISIBLE);
            }
        }
        ll_family.setVisibility(View.VISIBLE);
    }

    /**
     * 选中状态设置
     *
     * @param position 选中的家庭成员位置
     */
    private void setSelected(int position) {
        // Only the first three slots carry a selection marker. A position outside 0 to 2, such as
        // -1, hides all three markers.
        for (int i = 0; i < 3; i++) {
            ImageView headerImage = (ImageView) ll_family.getChildAt(i).findViewById(R.id.headerImage);
            if (i == position) {
                headerImage.setVisibility(View.VISIBLE);
            } else {
                headerImage.setVisibility(View.GONE);
            }
        }

        et_name.setText(familyVo.personName);
        // The ID field is cleared first so that a previous member's number does not remain when
        // the new member's certificate type is not "01".
        et_idcard.setText("");
        if (familyVo.certificate.certificateType.equals("01")) {
            et_idcard.setText(familyVo.certificate.certificateNo);
        }
    }

    /**
     * On success, the typed name and ID are copied into the server's InPatientVo before it is
     * passed on, so the payment screen carries what the user entered.
     */
    private void dealResult(Boolean state, InPatientVo vo) {
        if (state) {
            Intent intent = new Intent(baseContext, RechargePayActivity.class);
            vo.patientName = et_name.getText().toString();
            vo.idCard = et_idcard.getText().toString();
            intent.putExtra("vo", vo);
            startActivity(intent);
        } else {
            showDialog("提示", "您填写的信息有误,验证不通过\n请核对修改后重新提交", "确定", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, null
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(getDataTask);
        AsyncTaskUtil.cancelTask(verifyTask);
    }

    /**
     * 获取家庭成员列表
     */
    class GetDataTask extends AsyncTask<Void, Void, ResultModel<ArrayList<FamilyVo>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            actionBar.startTitleRefresh();
        }

        @Override
        protected ResultModel<ArrayList<FamilyVo>> doInBackground(Void... params) {
            // No parameters are sent; the server decides whose family members to return.
            return HttpApi.parserArray(FamilyVo.class, "*.jsonRequest", "hcn.person", "getFamilyMembers", null);
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<FamilyVo>> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.statue == 1) {
                    // The family row is shown only when at least two members come back; with zero
                    // or one it stays hidden.
                    if (result.list != null && result.list.size() > 0 && result.list.size() > 1) {
                        familyVoList = result.list;
                        showFamily(familyVoList);
                    }
                } else {
                    result.showToast(baseContext);
                }
            } else {
                Toast.makeText(baseContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
            // The title spinner is stopped in every outcome, including a null result.
            actionBar.endTitleRefresh();
        }
    }

    private VerifyTask verifyTask;

    /**
     * 校验用户输入的信息是否合格
     */
    class VerifyTask extends AsyncTask<String, Void, ResultModel<InPatientVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            actionBar.startTitleRefresh();
        }

        @Override
        protected void onPostExecute(ResultModel<InPatientVo> resultModel) {
            super.onPostExecute(resultModel);
            actionBar.endTitleRefresh();
            // A statue of 1 with missing data, or with a validFlag other than "1", leads to the
            // failure dialog. Any other statue shows the server message as a toast.
            if (resultModel.statue == 1) {
                if (resultModel.data != null) {
                    final InPatientVo vo = resultModel.data;
                    if (vo.validFlag.equals("1")) {//校验成功1
                        dealResult(true, vo);
                    } else {
                        dealResult(false, null);
                    }
                } else {
                    dealResult(false, null);
                }
            } else {
                Toast.makeText(baseContext, resultModel.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected ResultModel<InPatientVo> doInBackground(String... params) {

            List<Object> list = new ArrayList<>();
            list.add(params[0]);
            list.add(params[1]);
            list.add(params[2]);
            list.add(params[3]);
            return HttpApi.parserData(InPatientVo.class, "*.jsonRequest", "hcn.payTrade", "verifyInpatientInfo", list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FAMILY:
                    familyVo = (FamilyVo) data.getSerializableExtra("data");
                    // position defaults to -1 when the extra is absent, and setSelected treats -1
                    // as no marked slot.
                    int position = data.getIntExtra("position", -1);
                    // A member picked beyond the three visible slots is moved to the front of the
                    // list and the row is redrawn. For example, position 5 becomes index 0 and the
                    // others shift down by one; the first slot is then the selected one.
                    if (position >= 3) {
                        familyVoList.add(0, familyVoList.remove(position));
                        showFamily(familyVoList);
                        position = 0;
                    }

                    setSelected(position);
                    break;
                case REQUEST_ORG:
                    hosVo = (HosVo) data.getSerializableExtra("hosVo");
                    // Showing fullName in tv_org is what lets the submit check for a chosen
                    // hospital pass.
                    tv_org.setText(hosVo.fullName);
                    break;
                default:
                    break;
            }
        }
    }
}
