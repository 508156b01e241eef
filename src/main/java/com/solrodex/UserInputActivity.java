/*
 * Prompts for a single non-empty text value and returns it to the calling screen under the "value"
 * extra with RESULT_OK. The field is pre-filled from the "input" extra. onCreate has to run initUI
 * before loadDataToUI, because getViewById assigns the fields that loadDataToUI reads. The back
 * area finishes without setting a result.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class UserInputActivity extends Activity implements View.OnClickListener {

    private RelativeLayout back_rl = null;
    private EditText etUserInput = null;
    private TextView title_tv = null;
    private TextView right_title_tv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_input_activity);
        initUI();
        loadDataToUI();
    }

    protected void initUI() {
        getViewById();
        right_title_tv.setVisibility(View.VISIBLE);
        title_tv.setText("请输入");
        right_title_tv.setText("完成");

        this.back_rl.setOnClickListener(this);
        this.right_title_tv.setOnClickListener(this);
    }

    private void onFinishDoing() {
        String strInput = this.etUserInput.getText().toString();
        // Only an empty string is rejected; input made only of spaces is returned as is.
        if (strInput.length() == 0) {
            Toast.makeText(this, "输入的值不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent retIntent = new Intent();
            retIntent.putExtra("value", strInput);
            setResult(RESULT_OK, retIntent);
            finish();
        }
    }

    protected void getViewById() {
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        etUserInput = (EditText) findViewById(R.id.etUserInput);
        right_title_tv = (TextView) findViewById(R.id.right_title_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    protected void loadDataToUI() {
        if (this.etUserInput != null) {
            // A missing "input" extra yields null, which leaves the field empty.
            String strInput = getIntent().getStringExtra("input");
            this.etUserInput.setText(strInput);
        }
    }

    protected void netDataToUI() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves both views, chosen by view id.
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.right_title_tv:
                onFinishDoing();
                break;
        }
    }
}
