/*
 * Runs the login screen. A password login posts the phone and password to the login endpoint, and
 * on a success code stores the balance and token in the application-wide GlobalParam, then opens
 * MainActivity and finishes. WeChat and QQ sign-in first go through UMShareAPI authorization and a
 * profile fetch, then call goThirdLogin, which saves openid, name and avatar. onCreate binds
 * views, prefills saved credentials and calls autoLogin, which replays whichever saved login it
 * finds and delays navigation by one second. Every response path clears the loging flag, and every
 * failure path also hides the loading image.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrodex.Util.DataUtil;
import com.solrodex.Util.HeigHttpToolNew;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the login button, the register and forgot-password links and
 * user_tv, dispatching on the view id in onClick.
 */
public class LoginActivity extends Activity implements View.OnClickListener{

    public static String TAG = "HeiG";

    EditText mobile_et;
    EditText pwd_et;
    Button login_btn;
    TextView reg_tv;
    TextView forget_tv;
    /**
     * Filled by ButterKnife.bind in onCreate, so initView, which sets a listener on user_tv, must
     * run after that call.
     */
    @Bind(R.id.user_tv)
    TextView user_tv;
    @Bind(R.id.logding_iv)
    ImageView logding_iv;
    /**
     * True while a password request is in flight; getLoginData ignores calls while it is set, so a
     * double tap sends only one request.
     */
    boolean loging = false;
    /**
     * Set by check, onActivityResult or autoLogin, and written to settings after a successful
     * password login so autoLogin can replay it.
     */
    String mobile;
    String pwd;
    Context context;
    AsyncHttpClient client;
    GlobalParam globalParam;
    /**
     * Used as the request code when starting RegActivity; onActivityResult compares requestCode
     * against it.
     */
    int REG_resultCode = 1128;


    /**
     * Trims both inputs into the mobile and pwd fields and returns true only when neither is
     * empty. Otherwise it shows a long toast for the first empty field, checking phone before
     * password.
     */
    boolean check() {
        boolean b = false;
        mobile = mobile_et.getText().toString().trim();
        pwd = pwd_et.getText().toString().trim();
        if (mobile.equals("")) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else if (pwd.equals("")) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            b = true;
        }


