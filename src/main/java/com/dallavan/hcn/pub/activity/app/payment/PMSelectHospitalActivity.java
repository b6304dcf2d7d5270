package com.dallavan.hcn.pub.activity.app.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hospital picker: lists the hospitals for the "type" extra ("0102" queue, "0108" outpatient pay,
 * none = all). A tap returns that hospital as "hosVo" with RESULT_OK.
 */
public class PMSelectHospitalActivity extends BaseActivity {
    ListView lv_hospital;
    ArrayAdapter<String> adapter;
    List<PMSelectHospitalVo> hospitals = new ArrayList<>();
    String type;
    GetDataTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hospital);
        type = getIntent().getStringExtra("type");
        findView();
        task = new GetDataTask();
        task.execute();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择医院");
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
        lv_hospital = (ListView) findViewById(R.id.lv_hospital);
        adapter = new ArrayAdapter<>(this, R.layout.item_select_hospital);
        lv_hospital.setAdapter(adapter);
        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("hosVo", hospitals.get(position));
                setResult(RESULT_OK, data);
                back();
            }
        });
    }

    @Override
    public void onDestroy() {
        AsyncTaskUtil.cancelTask(task);
        super.onDestroy();
    }

    private class GetDataTask extends AsyncTask<Void, Void, ResultModel<ArrayList<PMSelectHospitalVo>>> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResultModel<ArrayList<PMSelectHospitalVo>> doInBackground(Void... params) {
            List<Object> list = new ArrayList<>();
            list.add(type);
            return HttpApi.parserArray(PMSelectHospitalVo.class, "*.jsonRequest", "hcn.org", "getHospitalList", list);
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<PMSelectHospitalVo>> result) {
            closeLoadingDialog();
            if (result.statue != 1) {
                result.showToast(baseContext);
            } else if (result.list.isEmpty()) {
                showToast("暂无医院");
            } else {
                hospitals = result.list;
                adapter.clear();
                for (PMSelectHospitalVo vo : hospitals) {
                    adapter.add(vo.fullName);
                }
            }
        }
    }
}
