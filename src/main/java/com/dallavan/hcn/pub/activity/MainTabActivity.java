/*
 * Runs the app's hub. On launch it reads the "first" preference, and unless that holds "1" it
 * opens the guide and finishes before any tabs or action bar are set up. Otherwise the base
 * IndicatorFragmentActivity gets three tabs from supplyTabs; the first is HomeFragment, a grid of
 * entries that each start a screen. Entries for one patient's data pass through signedIn, which
 * checks the static session fields of AppApplication. The feedback entry waits for a result, and
 * the update entry runs UpdateTask, which checks for a new version on a background thread and
 * answers on the main thread.
 */
package com.dallavan.hcn.pub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tanklib.TPreferences;
import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.IndicatorFragmentActivity;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.appoint.AppointHistoryActivity;
import com.dallavan.hcn.pub.activity.app.appoint.AppointRuleActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayTypeActivity;
import com.dallavan.hcn.pub.activity.app.queue.QueueActivity;
import com.dallavan.hcn.pub.activity.app.recharge.HospitalRechargeActivity;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;
import com.dallavan.hcn.pub.activity.healthrecord.MyRecordsActivity;
import com.dallavan.hcn.pub.activity.my.MyTwoBarActivity;
import com.dallavan.hcn.pub.activity.my.QuestionTypeActivity;
import com.dallavan.hcn.pub.fragment.healthyActivities.HealthyActivitiesFragment;
import com.dallavan.hcn.pub.fragment.healthyNews.HealthyNewsFragment;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;
import com.dallavan.hcn.pub.update.UpdateVersion;
import com.dallavan.hcn.pub.util.ToastSingle;

import java.io.File;
import java.util.List;

/**
 * The launcher and hub: tabs for the home page of entries, health news and health activities.
 * On the first launch (preference "first" not "1") it opens the guide instead.
 */
public class MainTabActivity extends IndicatorFragmentActivity {
    /**
     * Computed before super.onCreate, so supplyTabs already sees the right value even if the base
     * class builds its tabs during its own onCreate.
     */
    private boolean firstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any stored value other than "1", including a missing key (null), counts as a first
        // launch.
        firstLaunch = !"1".equals(TPreferences.getInstance().getStringData("first", null));
        super.onCreate(savedInstanceState);
        // On a first launch the activity finishes at once, so the action bar setup below is
        // skipped entirely.
        if (firstLaunch) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        // The action bar is part of the layout named by getMainViewResId, so this lookup depends
        // on that layout containing R.id.actionbar.
        BsoftActionBar actionBar = (BsoftActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.setBackGround(getResources().getColor(R.color.actionbar_bg));
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // Returns 0 in both branches; on a first launch the list is left empty because the
        // activity is already finishing.
        if (firstLaunch) {
            return 0;
        }
        // Tab ids 0, 1 and 2 follow the order of addition; the home tab is built from HomeFragment
        // below.
        tabs.add(new TabInfo(0, "首页", HomeFragment.class));
        tabs.add(new TabInfo(1, "健康资讯", HealthyNewsFragment.class));
        tabs.add(new TabInfo(2, "健康活动", HealthyActivitiesFragment.class));
        return 0;
    }

