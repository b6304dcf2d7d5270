/*
 * Takes a code typed into a text field and sends it back to the calling screen. The "title" extra
 * sets the bar title, falling back to 扫一扫. Leaving by the back action without pressing OK returns
 * no result text.
 */
package com.dallavan.hcn.pub.activity.service.cyclopedia.drug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Camera stand-in: this machine has no camera, so the code's text is typed into a field instead
 * of scanned. Returns it as extra "result" with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity {
    EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        String title = getIntent().getStringExtra("title");
        // Callers may pass no title. Only a null extra falls back; an empty string gives an empty
        // title.
        actionBar.setTitle(title == null ? "扫一扫" : title);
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
        et_code = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked, so an empty field is returned as "" with RESULT_OK.
                // setResult must come before back() so the caller's onActivityResult sees it.
                setResult(RESULT_OK, new Intent().putExtra("result", et_code.getText().toString()));
                back();
            }
        });
    }
}
