/*
 * Shows the unpaid fee records of one hospital for the current patient or selected family member,
 * and sends the checked receipts to the server for pre-settlement before payment.
 * PMStayPayAsyncTask loads the orders, and addItem builds one group view per order with one
 * checkbox row per receipt. The position of each view matches the position of its data in
 * pmGetStayPayListVoList and its feeRecords, so click handlers and the submit button map views
 * back to data by index. MyOnClickListener keeps the group, select-all and total states in step,
 * and GetPrecalculatedFeeTask submits the result. The host activity must be a PMPayTypeActivity,
 * because the loading dialog, the pager and the receiver calls cast to it.
 */
package com.dallavan.hcn.pub.fragment.payment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.payment.PMPayActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayDetailActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayTypeActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.BaseFragment;
import com.dallavan.hcn.pub.model.HosVo;
import com.dallavan.hcn.pub.model.app.payment.PMFeeVo;
import com.dallavan.hcn.pub.model.app.payment.PMGetStayPayListVo;
import com.dallavan.hcn.pub.model.app.payment.PMPreSettlementResultVo;
import com.dallavan.hcn.pub.model.app.payment.PMReceiptVo;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PMStayPayFragment extends BaseFragment {
    private View mView;
    private Button btn_other;
    private CheckBox cb_checkbox;
    private TextView tv_allselect;
    private View v_selectall;
    private TextView tv_total;
    private Button btn_submit;
    private LoadingListener mLoadingListener;
    private LinearLayout ll_main;
    private RelativeLayout rl_hava_data, rl_no_data;
    /**
     * The server service and method called by PMStayPayAsyncTask to fetch unpaid records.
     */
    private String service_id = "hcn.diagnosisPayTrade";
    private String service_method = "getUnpayedRecords";

    /**
     * Replaced as a whole by each successful load. Entry i backs the i-th child of ll_main, and
     * feeRecords entry j backs the j-th row inside that child.
     */
    private List<PMGetStayPayListVo> pmGetStayPayListVoList = new ArrayList<>();
    private List<PMReceiptVo> receiptVoList = new ArrayList<>();
    /**
     * Rebuilt from the checked rows on every submit. GetPrecalculatedFeeTask reads it in the
     * background and PMPayActivity receives it, so it must not be changed while a pre-settlement
     * is running.
     */
    private List<PMFeeVo> feeList = new ArrayList<>();

    public PMStayPayAsyncTask pmStayPayAsyncTask;
    public GetPrecalculatedFeeTask getPrecalculatedFeeTask;
    public HosVo hosVo;
    public PMPreSettlementResultVo pmPreVo;
    /**
     * Broadcast action that makes this fragment reload its list.
     */
    public static String ACTION_PAY = "com.dallavan.hcn.pub.pmstaypay";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pm_staypay, container, false);
        // Without a "hosVo" argument hosVo stays null and initData starts no load.
        if (getArguments() != null) {
            hosVo = (HosVo) getArguments().getSerializable("hosVo");
        }
        initIDListener();
        initData();

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole life
        // of the fragment and not just its view.
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An ACTION_PAY broadcast reloads the page. The list and group views are reset, any
            // running load is cancelled before the new one starts, and the pager moves to page 1.
            if (intent.getAction().equals(ACTION_PAY)) {
                pmGetStayPayListVoList.clear();
                ll_main.removeAllViews();

                // Cancelling first keeps an older load from finishing after the new one and adding
                // a second set of groups.
                AsyncTaskUtil.cancelTask(pmStayPayAsyncTask);
                pmStayPayAsyncTask = new PMStayPayAsyncTask();
                pmStayPayAsyncTask.execute();
                ((PMPayTypeActivity) getActivity()).vp_viewpager.setCurrentItem(1);
            }
        }
    };

    /**
     * Finds the views and attaches the click handlers. The no-argument MyOnClickListener acts only
     * on view ids that have a case in its switch.
     */
    private void initIDListener() {
        rl_no_data = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
        rl_no_data.setOnClickListener(new MyOnClickListener());
        rl_hava_data = (RelativeLayout) mView.findViewById(R.id.rl_have_data);
        rl_hava_data.setOnClickListener(new MyOnClickListener());
        ll_main = (LinearLayout) mView.findViewById(R.id.ll_main);
        cb_checkbox = (CheckBox) mView.findViewById(R.id.cb_checkbox);
        cb_checkbox.setOnClickListener(new MyOnClickListener());
        tv_allselect = (TextView) mView.findViewById(R.id.tv_allselect);
        tv_allselect.setOnClickListener(new MyOnClickListener());
        v_selectall = (View) mView.findViewById(R.id.v_selectall);
        v_selectall.setOnClickListener(new MyOnClickListener());
        tv_total = (TextView) mView.findViewById(R.id.tv_total);
        btn_other = (Button) mView.findViewById(R.id.btn_other);
        btn_submit = (Button) mView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that receipts checked on an earlier submit are not sent again.
                feeList.clear();

                // Walks the views rather than the data, so only rows whose checkbox is checked now
                // are collected.
                for (int i = 0; i < ll_main.getChildCount(); i++) {
                    LinearLayout ll_m = (LinearLayout) ll_main.getChildAt(i);
                    LinearLayout ll_p = (LinearLayout) ll_m.findViewById(R.id.ll_item);

                    for (int j = 0; j < ll_p.getChildCount(); j++) {
                        CheckBox checkbox = (CheckBox) ll_p.getChildAt(j).findViewById(R.id.cb_checkbox_child);
                        if (checkbox.isChecked()) {
                            // Indices i and j are valid here because addItem inflated groups and
                            // rows in list order.
                            PMReceiptVo receiptVo = pmGetStayPayListVoList.get(i).feeRecords.get(j);
                            PMFeeVo pmFeeVo = new PMFeeVo();
                            pmFeeVo.feeNo = receiptVo.feeNo;
                            pmFeeVo.feeTypeCode = receiptVo.feeTypeCode;
                            pmFeeVo.feeType = receiptVo.feeType;
                            pmFeeVo.totalFee = pmGetStayPayListVoList.get(i).totalFee;//使用该笔订单的总额，而不是receiptVo.totalFee
                            // The social-insurance and personal parts are also taken from the
                            // order. Two checked receipts of one order with a totalFee of 100
                            // therefore give two entries that each carry 100.
                            pmFeeVo.socPay = pmGetStayPayListVoList.get(i).socPay;
                            pmFeeVo.personPay = pmGetStayPayListVoList.get(i).personPay;
                            feeList.add(pmFeeVo);
                        }
                    }
                }


                // An empty selection never reaches the server.
                if (feeList.size() > 0) {
                    // The server pre-settles the checked receipts and sends the split to pay.
                    AsyncTaskUtil.cancelTask(getPrecalculatedFeeTask);
                    getPrecalculatedFeeTask = new GetPrecalculatedFeeTask();
                    getPrecalculatedFeeTask.execute();
                } else {
                    Toast.makeText(baseContext, "暂无待结算的项目", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 and type "0108" go to the hospital picker. The fragment does not
                // handle the result, because it is started on the activity.
                Intent intentSel = new Intent(getActivity(), PMSelectHospitalActivity.class);
                intentSel.putExtra("type", "0108");
                getActivity().startActivityForResult(intentSel, 1);
            }
        });
    }


    private void initData() {
        // A load starts only with a network connection and a hospital that has a non-empty orgId.
        // Otherwise the have-data and no-data views stay as the layout leaves them.
        if (CommonUtil.isNetworkAvailable(baseContext) && null != hosVo && !hosVo.orgId.equals("")) {
            pmStayPayAsyncTask = new PMStayPayAsyncTask();
            pmStayPayAsyncTask.execute();
        }
    }

    /**
     * Builds one group view per order, with one row per receipt under it. Every group but the
     * first is explicitly unchecked, so the starting total is the first group's amounts.
     */
    private void addItem(List<PMGetStayPayListVo> listVos) {

        for (int i = 0; i < listVos.size(); i++) {
            // Inflating with a null parent leaves the layout parameters to addView.
            LinearLayout mMain = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_pm_staypay, null);

            //标题文本
            TextView tv_department_name = (TextView) mMain.findViewById(R.id.tv_department_name);
            tv_department_name.setText(listVos.get(i).deptName + "(" + listVos.get(i).doctorName + ")");
            //标题时间
            TextView tv_take_or_not = (TextView) mMain.findViewById(R.id.tv_take_or_not);
            // Keeps only the part before the first space, so a value shaped like "yyyy-MM-dd
            // HH:mm:ss" shows as "yyyy-MM-dd".
            tv_take_or_not.setText(listVos.get(i).diagnosisDate.split(" ")[0]);

            LinearLayout mParent = (LinearLayout) mMain.findViewById(R.id.ll_item);
            CheckBox cb_checkbox_parent = (CheckBox) mMain.findViewById(R.id.cb_checkbox_parent);
            // Tag chain used by the click handlers: the group checkbox points to its row
            // container, and the container points to the whole group view.
            cb_checkbox_parent.setTag(mParent);
            mParent.setTag(mMain);

            View v_checkbox_parent = (View) mMain.findViewById(R.id.v_checkbox_parent);
            if (i != 0)
                cb_checkbox_parent.setChecked(false);
            // The group tap area gets the group's receipts, so that required receipts can be
            // skipped, and the group index, so that the other groups can be cleared.
            v_checkbox_parent.setOnClickListener(new MyOnClickListener(v_checkbox_parent, cb_checkbox_parent, listVos.get(i).feeRecords,i));

            ll_main.addView(mMain);

            List<PMReceiptVo> pmReceiptVos = listVos.get(i).feeRecords;

            for (int j = 0; j < pmReceiptVos.size(); j++) {
                LinearLayout mViewChild = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_pm_childstaypay, null);
                mParent.addView(mViewChild);

                CheckBox cb_checkbox_child = (CheckBox) mViewChild.findViewById(R.id.cb_checkbox_child);
                if (i != 0)
                    cb_checkbox_child.setChecked(false);

                //费用类型
                TextView tv_text = (TextView) mViewChild.findViewById(R.id.tv_text);
                tv_text.setText(pmReceiptVos.get(j).feeType);

                //单笔金额
                TextView tv_money = (TextView) mViewChild.findViewById(R.id.tv_money);
                // checkedTotal parses this text back with new BigDecimal, so it must stay a plain
                // decimal string.
                tv_money.setText(CommonUtil.parseDouble2String(Double.parseDouble(pmReceiptVos.get(j).totalFee)));

                View v_middle = (View) mViewChild.findViewById(R.id.v_middle);
                // Tapping the middle of a row opens that receipt's detail, found by group and row
                // index.
                v_middle.setOnClickListener(new MyOnClickListener(i, j));

                View v_checkbox_child = (View) mViewChild.findViewById(R.id.v_checkbox_child);
                // Row tags: the tap area points to the group checkbox, and the row checkbox points
                // to the row container, which points on to the group view.
                v_checkbox_child.setTag(cb_checkbox_parent);
                cb_checkbox_child.setTag(mParent);
                // The receipt is passed so its required flag can be read when the row is tapped.
                v_checkbox_child.setOnClickListener(new MyOnClickListener(v_checkbox_child, cb_checkbox_child, tv_money, pmReceiptVos.get(j),i));

                // The last row hides its bottom line and shows the divider that separates it from
                // the next group.
                if (j == (pmReceiptVos.size() - 1)) {
                    mViewChild.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
                    mViewChild.findViewById(R.id.v_divider).setVisibility(View.VISIBLE);
                }
            }

        }
        // The total is read back from the checkbox states, so it matches whatever the layout
        // defaults and the unchecking above produced.
        tv_total.setText(checkedTotal().toString());
    }

    /**
     * 全部条目的选择(全选或者全部不选)
     *
     * @param flag
     */
    private void changeAllCB(boolean flag) {
        // z counts groups whose receipts are all required. Each row of such a group increments k,
        // and when k reaches the row count the group box is forced on.
        int z=0;
        for (int i = 0; i < ll_main.getChildCount(); i++) {
            LinearLayout ll_m = (LinearLayout) ll_main.getChildAt(i);
            CheckBox cb_p = (CheckBox) ll_m.findViewById(R.id.cb_checkbox_parent);
            cb_p.setChecked(flag);

            LinearLayout ll_p = (LinearLayout) ll_m.findViewById(R.id.ll_item);
            int k=0;
                for (int j = 0; j < ll_p.getChildCount(); j++) {
                    // Required receipts keep their state whatever the flag is. Only non-required
                    // rows follow the flag.
                    if(pmGetStayPayListVoList.get(i).feeRecords.get(j).required.equals("1")){
                        k++;
                        if(k==ll_p.getChildCount()){
                            z++;
                            ((CheckBox) ll_m.findViewById(R.id.cb_checkbox_parent)).setChecked(true);
                            // When every group is made only of required receipts, nothing can be
                            // deselected, so select-all is forced on and the user is told.
                            if(z==ll_main.getChildCount()){
                                Toast.makeText(getActivity(),"剩下的都得付钱...",Toast.LENGTH_SHORT).show();
                                cb_checkbox.setChecked(true);
                            }
                        }
                    }else
                    ((CheckBox) ll_p.getChildAt(j).findViewById(R.id.cb_checkbox_child)).setChecked(flag);
                }
        }
    }
    /*
        更改除position以外其他条目的选择状态，必付条目保持选中
     */
    private void changeOtherCB(boolean flag,int position){
        // Same rules as changeAllCB, but the group at position is left as it is. This is what
        // keeps the selection to one group at a time.
        int z=0;
        for (int i = 0; i < ll_main.getChildCount(); i++) {
            LinearLayout ll_m = (LinearLayout) ll_main.getChildAt(i);
            if(i!=position){
                CheckBox cb_p = (CheckBox) ll_m.findViewById(R.id.cb_checkbox_parent);
                cb_p.setChecked(flag);

                LinearLayout ll_p = (LinearLayout) ll_m.findViewById(R.id.ll_item);
                int k=0;
                for (int j = 0; j < ll_p.getChildCount(); j++) {
                    if(pmGetStayPayListVoList.get(i).feeRecords.get(j).required.equals("1")){
                        k++;
                        if(k==ll_p.getChildCount()){
                            z++;
                            ((CheckBox) ll_m.findViewById(R.id.cb_checkbox_parent)).setChecked(true);
                            if(z==ll_main.getChildCount()){
                                Toast.makeText(getActivity(),"剩下的都得付钱...",Toast.LENGTH_SHORT).show();
                                cb_checkbox.setChecked(true);
                            }
                        }
                    }else
                        ((CheckBox) ll_p.getChildAt(j).findViewById(R.id.cb_checkbox_child)).setChecked(flag);
                }
            }

        }
    }
    /**
     * 更改checkbox的显示状态(true or false)
     * @param checkBox
     * @param main
     * @param id
     */
    private void changeStatue(CheckBox checkBox, LinearLayout main, int id) {
        // Checks the given box once every child box under main is checked. It never clears it.
        int k = 0;
        for (int i = 0; i < main.getChildCount(); i++) {
            CheckBox cb_cb = (CheckBox) main.getChildAt(i).findViewById(id);
            if (cb_cb.isChecked())
                k++;
            if (k == main.getChildCount())
                checkBox.setChecked(true);
        }
    }

    /**
     * 已选中回单的金额合计，即应付总额
     */
    private BigDecimal checkedTotal() {
        // Starting at "0.00" gives the sum a scale of at least 2. For example, 0.00 + 12.5 + 3
        // gives 15.50, and no checked rows gives "0.00".
        BigDecimal sum = new BigDecimal("0.00");
        for (int i = 0; i < ll_main.getChildCount(); i++) {
            LinearLayout ll_p = (LinearLayout) ll_main.getChildAt(i).findViewById(R.id.ll_item);
            for (int j = 0; j < ll_p.getChildCount(); j++) {
                if (((CheckBox) ll_p.getChildAt(j).findViewById(R.id.cb_checkbox_child)).isChecked())
                    sum = sum.add(new BigDecimal(((TextView) ll_p.getChildAt(j).findViewById(R.id.tv_money)).getText().toString()));
            }
        }
        return sum;
    }

    /**
     * One listener class serves every tap area. onClick picks its action from the tapped view's
     * id, and each constructor fills only the fields that its action reads.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int mPositionP;
        private int mPositionC;
        private View mView;
        private CheckBox mCheckBox;
        private TextView mTextView;
        private PMReceiptVo mPmReceiptVo;
        private String mrequired;
        private List<PMReceiptVo> mReceipetVos;
        /**
         * A value of -1 matches no group index.
         */
        private int mposition = -1;

        public MyOnClickListener() {

        }

        public MyOnClickListener(int positionP, int potionC) {
            this.mPositionC = potionC;
            this.mPositionP = positionP;
        }

        public MyOnClickListener(View view, CheckBox checkBox) {
            this.mView = view;
            this.mCheckBox = checkBox;
        }

        public MyOnClickListener(View view, CheckBox checkBox, TextView textView) {
            this.mView = view;
            this.mCheckBox = checkBox;
            this.mTextView = textView;
        }

        public MyOnClickListener(View view, CheckBox checkBox, TextView textView, PMReceiptVo pmReceiptVo,int position) {
            this.mView = view;
            this.mCheckBox = checkBox;
            this.mTextView = textView;
            this.mPmReceiptVo = pmReceiptVo;
            this.mrequired = mPmReceiptVo.required;
            this.mposition = position;
        }

        public MyOnClickListener(View view, CheckBox checkBox, List<PMReceiptVo> pmReceiptVos, int position) {
            this.mView = view;
            this.mCheckBox = checkBox;
            this.mReceipetVos = pmReceiptVos;
            this.mposition = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_middle://跳转詳情界面
                    Intent intent = new Intent(getActivity(), PMPayDetailActivity.class);
                    // mPositionP and mPositionC index the current list, which holds as long as the
                    // views were built from it.
                    String patientId = pmGetStayPayListVoList.get(mPositionP).patientId;
                    String feeTypeCode = pmGetStayPayListVoList.get(mPositionP).feeRecords.get(mPositionC).feeTypeCode;
                    String feeNo = pmGetStayPayListVoList.get(mPositionP).feeRecords.get(mPositionC).feeNo;
                    intent.putExtra("hospitalId", hosVo.orgId);
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("feeTypeCode", feeTypeCode);
                    intent.putExtra("feeNo", feeNo);
                    intent.putExtra("deptname", pmGetStayPayListVoList.get(mPositionP).deptName);
                    intent.putExtra("doctorname", pmGetStayPayListVoList.get(mPositionP).doctorName);
                    intent.putExtra("total", pmGetStayPayListVoList.get(mPositionP).totalFee);
                    getActivity().startActivity(intent);
                    break;
                case R.id.v_selectall://全选全不选
                    // Select-all is toggled first, and its new state is then applied to every
                    // group.
                    cb_checkbox.setChecked(!cb_checkbox.isChecked());
                    changeAllCB(cb_checkbox.isChecked());
                    tv_total.setText(checkedTotal().toString());
                    break;
                case R.id.v_checkbox_child:
                    // A required receipt cannot be unchecked. Tapping it shows a toast and leaves
                    // it checked.
                    if (!mrequired.equals("1"))
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                    else
                        Toast.makeText(getActivity(), "该条目不能取消", Toast.LENGTH_SHORT).show();

                    // Unchecking an item also clears its group box and select-all.
                    if (!mCheckBox.isChecked()) {
                        // The tap area's tag is the group checkbox, which addItem set.
                        CheckBox checkBox = (CheckBox) mView.getTag();
                        checkBox.setChecked(false);
                        cb_checkbox.setChecked(false);
                    }

                    // From the row checkbox the code goes to the row container, then to the group
                    // view, so it can re-check the group box when every row in it is checked.
                    LinearLayout linearLayoutC = (LinearLayout) mCheckBox.getTag();
                    LinearLayout linearLayoutP = (LinearLayout) linearLayoutC.getTag();
                    int k = 0;
                    for (int i = 0; i < linearLayoutC.getChildCount(); i++) {
                        CheckBox cb_cb = (CheckBox) linearLayoutC.getChildAt(i).findViewById(R.id.cb_checkbox_child);
                        if (cb_cb.isChecked())
                            k++;

                        if (k == linearLayoutC.getChildCount()) {
                            ((CheckBox) linearLayoutP.findViewById(R.id.cb_checkbox_parent)).setChecked(true);
                        }
                    }
                    // Any change in this group clears the non-required receipts of every other
                    // group. For example, tapping a row in group 1 unchecks the optional rows in
                    // groups 0 and 2.
                    changeOtherCB(false,mposition);
                    tv_total.setText(checkedTotal().toString());
                    break;
                case R.id.v_checkbox_parent://选中或取消该组条目
                    // flag holds the state before the toggle, so true means the user is unchecking
                    // the group.
                    boolean flag = mCheckBox.isChecked();
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    if (!mCheckBox.isChecked())
                        cb_checkbox.setChecked(false);

                    LinearLayout linearLayout = (LinearLayout) mCheckBox.getTag();
                    // Unchecking a group clears only non-required receipts. If every
                    // receipt is required, the group box is set back to checked.
                    if(flag){
                        int k1 = 0;
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) linearLayout.getChildAt(i).findViewById(R.id.cb_checkbox_child);
                            // Row i of the container matches receipt i of this group's list.
                            if(mReceipetVos.get(i).required.equals("1")){
                                k1++;
                                if(k1==linearLayout.getChildCount()){
                                    mCheckBox.setChecked(true);
                                    Toast.makeText(getActivity(),"剩下的都得付钱...",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                checkBox.setChecked(mCheckBox.isChecked());
                            }
                        }
                    }else{
                        // Checking a group checks the receipts that were unchecked before the click.
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) linearLayout.getChildAt(i).findViewById(R.id.cb_checkbox_child);
                            if (!checkBox.isChecked()) {
                                checkBox.setChecked(mCheckBox.isChecked());
                            }
                        }
                    }
                    // As with a row tap, a change in this group clears the optional receipts of
                    // the other groups.
                    changeOtherCB(false,mposition);
                    tv_total.setText(checkedTotal().toString());
                    break;
                default:
                    break;
            }
        }
    }

    class GetPrecalculatedFeeTask extends AsyncTask<Void, Void, ResultModel<PMPreSettlementResultVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((PMPayTypeActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<PMPreSettlementResultVo> doInBackground(Void... params) {
            // Arguments in the order the server expects: hospital id, patient id and the checked
            // receipts. The patient id is taken from the first order in the list.
            List<Object> list = new ArrayList<>();
            list.add(hosVo.orgId);//机构id
            list.add(pmGetStayPayListVoList.get(0).patientId);//就诊卡卡号
            list.add(feeList);//回单信息列表
            return HttpApi.parserData(PMPreSettlementResultVo.class, "*.jsonRequest", "hcn.diagnosisPayTrade", "getPrecalculatedFee", list);
        }

        @Override
        protected void onPostExecute(ResultModel<PMPreSettlementResultVo> result) {
            ((PMPayTypeActivity) getActivity()).closeLoadingDialog();
            // A call that fails, or succeeds with no data, falls through to the result's own
            // toast.
            if (result.statue == 1 && null != result.data) {
                pmPreVo = result.data;
                // Receipts the server reports as already paid are matched by feeNo against the
                // submission and listed in a dialog. Payment stops there.
                if (null != pmPreVo.duplicated && pmPreVo.duplicated.size() > 0) {
                    List<String> duplicateList = pmPreVo.duplicated;
                    List<PMFeeVo> payedFeeList = new ArrayList<>();
                    for (int i = 0; i < duplicateList.size(); i++) {
                        for (int j = 0; j < feeList.size(); j++) {
                            if (duplicateList.get(i).equals(feeList.get(j).feeNo)) {
                                payedFeeList.add(feeList.get(j));
                            }
                        }
                    }
                    showAlreadyPayDialog(payedFeeList);
                    return;
                }
                // Only a non-empty pre-settlement id lets payment go on. The split, hospital,
                // patient, fee description and submitted receipts go to PMPayActivity.
                if (null != pmPreVo && null != pmPreVo.precalId && !pmPreVo.precalId.equals("")) {
                    pmPreVo.extraFeeDesc = pmGetStayPayListVoList.get(0).feeDesc;
                    Intent intent = new Intent(getActivity(), PMPayActivity.class);
                    intent.putExtra("pmPreVo", pmPreVo);
                    intent.putExtra("hospitalId", hosVo.orgId);
                    intent.putExtra("patientId", pmGetStayPayListVoList.get(0).patientId);
                    intent.putExtra("feeDesc", pmGetStayPayListVoList.get(0).feeDesc);
                    intent.putExtra("feeList", (Serializable)feeList);
                    getActivity().startActivity(intent);
                } else {
                    // Shows the server's message when there is one, otherwise a generic
                    // "settlement failed" text.
                    if (!pmPreVo.resultMessage.equals(""))
                        Toast.makeText(getActivity(), pmPreVo.resultMessage, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "结算失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                result.showToast(getActivity());
            }
        }
    }

    public void showAlreadyPayDialog(List<PMFeeVo> pmFeeVoList) {
        // The dialog is kept in a field so the confirm button's listener can dismiss it. Its
        // content is set after it is shown, at the full screen width.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_already_pay, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_sure = (TextView) viewDialog.findViewById(R.id.tv_sure);
        LinearLayout linearLayout = (LinearLayout) viewDialog.findViewById(R.id.ll_duplicate);
        for (int i = 0; i < pmFeeVoList.size(); i++) {
            TextView tv = new TextView(baseContext);
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setTextSize(16);
            // Each line is numbered from 1 and shows the receipt's fee type.
            tv.setText((i + 1) + "、" + pmFeeVoList.get(i).feeType);
            tv.setPadding(5, 5, 5, 5);
            tv.setTextColor(getResources().getColor(R.color.black_text));
            tv.setLayoutParams(childLp);
            linearLayout.addView(tv);
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(viewDialog, lp);
    }

    private Dialog builder;


    class PMStayPayAsyncTask extends AsyncTask<Void, Void, ResultModel<List<PMGetStayPayListVo>>> {
        @Override
        protected ResultModel<List<PMGetStayPayListVo>> doInBackground(Void... params) {
            List<Object> list = new ArrayList<>();
            // The selected family member's mpiId is used when one is set, otherwise the logged-in
            // user's.
            if (AppApplication.selectFamilyVo != null) {
                list.add(AppApplication.selectFamilyVo.mpiId);
            } else {
                list.add(AppApplication.userInfoVo.mpiId);
            }
            if (hosVo != null)
                list.add(hosVo.orgId);
            // The start date is today minus 90 days. 3*30*24*60*60 is 7,776,000 as an int, and
            // multiplying by the long literal 1000l makes 7,776,000,000 ms. That product is too
            // large for an int.
            list.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime() - 3 * 30 * 24 * 60 * 60 * 1000l));
            // The end date is today, the second element of getDate.
            list.add(getDate(3)[1]);
            return HttpApi.parserArray(PMGetStayPayListVo.class, "*.jsonRequest", service_id, service_method, list);
        }

        @Override
        protected void onPostExecute(final ResultModel<List<PMGetStayPayListVo>> pmGetStayPayListVoResultModel) {
            ((PMPayTypeActivity) getActivity()).closeLoadingDialog();
            // Only a successful call with at least one order shows the list. The views are cleared
            // before being rebuilt, so a repeated load does not add duplicate groups.
            if (pmGetStayPayListVoResultModel.statue == 1 && null != pmGetStayPayListVoResultModel.list && pmGetStayPayListVoResultModel.list.size() > 0) {
                pmGetStayPayListVoList = pmGetStayPayListVoResultModel.list;

                rl_hava_data.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                ll_main.removeAllViews();
                addItem(pmGetStayPayListVoList);
                // Select-all is set on after building, whatever the group checkboxes show.
                cb_checkbox.setChecked(true);

            } else {
                // A server error message is shown only for a failed call. A successful call with
                // no orders just shows the empty view.
                if(pmGetStayPayListVoResultModel.statue!=1){
                    if(null!=pmGetStayPayListVoResultModel.message&&!pmGetStayPayListVoResultModel.message.equals("")){
                        Toast.makeText(baseContext,pmGetStayPayListVoResultModel.message,Toast.LENGTH_SHORT).show();
                    }
                }
                rl_hava_data.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((PMPayTypeActivity) getActivity()).showLoadingDialog();
        }
    }

    /**
     * Returns {today minus mount months, today} as "yyyy-MM-dd" strings. Only the month and year
     * change. For example, month 02 minus 3 gives -1, which becomes 11 of the previous year. The
     * day is copied as it is.
     */
    private String[] getDate(int mount) {
        String[] result = new String[2];
        String endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] split = endDate.split("-");
        int month = Integer.parseInt(split[1]) - mount;
        if (month <= 0) {
            split[0] = String.valueOf(Integer.parseInt(split[0]) - 1);
            month += 12;
        }
        // Pads single-digit months to two digits so the string keeps the "yyyy-MM-dd" shape.
        if (month < 10 && month > 0) {
            split[1] = "0" + String.valueOf(month);
        } else if (month >= 10 && month <= 12) {
            split[1] = String.valueOf(month);
        }
        String ymd = split[0] + "-" + split[1] + "-" + split[2];
        result[0] = ymd;
        result[1] = endDate;
        return result;
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    /**
     * Callback pair that a host can set to start and stop a progress display.
     */
    public interface LoadingListener {
        void startProgress();

        void stopProgress();
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.mLoadingListener = loadingListener;
    }

    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is cleared after unregistering, so a second onDestroy does not unregister
        // it again.
        if (broadcastReceiver != null) {
            ((PMPayTypeActivity) getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling both tasks keeps their onPostExecute from touching views that no longer
        // exist.
        AsyncTaskUtil.cancelTask(pmStayPayAsyncTask);
        AsyncTaskUtil.cancelTask(getPrecalculatedFeeTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time each visit.
        MobclickAgent.onPageStart("PMStayPayFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PMStayPayFragment");
    }
}
