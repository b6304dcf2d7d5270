/*
 * Shows a checkup's organisation, review and doctor's advice from a PhysicalVo received on
 * EventBus. The view and the data can arrive in either order. onCreateView and setData both call
 * setView, which fills the texts only once mainView and physicalVo are both set, so whichever
 * comes second draws the page. Registration lasts from onCreate to onDestroy.
 */
package com.dallavan.hcn.pub.activity.healthrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.healthrecord.PhysicalVo;
import com.dallavan.hcn.pub.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 体检综述: the checkup's organisation, review and doctor's advice. Like PhysicalDetailFragment it
 * gets the PhysicalVo that PhysicalDetailsActivity posts on EventBus.
 */
public class PhysicalSummaryFragment extends BaseFragment {
    private PhysicalVo physicalVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an object registers twice, so the check keeps a repeated onCreate
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_physical_summary, container, false);
        // If the PhysicalVo was posted before the view existed, it is drawn here; otherwise
        // setView returns and setData draws it later.
        setView();
        return mainView;
    }

    /**
     * MAIN delivery lets setView touch the TextViews even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(PhysicalVo info) {
        physicalVo = info;
        setView();
    }

    private void setView() {
        // Covers data posted before onCreateView and a view created before any data. Missing
        // fields show "无".
        if (mainView == null || physicalVo == null) {
            return;
        }
        ((TextView) mainView.findViewById(R.id.summary_organization)).setText(StringUtil.notNull(physicalVo.orgName, "无"));
        ((TextView) mainView.findViewById(R.id.summary_review)).setText(StringUtil.notNull(physicalVo.review, "无"));
        ((TextView) mainView.findViewById(R.id.summary_advice)).setText(StringUtil.notNull(physicalVo.doctorAdvice, "无"));
    }

    @Override
    public void startHint() {
    }

    @Override
    public void endHint() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer calls setData on a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
