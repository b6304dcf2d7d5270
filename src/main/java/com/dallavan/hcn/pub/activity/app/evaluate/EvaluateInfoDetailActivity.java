/*
 * Shows one evaluation. onCreate fills in the doctor's name from the "vo" extra at once, then
 * GetDataTask asks getEvaluation of hcn.evaluation for the evaluation by vo.id. On success it
 * writes the star count with the text and, when present, the follow-up. The task is kept in a
 * field so onDestroy can cancel it.
 */
package com.dallavan.hcn.pub.activity.app.evaluate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.evaluate.EvaluateListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the evaluation of one appointment (extra "vo", EvaluateListVo whose id is the evaluation's).
 */
public class EvaluateInfoDetailActivity extends BaseActivity {
    private TextView tv_doctor_name;
    private TextView tv_content;
    private TextView tv_add_content;
    private GetDataTask getDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_info_detail);
        findView();
        EvaluateListVo vo = (EvaluateListVo) getIntent().getSerializableExtra("vo");
        tv_doctor_name.setText(vo.doctName);
        getDataTask = new GetDataTask();
        // The evaluation id travels as the task's single parameter.
        getDataTask.execute(vo.id);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("查看评价");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_add_content = (TextView) findViewById(R.id.tv_add_content);
    }

    class GetDataTask extends AsyncTask<String, Void, ResultModel<EvaluateListVo>> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResultModel<EvaluateListVo> doInBackground(String... params) {
            List<Object> pmsList = new ArrayList<>();
            // The only parameter of getEvaluation is the evaluation id.
            pmsList.add(params[0]);
            return HttpApi.parserData(EvaluateListVo.class, "*.jsonRequest",
                    "hcn.evaluation", "getEvaluation", pmsList);
        }

        @Override
        protected void onPostExecute(ResultModel<EvaluateListVo> result) {
            closeLoadingDialog();
            // A success that carries no data falls through to the else branch and shows the
            // result's message.
            if (result != null && result.statue == 1 && result.data != null) {
                // Level and text are joined with the star sign, so level 4 with text "ok" reads
                // "4星  ok".
                tv_content.setText(result.data.level + "星  " + result.data.content);
                // Without a follow-up the field is cleared; otherwise the follow-up text gets the
                // 追加评价 prefix.
                tv_add_content.setText(result.data.addContent == null ? "" : "追加评价：" + result.data.addContent);
            } else if (result != null) {
                result.showToast(baseContext);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the load if it is still running when the screen goes away.
        AsyncTaskUtil.cancelTask(getDataTask);
    }
}
