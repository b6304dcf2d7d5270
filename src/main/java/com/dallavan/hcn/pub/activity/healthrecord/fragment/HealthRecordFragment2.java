/*
 * Shows a person's examination records grouped by year as an accordion list, built from an
 * embedded JSON document that Gson parses into a RecordBaseVo. After the view is inflated,
 * onActivityCreated finds the views, creates the adapter and only then loads data into it, because
 * setTest writes straight into the adapter. MyAdapter renders each year row and inflates one
 * sub-row per record, sending header, show-more and sub-row taps to the fragment's adapterListener
 * with a sub-row index (or -1). That listener keeps at most one year expanded and, for taps, opens
 * either the year's full list or one record's detail screen, using the mpiid held in recordBaseVo.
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
import com.dallavan.hcn.pub.activity.healthrecord.PhysicalDetailsActivity;
import com.dallavan.hcn.pub.model.healthrecord.RecordBaseVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordSubItemVo;
import com.dallavan.hcn.pub.model.healthrecord.RecordYearItemVo;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.RecyclerViewUtil;
import com.google.gson.Gson;

import java.util.List;

public class HealthRecordFragment2 extends BaseFrameFragment {
    public RecyclerView recyclerview;
    private MyAdapter adapter;
    /**
     * Holds the parsed document; the click listener reads its yearData to clear expansion flags
     * and its mpiid for outgoing intents.
     */
    private RecordBaseVo recordBaseVo;
    String mpiid;
    /**
     * Passed to MyAdapter to choose the sub-row layout in getSubItem; 2 selects the checkup-record
     * layout, matching the type extra sent to the list screen.
     */
    int type = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    /**
     * findView must run before setTest because setTest calls adapter.setDatas, and the adapter is
     * only created inside findView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        setTest();
        startHint();
        showEmptyView();
    }

    /**
     * Parses the embedded JSON literal into recordBaseVo with Gson and hands the year list to the
     * adapter; the year objects in the adapter are the same ones the click listener mutates
     * through recordBaseVo.yearData.
     */
    private void setTest() {
        String total = "{\n" +
                "    \"mpiid\" : \"000000190001010000\",\n" +
                "    \"yearData\" : [\n" +
                "      {\n" +
                "        \"year\" : \"2015\",\n" +
                "        \"recordList\" : [\n" +
                "          {\n" +
                "            \"localOrgId\" : \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "            \"orgName\" : \"示例机构\",\n" +
                "            \"alwaysCheckDate\" : \"2015-07-13\",\n" +
                "            \"checkupDate\" : \"2015-07-13\",\n" +
                "            \"dicd\" : \"0111506015617\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"hasmore\" : false\n" +
                "      },\n" +
                "      {\n" +
                "        \"year\" : \"2014\",\n" +
                "        \"recordList\" : [\n" +
                "          {\n" +
                "            \"localOrgId\" : \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "            \"orgName\" : \"示例机构\",\n" +
                "            \"alwaysCheckDate\" : \"2014-10-30\",\n" +
                "            \"checkupDate\" : \"2014-10-30\",\n" +
                "            \"dicd\" : \"0111410300119\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"localOrgId\" : \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "            \"orgName\" : \"示例机构\",\n" +
                "            \"alwaysCheckDate\" : \"2014-10-30\",\n" +
                "            \"checkupDate\" : \"2014-10-30\",\n" +
                "            \"dicd\" : \"0111410300118\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"hasmore\" : false\n" +
                "      },\n" +
                "      {\n" +
                "        \"year\" : \"2013\",\n" +
                "        \"recordList\" : [\n" +
                "          {\n" +
                "            \"localOrgId\" : \"a2186e21-9637-4b73-9d61-0911f74e0a57\",\n" +
                "            \"orgName\" : \"示例机构\",\n" +
                "            \"alwaysCheckDate\" : \"2013-06-08\",\n" +
                "            \"checkupDate\" : \"2013-06-08\",\n" +
                "            \"dicd\" : \"0111305045659\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"hasmore\" : false\n" +
                "      },\n" +
                "      {\n" +
                "        \"year\" : \"2011\",\n" +
                "        \"recordList\" : [\n" +
                "          {\n" +
                "            \"localOrgId\" : \"0ab18621-cc00-4c4a-9b35-4ff28a7d9bca\",\n" +
                "            \"orgName\" : \"示例机构\",\n" +
                "            \"alwaysCheckDate\" : \"2011-06-22\",\n" +
                "            \"checkupDate\" : \"2011-06-22\",\n" +
                "            \"dicd\" : \"T1106210102\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"hasmore\" : false\n" +
                "      }\n" +
                "    ]\n" +
                "  }";
        Gson gson = new Gson();
        recordBaseVo = gson.fromJson(total, RecordBaseVo.class);
        // The adapter was built with no data, so this is the first point at which rows appear.
        adapter.setDatas(recordBaseVo.yearData);
    }

    private void setListener() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isEmpty() {
        // A null adapter counts as empty, so callers may ask before findView has created it.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // isLoaded and isReceiver come from the base fragment; the flag is set when nothing has
        // loaded yet or the list is empty, but only while isReceiver is true.
        if ((!isLoaded || isEmpty()) && isReceiver) {
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    /**
     * Hides the shared layout's action bar, sets up the pull-to-refresh frame and wires a vertical
     * linear layout manager and the adapter onto the RecyclerView.
     */
    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        // The adapter keeps this type for every bind, so all sub-rows use the same layout branch.
        adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only onItemViewClick reacts; MyAdapter calls it for header and show-more taps with tPos -1,
     * and for sub-row taps with the record's index in item.recordList.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordYearItemVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordYearItemVo> datas, int position) {

            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, RecordYearItemVo item, int position, int tPos) {
            switch (view.getId()) {
                case R.id.rl_top:
                    // Accordion rule: toggle the tapped year, and if it is now open, close every
                    // year and reopen only it. Example: 2014 open, tap 2013 → 2013 flips to true,
                    // the loop clears all, 2013 is set true, so only 2013 is open; tap 2013 again
                    // → it flips to false and the loop is skipped, leaving none open.
                    item.isChecked = !item.isChecked;
                    if (item.isChecked) {
                        for (RecordYearItemVo vo : recordBaseVo.yearData) {
                            vo.isChecked = false;
                        }
                        item.isChecked = true;
                    }
                    // A full refresh is used because opening one year can close another row
                    // anywhere in the list.
                    adapter.notifyDataSetChanged();
                    if (item.recordList != null && !item.recordList.isEmpty() || !item.isChecked)
                        break;
                    break;
                // Opens the full list screen for the tapped year, passing the year as title, the
                // document's mpiid and the type 2.
                case R.id.tv_showMore:
                    Intent intent = new Intent(baseContext, HealthRecordListsActivity.class);
                    intent.putExtra("title", item.year);
                    intent.putExtra("mpiid", recordBaseVo.mpiid);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
            }
            // Header and show-more taps pass -1 and skip this; a sub-row tap passes its index,
            // which is looked up in the same item's recordList to open its detail screen with the
            // record and mpiid as extras.
            if (tPos > -1) {
                //子项点击
                RecordSubItemVo vo = item.recordList.get(tPos);
                Intent intent = new Intent(baseContext, PhysicalDetailsActivity.class);
                intent.putExtra("data", vo);
                intent.putExtra("mpiid", recordBaseVo.mpiid);
                baseContext.startActivity(intent);
            }
        }
    };

    /**
     * Binds one year row: header colours and arrow reflect isChecked, the show-more link reflects
     * hasmore, and the record sub-rows are rebuilt from scratch on every bind.
     */
    static class MyAdapter extends CommonAdapter<RecordYearItemVo> {
        int type;

        public MyAdapter(int type) {
            // Starts with no data; the fragment supplies the year list later through setDatas.
            super(R.layout.item_health_record, null);
            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, RecordYearItemVo item, int position) {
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
            // The show-more link and bottom divider appear only when the year reports more records
            // than are embedded.
            tv_showMore.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);
            tv_dividerBottom.setVisibility(item.hasmore ? View.VISIBLE : View.GONE);
            // The sub-list and its left divider are visible only for the expanded year; the
            // sub-rows are still built below either way.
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
            // Sub-rows are recreated on each bind, so any change to a year's recordList shows
            // after the next notify.
            initSubList(holder, ll_subList_container, item, position);

            // Listeners are reattached on every bind so a recycled holder reports the item and
            // position it is currently showing.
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

        /**
         * Clears the container first, since a recycled holder would otherwise keep the previous
         * year's sub-rows; then adds one clickable view per record in list order, doing nothing
         * when the list is null or empty.
         */
        private void initSubList(ViewHolder holder, LinearLayout ll_subList_container, RecordYearItemVo item, int position) {
            ll_subList_container.removeAllViews();
            List<RecordSubItemVo> list = item.recordList;
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    final RecordSubItemVo vo = list.get(i);
                    View subItemView = getSubItem(holder.getContext(), vo);
                    if (subItemView != null) {
                        // The loop index is copied into a final local so each click handler
                        // reports its own record's position rather than the loop's last value.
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
        }

        /**
         * Inflates a fresh sub-row without a parent and fills its text fields according to type; a
         * type other than 0, 1 or 2 leaves the inflated layout's fields untouched. Dates are
         * passed to DateUtil.formatDateStr with input pattern yyyy-MM-dd and output pattern MM/dd,
         * and an empty date shows a fixed placeholder text instead.
         */
        private View getSubItem(Context context, RecordSubItemVo vo) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_examination_record_sub_list, null);
            TextView tv_in_date = (TextView) convertView.findViewById(R.id.tv_in_date);
            TextView tv_out_date = (TextView) convertView.findViewById(R.id.tv_out_date);
            TextView tv_disease = (TextView) convertView.findViewById(R.id.tv_disease);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
            TextView tv_deptName = (TextView) convertView.findViewById(R.id.tv_deptName);
            // Each branch sets visibility for every date field it does not use, so only that
            // branch's fields show.
            switch (type) {
                case 0:
                    tv_orgName.setText(vo.orgName);
                    tv_disease.setText(vo.title);
                    tv_deptName.setText(vo.deptName);
                    String optDate = vo.optDate;
                    tv_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(optDate)) {
                        tv_date.setText(DateUtil.formatDateStr(optDate, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_date.setText("无");
                    }
                    tv_deptName.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_disease.setText(vo.title);
                    tv_orgName.setText(vo.orgName);
                    String inDate = vo.inDate;
                    tv_in_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(inDate)) {
                        tv_in_date.setText(DateUtil.formatDateStr(inDate, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_in_date.setText("无");
                    }
                    String outDate = vo.outDate;
                    tv_out_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(outDate)) {
                        tv_out_date.setText(DateUtil.formatDateStr(outDate, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_out_date.setText("无");
                    }
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                    break;
                // Checkup layout: the organisation name goes into the title view, the checkup date
                // into the organisation line and the general check date into the date view, each
                // behind a fixed label.
                case 2:
                    tv_disease.setText(vo.orgName);
                    String checkupDate = vo.checkupDate;
                    // An empty checkupDate keeps the label and shows the placeholder text instead
                    // of calling the formatter.
                    if (!StringUtil.isEmpty(checkupDate)) {
                        tv_orgName.setText("体检日期: " + DateUtil.formatDateStr(checkupDate, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_orgName.setText("体检日期: 无");
                    }
                    String alwaysCheckDate = vo.alwaysCheckDate;
                    tv_date.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(alwaysCheckDate)) {
                        tv_date.setText("总检日期: " + DateUtil.formatDateStr(alwaysCheckDate, "yyyy-MM-dd", "MM/dd"));
                    } else {
                        tv_date.setText("总检日期: 无");
                    }
                    tv_deptName.setVisibility(View.GONE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }
    }
}
