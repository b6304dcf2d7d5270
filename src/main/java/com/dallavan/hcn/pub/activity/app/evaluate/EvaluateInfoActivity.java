/*
 * Submits an evaluation through addEvaluation of hcn.evaluation. onCreate takes businessId and the
 * doctor's name from the "vo" extra when present, otherwise from the "appoint" extra. The submit
 * button checks the text and starts SubmitTask, which sends businessId, the star rating as a whole
 * number and the trimmed text. On success the screen returns RESULT_OK and closes; otherwise it
 * stays open with the result's own message.
 */
package com.dallavan.hcn.pub.activity.app.evaluate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.tanklib.model.NullModel;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.appoint.AppointHistoryVo;
import com.dallavan.hcn.pub.model.app.evaluate.EvaluateListVo;
import com.dallavan.hcn.pub.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes an evaluation of a visited appointment: the first one (extra "appoint", AppointHistoryVo)
 * or a follow-up to an existing one (extra "vo", EvaluateListVo).
 */
public class EvaluateInfoActivity extends BaseActivity {
    private TextView tv_doctor_name;
    private RatingBar rb_level;
    private EditText et_content;
    /**
     * The key the evaluation is filed under: the existing evaluation's businessId for a follow-up,
     * or the appointment's id for a first evaluation.
     */
    private String businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_info);
        findView();
        EvaluateListVo vo = (EvaluateListVo) getIntent().getSerializableExtra("vo");
        // "vo" takes precedence; "appoint" is read only when "vo" is missing.
        if (vo != null) {
            businessId = vo.businessId;
            tv_doctor_name.setText(vo.doctName);
            // A follow-up carries no new rating, so the rating bar is hidden.
            rb_level.setVisibility(View.GONE);
        } else {
            AppointHistoryVo appoint = (AppointHistoryVo) getIntent().getSerializableExtra("appoint");
            businessId = appoint.id;
            tv_doctor_name.setText(appoint.doctorName);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("评价");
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
        rb_level = (RatingBar) findViewById(R.id.rb_level);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
                // Text made only of whitespace trims to empty and is refused with a prompt to
                // enter content.
                if (content.length() == 0) {
                    ToastSingle.showToast(baseContext, "请输入评价内容");
                    return;
                }
                new SubmitTask().execute(content);
            }
        });
    }

    class SubmitTask extends AsyncTask<String, Void, ResultModel<NullModel>> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResultModel<NullModel> doInBackground(String... params) {
            // Positional parameters in the order businessId, rating, text.
            List<Object> pmsList = new ArrayList<>();
            pmsList.add(businessId);
            // getRating returns a float and the cast truncates it, so 3.5 stars are sent as 3.
            pmsList.add((int) rb_level.getRating());
            pmsList.add(params[0]);
            return HttpApi.parserData(NullModel.class, "*.jsonRequest",
                    "hcn.evaluation", "addEvaluation", pmsList);
        }

        @Override
        protected void onPostExecute(ResultModel<NullModel> result) {
            closeLoadingDialog();
            // statue 1 is success; the caller sees RESULT_OK and can reload its list.
            if (result != null && result.statue == 1) {
                ToastSingle.showToast(baseContext, "评价成功");
                setResult(RESULT_OK);
                finish();
            } else if (result != null) {
                result.showToast(baseContext);
            }
        }
    }
}
