/*
 * Shows the signed-in user's wallet: the avatar and balance cached in the application-wide
 * GlobalParam, plus a list of cash-flow entries fetched with the user's token and bound to a
 * MyWalletAdapter. onCreate inflates the layout, fills the header, wires the back button,
 * registers with EventBus and then starts the request. On success the request callback builds the
 * list adapter; on failure it shows a toast with the error code. While the screen is alive, a
 * MSG_REFRESH_MONEY Message posted on the default EventBus replaces the shown balance.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrodex.Util.HeigHttpToolNew;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.MyWalletAdapter;
import com.solrodex.model.CaseFlowGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.RoundImageView2;
import com.solrodex.open.ToastUtils;

import de.greenrobot.event.EventBus;

public class MyWalletActivity extends Activity {

    public void goMyWallet() {
        // 1026: request code of the recharge screen
        startActivityForResult(new Intent(MyWalletActivity.this, RechargeActivity.class), 1026);
        
    }
    
    ListView mywallet_lv;
    Context context;
    /**
     * Must run after setContentView, as onCreate does, or findViewById returns null for both
     * views.
     */
    void initView() {
        mywallet_lv = (ListView) findViewById(R.id.mywallet_lv);
        recharge_bt =  (Button) findViewById(R.id.recharge_bt);
    }


    GlobalParam globalParam;
    TextView money_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Throws ClassCastException unless the running Application object is a GlobalParam.
        globalParam = ((GlobalParam) getApplication());
        money_tv = (TextView) findViewById(R.id.money_tv);
        context = this;
        RoundImageView2 img_user_icon = (RoundImageView2) findViewById(R.id.img_user_icon);
        // The avatar URL is UrlUtil.ROOT joined with the stored gravatar path; Glide loads it
        // asynchronously and ties the request to this activity's lifecycle.
        Glide.with(context)
                .load(UrlUtil.ROOT + globalParam.userInfo.gravatar)
                .into(img_user_icon);
        // The balance comes from the cached user info at creation; later changes reach the screen
        // only through onEventMainThread.
        money_tv.setText("￥" + globalParam.userInfo.money);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        context = this;
        initView();


        // Paired with unregister in onDestroy so EventBus does not keep the finished activity
        // referenced.
        EventBus.getDefault().register(this);

        getMyWallet();
    }

    /**
     * The public signature with a single View parameter fits an android:onClick layout attribute;
     * it uses the same request code as goMyWallet.
     */
    public void goRecharge(View view) {
        startActivityForResult(new Intent(context, RechargeActivity.class), 1026);
    }

    void getMyWallet(){
        Log.i(UrlUtil.TAG, "--getMyWallet----");
        HeigHttpToolNew.getMyWallet(CaseFlowGson.class, context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<CaseFlowGson>() {
            @Override
            public void onGetObject(CaseFlowGson caseFlowGson) {
                Log.i(UrlUtil.TAG, "---getMyWallet--" + caseFlowGson.toString());
                // A new adapter over getResponse() is built on each call, replacing whatever the
                // list showed before.
                MyWalletAdapter adapter = new MyWalletAdapter(context, caseFlowGson.getResponse());
                mywallet_lv.setAdapter(adapter);

            }

            @Override
            public void onFail(int errorCode) {
                // The toast reads "data error!" followed by the numeric error code.
                ToastUtils.showToast(context, "数据异常！" + errorCode);
            }
        });
    }

    Button recharge_bt;

    /**
     * EventBus delivers to methods named onEventMainThread on the UI thread, so touching money_tv
     * here is allowed; every posted Message arrives here and all others are ignored.
     */
    public void onEventMainThread(Message event) {
        Log.d(UrlUtil.TAG, "onEventMainThread收到了消息：");
        // 30002: new balance carried in obj
        if( event.what == HGConstants.MSG_REFRESH_MONEY) {
            // The cast fails with ClassCastException if obj is not a String.
            String money = (String) event.obj;
            money_tv.setText("￥" + money);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
