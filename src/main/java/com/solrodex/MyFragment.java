/*
 * Shows the signed-in user's account page: the avatar, name, wallet balance, coupon count and
 * score are fetched from the server with the token held in the application object, and the cache
 * size and app version are shown beside them. Every refresh goes through reflusUI, which runs from
 * onCreateView, from a broadcast carrying MYFRAGMENT_REFRESHUI and from an EventBus Message whose
 * what is MSG_REFRESH_MYINFO. Clicks on all menu rows pass through one onClick switch, and most of
 * them open activities with request code 1026. After a successful load, the balance is posted on
 * EventBus for other screens. The receiver and the EventBus subscription are both created in
 * onCreateView and dropped in onDestroyView.
 */
package com.solrodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solrodex.Util.DataUtil;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.model.UserInfo;
import com.solrodex.open.RoundImageView2;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {

    // 用户的令牌
    String token = "";
    /**
     * Application object, cast in onCreateView; it supplies the token and receives the loaded
     * UserInfo.
     */
    GlobalParam globalParam;
    /**
     * Intent action that other components can broadcast to make this page reload the user info.
     */
    public final static String MYFRAGMENT_REFRESHUI = "TO_GOWUFRAMG";
    /**
     * Stays null until initView registers a receiver; onDestroyView relies on that null to skip
     * unregistering.
     */
    ReceiveBroadCast receiveBroadCast = null;

    /**
     * A non-static inner class, so it can call reflusUI on the enclosing fragment instance.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The filter built in registerBoradcastReceiver admits only this action, so this
                // check passes for every intent delivered to it.
                if (intent.getAction().equals(
                        MYFRAGMENT_REFRESHUI)) {
                    // 刷新UI
                    reflusUI();
                }
            }
        }
    }


    /**
     * Registered on the host activity, so it must be unregistered through the same activity, as
     * onDestroyView does.
     */
    public void registerBoradcastReceiver() {
        // Each call makes a new receiver and overwrites the field, so only the most recent one can
        // be unregistered later.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MYFRAGMENT_REFRESHUI);
        // 注册广播
        getActivity().registerReceiver(receiveBroadCast, myIntentFilter);
    }

    // 用户的头像
    RoundImageView2 gravatar_riv;
    // 用户的昵称
    TextView username_tv;
    // 用户钱包的余额
    TextView money_tv;
    // 用户的优惠券的数量
    TextView coupons_tv;
    // 用户的积分
    TextView score_tv;

    LinearLayout mywallet_ll;

    LinearLayout my_coupons_ll;
    LinearLayout my_score_ll;
    Button login_bt;

    Button sign_bt;
    RelativeLayout wddd_rl; // 我的订单
    RelativeLayout wdsc_rl;
    RelativeLayout wdtz_rl; // 我的帖子
    RelativeLayout dbjl_rl;
    RelativeLayout zjjl_rl;

    RelativeLayout yjfk_rl; // 意见反馈
    RelativeLayout exit_rl; //退出

    RelativeLayout call_rl; // 拨打电话

    /**
     * Binds every clickable row to this fragment's onClick, so a new clickable view needs a
     * listener here and a matching case in onClick. The four value labels get no listener. It
     * finishes by registering the receiver, so it must run exactly once for each view that
     * onCreateView creates.
     */
    void initView(View view) {
        mywallet_ll = (LinearLayout) view.findViewById(R.id.mywallet_ll);
        mywallet_ll.setOnClickListener(this);

        my_coupons_ll = (LinearLayout) view.findViewById(R.id.my_coupons_ll);
        my_coupons_ll.setOnClickListener(this);

        my_score_ll = (LinearLayout) view.findViewById(R.id.myscore_ll);
        my_score_ll.setOnClickListener(this);

        login_bt = (Button) view.findViewById(R.id.login_bt);
        login_bt.setOnClickListener(this);

        sign_bt = (Button) view.findViewById(R.id.sign_bt);
        sign_bt.setOnClickListener(this);

        wddd_rl = (RelativeLayout) view.findViewById(R.id.wddd_rl);
        wddd_rl.setOnClickListener(this);

        wdsc_rl = (RelativeLayout) view.findViewById(R.id.wdsc_rl);
        wdsc_rl.setOnClickListener(this);

        wdtz_rl = (RelativeLayout) view.findViewById(R.id.wdtz_rl);
        wdtz_rl.setOnClickListener(this);

        dbjl_rl = (RelativeLayout) view.findViewById(R.id.dbjl_rl);
        dbjl_rl.setOnClickListener(this);

        zjjl_rl = (RelativeLayout) view.findViewById(R.id.zjjl_rl);
        zjjl_rl.setOnClickListener(this);

        yjfk_rl = (RelativeLayout) view.findViewById(R.id.yjfk_rl);
        yjfk_rl.setOnClickListener(this);


        exit_rl = (RelativeLayout) view.findViewById(R.id.exit_rl);
        exit_rl.setOnClickListener(this);

        call_rl =(RelativeLayout) view.findViewById(R.id.call_rl);
        call_rl.setOnClickListener(this);

        gravatar_riv = (RoundImageView2) view.findViewById(R.id.gravatar_riv);
        gravatar_riv.setOnClickListener(this);
        username_tv = (TextView) view.findViewById(R.id.username_tv);
        money_tv = (TextView) view.findViewById(R.id.money_tv);
        coupons_tv = (TextView) view.findViewById(R.id.coupons_tv);
        score_tv = (TextView) view.findViewById(R.id.score_tv);

        // The settings icon is not kept in a field; onClick matches it by id only.
        view.findViewById(R.id.setting_iv).setOnClickListener(this);

        registerBoradcastReceiver();
    }

    /**
     * The host activity, captured in onCreateView; the cache helpers, Glide and exit all use it.
     */
    Context context;

    ScrollView scrollView1;
    RelativeLayout qchc_rl;
    RelativeLayout jcgx_rl;

    TextView data_tv;
    TextView version_tv;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_my, container, false);
        // The cast succeeds only when the app's Application class is GlobalParam; otherwise a
        // ClassCastException is thrown here.
        globalParam = (GlobalParam) getActivity().getApplication();
        context = getActivity();


        version_tv = (TextView) v.findViewById(R.id.version_tv);

        scrollView1 = (ScrollView) v.findViewById(R.id.scrollView1);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView1);

        data_tv = (TextView) v.findViewById(R.id.data_tv);

        // Handler() binds to the main looper because onCreateView runs on the main thread. The
        // version label stays empty for 2000 ms and is then filled from getVersion.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                version_tv.setText(""+getVersion());
            }

        }, 2000);

        qchc_rl = (RelativeLayout) v.findViewById(R.id.qchc_rl);
        qchc_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the cache first and then measures again, so the label shows the size left
                // after clearing.
                HeigTools.clearAllCache(context);
                try {
                    String cacheSize = HeigTools.getTotalCacheSize(context);

                    data_tv.setText(""+cacheSize);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        jcgx_rl = (RelativeLayout) v.findViewById(R.id.jcgx_rl);
        jcgx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                update();
            }
        });

        // Shows the starting cache size when the view is built; setUserVisibleHint repeats this
        // read on visibility changes.
        try {
            String cacheSize = HeigTools.getTotalCacheSize(context);
            data_tv.setText(""+cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载个人信息
        initView(v);
        // 加载用户信息
        reflusUI();
        // Paired with the unregister in onDestroyView; greenrobot EventBus throws when the same
        // subscriber registers twice, so that pairing has to hold.
        EventBus.getDefault().register(this);
        return v;
    }


    // 意见反馈
    public void goFeedBack() {
        // Uses request code 1026, like the other launchers, so the code alone can't show which
        // screen returned.
        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
        startActivityForResult(intent, 1026);
    }

    // 我的发布
    public void goMyPost() {
        Intent intent = new Intent(getActivity(), MyPostActivity.class);
        startActivityForResult(intent, 1026);
    }

    // 我的优惠券
    public void goMyCoupons() {
        Intent intent = new Intent(getActivity(), MyCouponsActivity.class);
        startActivityForResult(intent, 1026);
    }

    // 我的积分
    public void goMyScore() {
        Intent intent = new Intent(getActivity(), MyScoreActivity.class);
        startActivityForResult(intent, 1026);
    }

    // 我的钱包
    public void goMyWallet() {
        Intent intent = new Intent(getActivity(), MyWalletActivity.class);
        startActivityForResult(intent, 1026);
    }

    // 我的订单
    public void goMyOrder() {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        startActivityForResult(intent, 1026);
    }

    // 我的收藏
    public void goMyCollection() {
        Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
        startActivityForResult(intent, 1026);
    }

    /**
     * onClick's default branch ends here, so a clicked view without its own case does nothing.
     */
    public void goWinning() {

    }

    public void goReg() {
        startActivityForResult(new Intent(getActivity(), RegActivity.class), 1026);
    }

    /**
     * Does nothing until getUserInfo has succeeded and set _UInfo. Unlike the other launchers, it
     * starts through the activity with no request code, so no result comes back to this fragment.
     */
    public void goMyInfo() {
        if (_UInfo != null) {
            Intent intent = new Intent(getActivity(), MyInfoActivity.class);
            intent.putExtra("username", _UInfo.username);
            intent.putExtra("gravatar", _UInfo.gravatar);
            getActivity().startActivity(intent);
        }

    }

    public void goLogin() {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1026);
    }

    /**
     * The settings icon is routed here and has no effect.
     */
    public void goSetting() {
    }

    @Override
    public void onClick(View v) {
        // The ids match those bound in initView; note that the score row's id is myscore_ll, while
        // its field is my_score_ll.
        switch (v.getId()) {
            case R.id.setting_iv:
                goSetting();
                break;
            case R.id.mywallet_ll :
                goMyWallet(); // 我的钱包
                break;
            case R.id.my_coupons_ll:
                goMyCoupons(); // 我的优惠券
                break;
            case R.id.myscore_ll:
                goMyScore(); // 我的积分
                break;
            case R.id.login_bt:
                goLogin();
                break;
            case R.id.sign_bt:
                goReg(); // 注册
                break;
            case R.id.wddd_rl: // 我的订单
                goMyOrder();
                break;
            case R.id.wdsc_rl:
                goMyCollection(); // 我的收藏
                break;
            case R.id.wdtz_rl: // 我的帖子
                goMyPost();
                break;
            case R.id.gravatar_riv:
                goMyInfo();
                break;
            case R.id.yjfk_rl: // 意见反馈
                goFeedBack();
                break;
            case R.id.call_rl: // 打电话
                call();
                break;
            case R.id.exit_rl: // 退出
                exit();
                break;
            default:
                goWinning(); // 中奖查询
                break;
        }
    }

    /**
     * A ViewPager adapter calls this when the page is shown or hidden. The cache label is
     * refreshed on both transitions. Before onCreateView, data_tv is null; the exception that
     * follows is caught by the broad catch, and nothing changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // 刷新缓存大小
        try {
            String cacheSize = HeigTools.getTotalCacheSize(context);
            data_tv.setText(""+cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes null for each stored login key, so nothing stays to sign in with. The login screen is
     * started before the host activity finishes, which keeps a screen in the task.
     */
    public void exit()  {
        DataUtil.setSettingStringValueByKey(context, "mobile", null);
        DataUtil.setSettingStringValueByKey(context, "pwd", null);
        DataUtil.setSettingStringValueByKey(context, "openid", null);
        DataUtil.setSettingStringValueByKey(context, "username", null);
        DataUtil.setSettingStringValueByKey(context, "gravatar", null);
        DataUtil.setSettingStringValueByKey(context, "plat", null);
        startActivity(new Intent(context, LoginActivity.class));
        getActivity().finish();

    }

    /**
     * Reads the token afresh on each call, so a login finished elsewhere is picked up. A null or
     * blank token skips the request and leaves the current labels as they are; for example, " "
     * trims to length 0 and is skipped.
     */
    public void reflusUI() {
        token = globalParam.getToken();
        if (token != null && token.trim().length() > 0) {
            getUserInfo();
        }
    }

    public void call() {
        // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission; without
        // it, startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        startActivity(intent);
    }

    /**
     * Holds the last parsed user; it is null until a load succeeds and is also copied to
     * globalParam.userInfo.
     */
    UserInfo _UInfo = null;
    private void getUserInfo() {
        // A new client is made per call, but the persistent cookie store keeps cookies in the
        // app's preferences, so a session cookie lasts across calls.
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        client.setCookieStore(myCookieStore);

        // 设置提交参数实体
        RequestParams params = new RequestParams();
        params.put("token", token);

        // 设置提交的地址 和 参数 以及回调函数
        client.post(UrlUtil.getUserInfo(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // The toast ends with the HTTP status code, so the user sees which status the
                // request failed with.
                String content = "网络出错！" + arg0;
                ToastUtils.showToast(getActivity(), content);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                try {
                    // new String uses the platform default charset, which is UTF-8 on Android.
                    String result = new String(arg2);
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Both 1 and 10000 count as success; any other code, such as 0, leaves every
                    // label as it was.
                    if (code == 1 || code == 10000) {
                        // 初始化默认展示的数据
                        gravatar_riv.setImageResource(R.drawable.story_member_center_bg);// 初始化显示的头像图片资源
                        username_tv.setText("");// 初始化显示的用户名
                        money_tv.setText("0" + "元");// 初始化显示的钱包的余额
                        coupons_tv.setText("" + "0" + "张");// 初始化显示的可用的优惠券数量
                        score_tv.setText("" + "0");// 初始化显示的积分

                        // 加载用户的个人信息
                        Gson gson = new Gson();
                        _UInfo = gson.fromJson(json.getString("response"),
                                UserInfo.class);
                        globalParam.userInfo = _UInfo;
                        if (_UInfo != null) {
                            // A value containing "http" is loaded as-is; anything else is prefixed
                            // with UrlUtil.ROOT, so "/upload/a.jpg" becomes ROOT +
                            // "/upload/a.jpg". A null gravatar takes the else branch, and
                            // concatenation turns it into ROOT + "null".
                            if (_UInfo.gravatar != null && _UInfo.gravatar.contains("http") ) {
                                Glide.with(context).load(_UInfo.gravatar).into(gravatar_riv);
                            } else {
                                Glide.with(context).load(UrlUtil.ROOT + _UInfo.gravatar).into(gravatar_riv);
                            }
                            username_tv.setText("" + _UInfo.username);
                            money_tv.setText("" + _UInfo.money + "元");

                            // 用户的余额发给其他的页面
                            Message msg = new Message();
                            msg.what = HGConstants.MSG_REFRESH_MONEY;
                            msg.obj = _UInfo.money;
                            EventBus.getDefault().post(msg);


                            coupons_tv.setText("" + _UInfo.couponlists + "张");
                            score_tv.setText("" + _UInfo.score);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        // onCreateView registers both again. receiveBroadCast is null when onCreateView never
        // got that far, so nothing is unregistered in that case.
        EventBus.getDefault().unregister(this);
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
        super.onDestroyView();
    }


    /**
     * By the EventBus naming convention, this handler runs on the main thread. It receives every
     * posted Message, including this fragment's own balance posts, and acts only on
     * MSG_REFRESH_MYINFO.
     */
    public void onEventMainThread(Message message) {
        Log.d(UrlUtil.TAG, "onEventMainThread收到了消息：");
        if (message.what == HGConstants.MSG_REFRESH_MYINFO) {
            reflusUI();
        }
    }

    /**
     * Resets the update agent to its defaults and sets its flags before forcing a check. The
     * listener is installed after forceUpdate and turns status codes 0 to 3 into toasts; any other
     * status shows nothing.
     */
    void update() {
        UmengUpdateAgent.setDefault();
        UpdateConfig.setDebug(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.forceUpdate(getActivity());

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        Toast.makeText(getActivity(), "发现新版本",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 1: // has no update
                        Toast.makeText(getActivity(), "已经是最新版本！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(getActivity(), "没有wifi",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(getActivity(), "超时",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Sends a JSON push request built by getMSGJson to UrlUtil.pushMSG() with Basic authorization.
     * Failures show a toast with the status code and log the body; on success the body is only
     * logged.
     */
    void pushMSG() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i(UrlUtil.TAG, "--pushMSG--" + UrlUtil.pushMSG());

        String auth = "APP_KEY:MASTER_SECRET";
        client.addHeader("Content-Type", "application/json");
        // NO_WRAP keeps the Base64 value on one line, since a line break inside the header value
        // would make it invalid.
        client.addHeader("Authorization", " Basic " + android.util.Base64.encodeToString(auth.getBytes(), android.util.Base64.NO_WRAP));

        StringEntity userEntity = null;
        try {
            userEntity = new StringEntity(getMSGJson(), "UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        client.post(context, UrlUtil.pushMSG(), userEntity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                String content = "网络出错，请稍后再试！" + arg0;
                ToastUtils.showToast(context, content);
                // The failure body can be null when no response arrived, hence the guard before
                // decoding.
                Log.i(UrlUtil.TAG, "--arg2=" + (arg2 == null ? "" : new String(arg2)));
            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);
                Log.i(UrlUtil.TAG, result);
            }
        });
    }

    /**
     * Builds {"platform":"all","audience":{"alias":["129"]},"message":{"msg_content":"2"}}. If a
     * put throws, the object built up to that point is still logged and returned.
     */
    String getMSGJson() {
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("platform", "all");
            JSONObject audience = new JSONObject();
            JSONArray alias = new JSONArray();
            alias.put("129");
            audience.put("alias", alias);
            jbody.put("audience", audience);
            JSONObject message = new JSONObject();
            message.put("msg_content", "2");
            jbody.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(UrlUtil.TAG, "--getMSG--" + jbody.toString());
        return jbody.toString();

    }

    /**
     * Returns a fixed label prefix plus versionName; for versionName "1.2" that is the prefix
     * followed by "1.2". If the lookup throws, including when getActivity() is null, the exception
     * is caught and an empty string is returned.
     */
    public String getVersion() {
        String versionLabel = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getActivity().getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = packInfo.versionName;
            versionLabel = "嘿购生活v"+ version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionLabel;
    }

    private PackageManager getPackageManager() {
        return null;
    }
}
