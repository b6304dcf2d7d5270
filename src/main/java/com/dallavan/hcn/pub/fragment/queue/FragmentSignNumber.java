/*
 * Lists one hospital's appointment records for the current user or the selected family member, and
 * runs check-in, ticket-by-scan and barcode flows for each record. hosVo arrives in the fragment
 * arguments. SignTakeNumberAsyncTask fetches the records, and showTakenumberList builds the
 * adapter whose callbacks start each flow. The barcode flows first set flag, feeno and flagNo,
 * then show a QR dialog and repost a 5-second check until the server reports the code as used. All
 * dialogs share the single dialog field. Most successful actions end by reloading the list, and
 * every request reads hosVo, so loads must follow onCreateView.
 */
package com.dallavan.hcn.pub.fragment.queue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.activity.app.sign.SignRegisterListActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.service.cyclopedia.drug.CaptureActivity;
import com.dallavan.hcn.pub.adapter.sign.SignTakeNumberAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.BaseFragment;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;
import com.dallavan.hcn.pub.model.app.sign.SignOrderListVo;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.GenerateBarcodes;
import com.dallavan.hcn.pub.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSignNumber extends BaseFragment {
    private ListView lv_listView;
    private LinearLayout ll_nodata;
    private TextView tv_empty;
    private Button btn_empty;
    private TextView tv_out_distance;
    /**
     * Hospital every request is sent for. showTakenumberList also reads its service properties. It
     * is replaced only in refresh.
     */
    private PMSelectHospitalVo hosVo;
    private List<SignOrderListVo> mSignOrderListVo;
    /**
     * Record whose scan button was tapped last. PMVerifyBarcodeTask and PMVerifySignTakeNumberTask
     * read it after the scanner returns, so another scan tap in between changes which record they
     * use.
     */
    private SignOrderListVo scanSingOrderList;
    private SignTakeNumberAdapter adapter;
    public static String sType = "SignTakeNumberActivity";

    /**
     * Request codes for startActivityForResult calls made from this fragment. onActivityResult
     * matches REQUEST_SCAN and REQUEST_REGISTERLIST.
     */
    private int REQUEST_HOSPITAL = 0;
    private int REQUEST_SCAN = 1;
    private int REQUEST_REGISTERLIST = 2;
    /**
     * Recomputed on every showTakenumberList call. After a valid scan, it decides between the
     * confirmation dialog and the "no payment" toast.
     */
    private boolean canPay = true;

    /**
     * Holds the list load started by LoadData, refresh, the check tasks and SignAsyncTask. refresh
     * cancels only this one, not signTakeNumberAsyncTask.
     */
    private SignTakeNumberAsyncTask task;
    private PMVerifyBarcodeTask pmVerifyBarcodeTask;
    private SignTakeNumberAsyncTask signTakeNumberAsyncTask;
    /**
     * Shared by the check-in confirmation, the scan confirmation and the barcode dialog. A newer
     * dialog replaces the reference, so the check tasks dismiss whichever dialog was shown last.
     */
    private Dialog dialog;

    /**
     * Service and method of the record-list request sent by SignTakeNumberAsyncTask.
     */
    private String service_id = "hcn.takeTicket";
    private String service_method = "regRecordList";
    /**
     * Posts both 5-second polls. Removing callbacks on this handler is the only way the polls
     * stop.
     */
    private Handler handler = new Handler();
    private SignAsyncTask signAsyncTask;
    /**
     * Set by quhaoBarcode or jiuzhenBarcode before BarCodeAsyncTask runs, because its result picks
     * runnable or runnablesec from this value. The barcode dialog's cancel button resets it to -1.
     */
    public int flag = -1;   //标志位  1是取号  2是到诊条码
    /**
     * Fee number of the record whose barcode is on screen. Every poll sends its current value, and
     * it is cleared on cancel or when a check succeeds.
     */
    public String feeno = "";
    private BarCodeAsyncTask barCodeAsyncTask;
    private CheckQuHaoBarAsyncTask checkQuHaoBarAsyncTask;
    private CheckJiuZhenBarAsyncTask checkJiuZhenBarAsyncTask;
    Runnable runnable;
    Runnable runnablesec;
    /**
     * Patient id of that record, shown as text under the barcode image.
     */
    public String flagNo = "";
    boolean hasCreateView;
    LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_sign_number, container, false);
        mInflater = inflater;
        // The fragment must be created with arguments. If getArguments() returned null, this line
        // would throw.
        hosVo = (PMSelectHospitalVo) getArguments().getSerializable("hosVo");
        findView();
        // Polls the take-number check every 5000 ms by reposting itself. It only stops when
        // handler.removeCallbacks(runnable) is called, either by the barcode dialog's cancel
        // button, by cancelRunnable, by onDestroy, or when the check reports true. Each run sends
        // whatever feeno holds at that moment.
        runnable = new Runnable() {

            @Override
            public void run() {
                checkQuHaoBarAsyncTask = new CheckQuHaoBarAsyncTask();
                checkQuHaoBarAsyncTask.execute(feeno);
                // The next run is scheduled before the check returns, so on a slow network several
                // checks can be in flight at once. The field keeps only the newest, which is the
                // one onDestroy cancels.
                handler.postDelayed(this, 5000);
            }
        };
        // Same loop as runnable, but for the visit barcode through CheckJiuZhenBarAsyncTask.
        // BarCodeAsyncTask starts it when flag is 2.
        runnablesec = new Runnable() {

            @Override
            public void run() {
                checkJiuZhenBarAsyncTask = new CheckJiuZhenBarAsyncTask();
                checkJiuZhenBarAsyncTask.execute(feeno);
                handler.postDelayed(this, 5000);
            }
        };
        return mainView;

    }

    private void findView() {
        lv_listView = (ListView) mainView.findViewById(R.id.lv_listview);
        ll_nodata = (LinearLayout) mainView.findViewById(R.id.ll_nodata);
        tv_empty = (TextView) mainView.findViewById(R.id.tv_empty);
        btn_empty = (Button) mainView.findViewById(R.id.btn_empty);
        // Opens the hospital picker with type "0102" through the host activity, so the result goes
        // to the activity's onActivityResult, not to this fragment's.
        btn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, PMSelectHospitalActivity.class);
                intent.putExtra("type", "0102");
                getActivity().startActivityForResult(intent, 1);
            }
        });
        tv_empty.setText("该医院暂无您的签到取号信息");
        tv_out_distance= (TextView) mainView.findViewById(R.id.tv_out_distance);
    }

    @Override
    protected void startFirstLoad() {
        super.startFirstLoad();
        LoadData();
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }


    /**
     * Has three outcomes. With no network, it hides the list, shows the empty view and a toast. If
     * the hospital is missing or lacks sign support, it shows the empty view. Otherwise it starts
     * the list request.
     */
    public void LoadData() {
        boolean isNetworkAvailable = CommonUtil.isNetworkAvailable(mContext);
        if (isNetworkAvailable) {
            if (hosVo != null && hosVo.hasSign) {
                task = new SignTakeNumberAsyncTask();
                task.execute();
            } else {
                VISIBLE(ll_nodata);
            }
        } else {
            lv_listView.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            showToast(R.string.net_error);
        }

    }

    /**
     * Acts only while the fragment is visible and after its first load. Otherwise the new hospital
     * is not stored and hosVo keeps the old one. It cancels the running list task first so a late
     * result for the old hospital cannot overwrite the new list. With no network, nothing on
     * screen changes.
     */
    public void refresh(PMSelectHospitalVo pmSelectHospitalVo) {
        if (getUserVisibleHint() && hasFirstLoad) {
            AsyncTaskUtil.cancelTask(task);
            hosVo = pmSelectHospitalVo;
            boolean isNetworkAvailable = CommonUtil.isNetworkAvailable(baseContext);
            if (isNetworkAvailable) {
                if (hosVo != null && hosVo.hasSign) {
                    task = new SignTakeNumberAsyncTask();
                    task.execute();
                } else {
                    GONE(lv_listView);
                    VISIBLE(ll_nodata);
                }
            }
        }
    }

    /**
     * Derives the two adapter flags from hospital properties. Property 010703 with effectiveFlag
     * "0" checks distance 010702. For example, "1500" gives distance ≥ 1000, so both flags are
     * false and the out-of-distance text shows. "500" gives flagDis false and flagPre true.
     * effectiveFlag "1" gives flagDis true and flagPre false. Any other effectiveFlag gives both
     * false. Without 010703, both stay true.
     */
    private void showTakenumberList() {
        boolean flagDis = true;
        boolean flagPre = true;
        canPay = true;
        tv_out_distance.setVisibility(View.GONE);
        if (hosVo.servicePropertys != null && hosVo.servicePropertys.size() > 0) {
            for (int i = 0; i < hosVo.servicePropertys.size(); i++) {
                if (hosVo.servicePropertys.get(i).exPropertyCode.equals("010703")) {
                    if (hosVo.servicePropertys.get(i).effectiveFlag.equals("0")) {
                        double distance = 0d;
                        // If several 010702 entries exist, the last one wins. If there are none,
                        // distance stays 0, which lands in the flagPre true branch. A non-numeric
                        // value makes parseDouble throw.
                        for (int j = 0; j < hosVo.servicePropertys.size(); j++) {//是否有距离验证
                            if (hosVo.servicePropertys.get(j).exPropertyCode.equals("010702")) {//距离
                                distance = Double.parseDouble(hosVo.servicePropertys.get(j).exPropertyData);
                            }
                        }
                        if (distance >= 1000d) {
                            flagDis = false;
                            flagPre = false;
                            tv_out_distance.setVisibility(View.VISIBLE);
                        } else {
                            flagDis = false;
                            flagPre = true;
                        }
                    } else if (hosVo.servicePropertys.get(i).effectiveFlag.equals("1")) {
                        flagDis = true;
                        flagPre = false;
                    } else {
                        flagDis = false;
                        flagPre = false;
                    }
                }
                // canPay starts true for each hospital's list, so only the current hospital's
                // 010701 can clear it.
                if (hosVo.servicePropertys.get(i).exPropertyCode.equals("010701") && hosVo.servicePropertys.get(i).effectiveFlag.equals("0")) {
                    canPay = false;
                }
            }
        }
        // Builds a new adapter on each load, so the callbacks below always see the list and flags
        // from this call.
        adapter = new SignTakeNumberAdapter(mContext, mSignOrderListVo, flagDis, flagPre);
        lv_listView.setAdapter(adapter);
        adapter.setStartActivityForResultListener(new SignTakeNumberAdapter.StartActivityForResultListener() {
            @Override
            public void scan(SignOrderListVo signOrderListVo) {
                MobclickAgent.onEvent(baseContext, "signInScan");
                scanSingOrderList = signOrderListVo;
                Intent intent2 = new Intent(mContext, CaptureActivity.class);
                intent2.putExtra("title", "扫一扫");
                intent2.putExtra("type", "03");
                startActivityForResult(intent2, REQUEST_SCAN);
            }

            @Override
            public void quhaoBarcode(SignOrderListVo signOrderListVo) {
                flag = 1;
                feeno = signOrderListVo.feeNo;
                flagNo = signOrderListVo.patientId;
                barCodeAsyncTask = new BarCodeAsyncTask();
                barCodeAsyncTask.execute(signOrderListVo.feeNo);
            }

            @Override
            public void jiuzhenBarcode(SignOrderListVo signOrderListVo) {
                flag = 2;
                feeno = signOrderListVo.feeNo;
                flagNo = signOrderListVo.patientId;
                barCodeAsyncTask = new BarCodeAsyncTask();
                barCodeAsyncTask.execute(signOrderListVo.feeNo);
            }

            @Override
            public void sign(final SignOrderListVo signOrderListVo) {
                MobclickAgent.onEvent(baseContext, "signInBtn");
                dialog = new Dialog(mContext, R.style.dialog_fullscreen);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pm_signtakenumber, null);
                dialog.setContentView(view);
                dialog.show();
                TextView tv_department = (TextView) view.findViewById(R.id.tv_department);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_appointtime = (TextView) view.findViewById(R.id.tv_appointtime);
                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
                tv_department.setText(signOrderListVo.regDeptName);
                tv_name.setText(signOrderListVo.doctorName);
                // Builds "MM-dd HH:mm-HH:mm" from startDt and endDt. For example, a start time of
                // 08:30:00 and an end time of 09:00:00 display as "...08:30-09:00". Both values
                // need a space, a date with two hyphens and a time with a colon, or indexing
                // throws. The end date is split but not used.
                String[] stringDTS = signOrderListVo.startDt.split(" ");
                String[] stringYMDS = stringDTS[0].split("-");
                String[] stringTS = stringDTS[1].split(":");
                String[] stringDTE = signOrderListVo.endDt.split(" ");
                stringDTE[0].split("-");
                String[] stringTE = stringDTE[1].split(":");
                tv_appointtime.setText(stringYMDS[1] + "-" + stringYMDS[2] + " " + stringTS[0] + ":" + stringTS[1] + "-" + stringTE[0] + ":" + stringTE[1]);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(baseContext, "signInSure");
                        dialog.cancel();
                        signAsyncTask = new SignAsyncTask();
                        signAsyncTask.execute(signOrderListVo.feeNo);
                    }
                });
            }

            @Override
            public void detail(SignOrderListVo signOrderListVo) {
                MobclickAgent.onEvent(baseContext, "signInDetail");
                signOrderListVo.orgId = hosVo.orgId;
                Intent intent = new Intent(mContext, SignRegisterListActivity.class);
                intent.putExtra("vo", signOrderListVo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && data != null) {
            String result = data.getStringExtra("result");
            if (result == null || !result.contains("param=")) {
                showToast("扫描的二维码格式不正确");
                return;
            }
            if (result != null && result.split("param=").length > 1) {
                result = result.split("param=")[1];
                LogUtil.d("ASDF", result);
                pmVerifyBarcodeTask = new PMVerifyBarcodeTask();
                pmVerifyBarcodeTask.execute(result);
            } else {
                showToast("扫描的二维码格式不正确");
            }
        }
        // Reloads the list on return from the register list opened after a ticket scan, whatever
        // the resultCode and data.
        if (requestCode == REQUEST_REGISTERLIST) {
            signTakeNumberAsyncTask = new SignTakeNumberAsyncTask();
            signTakeNumberAsyncTask.execute();

        }
    }

    /**
     * Removes the pending polls only while a dialog is showing. If no dialog is up, any posted
     * runnable keeps repeating until onDestroy.
     */
    public void cancelRunnable() {
        if (dialog != null && dialog.isShowing()) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            if (runnablesec != null) {
                handler.removeCallbacks(runnablesec);
            }
        }

    }

    /**
     * Cancels every task this fragment may have started and removes both polls. The list request
     * can be held in either task or signTakeNumberAsyncTask.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnablesec);
        AsyncTaskUtil.cancelTask(pmVerifyBarcodeTask);
        AsyncTaskUtil.cancelTask(task);
        AsyncTaskUtil.cancelTask(signTakeNumberAsyncTask);
        AsyncTaskUtil.cancelTask(signAsyncTask);
        if (barCodeAsyncTask != null) AsyncTaskUtil.cancelTask(barCodeAsyncTask);
        if (checkQuHaoBarAsyncTask != null) AsyncTaskUtil.cancelTask(checkQuHaoBarAsyncTask);
        if (checkJiuZhenBarAsyncTask != null) AsyncTaskUtil.cancelTask(checkJiuZhenBarAsyncTask);
    }

    /**
     * Sends the hospital orgId and the scanned code to validateQrCode. Only the returned status is
     * used, and the returned data is ignored.
     */
    class PMVerifyBarcodeTask extends AsyncTask<String, Void, ResultModel<PMSelectHospitalVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResultModel<PMSelectHospitalVo> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();
            list.add(hosVo.orgId);
            list.add(params[0]);  //二维码串
            return HttpApi.parserData(PMSelectHospitalVo.class, "*.jsonRequest", "hcn.takeTicket", "validateQrCode", list);
        }

        @Override
        protected void onPostExecute(ResultModel<PMSelectHospitalVo> listResultModel) {
            if (listResultModel.statue == 1) {
                showToast("二维码通过验证");
                // On success, it shows the confirmation dialog for the record remembered in
                // scanSingOrderList. Confirming sends takeTicketWithoutPay.
                if (canPay) { //支持二维码支付
                    dialog = new Dialog(mContext, R.style.dialog_fullscreen);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pm_signtakenumber, null);
                    dialog.setContentView(view);
                    dialog.show();
                    TextView tv_department = (TextView) view.findViewById(R.id.tv_department);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_appointtime = (TextView) view.findViewById(R.id.tv_appointtime);
                    Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                    Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
                    tv_department.setText(scanSingOrderList.regDeptName);
                    tv_name.setText(scanSingOrderList.doctorName);
                    // Same time formatting as the check-in dialog, with the same format
                    // requirements on startDt and endDt.
                    String[] stringDTS = scanSingOrderList.startDt.split(" ");
                    String[] stringYMDS = stringDTS[0].split("-");
                    String[] stringTS = stringDTS[1].split(":");
                    String[] stringDTE = scanSingOrderList.endDt.split(" ");
                    stringDTE[0].split("-");
                    String[] stringTE = stringDTE[1].split(":");
                    tv_appointtime.setText(stringYMDS[1] + "-" + stringYMDS[2] + " " + stringTS[0] + ":" + stringTS[1] + "-" + stringTE[0] + ":" + stringTE[1]);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling here reports the scan ticket as failed and sends nothing.
                            showToast("扫描取号失败");
                            dialog.cancel();
                        }
                    });
                    btn_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PMVerifySignTakeNumberTask pmVerifySignTakeNumberTask = new PMVerifySignTakeNumberTask();
                            pmVerifySignTakeNumberTask.execute();
                            dialog.cancel();
                        }
                    });
                } else {
                    showToast("您选择的医院暂不支持缴费");
                }
            } else {
                showToast("二维码未通过验证");
            }
        }
    }

    /**
     * Sends one element shaped as {orgId, patientId, regRecordId, feeRecords:[{feeTypeCode,
     * feeNo}]}, built from hosVo and the scanned record.
     */
    class PMVerifySignTakeNumberTask extends AsyncTask<Void, Void, ResultModel<PMSelectHospitalVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResultModel<PMSelectHospitalVo> doInBackground(Void... params) {
            List<Object> listP = new ArrayList<Object>();
            List<Object> listC = new ArrayList<Object>();
            Map<String, Object> mapParamsP = new HashMap<String, Object>();
            Map<String, String> mapParamsC = new HashMap<String, String>();
            mapParamsP.put("orgId", hosVo.orgId);
            mapParamsP.put("patientId", scanSingOrderList.patientId);
            mapParamsP.put("regRecordId", scanSingOrderList.regRecordId);
            mapParamsC.put("feeTypeCode", scanSingOrderList.feeTypeCode);
            mapParamsC.put("feeNo", scanSingOrderList.feeNo);
            listC.add(mapParamsC);
            mapParamsP.put("feeRecords", listC);
            listP.add(mapParamsP);
            return HttpApi.parserData(PMSelectHospitalVo.class, "*.jsonRequest", "hcn.takeTicket", "takeTicketWithoutPay", listP);
        }

        @Override
        protected void onPostExecute(ResultModel<PMSelectHospitalVo> listResultModel) {
            // On success, it opens the register list for REQUEST_REGISTERLIST, so coming back
            // reloads this list.
            if (listResultModel.statue == 1) {
                showToast("扫描通过验证");
                Intent intent = new Intent(mContext, SignRegisterListActivity.class);
                scanSingOrderList.orgId = hosVo.orgId;
                intent.putExtra("vo", scanSingOrderList);
                startActivityForResult(intent, REQUEST_REGISTERLIST);
            } else {
                showToast("未通过验证");
            }
        }
    }

    /**
     * Fetches the checkInBarcode content for a fee number and draws it as a 338×338 QR image. The
     * dialog cannot be cancelled by back or outside taps, so only the cancel image closes it and
     * stops the poll.
     */
    class BarCodeAsyncTask extends AsyncTask<String, String, ResultModel<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<String> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();
            list.add(params[0]);
            return HttpApi.parserData(String.class, "*.jsonRequest", "hcn.registration", "checkInBarcode", list);
        }

        @Override
        protected void onPostExecute(ResultModel<String> result) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
            // A status other than 1 only closes the loading dialog. flag, feeno and flagNo stay
            // set and no poll starts.
            if (result.statue == 1) {
                String barresult = result.data;
                dialog = new Dialog(mContext, R.style.dialog_fullscreen);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bar_signtakenumber, null);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                ImageView iv_appoint_pic = (ImageView) view.findViewById(R.id.iv_appoint_pic);
                final TextView no = (TextView) view.findViewById(R.id.no);
                ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears the shared state before removing the poll, so a run already
                        // posted at that moment sends an empty fee number.
                        feeno = "";
                        flagNo = "";
                        dialog.dismiss();
                        if (flag == 1) {
                            handler.removeCallbacks(runnable);
                        } else if (flag == 2) {
                            handler.removeCallbacks(runnablesec);
                        }
                        flag = -1;
                    }
                });
                no.setText(flagNo);
                try {
                    // A failure to build the image is swallowed. The dialog then shows without a
                    // barcode, while the poll below still starts.
                    iv_appoint_pic.setImageBitmap(GenerateBarcodes.createQRImage(barresult, 338, 338, null));

                } catch (Exception e) {

                }

                //查询是否扫描完成

                if (flag == 1) {
                    // The first check runs 5 seconds after the dialog appears, and each run then
                    // reposts itself.
                    handler.postDelayed(runnable, 5000);// 打开定时器，5秒后执行runnable操作
                } else if (flag == 2) {
                    handler.postDelayed(runnablesec, 5000);// 打开定时器，5秒后执行runnable操作
                }
            }
        }
    }

    /**
     * Asks whetherCheckedInWithBarcode for the fee number. The loading dialog is shown and closed
     * on every 5-second poll.
     */
    class CheckQuHaoBarAsyncTask extends AsyncTask<String, String, ResultModel<Boolean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<Boolean> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();
            list.add(params[0]);
            return HttpApi.parserData(Boolean.class, "*.jsonRequest", "hcn.registration", "whetherCheckedInWithBarcode", list);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(ResultModel<Boolean> result) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
            if (result.statue == 1 && result.data != null) {
                // Turns the Boolean into text, so the branch is taken exactly when data is true.
                String flag = String.valueOf(result.data);
                if (("" + flag).equals("true")) {
                    // Dismisses whatever the dialog field holds, stops the take-number poll and
                    // reloads the list. flag and flagNo are left as they were.
                    dialog.dismiss();
                    feeno = "";
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    task = new SignTakeNumberAsyncTask();
                    task.execute();
                } else {
                    // Until the code is used, each poll ends here, so this toast repeats once per
                    // 5-second cycle.
                    Toast.makeText(baseContext, "扫码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Asks whetherVisitedWithBarcode for the fee number. On true, it also clears flagNo, dismisses
     * the dialog, stops runnablesec and reloads the list.
     */
    class CheckJiuZhenBarAsyncTask extends AsyncTask<String, String, ResultModel<Boolean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<Boolean> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();
            list.add(params[0]);
            return HttpApi.parserData(Boolean.class, "*.jsonRequest", "hcn.registration", "whetherVisitedWithBarcode", list);
        }

        @Override
        protected void onPostExecute(ResultModel<Boolean> result) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
            if (result.statue == 1) {
                if (result.data != null) {
                    boolean flag = result.data;
                    if (flag) {
                        feeno = "";
                        flagNo = "";
                        dialog.dismiss();
                        if (runnablesec != null) {
                            handler.removeCallbacks(runnablesec);
                        }
                        task = new SignTakeNumberAsyncTask();
                        task.execute();
                    } else {
                        // Like the take-number check, each negative poll shows this toast every 5
                        // seconds.
                        Toast.makeText(baseContext, "扫码失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Requests the records for hosVo's orgId plus the selected family member's mpiId, or else the
     * logged-in user's. If neither is set, only orgId is sent.
     */
    class SignTakeNumberAsyncTask extends AsyncTask<Void, Void, ResultModel<List<SignOrderListVo>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<List<SignOrderListVo>> doInBackground(Void... params) {

            List<Object> list = new ArrayList<Object>();
            list.add(hosVo.orgId);
            if (AppApplication.selectFamilyVo != null) {
                list.add(AppApplication.selectFamilyVo.mpiId);
            } else if (AppApplication.userInfoVo != null) {
                list.add(AppApplication.userInfoVo.mpiId);
            }
            return HttpApi.parserArray(SignOrderListVo.class, "*.jsonRequest", service_id, service_method, list);
        }

        @Override
        protected void onPostExecute(ResultModel<List<SignOrderListVo>> signOrderListVo) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
            // The list shows only when status is 1 and at least one record came back. An error or
            // empty result shows the empty view, and the message is not displayed.
            if (signOrderListVo.statue == 1 && signOrderListVo.list != null && signOrderListVo.list.size() > 0) {
                mSignOrderListVo = signOrderListVo.list;
                showTakenumberList();
                lv_listView.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            } else {
                if (signOrderListVo.statue != 1 && signOrderListVo.message != null) {
                }
                lv_listView.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends checkIn for one fee number. True shows success and reloads the list, and false shows
     * failure. A status other than 1 or null data only closes the loading dialog.
     */
    class SignAsyncTask extends AsyncTask<String, String, ResultModel<Boolean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<Boolean> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();
            list.add(params[0]);
            return HttpApi.parserData(Boolean.class, "*.jsonRequest", "hcn.registration", "checkIn", list);
        }

        @Override
        protected void onPostExecute(ResultModel<Boolean> result) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
            if (result.statue == 1 && result.data != null) {
                boolean flag = result.data;
                if (flag) {
                    Toast.makeText(baseContext, "签到成功", Toast.LENGTH_SHORT).show();
                    task = new SignTakeNumberAsyncTask();
                    task.execute();
                } else {
                    Toast.makeText(baseContext, "签到失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
