/*
 * Generic versions of HeigHttpTools' requests: each public method builds its parameters and passes
 * them to get or post, which give the caller's class to HeigHttpTools.Back. The check flag comes
 * from the class. String.class delivers the raw body without looking at code, while a model class
 * is tested with isOk and then parsed with Gson. Clients and cookies behave as in HeigHttpTools
 * because getClient is reused.
 */
package com.solrodex.Util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 泛型请求：String.class 交回原始 body（调用者自己看 code），其他类交回解析好的对象。
 */
public class HeigHttpToolNew {

    static <T> void get(Class<T> cls, Context context, String url, RequestParams params, HeigHttpTools.OnGetHeiGObject<T> l) {
        // With String.class the caller receives every 2xx body, even one with a failing code; with
        // a model class a failing code goes to onFail(code).
        HeigHttpTools.getClient(context).get(url, params, new HeigHttpTools.Back<T>(cls, cls != String.class, l));
    }

    static <T> void post(Class<T> cls, Context context, String url, RequestParams params, HeigHttpTools.OnGetHeiGObject<T> l) {
        HeigHttpTools.getClient(context).post(url, params, new HeigHttpTools.Back<T>(cls, cls != String.class, l));
    }

    //第三方登录
    public static <T> void getThirdLogin(Class<T> cls, Context context, String token, String plat, String openid, String username, String gravatar, HeigHttpTools.OnGetHeiGObject<T> l) {
        RequestParams params = HeigHttpTools.getParams(token);
        params.put("plat", plat);
        params.put("openid", openid);
        params.put("username", username);
        params.put("gravatar", gravatar);
        post(cls, context, UrlUtil.getThirdRegisterUrl(), params, l);
    }

    //微信用户信息
    public static <T> void getWeixinUserInfo(Class<T> cls, Context context, String token, String access_token, String openid, HeigHttpTools.OnGetHeiGObject<T> l) {
        // Built from plain RequestParams, so only access_token and openid are sent, without
        // terminal or the app token.
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        get(cls, context, UrlUtil.getWeiXinUserInfoUrl(), params, l);
    }

    public static <T> void getCouponlist(Class<T> cls, Context context, String token, HeigHttpTools.OnGetHeiGObject<T> l) {
        RequestParams params = HeigHttpTools.getParams(token);
        // Adds client=android on top of terminal and token.
        params.put("client", "android");
        get(cls, context, UrlUtil.getCouponlistsUrl(), params, l);
    }

    public static <T> void getMyScore(Class<T> cls, Context context, String token, HeigHttpTools.OnGetHeiGObject<T> l) {
        get(cls, context, UrlUtil.getMyScoreUrl(), HeigHttpTools.getParams(token), l);
    }

    public static <T> void getMyWallet(Class<T> cls, Context context, String token, HeigHttpTools.OnGetHeiGObject<T> l) {
        get(cls, context, UrlUtil.getMyWalletInfoUrl(), HeigHttpTools.getParams(token), l);
    }

    //充值
    public static <T> void postRecharge(Class<T> cls, Context context, String token, String money, HeigHttpTools.OnGetHeiGObject<T> l) {
        RequestParams params = HeigHttpTools.getParams(token);
        params.put("money", money);
        post(cls, context, UrlUtil.getReCharge(), params, l);
    }
}
