/*
 * Shows the detail of one appointment and the actions allowed on it. initData reads an
 * AppointHistoryVo from the "vo" extra and starts GetDataTask. On success the task stores
 * appointDetailVO, draws a QR code in getBarcodeContent and calls setView, which fills the fields
 * and then calls setAppointStatus. setAppointStatus uses the clinic, fail and status flags to
 * choose the status text and wire tv_top and tv_bottom for evaluating, rebooking or cancelling.
 * Cancelling runs CancelTask, which broadcasts on success and then closes the screen; returning
 * from the add-evaluation screen reloads the detail.
 */
package com.dallavan.hcn.pub.activity.app.appoint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aijk.xlibs.utils.Md5Utils;
import com.app.tanklib.dialog.ProgressDialog;
import com.app.tanklib.model.NullModel;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.evaluate.EvaluateInfoActivity;
import com.dallavan.hcn.pub.activity.app.evaluate.EvaluateInfoDetailActivity;
import com.dallavan.hcn.pub.activity.app.map.DoctorActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.LiuYanActivity;
import com.dallavan.hcn.pub.activity.my.info.MyInfoActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.cache.ModelCache;
import com.dallavan.hcn.pub.model.app.appoint.AppointDetailVo;
import com.dallavan.hcn.pub.model.app.appoint.AppointHistoryVo;
import com.dallavan.hcn.pub.model.app.evaluate.EvaluateListVo;
import com.dallavan.hcn.pub.model.app.map.HotDoctorVo;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.GenerateBarcodes;
import com.dallavan.hcn.pub.util.ToastSingle;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约管理详情页面
 */
public class AppointDetailActivity extends BaseActivity {
    private TextView tv_top;
    private TextView tv_bottom;
    private ImageView iv_appoint_pic;

