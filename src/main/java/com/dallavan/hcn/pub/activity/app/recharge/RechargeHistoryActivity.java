package com.dallavan.hcn.pub.activity.app.recharge;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.recharge.RechargeOrderVo;

import java.util.ArrayList;
import java.util.List;

/** 缴费历史: the patient's inpatient deposit orders with amount, hospital, date and state. */
public class RechargeHistoryActivity extends BaseActivity {
    private List<RechargeOrderVo> orders = new ArrayList<>();
    private ListView lv_history;
    private TextView tv_empty;
    private BaseAdapter adapter;
    private GetDataTask getDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        findView();
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("缴费历史");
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
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_history = (ListView) findViewById(R.id.lv_history);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return orders.size();
            }

            @Override
            public RechargeOrderVo getItem(int position) {
                return orders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(baseContext).inflate(R.layout.item_recharge_history, parent, false);
                }
                RechargeOrderVo vo = orders.get(position);
                ((TextView) convertView.findViewById(R.id.tv_amount)).setText("￥" + vo.amount);
                ((TextView) convertView.findViewById(R.id.tv_org)).setText(vo.orgName);
                ((TextView) convertView.findViewById(R.id.tv_date)).setText(vo.createDt);
                ((TextView) convertView.findViewById(R.id.tv_state)).setText("1".equals(vo.status) ? "已支付" : "未支付");
                return convertView;
            }
        };
        lv_history.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(getDataTask);
    }

    class GetDataTask extends AsyncTask<Void, Void, ResultModel<ArrayList<RechargeOrderVo>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<ArrayList<RechargeOrderVo>> doInBackground(Void... params) {
            return HttpApi.parserArray(RechargeOrderVo.class, "*.jsonRequest", "hcn.payTrade", "getRechargeHistory", new ArrayList<Object>());
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<RechargeOrderVo>> result) {
            closeLoadingDialog();
            if (result.statue == 1) {
                orders = result.list;
                adapter.notifyDataSetChanged();
            } else {
                result.showToast(baseContext);
            }
            tv_empty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
