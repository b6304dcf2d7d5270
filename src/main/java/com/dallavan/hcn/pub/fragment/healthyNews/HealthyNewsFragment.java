/*
 * Shows a paged, pull-to-refresh list of health news for one category, and opens the shared detail
 * screen when a row is tapped. newInstance puts the category under "key1", initUI copies it into
 * tagCode, and loadData sends it as "category" with the base class's page number and size. Unlike
 * the activities list, pull-up loads again without checking mHasNext, and the views column shows
 * only blanks. A tap passes the bean to the detail screen and raises its read count in memory
 * after half a second.
 */
package com.dallavan.hcn.pub.fragment.healthyNews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aijk.ylibs.core.BaseRecyclerFragment;
import com.aijk.ylibs.core.recycler.BaseAdapter;
import com.aijk.ylibs.core.recycler.RecyclerDivider;
import com.aijk.ylibs.utils.ViewHolder;
import com.aijk.ylibs.widget.pulltorefresh.PullToRefreshBase;
import com.app.tanklib.util.DensityUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.service.healthyNews.HealthyNewsDetailActivity;
import com.dallavan.hcn.pub.base.MyBaseRecycleFragment;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;
import com.dallavan.hcn.pub.util.BitmapUtil;
import com.dallavan.hcn.pub.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthyNewsFragment extends MyBaseRecycleFragment<HealthyNewsVo> {
    private String tagCode;

    /**
     * Returns the category read in initUI; before initUI runs, it is null.
     */
    public String getTagCode() {
        return tagCode;
    }


    /**
     * initUI reads "key1" from the arguments, so the fragment needs the Bundle this factory sets.
     */
    public static HealthyNewsFragment newInstance(String tagCode) {
        HealthyNewsFragment fragment = new HealthyNewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("key1", tagCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUI() {
        // A missing key gives an empty category, which is still sent to the service.
        tagCode = getArguments().getString("key1", "");

        GONE($(R.id.title_bar_layout));

        setAutoLoadMore();
        setDividerShow();
    }

    /**
     * 覆盖设置分隔线
     */
    @Override
    public BaseRecyclerFragment setDividerShow() {


        // The divider is 1 in size, grey, and indented 15dp from the left; dip2px turns the 15dp
        // into pixels.
        RecyclerDivider mDivider = new RecyclerDivider();
        mDivider.setMarginLeft(DensityUtil.dip2px(mContext, 15));
        mDivider.setColor(ContextCompat.getColor(mContext, R.color.grey_stroke)).setSize(1);
        ((RecyclerView) mRecyclerView.getRefreshableView()).addItemDecoration(mDivider);
        // Returns the fragment, as the overridden chaining signature requires.
        return this;
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected BaseAdapter<HealthyNewsVo> initAdapter() {

        return new BaseAdapter<HealthyNewsVo>(mContext) {

            @Override
            public int getLayoutId() {
                return R.layout.item_healthy_news;
            }

            @Override
            public void bindView(View convertView, int position, final HealthyNewsVo bean) {

                // The image address is the fixed upload path followed by bean.listpic, with
                // pic_default passed as the default picture.
                BitmapUtil.showNetWorkImage(mContext, (ImageView) ViewHolder.get(convertView, R.id.img),
                        "http://api.example/hcn-web/upload/" + bean.listpic, R.drawable.pic_default);

                setText(convertView, R.id.title, bean.title);
                // The views label is set to three spaces, so the row never shows a read count,
                // even after readCount is raised on click.
                setText(convertView, R.id.views, "   ");

                // An empty issuanceTime clears the date, so a recycled row drops the one it showed.
                if (!TextUtils.isEmpty(bean.issuanceTime)) {
                    // Keeps only the "yyyy-MM-dd" part of a "yyyy-MM-dd HH:mm:ss" string.
                    setText(convertView, R.id.date, DateUtil.formatDateStr(bean.issuanceTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                } else {
                    setText(convertView, R.id.date, "");
                }
                // The author column shows the news source field.
                setText(convertView, R.id.author, bean.source);
                setOnClick(convertView, bean, position);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object object, int part) {
        // The clicked object must be a HealthyNewsVo, or this cast throws.
        final HealthyNewsVo newsVo = (HealthyNewsVo) object;

        Intent intent = new Intent(mContext, HealthyNewsDetailActivity.class);
        // Sends the fixed code 701 under "key1" and the bean under "key2"; the activities list
        // sends 702 to the same screen.
        intent.putExtra("key1", 701);
        intent.putExtra("key2", newsVo);
        // The host activity starts the screen, so request 100's result reaches the activity, not
        // this fragment.
        getActivity().startActivityForResult(intent, 100);
        //模拟阅读量加1
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the in-memory bean changes; the list is redrawn, but this layout hides the
                // count.
                newsVo.readCount++;
                getAdapter().notifyDataSetChanged();
            }
        }, 500);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down passes false as the flag forwarded to getData.
        loadData(false);
    }

    public void loadData(boolean refresh) {
        List<Object> params = new ArrayList<>();
        HashMap<String, Object> paramMap = new HashMap<>();
        // One map carries the page number, the page size and the category filter as the single
        // service argument.
        paramMap.put("pageNo", mPage);
        paramMap.put("pageSize", mPageCount);
        paramMap.put("category", tagCode);
        params.add(paramMap);
        getData(HealthyNewsVo.class,
                "*.jsonRequest",
                "pcn.pcnHealthNewsService",
                "getPcnHealthNewsListForApp",
                params,
                2,
                refresh);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads with true on every pull-up, whatever mHasNext holds.
        loadData(true);
    }


}
