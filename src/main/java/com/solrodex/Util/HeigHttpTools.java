/*
 * Wraps loopj's AsyncHttpClient for the app's API. Each public method builds RequestParams through
 * getParams (terminal and token, plus id where needed), takes a URL from UrlUtil and hands a Back
 * handler to get or post. Back reads the JSON code, sends failures to onFail, and otherwise
 * delivers a message string, the raw body or a Gson-parsed model, depending on the class it was
 * built with. Every call makes a new client, but all of them share cookies through
 * PersistentCookieStore. Image uploads skip Back and report to an android.os.Handler instead.
 */
package com.solrodex.Util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.solrodex.BuildConfig;
import com.solrodex.adpater.AddrGson;
import com.solrodex.model.ActivityPicGson;
import com.solrodex.model.AwardListGson;
import com.solrodex.model.FavListGson;
import com.solrodex.model.FindCateGson;
import com.solrodex.model.FindCategoryGson;
import com.solrodex.model.FindImagesGson;
import com.solrodex.model.OrderInfoGson;
import com.solrodex.model.PostInfoGson;
import com.solrodex.model.PostListGson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 网络请求工具：回调在主线程。
 * 模型类的请求交回解析好的对象；OnGetHeiGObject<String> 的请求交回服务器的 msg（没有则 result）；
 * 传 String.class 的请求交回原始 body。网络失败给 onFail(状态码)，code 不是成功给 onFail(code)。
 */
public class HeigHttpTools {

    /**
     * Each request ends in exactly one call: onGetObject with the result, or onFail with an HTTP
     * status (network error or non-JSON body) or the server's code.
     */
    public interface OnGetHeiGObject<T> {
        void onGetObject(T t);

        void onFail(int code);
    }

    static AsyncHttpClient getClient(Context context) {
        // A fresh client per request; PersistentCookieStore keeps cookies on the device, so
        // session cookies carry over between these clients.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(context));
        return client;
    }

    static RequestParams getParams(String token) {
        // Every request starts with terminal=client and the caller's token; the other methods add
        // their own fields on top.
        RequestParams params = new RequestParams();
        params.put("terminal", "client");
        params.put("token", token);
        return params;
    }

    /**
     * Success is 1 or 10000 as in the hand-written calls; the model samples also show 200
     * (ActivityPicGson, AwardListGson) and 100 (FindImagesGson).
     */
    static boolean isOk(int code) {
        return code == 1 || code == 10000 || code == 200 || code == 100;
    }

    /**
     * cls null: the server's message; String.class: the raw body; else the parsed body.
     * check false hands the body over whatever its code (the caller reads code itself).
     */
    static class Back<T> extends AsyncHttpResponseHandler {
        Class<T> cls;
        /**
         * When false the code field is never read, and the body goes straight to delivery whatever
         * its content.
         */
        boolean check;
        OnGetHeiGObject<T> l;