    /**
     * Server id of the appointment, copied from the history item; both the detail request and the
     * cancel request send it as their only parameter.
     */
    private String id;
    private TextView tv_expalin;
    private TextView tv_hospital_name;
    private TextView tv_dept;
    private TextView tv_doctor_name;
    private TextView tv_area;
    private TextView tv_charge;
    private TextView tv_date;
    private TextView tv_appoint_man;
    private TextView tv_appoint_card;
    private AppointHistoryVo appointHistoryVo;
    /**
     * Read once from the history item in initData; the reload after adding an evaluation refreshes
     * appointDetailVO but not this flag.
     */
    private boolean evaluationFlag;
    /**
     * Set only by a successful detail load; setView and the click listeners read it, so they
     * depend on that load having finished.
     */
    private AppointDetailVo appointDetailVO;
    private GetDataTask getDataTask;
    private CancelTask cancelTask;
    /**
     * Request code for the add-evaluation screen; onActivityResult reloads the detail when this
     * code comes back, whatever the result code.
     */
    private int ADD_EVALUATE = 0;
    private LinearLayout ll_main;
    private TextView tv_pay_type;
    private TextView tv_diagnosis_type;//诊断类型
    private TextView no;
    private ProgressDialog progressDialog;
    private TextView tv_ask;
    /**
     * Holds the "type" extra; the value "3" hides the ask button here and the add-evaluation
     * button in setAppointStatus.
     */
    private String mtype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        findView();
        initID();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约详情");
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
    }

    private void initID() {
        mtype = getIntent().getStringExtra("type");
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_expalin = (TextView) findViewById(R.id.tv_expalin);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_diagnosis_type = (TextView) findViewById(R.id.tv_diagnosis_type);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_charge = (TextView) findViewById(R.id.tv_charge);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_appoint_man = (TextView) findViewById(R.id.tv_appoint_man);
        tv_appoint_card = (TextView) findViewById(R.id.tv_appoint_card);
        iv_appoint_pic = (ImageView) findViewById(R.id.iv_appoint_pic);
        no = (TextView) findViewById(R.id.no);
        tv_ask = (TextView) findViewById(R.id.tv_ask);
        // With type "3" the ask button is made INVISIBLE rather than GONE, so it still takes its
        // space in the layout.
        if (mtype.equals("3")) {
            tv_ask.setVisibility(View.INVISIBLE);
        }
        tv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointDetailActivity.this, LiuYanActivity.class);
                // Reads the loaded detail at click time, so a tap before GetDataTask has delivered
                // data finds appointDetailVO still unset.
                intent.putExtra("regPrepareId", appointDetailVO.odsRegprepare.id);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        appointHistoryVo = (AppointHistoryVo) getIntent().getSerializableExtra("vo");
        // The history item's id drives the detail request, and its evaluation flag decides which
        // buttons setAppointStatus offers.
        id = appointHistoryVo.id;
        evaluationFlag = appointHistoryVo.evaluationFlag;
        getDataTask = new GetDataTask();
        getDataTask.execute(id);
    }

    /**
     * 加载布局
     */
    private void setView() {
        // Hospital, charge, area and doctor come from the history item passed in, while
        // department, time, person and card come from the loaded detail.
        tv_hospital_name.setText(appointHistoryVo.organizationName);
        //0元记账
        if (!TextUtils.isEmpty(appointHistoryVo.regRecordId) && !"null".equals(appointHistoryVo.regRecordId)) {
            tv_charge.setText("￥" + appointHistoryVo.regRecordId);
        } else {
            tv_charge.setText("￥0");
        }
        tv_area.setText(appointHistoryVo.organizationName);
        if (appointHistoryVo.doctorName != null) {
            tv_doctor_name.setText(appointHistoryVo.doctorName);
        }
        //加载部门数据
        if (appointDetailVO.odsRegprepare == null) {
            ToastSingle.showToast(this, "网络加载错误");
        } else {
            tv_dept.setText(appointDetailVO.odsRegprepare.regDeptName);
            String date = DateUtil.formatDateStr(appointDetailVO.odsRegprepare.startDt,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            String startDt = DateUtil.formatDateStr(appointDetailVO.odsRegprepare.startDt,
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            String endDt = DateUtil.formatDateStr(appointDetailVO.odsRegprepare.endDt,
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            // The day comes from startDt alone; a start of "... 08:30:00" and an end of "...
            // 09:00:00" give "<day> 08:30-09:00".
            tv_date.setText(date + " " + startDt + "-" + endDt);
            tv_appoint_man.setText(appointDetailVO.odsRegprepare.regName);
            String cardString = "";
            if (!StringUtil.isEmpty(appointDetailVO.odsRegprepare.identityType))
                cardString = ModelCache.getInstance().getMyCardTypeStr1(appointDetailVO.odsRegprepare.identityType)
                        + "-" + CommonUtil.getCardStr(appointDetailVO.odsRegprepare.identityNo);
            // When both card number and card type are present they replace the identity-document
            // string built above, so the card wins; with neither, the text is empty.
            if (!StringUtil.isEmpty(appointDetailVO.odsRegprepare.cardNo) && !StringUtil.isEmpty(appointDetailVO.odsRegprepare.cardType))
                cardString = ModelCache.getInstance().getCardTypeStr(appointDetailVO.odsRegprepare.cardType)
                        + "-" + CommonUtil.getCardStr(appointDetailVO.odsRegprepare.cardNo);
            tv_appoint_card.setText(cardString);

            // reviewFlag "1" shows first visit, "2" follow-up visit, and any other value,
            // including null, shows other.
            if ("1".equals(appointDetailVO.odsRegprepare.reviewFlag)) {//1初诊// 2复诊
                tv_diagnosis_type.setText("初诊");
            } else if ("2".equals(appointDetailVO.odsRegprepare.reviewFlag)) {
                tv_diagnosis_type.setText("复诊");
            } else {
                tv_diagnosis_type.setText("其他");
            }
            //cancelReason
            no.setText(appointDetailVO.odsRegprepare.cancelReason);
            setAppointStatus();
        }


    }

    /**
     * A visited appointment (clinicFlag "1") branches on evaluationFlag and then addFlag.
     * Otherwise failFlag "1" marks a missed visit; failing that, statuses "1" to "6" each get
     * their own text, and cancelling is offered for "1", "2" and "6". Any other status changes no
     * text and only reveals the layout.
     */
    private void setAppointStatus() {
        String status = appointDetailVO.odsRegprepare.status;
        String statusLeft = "预约状态:";
        //已经就诊
        if ("1".equals(appointDetailVO.odsRegprepare.clinicFlag)) {
            if (!evaluationFlag) {
                tv_top.setText("评  价");
                // The evaluate button is labelled and wired but hidden; its click opens
                // EvaluateInfoActivity with the history item and closes this screen.
                tv_top.setVisibility(View.INVISIBLE);
                tv_expalin.setText(statusLeft + "已就诊");
                tv_top.setBackgroundResource(R.drawable.btn_yellow);
                tv_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent itent = new Intent(AppointDetailActivity.this, EvaluateInfoActivity.class);
                        itent.putExtra("appoint", appointHistoryVo);
                        startActivity(itent);
                        back();
                    }
                });
            } else {
                tv_top.setVisibility(View.VISIBLE);
                //已经评价
                final EvaluateListVo evaluateListVo = new EvaluateListVo();
                evaluateListVo.businessId = appointDetailVO.odsRegprepare.id;
                evaluateListVo.doctName = appointDetailVO.doctorName;
                evaluateListVo.id = appointDetailVO.evaluationId;

                // addFlag false means an evaluation can still be appended, except that type "3"
                // hides that option.
                if (!appointDetailVO.addFlag) {
                    if (mtype.equals("3")) {
                        tv_bottom.setVisibility(View.INVISIBLE);
                    }
                    tv_bottom.setText("追加评价");
                    tv_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Incomplete profile info blocks both evaluation actions: the prompt
                            // dialog is shown instead and no screen is opened.
                            if (!AppApplication.hasCompleteInfo()) {
                                showPerfectInfoDialog();
                                ll_main.setVisibility(View.VISIBLE);
                                return;
                            }
                            Intent intentAdd = new Intent(AppointDetailActivity.this, EvaluateInfoActivity.class);
                            intentAdd.putExtra("vo", evaluateListVo);
                            startActivityForResult(intentAdd, ADD_EVALUATE);
                        }
                    });
                } else {
                    tv_bottom.setText("查看评价");
                    tv_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppApplication.hasCompleteInfo()) {
                                showPerfectInfoDialog();
                                ll_main.setVisibility(View.VISIBLE);
                                return;
                            }
                            Intent intentLook = new Intent(AppointDetailActivity.this, EvaluateInfoDetailActivity.class);
                            intentLook.putExtra("vo", evaluateListVo);
                            startActivity(intentLook);

                        }
                    });
                }
                tv_expalin.setText(statusLeft + "已评价");
                tv_bottom.setBackgroundResource(R.drawable.btn_stroke_orange);
                // againGotoAppoint relabels tv_top for rebooking and sets it INVISIBLE, overriding
                // the VISIBLE set at the start of this branch.
                againGotoAppoint();
            }
            //未就诊
        } else {
            //指定时间内未就诊
            if ("1".equals(appointDetailVO.odsRegprepare.failFlag)) {
                tv_expalin.setText(statusLeft + "预约未就诊");
                againGotoAppoint();
                //取消预约失败
            } else {
                if ("6".equals(status)) {
                    tv_expalin.setText(statusLeft + "取消预约失败");
                    tv_expalin.setTextColor(getResources().getColor(R.color.red_text));
                    // Cancelling is offered only when DateUtil.check accepts endDt against the
                    // current time in yyyy-MM-dd HH:mm; otherwise tv_top is removed. The early
                    // return sets ll_main itself because it skips this method's last line.
                    if (!DateUtil.check(appointDetailVO.odsRegprepare.endDt, (new
                            SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date()))) {
                        tv_top.setVisibility(View.GONE);
                        ll_main.setVisibility(View.VISIBLE);
                        return;
                    }
                    cancelAppoint();

                    //预约取消申请中
                } else if ("4".equals(status)) {
                    tv_expalin.setText(statusLeft + "取消预约中");
                    tv_top.setVisibility(View.GONE);
                    //预约失败
                } else if ("3".equals(status)) {
                    tv_expalin.setText(statusLeft + "预约申请失败");
                    tv_expalin.setTextColor(getResources().getColor(R.color.red_text));
                    againGotoAppoint();
                    //预约取消成功
                } else if ("5".equals(status)) {
                    tv_expalin.setText(statusLeft + "取消预约成功");
                    againGotoAppoint();
                    //预约申请成功
                } else if ("2".equals(status)) {
                    tv_expalin.setText(statusLeft + "预约申请成功");
                    // Same end-time check as the failed-cancellation branch before cancelling is
                    // offered.
                    if (!DateUtil.check(appointDetailVO.odsRegprepare.endDt, (new
                            SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date()))) {
                        tv_top.setVisibility(View.GONE);
                        ll_main.setVisibility(View.VISIBLE);
                        return;
                    }
                    cancelAppoint();
                } else if ("1".equals(status)) {
                    tv_expalin.setText(statusLeft + "预约申请中");
                    // A pending request can be cancelled with no end-time check.
                    cancelAppoint();
                }
            }
        }
        // Every path reaches this line except the two early returns, which reveal the layout
        // themselves.
        ll_main.setVisibility(View.VISIBLE);
    }

    /**
     * Used by both evaluation buttons when the profile is incomplete; the first button only
     * dismisses, and the second also opens MyInfoActivity. The dialog field comes from
     * BaseActivity.
     */
    public void showPerfectInfoDialog() {
        showDialog("提示", "请先完善证件信息", "取消", "完善信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(baseContext, MyInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebooking opens DoctorActivity with a HotDoctorVo carrying the doctor and department of the
     * loaded detail, but the button itself is left invisible.
     */
    private void againGotoAppoint() {
        tv_top.setVisibility(View.INVISIBLE);
        tv_top.setText("再次预约");
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointDetailActivity.this, DoctorActivity.class);
                HotDoctorVo vo = new HotDoctorVo();
                vo.doctorId = appointDetailVO.doctorId;
                vo.doctorName = appointDetailVO.doctorName;
                vo.departmentId = appointDetailVO.deptId;
                intent.putExtra("vo", vo);
                startActivity(intent);
            }
        });
    }

    /**
     * The button is disabled once the dialog is confirmed and re-enabled in CancelTask.onPostExecute.
     */
    public void cancelAppoint() {
        tv_top.setText("取消预约");
        tv_top.setBackgroundResource(R.drawable.btn_red);
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first button's listener starts CancelTask, after logging the
                // "regCancel" event through the Umeng agent.
                showDialog("取消提醒", "取消预约后无法就诊，是否继续？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_top.setClickable(false);
                        MobclickAgent.onEvent(baseContext, "regCancel");
                        cancelTask = new CancelTask();
                        cancelTask.execute();
                        dialog.dismiss();
                    }
                }, null);
            }
        });
    }

    /**
     * 获取二维码
     */
    private void getBarcodeContent(AppointDetailVo appointDetailVO) throws Exception {
        // workDate is parsed as yyyy-MM-dd HH:mm:ss and reformatted as yyyyMMdd. A parse failure
        // throws before any image is set, and the caller catches it.
        String date = appointDetailVO.odsRegprepare.workDate;
        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dating = s1.parse(date);
        s1 = new SimpleDateFormat("yyyyMMdd");
        date = s1.format(dating);
        // The QR payload is the MD5 hex of the identity number plus that day string, cut to its
        // last 32 characters, with seqId appended.
        String content = Md5Utils.md5ToHex(appointDetailVO.odsRegprepare.identityNo + date);
        content = content.substring(content.length() - 32, content.length());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_appoint_pic.getLayoutParams();
        // The height is set to the current width, so the QR bitmap, drawn at width by width, fills
        // a square view.
        layoutParams.height = iv_appoint_pic.getWidth();
        iv_appoint_pic.setLayoutParams(layoutParams);
        Bitmap bitmap = GenerateBarcodes.createQRImage(content + appointDetailVO.odsRegprepare.seqId, iv_appoint_pic.getWidth(), iv_appoint_pic.getWidth(), null);
        iv_appoint_pic.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-evaluation request triggers a reload; a new GetDataTask is needed because
        // an AsyncTask instance can be executed only once.
        if (requestCode == ADD_EVALUATE) {
            AsyncTaskUtil.cancelTask(getDataTask);
            getDataTask = new GetDataTask();
            getDataTask.execute(id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(getDataTask);
    }

    /**
     * Loads the appointment detail; its onPostExecute is the only place appointDetailVO is
     * assigned.
     */
    class GetDataTask extends AsyncTask<String, Void, ResultModel<AppointDetailVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Skips the loading dialog when the activity is already finishing.
            if (!AppointDetailActivity.this.isFinishing()) {
                showLoadingDialog();
            }
        }

        @Override
        protected ResultModel<AppointDetailVo> doInBackground(String... params) {
            List<Object> pmsList = new ArrayList<>();
            //hcn_regprepare
            pmsList.add(params[0]);
            // Calls getRegprepareDetail on the hcn.registration service with the appointment id as
            // the single parameter.
            return HttpApi.parserData(AppointDetailVo.class,
                    "*.jsonRequest",
                    "hcn.registration", "getRegprepareDetail",
                    pmsList);
        }

        @Override
        protected void onPostExecute(ResultModel<AppointDetailVo> result) {
            super.onPostExecute(result);
            closeLoadingDialog();
            // A statue of 1 with null data leaves the screen unchanged and shows no message; any
            // other statue shows the server message.
            if (result.statue == 1) {
                if (result.data != null) {
                    appointDetailVO = result.data;
                    // Barcode errors are caught and dropped so that setView still fills the
                    // fields.
                    try {
                        getBarcodeContent(appointDetailVO);
                    } catch (Exception e) {
                    }
                    setView();
                }
            } else {
                ToastSingle.showToast(AppointDetailActivity.this, result.message);
            }
        }
    }

    /**
     * 取消预约
     */
    private class CancelTask extends AsyncTask<Void, Void, ResultModel<NullModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created lazily and reset to null after dismissal, so each cancellation
            // builds a new one.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(baseContext).message("正在取消预约...");
            }
            progressDialog.show();
        }

        @Override
        protected ResultModel<NullModel> doInBackground(Void... params) {
            ArrayList<Object> pmsList = new ArrayList<>();
            pmsList.add(id);
            return HttpApi.parserData(NullModel.class,
                    "*.jsonRequest",
                    "hcn.registration", "cancelRegistration",
                    pmsList);
        }

        @Override
        protected void onPostExecute(ResultModel<NullModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.statue == 1) {
                    // Three broadcasts go out on success, so receivers registered for any of these
                    // actions can react to the cancellation.
                    Intent intent = new Intent("com.dallavan.hcn.pub.fragment.gettodayappointtask.cancel");
                    sendBroadcast(intent);
                    Intent intent1 = new Intent("appoint_cancel");
                    sendBroadcast(intent1);
                    Intent intent2 = new Intent("reloadData");
                    sendBroadcast(intent2);
                    ToastSingle.showToast(AppointDetailActivity.this, "取消预约成功");
                } else {
                    result.showToast(baseContext);
                }
            } else {
                Toast.makeText(baseContext, "请求失败", Toast.LENGTH_SHORT).show();
            }
            // Whatever the outcome, the dialog closes, the button becomes clickable again and
            // back() leaves the screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            tv_top.setClickable(true);
            back();
        }
    }
}
