/*
 * Loads and lists the queue entries for one hospital, using the hospital object passed in the
 * fragment arguments or later in refresh. onCreateView binds the views in findView and then calls
 * LoadData. LoadData starts GetDataTask, which queries the "hcn.queue" service in the background
 * and on the UI thread either gives the rows to the adapter or shows the no-data panel. LoadData,
 * refresh, endHint, onDestroyView and onDestroy share the single task field, and each cancels the
 * pending task before anything else, so at most one request from this fragment is in flight.
 */
package com.dallavan.hcn.pub.fragment.queue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.payment.PMSelectHospitalActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueOtherActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.QueueMyAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.activity.healthrecord.fragment.BaseFragment;
import com.dallavan.hcn.pub.model.app.payment.PMSelectHospitalVo;
import com.dallavan.hcn.pub.model.app.queue.QueueVo;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentQueueMy extends BaseFragment implements View.OnClickListener
{
    /**
     * Backing list handed to the adapter when it is built in findView, so the adapter and this
     * field start out as the same list object.
     */
    public List<QueueVo> dataList = new ArrayList<QueueVo>();
    QueueMyAdapter adapter;
    ListView list;

    View mainView;

    LayoutInflater mInflater;
    ProgressBar emptyProgress;
    boolean hasCreateView;
    /**
     * The hospital being shown; it is read from the "hosVo" argument and replaced by refresh. A
     * null value or a false hasQueue means no request is sent.
     */
    private PMSelectHospitalVo hosVo;
    private LinearLayout ll_nodata;
    private TextView tv_empty;
    private Button btn_empty;
    @Override
    public void startHint()
    {
    }
    @Override
    public void endHint()
    {
        // Stops a pending queue request; startHint does nothing, so loading is driven only by
        // onCreateView, refresh and the error retry.
        AsyncTaskUtil.cancelTask(task);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.fragment_queue_my, container, false);
        mInflater = inflater;
        // Precondition: the fragment must be created with an arguments Bundle, since
        // getArguments() is dereferenced here; a missing "hosVo" key just leaves hosVo null.
        hosVo = (PMSelectHospitalVo) getArguments().getSerializable("hosVo");
        // findView must run before LoadData, because the task and the no-data branch use adapter
        // and ll_nodata, which it assigns.
        findView();
        LoadData();
        return mainView;
    }
    private void findView()
    {
        adapter = new QueueMyAdapter(getActivity(), dataList);
        emptyProgress = (ProgressBar) mainView.findViewById(R.id.emptyProgress);
        ll_nodata=(LinearLayout)mainView.findViewById(R.id.ll_nodata);
        tv_empty=(TextView)mainView.findViewById(R.id.tv_empty);
        btn_empty=(Button)mainView.findViewById(R.id.btn_empty);
        btn_empty.setOnClickListener(this);
        // This row opens the other-queue screen for the same hospital object.
        RelativeLayout rl_otherqueue=(RelativeLayout)mainView.findViewById(R.id.rl_otherqueue);
        rl_otherqueue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(baseContext, QueueOtherActivity.class);
                intent.putExtra("hosVo", hosVo);
                startActivity(intent);
            }
        });
        list = (ListView) mainView.findViewById(R.id.list);
        list.setAdapter(adapter);
        // The empty-state text is set once here and stays with ll_nodata whenever that panel is
        // shown.
        tv_empty.setText("该医院暂无您的排队取号信息");
    }
    @Override
    public void onDestroy()
    {
        AsyncTaskUtil.cancelTask(task);
        super.onDestroy();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_empty:
                // The picker is started through the host activity, so the result with request code
                // 1 goes to the activity's onActivityResult, not to this fragment.
                Intent intent = new Intent(baseContext, PMSelectHospitalActivity.class);
                intent.putExtra("type","0102");
                getActivity().startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
    private class GetDataTask extends AsyncTask<Void, Void, ResultModel<ArrayList<QueueVo>>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Hides a panel left visible by an earlier empty result, so it does not sit under the
            // new load.
            ll_nodata.setVisibility(View.GONE);
            ((BaseActivity)getActivity()).showLoadingDialog();
        }
        @Override
        protected ResultModel<ArrayList<QueueVo>> doInBackground(Void... params)
        {
            // Both places that start this task require a non-null hosVo, so the request is
            // normally [orgId, 0].
            ArrayList<Object> request = new ArrayList<Object>();
            //医院编码
            if(hosVo!=null){
                request.add(hosVo.orgId);
            }
            request.add(0);
            return HttpApi.parserArray(QueueVo.class, "*.jsonRequest", "hcn.queue", "queryPatientQueues", request);
        }
        @Override
        protected void onPostExecute(ResultModel<ArrayList<QueueVo>> result)
        {
            super.onPostExecute(result);
            // Every outcome except status 1 with a non-empty list takes the same path: an empty
            // list goes to the adapter and the no-data panel is shown, for example with a null
            // result, a status of 0 or an empty list.
            if (result != null)
            {
                if (result.statue == 1)
                {
                    if (result != null && result.list != null && result.list.size() > 0)
                    {
                        adapter.addData(result.list);
                    } else
                    {
                        adapter.addData(new ArrayList<QueueVo>());
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    adapter.addData(new ArrayList<QueueVo>());
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            } else
            {
                adapter.addData(new ArrayList<QueueVo>());
                ll_nodata.setVisibility(View.VISIBLE);
            }
            ((BaseActivity)getActivity()).closeLoadingDialog();
        }
    }
    GetDataTask task;
    private boolean isLoadingData;
    public void LoadData()
    {
        // Without a network connection nothing happens after the cancel: no request is sent and no
        // panel is shown. A missing hospital or one without a queue shows the panel at once.
        AsyncTaskUtil.cancelTask(task);
        if (CommonUtil.isNetworkAvailable(baseContext))
        {
            if(hosVo!=null&&hosVo.hasQueue){
                task = new GetDataTask();
                task.execute();
            }else {
                VISIBLE(ll_nodata);
            }
        }
    }
    /**
     * Same flow as LoadData, but first switches to the given hospital, which may be null. A
     * hospital without a queue also empties the list of the previous one.
     */
    public void refresh(PMSelectHospitalVo vo)
    {
        AsyncTaskUtil.cancelTask(task);
        hosVo = vo;
        if (CommonUtil.isNetworkAvailable(baseContext))
        {
            if(hosVo!=null&&hosVo.hasQueue){
                task = new GetDataTask();
                task.execute();
            }else {
                adapter.addData(new ArrayList<QueueVo>());
                VISIBLE(ll_nodata);
            }
        }
    }
    private View.OnClickListener mErrorClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            LoadData();
        }
    };
    /**
     * Shows the error text on mEmptyLayout, replacing a null or empty message with a default retry
     * prompt; it does nothing if mEmptyLayout is null.
     */
    @Override
    public void showErrorView(String msg)
    {
        if (mEmptyLayout != null)
        {
            if (StringUtil.isEmpty(msg))
            {
                msg = "加载失败，点击重试";
            }
            mEmptyLayout.showError(msg);
        }
    }
    // Latest work date first
    private ArrayList<QueueVo> sort(ArrayList<QueueVo> list)
    {
        Collections.sort(list, new Comparator<QueueVo>()
        {
            @Override
            public int compare(QueueVo lhs, QueueVo rhs)
            {
                // Each workDate is turned into a millisecond value. With lhd=200 and rhd=100 the
                // result is negative, so lhs sorts first; only the sign of -21 matters to
                // Collections.sort.
                long lhd = DateUtil.getDateTime(lhs.workDate);
                long rhd = DateUtil.getDateTime(rhs.workDate);
                if (lhd > rhd)
                {
                    return -21;
                } else if (lhd < rhd)
                {
                    return 1;
                }
                return 0;
            }
        });
        return list;
    }
    public void onDestroyView()
    {
        LogUtil.i("onDestroyView");
        super.onDestroyView();
        // The task writes to this view's widgets and to the host activity's dialog, so it is
        // cancelled once the view is gone.
        AsyncTaskUtil.cancelTask(task);
    }
    public void onResume()
    {
        super.onResume();
        // Pairs with onPageEnd in onPause, so page time is counted only while the fragment is
        // resumed.
        MobclickAgent.onPageStart("FragmentQueueMy");
    }
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentQueueMy");
    }
}