    /** The home page: one entry per screen the app offers. */
    public static class HomeFragment extends Fragment implements View.OnClickListener {
        /**
         * Request code that lets onActivityResult tell the answer of QuestionTypeActivity apart
         * from any other result.
         */
        private static final int REQUEST_QUESTION_TYPE = 1;
        /**
         * Kept so a repeated tap does not start a second check while one runs, and so onDestroy
         * can cancel it.
         */
        private UpdateTask updateTask;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_main_home, container, false);
            // Every id listed here must exist in fragment_main_home, or findViewById returns null
            // and setting the listener throws.
            int[] ids = {R.id.entry_queue, R.id.entry_pay, R.id.entry_recharge, R.id.entry_appoint,
                    R.id.entry_rule, R.id.entry_records, R.id.entry_twobar, R.id.entry_feedback,
                    R.id.entry_update};
            for (int id : ids) {
                view.findViewById(id).setOnClickListener(this);
            }
            return view;
        }

        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            switch (v.getId()) {
                // Queue, pay, recharge, appointments, records and two-bar entries go through
                // signedIn; the rule and feedback entries open for visitors too.
                case R.id.entry_queue:
                    if (signedIn()) startActivity(new Intent(activity, QueueActivity.class));
                    break;
                case R.id.entry_pay:
                    if (signedIn()) startActivity(new Intent(activity, PMPayTypeActivity.class));
                    break;
                case R.id.entry_recharge:
                    if (signedIn()) startActivity(new Intent(activity, HospitalRechargeActivity.class));
                    break;
                case R.id.entry_appoint:
                    if (signedIn()) startActivity(new Intent(activity, AppointHistoryActivity.class));
                    break;
                case R.id.entry_rule:
                    startActivity(new Intent(activity, AppointRuleActivity.class));
                    break;
                case R.id.entry_records:
                    if (signedIn()) startActivity(new Intent(activity, MyRecordsActivity.class));
                    break;
                case R.id.entry_twobar:
                    if (signedIn()) startActivity(new Intent(activity, MyTwoBarActivity.class));
                    break;
                case R.id.entry_feedback:
                    startActivityForResult(new Intent(activity, QuestionTypeActivity.class), REQUEST_QUESTION_TYPE);
                    break;
                case R.id.entry_update:
                    // An AsyncTask runs only once, so a finished task is replaced by a new one,
                    // while a task that is still pending or running turns the tap into a no-op.
                    if (updateTask == null || updateTask.getStatus() == AsyncTask.Status.FINISHED) {
                        updateTask = new UpdateTask(activity);
                        updateTask.execute();
                    }
                    break;
                default:
                    break;
            }
        }

        /** The screens of one patient need a signed-in user; a visitor is told to sign in. */
        private boolean signedIn() {
            // Needs both a login and a user profile; a session with loginUserVo but no userInfoVo
            // is refused as well, with a "please sign in first" toast.
            if (AppApplication.isVisitor() || AppApplication.userInfoVo == null) {
                ToastSingle.showToast(getActivity(), "请先登录");
                return false;
            }
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // QuestionTypeActivity answers with result code 0, so only the data tells a choice.
            if (requestCode == REQUEST_QUESTION_TYPE && data != null
                    && data.getSerializableExtra("vo") instanceof QuestionTypeItemsVo) {
                // The instanceof test above also rejected a missing extra, since null is never an
                // instance; the toast shows the chosen type's text.
                QuestionTypeItemsVo vo = (QuestionTypeItemsVo) data.getSerializableExtra("vo");
                ToastSingle.showToast(getActivity(), "已选择：" + vo.text);
            }
        }

        @Override
        public void onDestroy() {
            // cancel(true) interrupts a check still in the background, and a cancelled AsyncTask
            // does not reach onPostExecute.
            if (updateTask != null) {
                updateTask.cancel(true);
            }
            super.onDestroy();
        }
    }

    /** Asks the server for the latest version off the main thread, then shows the answer. */
    static class UpdateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Used after the check for the toast and the update dialogs, and tested with isFinishing
         * before any of them.
         */
        private final Activity activity;
        private final UpdateVersion updateVersion;

        UpdateTask(Activity activity) {
            this.activity = activity;
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files directory is used instead; downloads go into its "download"
            // subfolder.
            File base = activity.getExternalFilesDir(null);
            if (base == null) {
                base = activity.getFilesDir();
            }
            updateVersion = new UpdateVersion(activity, new File(base, "download").getAbsolutePath());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result has three states: true for a new version, false for none, and null for
            // any exception, which onPostExecute reports as a failed check.
            try {
                return updateVersion.isUpdate();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean hasNew) {
            // Nothing is shown once the activity is finishing, because dialogs and toasts need a
            // live window.
            if (activity.isFinishing()) {
                return;
            }
            if (hasNew == null) {
                ToastSingle.showToast(activity, "检查更新失败，请稍后再试");
            } else if (hasNew) {
                updateVersion.doNewVersionUpdate();
            } else {
                updateVersion.notNewVersionShow();
            }
        }
    }
}
