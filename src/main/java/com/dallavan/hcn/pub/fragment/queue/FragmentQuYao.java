/*
 * Shows the medicine-pickup queue for one hospital and lets the user ask for or view a pickup
 * number. The hospital comes from the "hosVo" argument, or from refresh(vo). GetDataTask sends the
 * user's mpiId and the hospital's orgId to getMedicineTypes and fills the adapter, showing
 * ll_nodata on an empty or failed result. The adapter's getYao callback runs CheckGetTask, and
 * seeYao runs GetMedcineDataTask. Both show a full-screen dialog with the address, window, current
 * number and pickup number when the returned status is "1". The list loads when the page becomes
 * visible and on each LoadData or refresh call.
 */
package com.dallavan.hcn.pub.fragment.queue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.QueueQuYaoAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.BaseFragment;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;
import com.dallavan.hcn.pub.model.app.queue.MedicineConfirm;
import com.dallavan.hcn.pub.model.app.queue.MedicineType;
import com.dallavan.hcn.pub.model.app.queue.QueueVo;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 排队取药
 */
public class FragmentQuYao extends BaseFragment implements View.OnClickListener {


    /**
     * Holds the latest queue-list task. It is cancelled in endHint, onDestroyView and onDestroy,
     * and before the visible hint, LoadData, refresh and refresh(vo) start a new one.
     */
    GetDataTask task;
    /**
     * Root view inflated in onCreateView; findView looks up every child view in it, so it must be
     * set first.
     */
    View mainView;
    LayoutInflater mInflater;
    ListView list;
    QueueQuYaoAdapter adapter;
    boolean hasCreateView;

    ProgressBar emptyProgress;
    /**
     * The hospital whose queue is shown; the list is requested only when it is non-null and
     * hasQueue is true.
     */
    private PMSelectHospitalVo hosVo;

    /**
     * The list given to the adapter when findView builds it.
     */
    public List<MedicineType> dataList = new ArrayList<>();

    private LinearLayout ll_nodata;
    private TextView tv_empty;
    private Button btn_empty;

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {
        AsyncTaskUtil.cancelTask(task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_queue_quyao, container, false);

        mInflater = inflater;

        // May be null when no "hosVo" argument was set; every load checks for null before using
        // it.
        hosVo = (PMSelectHospitalVo) getArguments().getSerializable("hosVo");

        findView();
        return mainView;
    }


