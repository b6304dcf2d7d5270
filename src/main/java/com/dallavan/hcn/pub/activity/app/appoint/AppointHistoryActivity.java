/*
 * Lists the signed-in patient's appointments. Each onResume cancels any running load and starts
 * GetDataTask, which calls getMyAppointments of hcn.registration with no parameters. On the main
 * thread it replaces list and builds one three-line text row per appointment. The tap handler
 * reads from the same list, so row positions and list indices line up because both are replaced
 * together in onPostExecute. A failed load keeps the old list and rows and shows "加载失败" in the
 * empty view.
 */
package com.dallavan.hcn.pub.activity.app.appoint;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.appoint.AppointHistoryVo;
import com.dallavan.hcn.pub.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约: the signed-in patient's appointments; a tap opens the detail.
 */
public class AppointHistoryActivity extends BaseActivity {
    private ListView lv_appoint;
    private TextView tv_empty;
    /**
     * Starts empty and is replaced only after a successful load; the item click handler indexes it
     * by row position.
     */
    private List<AppointHistoryVo> list = new ArrayList<>();
    private GetDataTask getDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_history);
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a cancelled appointment shows its new state.
        AsyncTaskUtil.cancelTask(getDataTask);
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("我的预约");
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
        lv_appoint = (ListView) findViewById(R.id.lv_appoint);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The empty view appears whenever the adapter has no rows, and it also carries the failure
        // text.
        lv_appoint.setEmptyView(tv_empty);
        lv_appoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(baseContext, AppointDetailActivity.class);
                // The detail screen receives the tapped appointment together with type "1".
                intent.putExtra("vo", list.get(position));
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * Checks run in order of precedence: clinicFlag "1" wins (evaluated or merely visited), then
     * failFlag "1", then status codes 1 to 6; anything else yields an empty line. For example,
     * clinicFlag "1" with status "5" reads 已就诊, not a cancellation.
     */
    static String statusText(AppointHistoryVo vo) {
        if ("1".equals(vo.clinicFlag)) return vo.evaluationFlag ? "已评价" : "已就诊";
        if ("1".equals(vo.failFlag)) return "预约未就诊";
        if ("1".equals(vo.status)) return "预约申请中";
        if ("2".equals(vo.status)) return "预约申请成功";
        if ("3".equals(vo.status)) return "预约申请失败";
        if ("4".equals(vo.status)) return "取消预约中";
        if ("5".equals(vo.status)) return "取消预约成功";
        if ("6".equals(vo.status)) return "取消预约失败";
        return "";
    }

    class GetDataTask extends AsyncTask<Void, Void, ResultModel<ArrayList<AppointHistoryVo>>> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResultModel<ArrayList<AppointHistoryVo>> doInBackground(Void... params) {
            return HttpApi.parserArray(AppointHistoryVo.class, "*.jsonRequest",
                    "hcn.registration", "getMyAppointments", new ArrayList<Object>());
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<AppointHistoryVo>> result) {
            closeLoadingDialog();
            // Only statue 1 counts as success; a null result or any other code leaves the previous
            // rows in place.
            if (result == null || result.statue != 1) {
                tv_empty.setText("加载失败");
                return;
            }
            // A successful answer without a list is shown as an empty list.
            list = result.list != null ? result.list : new ArrayList<AppointHistoryVo>();
            List<String> rows = new ArrayList<>();
            for (AppointHistoryVo vo : list) {
                // Each row holds organization and department, then the doctor (blank when null)
                // and startDt reformatted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm, then the
                // status text.
                rows.add(vo.organizationName + "  " + vo.regDeptName + "\n" + (vo.doctorName == null ? "" : vo.doctorName) + "  "
                        + DateUtil.formatDateStr(vo.startDt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") + "\n" + statusText(vo));
            }
            lv_appoint.setAdapter(new ArrayAdapter<>(baseContext, R.layout.item_appoint_history, rows));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load still in flight so it does not touch the views of a destroyed activity.
        AsyncTaskUtil.cancelTask(getDataTask);
    }
}
