/*
 * Shows a physical-exam result grouped by department, with each department a collapsible card of
 * its test items. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy; a PhysicalVo posted on the bus reaches setData on the main thread, which opens every
 * department and hands the list to the adapter. MyAdapter builds each card's item rows fresh on
 * every bind and routes header taps back to adapterListener, which flips that department's is_show
 * and rebinds only that row.
 */
package com.dallavan.hcn.pub.activity.healthrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aijk.ylibs.recyleviewadapter.CommonAdapter;
import com.aijk.ylibs.recyleviewadapter.MultiItemTypeAdapter;
import com.aijk.ylibs.recyleviewadapter.base.ViewHolder;
import com.alibaba.fastjson.JSON;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.healthrecord.PhyDeptDetailsVo;
import com.dallavan.hcn.pub.model.healthrecord.PhyDeptProjectDetailsVo;
import com.dallavan.hcn.pub.model.healthrecord.PhysicalVo;
import com.dallavan.hcn.pub.util.RecyclerViewUtil;
import com.dallavan.hcn.pub.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhysicalDetailFragment extends BaseFrameFragment  {
    public RecyclerView recyclerview;
    private MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration check prevents a double register if onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
    }


    private void setListener() {
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        if ((!isLoaded || isEmpty()) && isReceiver) {
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    /**
     * Turns pull-to-refresh off via setEnable(false), hides the shared layout's action bar and
     * sets up a vertical list with a divider colour and size passed to RecyclerViewUtil.
     */
    void findView() {
        initPtrFrameLayout(mainView);
        setEnable(false);
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        // setData writes into this adapter, so it relies on events arriving after
        // onActivityCreated has run findView.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp5);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate so the bus no longer holds this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PhyDeptDetailsVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<PhyDeptDetailsVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<PhyDeptDetailsVo> datas, int position) {

            return false;
        }

        // Only the department header is handled: flipping is_show and notifying just that position
        // collapses or expands that card without rebinding the others.
        @Override
        public void onItemViewClick(View view, ViewHolder holder, PhyDeptDetailsVo item, int position, int tPos) {
            switch (view.getId()) {
                case R.id.rl_phy_show:
                    item.is_show = !item.is_show;
                    adapter.notifyItemChanged(position);
                    break;
            }
        }
    };

    /**
     * Receives the record on the main thread, so the adapter can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(PhysicalVo info) {
        Log.e("visitDetailsVo", JSON.toJSONString(info.mpiid) + "sss");
        // Departments are all marked open before display, so every card starts expanded; a null
        // PhysicalVo or department list leaves the current rows as they are.
        if (info != null && info.deptProjectList != null) {
            for (PhyDeptDetailsVo vo:info.deptProjectList){
                vo.is_show=true;
            }
            adapter.setDatas(info.deptProjectList);
        }
    }

    /**
     * Binds one department card: header toggle, department name with a fixed default label passed
     * to StringUtil.notNull, conclusion text, and one child view per test item.
     */
    static class MyAdapter extends CommonAdapter<PhyDeptDetailsVo> {
        public MyAdapter() {
            super(R.layout.item_phy_details, null);
        }
        @Override
        protected void convert(ViewHolder holder, final PhyDeptDetailsVo item, final int position) {
            TextView tv_dept = (TextView) holder.getView(R.id.phy_dept);
            TextView tv_unit = (TextView) holder.getView(R.id.phy_unit);
            TextView tv_result = (TextView) holder.getView(R.id.phy_result);
            LinearLayout ll_show = (LinearLayout) holder.getView(R.id.ll_phy_is_show);
            LinearLayout ll_details = (LinearLayout) holder.getView(R.id.ll_phy_unit);
            final RelativeLayout rl_choose = (RelativeLayout) holder.getView(R.id.rl_phy_show);
            ImageView iv_down = (ImageView) holder.getView(R.id.iv_phy_down);

            // The tapped header itself is sent as the view, which is why the fragment's switch
            // matches rl_phy_show.
            rl_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(rl_choose, holder, item, position, -1);
                    }
                }
            });
            if (item.is_show) {
                ll_show.setVisibility(View.VISIBLE);
                iv_down.setImageResource(R.drawable.arrow_gray_up);
            } else {
                iv_down.setImageResource(R.drawable.arrow_gray_down);
                ll_show.setVisibility(View.GONE);
            }
            // Child rows are cleared before rebuilding, since a recycled holder would otherwise
            // keep the previous department's items.
            ll_details.removeAllViews();
            if (item.projectList != null && item.projectList.size()>0){
                // Only the first item decides the layout for the whole card: if its unit,
                // reference and memo are all empty, every item uses the two-field result view and
                // the unit header is hidden. Example: items [{unit "", reference "", memo ""},
                // {unit "mmol/L"}] still render both as result views.
                if (StringUtil.isEmpty(item.projectList.get(0).unit) && StringUtil.isEmpty(item.projectList.get(0).reference) && StringUtil.isEmpty(item.projectList.get(0).memo)){
                    tv_unit.setVisibility(View.GONE);
                    for (int j = 0; j < item.projectList.size(); j++) {
                        ll_details.addView(createResultView(holder, item.projectList.get(j)));
                    }
                }else {
                    tv_unit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.projectList.size(); i++) {
                        ll_details.addView(createDataView(holder, item.projectList.get(i)));
                    }
                }
            }
            tv_dept.setText(StringUtil.notNull(item.medicaldeptname,"体检科室（默认）"));
            tv_result.setText(item.deptconclusion);

        }
        /**
         * Builds a test row with name, bracketed reference range, unit and result; a non-empty
         * memo is appended to the result and turns it red, otherwise the result is shown in black.
         */
        private View createDataView(ViewHolder holder, PhyDeptProjectDetailsVo vo) {
            View convertView = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_report_lis, null);
            // Inflating with a null parent drops the layout's own root layout parameters, so full
            // width and wrapped height are set here before the row is added to the card.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView value = (TextView) convertView.findViewById(R.id.value);
            TextView range = (TextView) convertView.findViewById(R.id.range);
            TextView units = (TextView) convertView.findViewById(R.id.units);
            title.setText(StringUtil.notNull(vo.name));
            range.setText("(" + vo.reference + ")");
            units.setText(vo.unit);
            if (!StringUtil.isEmpty(vo.memo)) {
                value.setText(vo.result + " " + vo.memo);
                value.setTextColor(Color.RED);
            } else {
                value.setText(vo.result);
                value.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black));
            }
            return convertView;
        }

        /**
         * Builds a row showing only the item's name and result, used when the first item carries
         * no unit, reference or memo.
         */
        private View createResultView(ViewHolder holder, PhyDeptProjectDetailsVo resultVo) {
            final View convertView = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_phy_dept_result, null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView dept = (TextView) convertView.findViewById(R.id.details_phy_dept);
            TextView content = (TextView) convertView.findViewById(R.id.details_phy_content);
            dept.setText(resultVo.name);
            content.setText(resultVo.result);
            return convertView;
        }
    }
}
