/*
 * Shows a patient's records grouped by year in a RecyclerView, where each year row expands to list
 * that year's records with admission and discharge dates. onCreateView inflates the layout, and
 * onActivityCreated then runs findView before setTest, because setTest hands data to the adapter
 * that findView creates. MyAdapter binds each year row and builds its record rows by hand. Every
 * click inside a row goes to adapterListener.onItemViewClick, with a record index, or -1 when the
 * header or "show more" is tapped. The listener then toggles which year is expanded, or opens the
 * full-year list or a record's detail screen.
 */
package com.dallavan.hcn.pub.activity.healthrecord.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.app.tanklib.util.StringUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.healthrecord.HealthRecordListsActivity;
import com.dallavan.hcn.pub.activity.healthrecord.HosOutDetailsActivity;
import com.dallavan.hcn.pub.model.healthrecord.RecordBaseVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordYearItemVo;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.RecyclerViewUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * 就诊记录
 */
public class HealthRecordFragment1 extends BaseFrameFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container,
                false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        findView();
        setListener();
        // setTest must come after findView, because it calls adapter.setDatas and the adapter is
        // still null until findView builds it.
        setTest();
        startHint();
        showEmptyView();
    }

    // 本地测试数据
    private void setTest() {
        // Gson maps this JSON onto RecordBaseVo: an mpiid plus yearData entries, each holding a
        // year, a recordList and a hasmore flag.
        String test = "{\n" +
                "    \"mpiid\" : \"000000190001010000\",\n" +
                "    \"yearData\" : [\n" +
                "      {\n" +
                "        \"year\" : \"2016\",\n" +
                "        \"recordList\" : [\n" +
                "          {\n" +
                "            \"localOrgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "            \"orgName\" : \"定远县总医院\",\n" +
                "            \"title\" : \"社区获得性肺炎，非重症\",\n" +
                "            \"inDate\" : \"2016-05-12\",\n" +
                "            \"outDate\" : \"2016-05-23\",\n" +
                "            \"dicd\" : \"208755\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"hasmore\" : false\n" +
                "      }\n" +
                "    ]\n" +
                "  }";

        Gson gson = new Gson();
        recordBaseVo = gson.fromJson(test,RecordBaseVo.class);
        // The year rows shown by the adapter are the yearData list of recordBaseVo, and the click
        // listener later walks that same list to collapse the other years.
        adapter.setDatas(recordBaseVo.yearData);

    }

    private void setListener() {


    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        // Counts as empty both before findView has created the adapter and when the adapter holds
        // no year rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // isLoaded is set only when this fragment is flagged as a receiver and either nothing has
        // loaded yet or the list is still empty; otherwise the call does nothing.
        if ((!isLoaded || isEmpty()) && isReceiver) {
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {
    }

    /**
     * Chooses the branch that getSubItem uses to lay out each record row; 1 is the branch that
     * shows admission and discharge dates.
     */
    int type = 1;
    public RecyclerView recyclerview;
    private RecordBaseVo recordBaseVo;


    void findView() {
        // The shared layout brings its own action bar, which is hidden here.
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView
                .findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter(type);
        // Every header, "show more" and record-row click reaches adapterListener, because convert
        // and initSubList send their clicks through this listener.
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    private MyAdapter adapter;

    String mpiid;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener =  new MultiItemTypeAdapter.OnItemClickListener<RecordYearItemVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {
            return false;
        }

        // tPos is -1 for the header and "show more" buttons, and the record's index in
        // item.recordList when a record row is tapped.
        @Override
        public void onItemViewClick(View view, ViewHolder holder, RecordYearItemVo item, int position, int tPos) {
            switch (view.getId()) {
                case R.id.rl_top:
                    //选中即展开,其余年份收起
                    item.isChecked = !item.isChecked;
                    if (item.isChecked) {
                        for (RecordYearItemVo vo : recordBaseVo.yearData) {
                            vo.isChecked = false;
                        }
                        item.isChecked = true;
                    }
                    // A full refresh is needed because the tap can change the isChecked flag of
                    // rows other than the one tapped.
                    adapter.notifyDataSetChanged();
                    if ((item.recordList == null || item.recordList.isEmpty()) && item.isChecked) {

                    }
                    break;
                case R.id.tv_showMore://显示更多,即点击，显示所有信息
                    // Opens the full record list for this year, passing the year as the screen
                    // title, the mpiid and a type of 1.
                    Intent intent = new Intent(baseContext, HealthRecordListsActivity.class);
                    intent.putExtra("title", item.year);
                    intent.putExtra("mpiid", recordBaseVo.mpiid);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
            }
            // Header and "show more" clicks pass -1, so this branch runs only for record rows and
            // opens the detail screen for the record at that index.
            if (tPos > -1) { //点击了子项,则跳转详情
                RecordSubItemVo vo = item.recordList.get(tPos);
                Intent detailsIntent = new Intent(baseContext, HosOutDetailsActivity.class);
                detailsIntent.putExtra("data", vo);
                detailsIntent.putExtra("mpiid", recordBaseVo.mpiid);
                startActivity(detailsIntent);
            }
        }
    };

    /**
     * Adapter for year rows, where type picks how each record row inside an expanded year is
     * filled in.
     */
    static class MyAdapter extends CommonAdapter<RecordYearItemVo> {
        int type;

        public MyAdapter(int type) {
            // The adapter starts with a null data list; its rows come from the later setDatas
            // call.
            super(R.layout.item_health_record, null);
            this.type = type;
        }

        @Override
        protected void convert(final ViewHolder holder, final RecordYearItemVo item, final int position) {
            View tv_dividerLeft = holder.getView(R.id.tv_dividerLeft);
            View tv_dividerBottom = holder.getView(R.id.tv_dividerBottom);
            TextView tv_showMore = holder.getView(R.id.tv_showMore);
            final TextView tv_year = holder.getView(R.id.tv_year);
            ImageView iv_point = holder.getView(R.id.iv_point);
            ImageView iv_arrow = holder.getView(R.id.iv_arrow);
            LinearLayout ll_subList_container = holder.getView(R.id.ll_subList_container);
            LinearLayout ll_subList = holder.getView(R.id.ll_subList);
            RelativeLayout rl_top = holder.getView(R.id.rl_top);
            tv_year.setText(item.year);
            System.out.println("===========" + item.hasmore);
            // The "show more" link and its bottom divider appear only when the year's hasmore flag
            // is set.
            tv_showMore.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);
            tv_dividerBottom.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);
            // An expanded year shows its record list, a left divider, a green dot, an up arrow and
            // a green year badge; a collapsed year shows gray ones and a down arrow.
            ll_subList.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);
            tv_dividerLeft.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);
            if (item.isChecked) {
                iv_point.setImageResource(R.drawable.record_point_green);
                iv_arrow.setImageResource(R.drawable.arrow_gray_up);
                tv_year.setBackgroundResource(R.drawable.green_year);
            } else {
                iv_point.setImageResource(R.drawable.record_point_gray);
                iv_arrow.setImageResource(R.drawable.arrow_gray_down);
                tv_year.setBackgroundResource(R.drawable.gray_year);
            }
            // Record rows are rebuilt on every bind, even when the year is collapsed, since only
            // ll_subList's visibility hides them.
            initSubList(holder, ll_subList_container, item, position);

            // The listeners are replaced on every bind, so a recycled holder always reports the
            // item and position it is bound to now.
            tv_showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                    }
                }
            });
            rl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                    }
                }
            });
        }

        private void initSubList(final ViewHolder holder, LinearLayout ll_subList_container, final RecordYearItemVo item, final int position) {
            // The holder is recycled, so any record rows left from the year it showed before must
            // be removed before new ones are added.
            ll_subList_container.removeAllViews();
            final List<RecordSubItemVo> list = item.recordList;
            // When a year has no records, the container is left empty and no click targets are
            // created.
            if (list == null || list.isEmpty())
                return;
            for (int i = 0; i < list.size(); i++) {
                final RecordSubItemVo vo = list.get(i);
                final View subItemView = getSubItem(holder.getContext(), vo);
                if (subItemView != null) {
                    // Each listener keeps its own copy of the loop index, so a tap reports the
                    // index of the record it belongs to.
                    final int finalI = i;
                    subItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemViewClick(subItemView, holder, item, position, finalI);
                            }
                        }
                    });
                    ll_subList_container.addView(subItemView);
                }
            }
        }

        private View getSubItem(Context context, RecordSubItemVo vo) {
            // Inflating with a null parent means the layout params written on the row's root in
            // the XML are not applied when it is added to the container.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_examination_record_sub_list, null);
            TextView tv_in_date = (TextView) convertView.findViewById(R.id.tv_in_date);
            TextView tv_out_date = (TextView) convertView.findViewById(R.id.tv_out_date);
            TextView tv_disease = (TextView) convertView.findViewById(R.id.tv_disease);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
            TextView tv_deptName = (TextView) convertView.findViewById(R.id.tv_deptName);
            // Each branch shows the fields it needs and hides the others. Any type other than 0, 1
            // or 2 sets no text and changes no visibility, so the row keeps its XML defaults.
            switch (type) {
                case 0: {
                    tv_orgName.setText(vo.orgName);
                    tv_disease.setText(vo.title);
                    tv_deptName.setText(vo.deptName);
                    String optDate = vo.optDate;
                    tv_date.setVisibility(View.VISIBLE);
                    // Dates are turned from yyyy-MM-dd into MM/dd, so only the month and day are
                    // shown. A missing or empty date shows "无" instead.
                    if (!StringUtil.isEmpty(optDate))
                        tv_date.setText(DateUtil.formatDateStr(optDate, "yyyy-MM-dd", "MM/dd"));
                    else
                        tv_date.setText("无");
                    tv_deptName.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    tv_disease.setText(vo.title);
                    tv_orgName.setText(vo.orgName);
                    String inDate = vo.inDate;
                    tv_in_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(inDate))
                        tv_in_date.setText(DateUtil.formatDateStr(inDate, "yyyy-MM-dd", "MM/dd"));
                    else
                        tv_in_date.setText("无");
                    String outDate = vo.outDate;
                    tv_out_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(outDate))
                        tv_out_date.setText(DateUtil.formatDateStr(outDate, "yyyy-MM-dd", "MM/dd"));
                    else
                        tv_out_date.setText("无");
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                }
                break;
                case 2: {
                    // For this type the disease field shows the organisation name and the
                    // organisation field shows the labelled checkup date, so the text views are
                    // reused for other data.
                    tv_disease.setText(vo.orgName);
                    String checkupDate = vo.checkupDate;

                    if (!StringUtil.isEmpty(checkupDate))
                        tv_orgName.setText("体检日期: " + DateUtil.formatDateStr(checkupDate, "yyyy-MM-dd", "MM/dd"));
                    else
                        tv_orgName.setText("体检日期: 无");
                    String alwaysCheckDate = vo.alwaysCheckDate;
                    tv_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(alwaysCheckDate))
                        tv_date.setText("总检日期: " + DateUtil.formatDateStr(alwaysCheckDate, "yyyy-MM-dd", "MM/dd"));
                    else
                        tv_date.setText("总检日期: 无");
                    tv_deptName.setVisibility(View.GONE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                }
                break;
            }
            return convertView;
        }
    }
}
