/*
 * Lists health-record entries of one kind, chosen by the intent's type, and opens a matching
 * detail screen when an entry is tapped. onCreate reads title, mpiid and type from the intent
 * before findView builds the action bar and the list. The RecyclerView shows MyAdapter through a
 * LoadMoreWrapper. Load-more advances the inherited pageNo, and refresh resets it to 1. The tapped
 * item and mpiid travel to the detail screen as the extras "data" and "mpiid".
 */
package com.dallavan.hcn.pub.activity.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aijk.ylibs.recyleviewadapter.CommonAdapter;
import com.aijk.ylibs.recyleviewadapter.MultiItemTypeAdapter;
import com.aijk.ylibs.recyleviewadapter.base.ViewHolder;
import com.aijk.ylibs.recyleviewadapter.wrapper.LoadMoreView;
import com.aijk.ylibs.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.util.BuildConfigUtil;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.RecyclerViewUtil;

import java.util.List;

/**
 * 就诊列表
 */
public class HealthRecordListsActivity extends BaseFrameActivity {
    private String title;
    private String mpiid;
    private int type;// 0:门诊记录、1:出院小结2:健康体检
    MyAdapter adapter;
    RecyclerView recyclerview;
    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must run before findView, which reads title for the action bar and type for the adapter.
        handleIntent();
        findView();

    }

    private void handleIntent() {
        title = getIntent().getStringExtra("title");
        mpiid = getIntent().getStringExtra("mpiid");
        // A missing type defaults to 0; title and mpiid stay null when absent.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);
        actionBar.setBackAction(new BsoftActionBar.Action() {
                                    @Override
                                    public void performAction(View v) {
                                        back();
                                    }

                                    @Override
                                    public int getDrawable() {
                                        return R.drawable.btn_back;
                                    }
                                }

        );
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter keeps its own copy of type, so every row in one list is laid out the same
        // way.
        this.adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        loadView = new LoadMoreView(this);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {

            }
        });
        // The wrapper adds the load-more footer after the adapter's rows, and the RecyclerView is
        // given the wrapper rather than the adapter itself.
        mLoadMoreWrapper = new LoadMoreWrapper<RecordSubItemVo>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances only when the footer reports it can load; otherwise the page
                // stays unchanged.
                if (loadView.canLoad())
                    pageNo++;
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);

    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging from page 1.
        pageNo = 1;
    }

    @Override
    public boolean isEmpty() {
        // A null adapter, as before findView has run, counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordSubItemVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordSubItemVo> datas, int position) {
            RecordSubItemVo item = datas.get(position);
            // Each type opens its own detail screen with the same two extras; types other than 0,
            // 1 and 2 ignore the tap.
            if (type == 0) {
                Intent intent = new Intent(baseContext, com.dallavan.hcn.pub.activity.healthrecord.VisitDetailsActivity.class);
                intent.putExtra("data", item);
                intent.putExtra("mpiid", mpiid);
                startActivity(intent);
            } else if (type == 1) {
                // Discharge entries open their detail screen only when this build flag is set;
                // otherwise the tap does nothing.
                if (BuildConfigUtil.isHealthRecordInHospitalDetail) {
                    Intent intent = new Intent(baseContext, com.dallavan.hcn.pub.activity.healthrecord.HosOutDetailsActivity.class);
                    intent.putExtra("data", item);
                    intent.putExtra("mpiid", mpiid);
                    startActivity(intent);
                }
            } else if (type == 2) {
                Intent intent = new Intent(baseContext, com.dallavan.hcn.pub.activity.healthrecord.PhysicalDetailsActivity.class);
                intent.putExtra("data", item);
                intent.putExtra("mpiid", mpiid);
                startActivity(intent);
            }

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, RecordSubItemVo item, int parentPosition, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordSubItemVo> datas, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }


    /**
     * Binds one record per row into a shared item layout, filling and showing different views
     * depending on type.
     */
    static class MyAdapter extends CommonAdapter<RecordSubItemVo> {
        int type;

        public MyAdapter(int type) {
            super(R.layout.item_examination_record_sub_list, null);

            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, RecordSubItemVo info, int positon) {
            TextView tv_in_date = holder.getView(R.id.tv_in_date);
            TextView tv_out_date = holder.getView(R.id.tv_out_date);
            TextView tv_disease = holder.getView(R.id.tv_disease);
            TextView tv_date = holder.getView(R.id.tv_date);
            TextView tv_orgName = holder.getView(R.id.tv_orgName);
            TextView tv_deptName = holder.getView(R.id.tv_deptName);
            TextView tv_dividerBottom = holder.getView(R.id.tv_dividerBottom);
            TextView tv_dividerBottom2 = holder.getView(R.id.tv_dividerBottom2);
            // The colour is set on every bind, before the type-specific text.
            tv_disease.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
            // Each case sets the visibility of all four optional views explicitly. All dates are
            // converted from the "yyyy-MM-dd HH:mm:ss" pattern to month/day.
            switch (type) {
                case 0://门诊
                    tv_orgName.setText(info.orgName);
                    tv_disease.setText(info.title);
                    tv_deptName.setText(info.deptName);
                    tv_date.setText(DateUtil.formatDateStr(info.optDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_deptName.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
                // Discharge rows show the admission and discharge dates in place of the department
                // and the single date.
                case 1://出院
                    tv_disease.setText(info.title);
                    tv_orgName.setText(info.orgName);
                    tv_in_date.setText(DateUtil.formatDateStr(info.inDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_out_date.setText(DateUtil.formatDateStr(info.outDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                    tv_in_date.setVisibility(View.VISIBLE);
                    tv_out_date.setVisibility(View.VISIBLE);
                    break;
                // Checkup rows reuse the views differently: tv_disease shows the organisation,
                // tv_orgName shows the labelled checkup date, and tv_date shows the labelled
                // summary-check date.
                case 2://总检
                    tv_disease.setText(info.orgName);
                    tv_orgName.setText("体检日期: " + DateUtil.formatDateStr(info.checkupDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_date.setText("总检日期: " + DateUtil.formatDateStr(info.alwaysCheckDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
                // Any other type gets only the colour change, so text and visibility stay as the
                // layout or an earlier bind left them.
                default:
                    break;
            }

        }
    }
}
