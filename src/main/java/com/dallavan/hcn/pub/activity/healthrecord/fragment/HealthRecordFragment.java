/*
 * Shows a patient's health records as a year-grouped, expandable list in a RecyclerView.
 * onActivityCreated builds the list and adapter, then parses an inline JSON string with Gson into
 * a RecordBaseVo and hands its yearData to MyAdapter. MyAdapter binds one row per year and
 * inflates one child view per visit record into that row. Clicks on a year header, its show-more
 * link or a visit row all go to adapterListener through onItemViewClick, with the visit index or
 * -1. The listener then toggles which year is expanded or starts the list or detail activity,
 * using recordBaseVo, so the data must be loaded before any click.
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
import com.dallavan.hcn.pub.activity.healthrecord.VisitDetailsActivity;
import com.dallavan.hcn.pub.activity.healthrecord.HealthRecordListsActivity;
import com.dallavan.hcn.pub.model.healthrecord.RecordBaseVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordYearItemVo;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.RecyclerViewUtil;
import com.google.gson.Gson;

import java.util.List;

public class HealthRecordFragment extends BaseFrameFragment {
    String mpiid;
    public RecyclerView recyclerview;
    private MyAdapter adapter;
    /**
     * Parsed record tree; the click listener reads its mpiid and yearData, so it must be set
     * before the user can tap a row.
     */
    private RecordBaseVo recordBaseVo;
    /**
     * Record kind passed to the adapter: 0 is outpatient, 1 inpatient, 2 checkup, matching the
     * branches in getSubItem. Visit detail is only opened when this is 0.
     */
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain actionbar and recyclerview ids, since findView looks both up
        // without null checks.
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        // findView must run before setTest, because setTest calls adapter.setDatas and the adapter
        // is only created in findView. startHint then relies on isEmpty, which reads the adapter's
        // data.
        findView();
        setListener();
        setTest();
        startHint();
        showEmptyView();
    }

    // 加载本地示例数据
    private void setTest() {
        // Inline JSON holding an mpiid and two year groups, with five and two visit records. Each
        // visit has orgName, deptName, title and optDate, the fields the type 0 branch of
        // getSubItem displays; hasmore is false for both years.
        String s = " {\n" +
                "        \"mpiid\": \"000000000000000000\",\n" +
                "        \"yearData\": [\n" +
                "            {\n" +
                "                \"hasmore\": false,\n" +
                "                \"recordList\": [\n" +
                "                    {\n" +
                "                        \"deptName\": \"门诊内科\",\n" +
                "                        \"dicd\": \"514862\",\n" +
                "                        \"doctorName\": \"医生甲\",\n" +
                "                        \"jzlsh\": \"514862\",\n" +
                "                        \"localDeptId\": \"349\",\n" +
                "                        \"localDoctorId\": \"D107\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2016-12-21\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"支气管炎\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"deptName\": \"门诊内科\",\n" +
                "                        \"dicd\": \"454351\",\n" +
                "                        \"doctorName\": \"医生甲\",\n" +
                "                        \"jzlsh\": \"454351\",\n" +
                "                        \"localDeptId\": \"349\",\n" +
                "                        \"localDoctorId\": \"D107\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2016-11-02\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"肝功能不全\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"deptName\": \"门诊疼痛科\",\n" +
                "                        \"dicd\": \"453262\",\n" +
                "                        \"doctorName\": \"医生乙\",\n" +
                "                        \"jzlsh\": \"453262\",\n" +
                "                        \"localDeptId\": \"356\",\n" +
                "                        \"localDoctorId\": \"D076\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2016-11-01\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"足痛\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"deptName\": \"门诊内科\",\n" +
                "                        \"dicd\": \"244966\",\n" +
                "                        \"doctorName\": \"医生丙\",\n" +
                "                        \"jzlsh\": \"244966\",\n" +
                "                        \"localDeptId\": \"349\",\n" +
                "                        \"localDoctorId\": \"D091\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2016-05-12\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"肺炎\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"deptName\": \"理疗专家\",\n" +
                "                        \"dicd\": \"146452\",\n" +
                "                        \"doctorName\": \"医生丁\",\n" +
                "                        \"jzlsh\": \"146452\",\n" +
                "                        \"localDeptId\": \"381\",\n" +
                "                        \"localDoctorId\": \"D115\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2016-02-27\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"滑囊炎\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"year\": \"2016\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"hasmore\": false,\n" +
                "                \"recordList\": [\n" +
                "                    {\n" +
                "                        \"deptName\": \"中医骨伤科\",\n" +
                "                        \"dicd\": \"77845\",\n" +
                "                        \"doctorName\": \"医生戊\",\n" +
                "                        \"jzlsh\": \"77845\",\n" +
                "                        \"localDeptId\": \"487\",\n" +
                "                        \"localDoctorId\": \"D119\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2015-12-27\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"腰椎间盘突出\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"deptName\": \"泌尿外科专家\",\n" +
                "                        \"dicd\": \"21159\",\n" +
                "                        \"doctorName\": \"泌尿专家\",\n" +
                "                        \"jzlsh\": \"21159\",\n" +
                "                        \"localDeptId\": \"384\",\n" +
                "                        \"localDoctorId\": \"E009\",\n" +
                "                        \"localOrgId\": \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "                        \"optDate\": \"2015-11-08\",\n" +
                "                        \"orgName\": \"示范诊疗中心\",\n" +
                "                        \"title\": \"泌尿道感染\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"year\": \"2015\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }";
        Gson gson = new Gson();
        // Gson maps the JSON keys onto RecordBaseVo fields by name, so yearData, recordList,
        // hasmore and year must keep these spellings in the model classes.
        recordBaseVo = gson.fromJson(s, RecordBaseVo.class);
        // Only yearData reaches the adapter; mpiid stays in recordBaseVo and is read later by the
        // click listener.
        adapter.setDatas(recordBaseVo.yearData);
    }

    private void setListener() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        // A missing adapter counts as empty, so this is safe to call before findView has run.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // isLoaded is only set when the fragment is a receiver and either has not loaded yet or
        // still has no rows. With data already present and isLoaded true, this does nothing.
        if (!isLoaded || isEmpty()) {
            if (isReceiver) {
                isLoaded = true;
            }
        }
    }

    @Override
    public void endHint() {

    }

    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);

        // The adapter takes its type from this fragment's field, so visit rows are laid out as
        // outpatient entries while type stays 0.
        adapter = new MyAdapter(type);
        // The adapter's own click wiring in convert and initSubList calls this listener, so it
        // must be set before any rows are bound.
        adapter.setOnItemClickListener(adapterListener);

        // The RecyclerView needs its layout manager set up before the adapter is attached.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Handles every click from MyAdapter. tPos is -1 for the year header and the show-more link,
     * and the index of the visit within item.recordList for a visit row.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordYearItemVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, RecordYearItemVo item, int position, int tPos) {
            switch (view.getId()) {
                // Accordion toggle: at most one year stays expanded. With one year open, tapping a
                // second year flips the second to true, the loop clears every year's flag, and the
                // second is set true again, so only it is open. Tapping the open year flips it to
                // false, skips the loop and collapses it.
                case R.id.rl_top:
                    item.isChecked = !item.isChecked;
                    if (item.isChecked) {
                        for (RecordYearItemVo vo : recordBaseVo.yearData) {
                            vo.isChecked = false;
                        }
                        item.isChecked = true;
                    }
                    // A full refresh is needed because the loop can change the flags of rows other
                    // than the tapped one.
                    adapter.notifyDataSetChanged();
                    break;
                // Opens the full list for one year. The year text becomes the screen title, and
                // type 0 is passed explicitly rather than this fragment's type field.
                case R.id.tv_showMore:
                    Intent intentMore = new Intent(baseContext, HealthRecordListsActivity.class);
                    intentMore.putExtra("title", item.year);
                    intentMore.putExtra("mpiid", recordBaseVo.mpiid);
                    intentMore.putExtra("type", 0);
                    startActivity(intentMore);
                    break;
                default:
                    break;
            }
            // Runs after the switch, so a visit row click goes through the switch's default branch
            // first and then opens its detail page. The index picks the record from the same
            // year's recordList the row was built from.
            if (tPos > -1) {
                RecordSubItemVo subItemVo = item.recordList.get(tPos);
                if (type == 0) {
                    Intent intent = new Intent(baseContext, VisitDetailsActivity.class);
                    // The whole visit record object goes into the intent, so VisitDetailsActivity
                    // reads it back under the key "data".
                    intent.putExtra("data", subItemVo);
                    intent.putExtra("mpiid", recordBaseVo.mpiid);
                    startActivity(intent);
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds one row per year. The type given at construction decides which fields of each visit
     * record are shown in getSubItem.
     */
    static class MyAdapter extends CommonAdapter<RecordYearItemVo> {
        int type;
        public MyAdapter(int type) {
            // No data list is supplied here; rows appear only after setDatas is called.
            super(R.layout.item_health_record, null);
            this.type = type;
        }

        /**
         * Binds a year row: the year text, whether show-more and the bottom divider appear (from
         * hasmore), and whether the visit list is expanded (from isChecked). It then rebuilds the
         * visit child views and attaches click handlers that forward to the fragment's listener
         * with tPos -1.
         */
        @Override
        protected void convert(final com.aijk.ylibs.recyleviewadapter.base.ViewHolder holder, final RecordYearItemVo item, final int position) {
            View tv_dividerLeft = holder.getView(R.id.tv_dividerLeft);
            View tv_dividerBottom = holder.getView(R.id.tv_dividerBottom);
            TextView tv_showMore = (TextView) holder.getView(R.id.tv_showMore);
            TextView tv_year = (TextView) holder.getView(R.id.tv_year);
            ImageView iv_point = (ImageView) holder.getView(R.id.iv_point);
            ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow);
            LinearLayout ll_subList_container = (LinearLayout) holder.getView(R.id.ll_subList_container);
            LinearLayout ll_subList = (LinearLayout) holder.getView(R.id.ll_subList);
            RelativeLayout rl_top = (RelativeLayout) holder.getView(R.id.rl_top);
            tv_year.setText(item.year);
            System.out.println("===========" + item.hasmore);
            tv_showMore.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);//是否显示查看更多
            tv_dividerBottom.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);//是否显示底部分割线
            // Only ll_subList is hidden when collapsed. The visit views inside
            // ll_subList_container are still built for every bind, expanded or not.
            ll_subList.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);//是否显示展开列表
            tv_dividerLeft.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);

            // The green point, up arrow and green year badge mark the expanded year. The gray set
            // with a down arrow marks collapsed ones.
            if (item.isChecked) {
                iv_point.setImageResource(R.drawable.record_point_green);
                iv_arrow.setImageResource(R.drawable.arrow_gray_up);
                tv_year.setBackgroundResource(R.drawable.green_year);
            } else {
                iv_point.setImageResource(R.drawable.record_point_gray);
                iv_arrow.setImageResource(R.drawable.arrow_gray_down);
                tv_year.setBackgroundResource(R.drawable.gray_year);
            }
            //添加list到list container中
            initSubList(holder, ll_subList_container, item, position);
            //查看更多；展开，收起
            tv_showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes -1 as the visit index so the listener handles this through its switch
                    // only, not as a visit click.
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

        /**
         * Fills the container with one inflated view per visit in item.recordList. Each view's
         * click carries that visit's index as tPos.
         */
        private void initSubList(final com.aijk.ylibs.recyleviewadapter.base.ViewHolder holder, LinearLayout ll_subList_container, final RecordYearItemVo item, final int position) {
            // Bound holders are reused for other years, so old visit views are cleared first.
            // Without this, each rebind would add another copy of the visits.
            ll_subList_container.removeAllViews();
            List<RecordSubItemVo> recordList = item.recordList;
            // A year with a null or empty recordList shows an empty container rather than failing.
            if (null == recordList || recordList.isEmpty()) {
                return;
            }
            int size = recordList.size();
            for (int i = 0; i < size; i++) {
                final RecordSubItemVo vo = recordList.get(i);
                View subItemView = getSubItem(holder.getContext(), vo);
                if (subItemView == null) {
                    continue;
                }
                // The index is copied to a final local so each anonymous listener keeps its own
                // position rather than the loop variable.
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

        /**
         * Inflates a fresh visit row on every call, without a parent, and fills it according to
         * type. Type 0 shows organisation, department, diagnosis and one date. Type 1 shows
         * admission and discharge dates. Type 2 shows the checkup and summary-check dates. Any
         * other type returns the row with its layout defaults.
         */
        private View getSubItem(Context context, RecordSubItemVo vo) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_examination_record_sub_list, null);
            TextView tv_in_date = (TextView) convertView.findViewById(R.id.tv_in_date);
            TextView tv_out_date = (TextView) convertView.findViewById(R.id.tv_out_date);

            TextView tv_disease = (TextView) convertView.findViewById(R.id.tv_disease);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
            TextView tv_deptName = (TextView) convertView.findViewById(R.id.tv_deptName);
            // Each branch sets the visibility of all date and department views it touches, so a
            // row never keeps the layout of another kind.
            switch (type) {
                case 0: {
                    // 门诊
                    tv_orgName.setText(vo.orgName);
                    tv_disease.setText(vo.title);
                    tv_deptName.setText(vo.deptName);
                    String optDate = vo.optDate;
                    tv_date.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(optDate)){
                        // The date is reformatted from the year-month-day form to month/day only,
                        // since the row already sits under its year heading. An empty or null date
                        // shows "无" instead.
                        tv_date.setText(DateUtil.formatDateStr(optDate, "yyyy-MM-dd", "MM/dd"));
                    }else{
                        tv_date.setText("无");
                    }
                    tv_deptName.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                }
                break;
                // Inpatient rows hide the department and single date, and show separate admission
                // and discharge dates. Each date falls back to "无" when empty.
                case 1: {
                    //住院
                    tv_disease.setText(vo.title);
                    tv_orgName.setText(vo.orgName);
                    String inDate = vo.inDate;
                    tv_in_date.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(inDate)){
                        tv_in_date.setText(DateUtil.formatDateStr(inDate, "yyyy-MM-dd", "MM/dd"));
                    }else{
                        tv_in_date.setText("无");
                    }
                    String outDate = vo.outDate;
                    tv_out_date.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(outDate)){
                        tv_out_date.setText(DateUtil.formatDateStr(outDate, "yyyy-MM-dd", "MM/dd"));
                    }else{
                        tv_out_date.setText("无");
                    }

                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                }
                break;
                case 2: {
                    //体检
                    tv_disease.setText(vo.orgName);
                    String checkupDate = vo.checkupDate;
                    if(!StringUtil.isEmpty(checkupDate)){
                        tv_orgName.setText("体检日期: " + DateUtil.formatDateStr(checkupDate, "yyyy-MM-dd", "MM/dd"));
                    }else{
                        tv_orgName.setText("体检日期: 无");
                    }
                    String alwaysCheckDate = vo.alwaysCheckDate;
                    tv_date.setVisibility(View.VISIBLE);
                    if(!StringUtil.isEmpty(alwaysCheckDate)){
                        tv_date.setText("总检日期: " + DateUtil.formatDateStr(alwaysCheckDate, "yyyy-MM-dd", "MM/dd"));
                    }else{
                        tv_date.setText("总检日期: 无");
                    }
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