        return b;
    }

    /**
     * Skips the call entirely while loging is true. Each call builds a new client with a
     * persistent cookie store and posts telephone, password and the fixed client and terminal
     * values; the callbacks below clear loging.
     */
    void getLoginData(String telephone, String password) {
        if (!loging) {
            loging = true;
            client = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
            client.setCookieStore(myCookieStore);
            RequestParams params = new RequestParams();
            params.put("telephone", telephone);
            params.put("password", password);
            params.put("client", "android");
            params.put("terminal", "client");
            Log.i(TAG, "--getLoginData url=" + UrlUtil.getLoginUrl());
            client.post(UrlUtil.getLoginUrl(), params, new AsyncHttpResponseHandler() {
                // Runs with the raw body. A JSON parse failure or missing key ends in the catch
                // block below.
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    loging = false;
                    // Decodes the body with the platform default charset.
                    String arg = new String(bytes);
                    Log.i(TAG, "--getLoginData-arg2--" + arg);
                    try {
                        JSONObject jsonObject = new JSONObject(arg);
                        // Reading result makes its absence a JSONException even though the value
                        // is not kept.
                        jsonObject.getString("result");
                        int code = jsonObject.getInt("code");
                        // Both 10000 and 1 count as success; any other code hides the loading
                        // image and shows the server's result text.
                        if (code == 10000 || code == 1) {
                            // The balance arrives as a string inside userinfo and is parsed to a
                            // double before being stored on globalParam.
                            double money = Double.parseDouble(jsonObject.getJSONObject("userinfo").getString("money"));
                            globalParam.money = money;
                            loging = false;
                            String loginType = "app";
                            // LoginType app marks a password login, as opposed to weixin or qq
                            // from the third-party path.
                            DataUtil.setSettingStringValueByKey(context, "LoginType", loginType);
                            globalParam.setToken(jsonObject.getString("token"));
                            // Saving mobile and pwd is what lets autoLogin sign in on the next
                            // launch.
                            DataUtil.setSettingStringValueByKey(context, "mobile", mobile);
                            DataUtil.setSettingStringValueByKey(context, "pwd", pwd);
                            // isAuto is set only by autoLogin. An automatic login waits one second
                            // on the main thread before opening MainActivity, while a manual one
                            // leaves at once.
                            if(isAuto){
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        goMian();
                                    }
                                }, 1000L);

                            }else {
                                goMian();
                            }

                        } else {
                            logding_iv.setVisibility(View.INVISIBLE);
                            loging = false;
                            ToastUtils.showToast(context, jsonObject.getString("result"));

                        }
                        Log.i(TAG, "--getLoginData-arg2--" + arg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loging = false;
                        logding_iv.setVisibility(View.INVISIBLE);
                    }
                }

                // Network or HTTP failure: the toast appends the status code i to the error text.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    loging = false;
                    ToastUtils.showToast(context, "网络出错！" + i);
                    logding_iv.setVisibility(View.INVISIBLE);
                }
            });

        }
    }
    //第三方登陆
    void goThirdLogin(final String openid,final String userName,final String gravatar, final boolean isWeixi){
        // Sends the platform name, openid, user name and avatar, with the current token, to
        // HeigHttpToolNew.getThirdLogin. isWeixi true selects weixin and false selects qq.
        Log.i(UrlUtil.TAG, "--goThirdLogin--openid--" + openid + "---username--" + userName);
        String plat = "weixin";
        if (!isWeixi) {
            plat = "qq";
        }
        HeigHttpToolNew.getThirdLogin(String.class, context,globalParam.getToken(), plat, openid, userName,gravatar,new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String string) {
                Log.i(UrlUtil.TAG, "---goThirdLogin--" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    if (code == 10000 || code == 1) {
                        // The token sits under response here, unlike the top-level token of the
                        // password login.
                        String token = jsonObject.getJSONObject("response").getString("token");
                        // Reading id makes a response without it fail as a JSONException.
                        jsonObject.getJSONObject("response").getString("id");
                        String pplat = "weixin";
                        if (!isWeixi) {
                            pplat = "qq";
                        }
                        // LoginType and plat both receive weixin or qq. autoLogin later treats any
                        // plat containing w as WeChat.
                        DataUtil.setSettingStringValueByKey(context, "LoginType", pplat);
                        DataUtil.setSettingStringValueByKey(context, "openid", openid);
                        DataUtil.setSettingStringValueByKey(context, "username", userName);
                        DataUtil.setSettingStringValueByKey(context, "gravatar", gravatar);
                        DataUtil.setSettingStringValueByKey(context, "plat", pplat);
                        // This response carries no balance, so money is reset to zero.
                        globalParam.money = 0.0;
                        loging = false;
                        globalParam.setToken(token);
                        // Uses the same one-second delay for automatic logins as the password
                        // path.
                        if(isAuto){
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    goMian();
                                }
                            }, 1000L);

                        }else {
                            goMian();
                        }

                    } else {
                        // A non-success code hides the loading image and shows the server's result
                        // message.
                        logding_iv.setVisibility(View.INVISIBLE);
                        loging = false;
                        ToastUtils.showToast(context, jsonObject.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logding_iv.setVisibility(View.INVISIBLE);
                    loging = false;
                }
            }

            @Override
            public void onFail(int i) {
                logding_iv.setVisibility(View.INVISIBLE);
                loging = false;
                ToastUtils.showToast(context, "数据异常！" + i);
            }
        });
    }

    /**
     * Exchanges the WeChat access token for the user profile and passes openid, nickname and
     * headimgurl to goThirdLogin with isWeixi true. Its error paths only log or toast and do not
     * change loging or the loading image.
     */
    void goWeixinUserInfo(final String openid,String access_token){

        Log.i(UrlUtil.TAG,"----openid--"+openid);
        HeigHttpToolNew.getWeixinUserInfo(String.class,LoginActivity.this,globalParam.getToken(),access_token,openid,new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String arg0) {
                Log.i(UrlUtil.TAG, "---getWeixinUserInfo--" + arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    // The openid from the profile response is used instead of the one passed in.
                    String openid = jsonObject.getString("openid");
                    final String nickname = jsonObject.getString("nickname");
                    String headimgurl = jsonObject. getString("headimgurl");
                    goThirdLogin(openid,nickname,headimgurl,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i) {
                ToastUtils.showToast(context,"数据异常！"+i);
            }
        });
    }
    public void goUserRead(){
        // isReg true is passed so MustReadActivity can tell it was opened from this screen.
        Intent intent = new Intent(this,MustReadActivity.class);
        intent.putExtra("isReg",true);
        startActivity(intent);
    }
    public void goForget() {
        // Result code 1026 is not matched in onActivityResult; the result only reaches the
        // UMShareAPI forwarding.
        startActivityForResult(new Intent(this, SetPWDActivity.class), 1026);
    }

    public void goMian() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so back from MainActivity does not return here.
        finish();
    }

    public void goReg() {
        startActivityForResult(new Intent(this, RegActivity.class), REG_resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RegActivity returns mobile and pwd on success; they fill the inputs and start a password
        // login right away.
        if (REG_resultCode == requestCode && resultCode == RESULT_OK) {
            mobile = data.getStringExtra("mobile");
            pwd = data.getStringExtra("pwd");
            mobile_et.setText(mobile);
            pwd_et.setText(pwd);
            getLoginData(mobile, pwd);
        }
        // Every result is forwarded so UMShareAPI can deliver WeChat and QQ authorization outcomes
        // to the listeners below.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    //微信登陆
    public void weixinLogin(View view){
        // Starts WeChat authorization; umAuthListener continues with the profile fetch on success.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
    }
    //QQ登陆
    public void qqLogin(View view){
        // Starts QQ authorization; umAuthListener then requests the QQ profile.
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
    }
    //获取QQ 用户信息
    public void getQQLoginInfo(){
        // Fetches the QQ profile, which umGetInfoAuthListener turns into a third-party login.
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umGetInfoAuthListener);
    }

    /**
     * Logs every key of the authorization result, then branches on platform. WeChat passes openid
     * and access_token to goWeixinUserInfo, and QQ makes a second request for the profile. onError
     * and onCancel are empty, so a failed or cancelled authorization leaves the screen unchanged.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            String key = "";
           while(iterator.hasNext()){
               Map.Entry<String,String> entry = iterator.next();
                key = entry.getKey();
           Log.i(UrlUtil.TAG,"----key--"+key);
           }
            if(platform == SHARE_MEDIA.WEIXIN){
                goWeixinUserInfo(data.get("openid"),data.get("access_token"));
                Log.d(UrlUtil.TAG,"--doOauth--wx--");
            }
            if(platform == SHARE_MEDIA.QQ){
                getQQLoginInfo();
                Log.d(UrlUtil.TAG,"--doOauth--QQ--");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };
    /**
     * Maps the QQ profile keys profile_image_url, openid and screen_name onto goThirdLogin with
     * isWeixi false.
     */
    private UMAuthListener umGetInfoAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            String key = "";
            while(iterator.hasNext()){
                Map.Entry<String,String> entry = iterator.next();
                key = entry.getKey();
                Log.i(UrlUtil.TAG,"----key--"+key);
            }
            if(platform == SHARE_MEDIA.QQ){
                String gravatar =data.get("profile_image_url");
                String openid = data.get("openid");
                String userName = data.get("screen_name");
                goThirdLogin(openid,userName,gravatar,false);
                Log.d(UrlUtil.TAG,"--GetInfo--QQ--");
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };
    /**
     * Stays null until onCreate; weixinLogin, qqLogin and onActivityResult all dereference it.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * 初始化控件
     */
    void initView() {
        // Finds the remaining views with findViewById and registers this activity as their click
        // listener.
        reg_tv = (TextView) findViewById(R.id.reg_tv);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        reg_tv.setOnClickListener(this);
        forget_tv = (TextView) findViewById(R.id.forget_tv);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        forget_tv.setOnClickListener(this);
        user_tv.setOnClickListener(this);

        // These locals shadow the mobile and pwd fields, so prefilling the inputs leaves the
        // fields unset; a null setting leaves the input empty.
        String mobile = DataUtil.getSettingStringValueByKey(context, "mobile");
        String pwd = DataUtil.getSettingStringValueByKey(context, "pwd");
        if (mobile != null) {
            mobile_et.setText(mobile);
        }
        if (pwd != null) {
            pwd_et.setText(pwd);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Only the login button validates input before acting; the other ids simply
                // navigate.
                if (check()) {
                    getLoginData(mobile, pwd);
                }
                break;
            case R.id.reg_tv:
                goReg();
                break;
            case R.id.forget_tv:
                goForget();
                break;
            case R.id.user_tv:
                goUserRead();
                break;
        }
    }

    /**
     * context and globalParam must be assigned before initView and autoLogin, which read settings
     * and write the token. The loading image starts GONE, and autoLogin shows it only when it
     * replays a saved login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        ButterKnife.bind(this);
        globalParam = (GlobalParam) getApplication();
        logding_iv.setVisibility(View.GONE);
        initView();
        mShareAPI = UMShareAPI.get( this );
        autoLogin();
    }

    /**
     * Password credentials take priority. If both mobile and pwd are saved, index becomes 1 and
     * getLoginData is replayed. Otherwise, if openid, username and gravatar are all saved, index
     * becomes 2 and goThirdLogin is replayed. With neither, index stays 0 and nothing runs.
     */
    void autoLogin() {
        int index = 0;
        mobile = DataUtil.getSettingStringValueByKey(context, "mobile");
        pwd = DataUtil.getSettingStringValueByKey(context, "pwd");
        String openid = DataUtil.getSettingStringValueByKey(context, "openid");
        String userName = DataUtil.getSettingStringValueByKey(context, "username");
        String gravatar = DataUtil.getSettingStringValueByKey(context, "gravatar");
        String plat = DataUtil.getSettingStringValueByKey(context, "plat");
        if(mobile!=null&&pwd!=null){
            index = 1;
        }else if(openid!=null&&userName!=null&&gravatar!=null){
            index = 2;
        }
        switch (index){
            case 1:
                logding_iv.setVisibility(View.VISIBLE);
                isAuto =true;
                getLoginData(mobile, pwd);
                break;
            case 2:
                // For example, a saved plat of weixin contains w and gives isWx true, while qq
                // gives false.
                boolean isWx = plat.contains("w");
                logding_iv.setVisibility(View.VISIBLE);
                isAuto = true;
                goThirdLogin(openid,userName,gravatar,isWx);
                break;
        }

    }
    /**
     * Set to true only in autoLogin and never reset, so a later manual login on the same screen
     * also gets the one-second delay.
     */
    boolean isAuto = false;
    @Override
    protected void onDestroy() {
        // Replaces the content view with activity_null before the superclass teardown runs.
        setContentView(R.layout.activity_null);
        super.onDestroy();
    }
}