        Back(Class<T> cls, boolean check, OnGetHeiGObject<T> l) {
            this.cls = cls;
            this.check = check;
            this.l = l;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String body = new String(responseBody);
            if (BuildConfig.DEBUG)
                Log.i(UrlUtil.TAG, "--HeigHttpTools--" + body);
            String msg = null;
            if (check) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // optInt gives 0 when code is missing or not a number, so such a body ends in
                    // onFail(0); {"code":10000,...} passes.
                    int code = jsonObject.optInt("code");
                    if (!isOk(code)) {
                        l.onFail(code);
                        return;
                    }
                    // Falls back to result only when msg is absent, e.g. {"code":1,"result":"ok"}
                    // delivers ok.
                    msg = jsonObject.optString("msg", jsonObject.optString("result"));
                } catch (JSONException e) {
                    // Reached only when the body is not valid JSON; there is no server code, so
                    // the 2xx HTTP status is reported instead.
                    l.onFail(statusCode);
                    return;
                }
            }
            // cls null passes msg, which stays null when check is false; String.class passes the
            // unparsed body; any other class is parsed by Gson from the same body.
            if (cls == null) {
                l.onGetObject((T) msg);
            } else if (cls == String.class) {
                l.onGetObject((T) body);
            } else {
                l.onGetObject(new Gson().fromJson(body, cls));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Transport errors and non-2xx responses report the HTTP status and never reach the
            // code check.
            l.onFail(statusCode);
        }
    }

    static <T> void get(Context context, String url, RequestParams params, Class<T> cls, OnGetHeiGObject<T> l) {
        // Always checks code; cls chooses the delivery, so passing null, as getAward does, yields
        // the message string.
        getClient(context).get(url, params, new Back<T>(cls, true, l));
    }

    static void post(Context context, String url, RequestParams params, OnGetHeiGObject<String> l) {
        // For calls whose result is just the server's message: cls null with check true, so
        // onGetObject receives msg and a failing code goes to onFail.
        getClient(context).post(url, params, new Back<String>(null, true, l));
    }

    static RequestParams getParams(String token, String id) {
        // Adds the record id on top of terminal and token.
        RequestParams params = getParams(token);
        params.put("id", id);
        return params;
    }

    public static void getActivityImages(Context context, String token, OnGetHeiGObject<ActivityPicGson> l) {
        get(context, UrlUtil.getActivityImageUrl(), getParams(token), ActivityPicGson.class, l);
    }

    public static void getAddrData(Context context, String token, OnGetHeiGObject<AddrGson> l) {
        get(context, UrlUtil.getAddrUrl(), getParams(token), AddrGson.class, l);
    }

    public static void getAward(Context context, String token, OnGetHeiGObject<String> l) {
        get(context, UrlUtil.getAwardUrl(), getParams(token), null, l);
    }

    public static void getAwardList(Context context, String token, OnGetHeiGObject<AwardListGson> l) {
        get(context, UrlUtil.getAwardListUrl(), getParams(token), AwardListGson.class, l);
    }

    public static void getFavoriteList(Context context, String token, OnGetHeiGObject<FavListGson> l) {
        get(context, UrlUtil.getFavoriteUrl(), getParams(token), FavListGson.class, l);
    }

    public static void getFindCateData(Context context, String token, OnGetHeiGObject<FindCateGson> l) {
        get(context, UrlUtil.getFindCateUrl(), getParams(token), FindCateGson.class, l);
    }

    public static void getFindCategoryData(Context context, String token, OnGetHeiGObject<FindCategoryGson> l) {
        get(context, UrlUtil.getFindCategoryUrl(), getParams(token), FindCategoryGson.class, l);
    }

    public static void getFindImages(Context context, String token, OnGetHeiGObject<FindImagesGson> l) {
        get(context, UrlUtil.getDiscuzListImageUrl(), getParams(token), FindImagesGson.class, l);
    }

    public static void getOrderInfoData(Context context, String token, String id, OnGetHeiGObject<OrderInfoGson> l) {
        get(context, UrlUtil.getOrderInfoUrl(), getParams(token, id), OrderInfoGson.class, l);
    }

    public static void getPostInfoData(Context context, String token, String id, OnGetHeiGObject<PostInfoGson> l) {
        get(context, UrlUtil.getPostInfoUrl(), getParams(token, id), PostInfoGson.class, l);
    }

    //cate_id 为 null 时取全部帖子
    public static void getPostListData(Context context, String token, String cate_id, OnGetHeiGObject<PostListGson> l) {
        RequestParams params = getParams(token);
        params.put("cate_id", cate_id);
        get(context, UrlUtil.getPostListUrl(), params, PostListGson.class, l);
    }

    //短信验证码：交回原始 body，调用者自己看 code、body、result
    public static <T> void getSMS(Class<T> cls, Context context, String token, String telephone, OnGetHeiGObject<T> l) {
        RequestParams params = getParams(token);
        params.put("telephone", telephone);
        // Same rule as HeigHttpToolNew: String.class turns the code check off and hands over the
        // raw body, any other class is checked and parsed.
        getClient(context).get(UrlUtil.getSMSUrl(), params, new Back<T>(cls, cls != String.class, l));
    }

    public static void postAwardAddr(Context context, String token, String id, String username, String telephone, String address, OnGetHeiGObject<String> l) {
        RequestParams params = getParams(token, id);
        params.put("username", username);
        params.put("telephone", telephone);
        params.put("address", address);
        post(context, UrlUtil.getPostAwardRecordUrl(), params, l);
    }

    public static void postCancelOrder(Context context, String token, String id, OnGetHeiGObject<String> l) {
        post(context, UrlUtil.getCancleOrder(), getParams(token, id), l);
    }

    public static void postDelAddr(Context context, String token, String id, OnGetHeiGObject<String> l) {
        post(context, UrlUtil.getDelAddrUrl(), getParams(token, id), l);
    }

    public static void postDelPost(Context context, String token, String id, OnGetHeiGObject<String> l) {
        post(context, UrlUtil.getDelPost(), getParams(token, id), l);
    }

    public static void postFeedBack(Context context, String token, String email, String username, String content, OnGetHeiGObject<String> l) {
        RequestParams params = getParams(token);
        params.put("email", email);
        params.put("username", username);
        params.put("content", content);
        post(context, UrlUtil.postFeedBackUrl(), params, l);
    }

    //province 是所选城市；images 是附件 id，如 "12,15,"
    public static void postFindPost(Context context, String token, String cate_id, String title, String mobile, String content, String province, String images, OnGetHeiGObject<String> l) {
        RequestParams params = getParams(token);
        params.put("cate_id", cate_id);
        params.put("title", title);
        params.put("mobile", mobile);
        params.put("content", content);
        params.put("province", province);
        params.put("images", images);
        post(context, UrlUtil.postFindPostUrl(), params, l);
    }

    //加入购物车，一件
    public static void postGoods(Context context, String token, String id, OnGetHeiGObject<String> l) {
        RequestParams params = getParams(token, id);
        params.put("num", "1");
        post(context, UrlUtil.getJoincartUrl(), params, l);
    }

    public static void postSureGetGoods(Context context, String token, String id, OnGetHeiGObject<String> l) {
        post(context, UrlUtil.getSureGetGoodsOrder(), getParams(token, id), l);
    }

    //注册：code 不是成功时走 onFail
    public static <T> void register(Class<T> cls, Context context, String token, String telephone, String password, OnGetHeiGObject<T> l) {
        RequestParams params = getParams(token);
        params.put("telephone", telephone);
        params.put("password", password);
        // Unlike getSMS the code is always checked, even for String.class, so a rejected
        // registration arrives as onFail(code) and only successful bodies are delivered raw.
        getClient(context).post(UrlUtil.getRegisterUrl(), params, new Back<T>(cls, true, l));
    }

    /**
     * 上传帖子图片：成功 what=1, obj=body, arg1=id；失败 what=0, arg1=id
     */
    public static void UpImg(File file, int id, Handler handler, String token) {
        // Results come back as messages on the given Handler, so they are handled on that
        // Handler's thread, not the client's.
        upload(new AsyncHttpClient(), file, id, handler, token);
    }

    /**
     * Shared by UpImg, with an async client, and UpdateImg, with a blocking client on its own
     * thread; the attachment file is the only field besides terminal and token.
     */
    static void upload(AsyncHttpClient client, File file, final int id, final Handler handler, String token) {
        RequestParams params = getParams(token);
        try {
            // put throws FileNotFoundException when the file does not exist, so failure is
            // reported at once as what=0 with the same id and nothing is sent.
            params.put("attachment", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(0, id, 0));
            return;
        }
        client.post(UrlUtil.getUpdateImgUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // obtainMessage(what, arg1, arg2, obj): arg1 carries id, so the receiver can tell
                // which picture finished when several upload at once, and obj is the raw response
                // body.
                handler.sendMessage(handler.obtainMessage(1, id, 0, new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure becomes what=0 with the id; the status code is dropped.
                handler.sendMessage(handler.obtainMessage(0, id, 0));
            }
        });
    }
}
