/*
 * Collects an email and a feedback text from a form, checks that both are filled in, then sends
 * them with the app-wide token through HeigHttpTools.postFeedBack. onCreate must run first: it
 * sets the layout, keeps the activity as context and the application as GlobalParam, and binds the
 * two fields that checkAllIn reads. The send button reaches post, which calls postData only after
 * the check passes.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;

public class FeedBackActivity extends Activity {

    @Bind(R.id.email_et)
    EditText email_et;
    @Bind(R.id.content_et)
    EditText content_et;

    GlobalParam globalParam;

    Context context;
    String email = "";
    String username = "";
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        context = this;
        globalParam = (GlobalParam) getApplication();
        ButterKnife.bind(this);

    }

    public void back(View v) {
        finish();
    }

    /**
     * Copies both fields into the member strings that postData sends, so it must run before every
     * send.
     */
    boolean checkAllIn() {
        email = email_et.getText().toString();
        // The same typed value is sent as both the email and the username.
        username = email;
        content = content_et.getText().toString();

        // Empty input shows a toast and returns false, so nothing is sent; text made only of
        // spaces counts as filled in.
        if (email == null || email.length() <= 0) {

            ToastUtils.showToast(context, "请输入手机号码");
            return false;
        }
        if (content == null || content.length() <= 0) {
            // 调用Toast弹出提示框
            ToastUtils.showToast(context, "请输入内容");
            return false;
        }
        return true;
    }

    /**
     * Click handler for the send control; the view argument is not used.
     */
    public void post(final View v) {
        if (checkAllIn()) {
            postData();
        }
    }


    void postData() {
        // On success the user is thanked and the screen closes. A failed request leaves the form
        // filled in and says so.
        HeigHttpTools.postFeedBack(context, globalParam.getToken(), email, username, content, new HeigHttpTools.OnGetHeiGObject<String>() {

            @Override
            public void onGetObject(String myObject) {
                ToastUtils.showToast(context, "谢谢你的参与，已提交！");
                // back ignores its argument, so null is enough to close the screen.
                back(null);
            }

            @Override
            public void onFail(int code) {
                // The failure code is appended to the toast so the user can report it.
                ToastUtils.showToast(context, "数据异常！" + code);
            }
        });

    }


}