    private void findView() {
        adapter = new QueueQuYaoAdapter(getActivity(), dataList);
        emptyProgress = (ProgressBar) mainView.findViewById(R.id.emptyProgress);
        ll_nodata = (LinearLayout) mainView.findViewById(R.id.ll_nodata);
        btn_empty = (Button) mainView.findViewById(R.id.btn_empty);
        btn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the hospital picker with type "0102"; the host activity starts it, so the
                // result for request 1 goes to the activity.
                Intent intent = new Intent(baseContext, PMSelectHospitalActivity.class);
                intent.putExtra("type", "0102");
                getActivity().startActivityForResult(intent, 1);
            }
        });
        list = (ListView) mainView.findViewById(R.id.list);
        list.setAdapter(adapter);
        adapter.setYaoGetLisnter(new QueueQuYaoAdapter.YaoGetLisnter() {
            @Override
            public void getYao(MedicineType vo) {
                // Each tap makes a new task and overwrites the field, so onDestroy can cancel only
                // the latest one.
                checkGetTask = new CheckGetTask();
                // The order is health_evn_id, med_id, orgId, matching params[0] to params[2] in
                // CheckGetTask.
                checkGetTask.execute(vo.getHealth_evn_id(), vo.getMed_id(), vo.getOrgId());
            }

            @Override
            public void seeYao(MedicineType vo) {
                getMedcineDataTask = new GetMedcineDataTask();
                // The record lookup needs only the medicine id.
                getMedcineDataTask.execute(vo.getMed_id());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing loads until the page is visible and isCreated is set, so calls made before the
        // views exist do nothing.
        if (isVisibleToUser && isCreated) {
            AsyncTaskUtil.cancelTask(task);
            if (hosVo != null && hosVo.hasQueue) {
                task = new GetDataTask();
                task.execute();

            } else {
                // Without a queue, only the empty view is shown; the adapter keeps whatever it
                // held before, unlike refresh(vo).
                VISIBLE(ll_nodata);
            }
        }
    }

    @Override
    public void onDestroy() {
        AsyncTaskUtil.cancelTask(task);
        // All three tasks are cancelled here, while endHint and onDestroyView cancel only the list
        // task.
        AsyncTaskUtil.cancelTask(checkGetTask);
        AsyncTaskUtil.cancelTask(getMedcineDataTask);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    /**
     * 加载数据
     */
    public void LoadData() {
        AsyncTaskUtil.cancelTask(task);
        // With no network, nothing happens: no request, no empty view and no error.
        if (CommonUtil.isNetworkAvailable(baseContext)) {
            if (hosVo != null && hosVo.hasQueue) {
                task = new GetDataTask();
                task.execute();

            } else {
                VISIBLE(ll_nodata);
            }
        }

    }

    /**
     * This switches the hospital. The old hospital's task is cancelled before the new one starts,
     * and a hospital without a queue empties the list.
     */
    public void refresh(PMSelectHospitalVo vo) {
        AsyncTaskUtil.cancelTask(task);
        hosVo = vo;
        if (CommonUtil.isNetworkAvailable(baseContext)) {
            if (hosVo != null && hosVo.hasQueue) {

                task = new GetDataTask();
                task.execute();

            } else {
                adapter.addData(new ArrayList<MedicineType>());
                VISIBLE(ll_nodata);
            }
        }

    }

    @Override
    public void showErrorView(String msg) {
        // Does nothing when mEmptyLayout is null; a null or empty message is replaced by the
        // default retry text.
        if (mEmptyLayout != null) {
            if (StringUtil.isEmpty(msg)) {
                msg = "加载失败，点击重试";
            }
            mEmptyLayout.showError(msg);
        }
    }


    private class GetDataTask extends AsyncTask<Void, Void, ResultModel<ArrayList<MedicineType>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The empty view is hidden before each load; the cast requires the host to be a
            // BaseActivity.
            ll_nodata.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<ArrayList<MedicineType>> doInBackground(Void... params) {

            // Items are added only when present, so positions shift: with no logged-in user the
            // list holds only orgId, at index 0.
            ArrayList<Object> param = new ArrayList<Object>();
            if (AppApplication.userInfoVo != null)
                param.add(AppApplication.userInfoVo.mpiId);
            if (hosVo != null)
                param.add(hosVo.orgId);//机构id
            // Runs on the background thread; only onPostExecute touches the views.
            return HttpApi.parserArray(MedicineType.class,
                    "*.jsonRequest",
                    "hcn.registration",
                    "getMedicineTypes",
                    param);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(ResultModel<ArrayList<MedicineType>> result) {
            super.onPostExecute(result);
            // The list fills only when statue is 1 and the list is non-empty; a null result, any
            // other statue, or an empty list all pass an empty list and show ll_nodata.
            if (result != null) {
                if (result.statue == 1) {
                    if (result != null && result.list != null && result.list.size() > 0) {

                        adapter.addData(result.list);
                    } else {
                        adapter.addData(new ArrayList<MedicineType>());
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addData(new ArrayList<MedicineType>());
                    ll_nodata.setVisibility(View.VISIBLE);
                }

            } else {
                adapter.addData(new ArrayList<MedicineType>());
                ll_nodata.setVisibility(View.VISIBLE);
            }
            ((BaseActivity) getActivity()).closeLoadingDialog();
        }

    }

    /**
     * Sorts the list in place by workDate, latest first, and returns the same list. For example,
     * when lhs is later than rhs, a negative value puts lhs first; only the sign matters, not the
     * size.
     */
    private ArrayList<QueueVo> sort(ArrayList<QueueVo> list) {
        //排序 时间降序
        Collections.sort(list, new Comparator<QueueVo>() {
            @Override
            public int compare(QueueVo lhs, QueueVo rhs) {
                long start = DateUtil.getDateTime(lhs.workDate);
                long end = DateUtil.getDateTime(rhs.workDate);

                if (start > end) {
                    return -21;
                } else if (start < end) {
                    return 1;
                }
                return 0;
            }
        });

        return list;
    }

    /**
     * Unlike refresh(vo), this keeps the current hosVo; it is LoadData.
     */
    public void refresh() {
        // Goes through LoadData, so the same network and hasQueue checks apply.
        LoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list task is cancelled after super returns, so its callbacks do not update views
        // that are being torn down.
        AsyncTaskUtil.cancelTask(task);
    }

    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry reloads with the current hosVo.
            LoadData();
        }
    };


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private GetMedcineDataTask getMedcineDataTask;
    private CheckGetTask checkGetTask;
    private boolean isLoadingData;

    private class CheckGetTask extends AsyncTask<String, String, ResultModel<MedicineConfirm>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<MedicineConfirm> doInBackground(String... params) {

            ArrayList<Object> list = new ArrayList<>();
            // Expects exactly three strings from getYao; fewer would throw here.
            list.add(params[0]);
            list.add(params[1]);
            list.add(params[2]);//机构id
            return HttpApi.parserData(MedicineConfirm.class, "*.jsonRequest", "hcn.registration", "getMedicineConfirm", list);
        }

        @Override
        protected void onPostExecute(final ResultModel<MedicineConfirm> result) {
            super.onPostExecute(result);
            // The loading dialog is closed only when a result came back.
            if (result != null) {
                ((BaseActivity) getActivity()).closeLoadingDialog();

                //判断状态
                if (result.statue == 1 && result.data != null) {
                    //取药
                    if (result.data.getStatus().equals("1")) {
                        // Both tasks store their dialog in the shared field, so a new dialog
                        // replaces the reference to the last one.
                        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
                        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_data_quyao, null);
                        dialog.setContentView(mView);
                        dialog.show();

                        TextView address = (TextView) mView.findViewById(R.id.address);//地址
                        TextView window = (TextView) mView.findViewById(R.id.window);//取药窗口
                        TextView order = (TextView) mView.findViewById(R.id.order);//当前叫号
                        TextView getorder = (TextView) mView.findViewById(R.id.getorder);//取药单号
                        ImageView cancel = (ImageView) mView.findViewById(R.id.cancel);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing also starts a new GetDataTask, stored in task, so the
                                // queue list is requested again.
                                dialog.dismiss();
                                //获取排队信息
                                task = new GetDataTask();
                                task.execute();
                            }
                        });

                        address.setText(result.data.getAddress());
                        window.setText(result.data.getWin_num());
                        order.setText(result.data.getCurrent_num());
                        getorder.setText(result.data.getNumber());

                    }

                } else {
                    // Shown when statue is not 1 or data is null; a status other than "1" with
                    // valid data shows nothing.
                    Toast.makeText(baseContext, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private class GetMedcineDataTask extends AsyncTask<String, String, ResultModel<MedicineConfirm>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ((BaseActivity) getActivity()).showLoadingDialog();
        }

        @Override
        protected ResultModel<MedicineConfirm> doInBackground(String... params) {

            ArrayList<Object> list = new ArrayList<>();
            list.add(params[0]);
            // Looks up the saved pickup record for one medicine id, rather than asking for a new
            // number.
            return HttpApi.parserData(MedicineConfirm.class, "*.jsonRequest", "hcn.registration", "getMedicineConfirmRecord", list);
        }

        @Override
        protected void onPostExecute(final ResultModel<MedicineConfirm> result) {
            super.onPostExecute(result);
            if (result != null) {
                ((BaseActivity) getActivity()).closeLoadingDialog();
                //判断状态
                if (result.statue == 1 && result.data != null) {
                    //取药
                    if (result.data.getStatus().equals("1")) {
                        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
                        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_data_quyao, null);
                        dialog.setContentView(mView);
                        dialog.show();

                        TextView address = (TextView) mView.findViewById(R.id.address);
                        TextView window = (TextView) mView.findViewById(R.id.window);
                        TextView order = (TextView) mView.findViewById(R.id.order);
                        TextView getorder = (TextView) mView.findViewById(R.id.getorder);
                        ImageView cancel = (ImageView) mView.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike CheckGetTask's dialog, closing this one does not reload
                                // the list.
                                dialog.dismiss();
                            }
                        });
                        address.setText(result.data.getAddress());
                        window.setText(result.data.getWin_num());
                        order.setText(result.data.getCurrent_num());
                        getorder.setText(result.data.getNumber());
                    }

                } else {
                    Toast.makeText(baseContext, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * Shared by both dialog-showing tasks; the close listeners dismiss whichever dialog the field
     * holds when they are clicked.
     */
    Dialog dialog;
}
