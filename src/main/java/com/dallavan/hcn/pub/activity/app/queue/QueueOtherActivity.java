/*
 * Shows a two-level department picker for the hospital passed in the "hosVo" extra: the left list
 * holds top-level departments and the right list holds the queue departments under the selected
 * one. onCreate wires the views and list listeners, then starts GetDataTask, but only when a
 * hospital was passed. GetDataTask loads the departments for vo.orgId and hands them to showView.
 * showView fills the left list and starts GetSubDataTask for the first department. Each later
 * left-row tap either reuses a sub-list cached in deptMap or starts a new GetSubDataTask, and a
 * right-row tap either shows a notice dialog or opens QueueFormOtherActivity.
 */
package com.dallavan.hcn.pub.activity.app.queue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aijk.xlibs.utils.StringUtils;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.appoint.AppointDeptAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.DeptModelVo;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueOtherActivity extends BaseActivity implements View.OnClickListener {
    boolean hasCreateView;
    ProgressBar emptyProgress;

    AppointDeptAdapter adapter;
    AppointDeptAdapter subAdapter;
    ListView list_depts;
    ListView list_sub_depts;
    LayoutInflater mInflater;
    View mainView;
    private PMSelectHospitalVo vo;

    public List<DeptModelVo> dataList = new ArrayList<>();
    public List<DeptModelVo> parentList = new ArrayList<>();
    /**
     * Cache of sub-department lists keyed by localDeptId. It is filled by
     * GetSubDataTask.onPostExecute and read by the left-list click handler, so revisiting a
     * department skips the request.
     */
    public Map<String, List<DeptModelVo>> deptMap = new HashMap<>();
    public List<DeptModelVo> subList = new ArrayList<>();
    /**
     * Notice dialog, rebuilt on each tap of a flag "0" sub-department; its button dismisses
     * whichever instance is held here.
     */
    private Dialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_queue_other);
        vo = (PMSelectHospitalVo) getIntent().getSerializableExtra("hosVo");
        findView();
        // initData must run after findView, since it attaches adapters and listeners to the
        // ListViews that findView looks up.
        initData();
        if (vo != null) {
            getDataTask = new GetDataTask();
            getDataTask.execute();
        }

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("其它队列");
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
        emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
        list_depts = (ListView) findViewById(R.id.list_dept);
        list_sub_depts = (ListView) findViewById(R.id.list_subdept);
        hasCreateView = true;
    }

    public void initData() {
        adapter = new AppointDeptAdapter(this, parentList,2);
        list_depts.setAdapter(adapter);
        list_depts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping the row that is already selected does nothing, so it neither refetches
                // nor resets the right list.
                if (adapter.getCurrIndex() != arg2) {
                    adapter.changeState(arg2);
                    // Reuse cached sub-departments if already loaded
                    List<DeptModelVo> localsubList = deptMap.get(adapter.getItem(arg2).localDeptId);
                    // An empty cached list does not count as a hit. GetSubDataTask also stores
                    // empty results, so such a department is requested again on the next tap.
                    if(localsubList != null && localsubList.size() >0){
                        subList = localsubList;
                        setSubData(subList);
                    } else {
                        // Any request still running for an earlier department is cancelled first,
                        // so a late answer cannot overwrite the list for the newly chosen one.
                        AsyncTaskUtil.cancelTask(getSubDataTask);
                        getSubDataTask = new GetSubDataTask();
                        getSubDataTask.execute(adapter.getItem(arg2).localDeptId);
                    }
                }
            }
        });
        subAdapter = new AppointDeptAdapter(this, subList,3);
        list_sub_depts.setAdapter(subAdapter);
        list_sub_depts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The queue flag is read from the tag on the row's menuText view. The value "0"
                // shows a notice that the department is not open today or has no triage
                // information; any other value, including null, opens the queue form.
                String queueFlag = (String) arg1.findViewById(R.id.menuText).getTag();
                if ("0".equals(queueFlag)) {
                    builder = new Dialog(baseContext, R.style.dialog_fullscreen);
                    View viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_queue_call_num, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tv_sure = (TextView) viewDialog.findViewById(R.id.tv_sure);
                    TextView tv_notice = (TextView) viewDialog.findViewById(R.id.tv_notice);
                    tv_notice.setText("您所选择的科室今日未开诊或无分诊信息，具体情况请前往医院咨询台咨询。");
                    tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.setContentView(viewDialog, lp);
                    builder.show();
                } else {
                    Intent intent = new Intent(QueueOtherActivity.this, QueueFormOtherActivity.class);
                    // The form receives the chosen sub-department, the same hospital, and
                    // fromSearch set to false.
                    intent.putExtra("data", subAdapter.getItem(arg2));
                    intent.putExtra("hosVo", vo);
                    intent.putExtra("fromSearch",false);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                break;
            default:
                break;
        }
    }

    GetDataTask getDataTask;
    GetSubDataTask getSubDataTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled here so that their onPostExecute callbacks do not touch views
        // after the activity is gone.
        AsyncTaskUtil.cancelTask(getDataTask);
        AsyncTaskUtil.cancelTask(getSubDataTask);
    }

    /**
     * GetDataTask calls this only with a non-empty list, which result.get(0) relies on. The first
     * department's sub-departments are loaded straight away, so the right list is filled on first
     * show.
     */
    public void showView(List<DeptModelVo> result) {
        adapter.addData(result);
        getSubDataTask = new GetSubDataTask();
        getSubDataTask.execute(result.get(0).localDeptId);

    }

    /**
     * Passes the list to the right adapter through addData; the same call serves both cached and
     * freshly loaded lists.
     */
    public void setSubData(List<DeptModelVo> sublist) {
        subAdapter.addData(sublist);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads the hospital's top-level departments. A null result is ignored without a message, a
     * statue other than 1 shows the server's message, and an empty list shows a toast.
     */
    private class GetDataTask extends AsyncTask<String, Void, ResultModel<ArrayList<DeptModelVo>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingView();
        }

        @Override
        protected ResultModel<ArrayList<DeptModelVo>> doInBackground(String... params) {
            List<Object> list = new ArrayList<>();
            if (vo != null) {
                list.add(vo.orgId);
            }

            // The parameter list holds only orgId, or is empty when vo is null.
            return HttpApi.parserArray(DeptModelVo.class, "*.jsonRequest", "hcn.department", "getDeptList", list);
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<DeptModelVo>> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.statue == 1) {
                    if (result.list != null && result.list.size() > 0) {
                        parentList = result.list;
                        showView(parentList);
                    } else {
                        Toast.makeText(baseContext, "暂无科室队列信息", Toast.LENGTH_LONG).show();
                    }
                } else {
                    result.showToast(baseContext);
                }
            }
        }
    }

    /**
     * Loads the queue departments of the one department whose id is passed as params[0].
     */
    private class GetSubDataTask extends AsyncTask<String, Void, ResultModel<ArrayList<DeptModelVo>>> {
        String deptId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<ArrayList<DeptModelVo>> doInBackground(String... params) {
            List<Object> list = new ArrayList<>();
            if (vo != null) {
                list.add(vo.orgId);
            }
            // deptId is kept so that onPostExecute can store the result under the same key the
            // click handler looks up.
            deptId = params[0];
            list.add(params[0]);
            // Sends orgId and then the department id, in that order, to queryDeptList.
            return HttpApi.parserArray(DeptModelVo.class, "*.jsonRequest", "hcn.queue", "queryDeptList", list);
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<DeptModelVo>> result) {
            super.onPostExecute(result);
            closeLoadingDialog();
            if (result != null) {
                if (result.statue == 1) {
                    // An empty result only adds a toast; it is still cached and still passed to
                    // the right list.
                    if (StringUtils.isEmpty(result.list)) {
                        showToast("暂无该科室队列信息~");
                    }
                    deptMap.put(deptId,result.list);
                    subList = result.list;
                    setSubData(subList);
                } else {
                    result.showToast(mContext);
                }
            }
        }
    }
}
