/*
 * Shows one of two bundled asset text files as HTML in a WebView, with a matching title, and the
 * boolean intent extra isReg picks which file. The back control simply finishes the activity.
 */
package com.solrodex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class MustReadActivity extends Activity {

    TextView title_tv;
    String reg = "reg_know1.txt", youhui = "youhui.txt";

    boolean isReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_read);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read before readTxt runs, because readTxt picks the file from this value. readTxt also
        // sets title_tv, so title_tv must be found before it is called.
        isReg = getIntent().getBooleanExtra("isReg", false);
        title_tv = (TextView) findViewById(R.id.title_tv);
        WebView webView = (WebView) findViewById(R.id.webView);

        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        // Uses a null base URL and no history URL, so the HTML comes only from readTxt.
        webView.loadDataWithBaseURL(null, readTxt(), "text/html", "utf-8", null);
    }

    String readTxt() {
        try {
            String str;
            if (isReg) {
                str = reg;
                title_tv.setText("用户协议");
            } else {
                str = youhui;
                title_tv.setText("优惠劵使用规则");
            }
            // Sizes the buffer from available() and fills it with a single read, then decodes the
            // bytes as GB2312. An IOException becomes a RuntimeException and propagates out of
            // onCreate.
            InputStream is = getAssets().open(str);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "GB2312");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
