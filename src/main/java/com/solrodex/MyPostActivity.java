/*
 * Lists the user's own posts fetched from the server and lets several be deleted at once. A long
 * press puts the adapter into edit mode and shows the ok and clear controls; while in edit mode, a
 * tap no longer opens a post. The clear button sends one delete request per selected post, counts
 * the requests still pending in num, and reloads the list once that count returns to zero. ok
 * leaves edit mode without deleting anything. loadDataToUI replaces the contents of the shared
 * _MDBs list and refreshes _Mpa.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.MyPostAdapter;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.MyDiscuzBean;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.pribelix.rcb.utils.IntentSendCast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostActivity extends Activity {

    MyPostAdapter _Mpa = null;
    List<MyDiscuzBean> _MDBs = new ArrayList<>();
    /**
     * Number of delete requests still in flight. It is incremented before each request and
     * decremented in both callbacks, so whichever reply arrives last triggers the reload.
     */
    int num = 0;
    String TAG = "HeiG";
    Context context;
    ListView my_post_lv;
    GlobalParam globalParam;
    @Bind(R.id.ok_bt)
    Button ok_bt;
    @Bind(R.id.clear_bt)
    Button clear_bt;
    @Bind(R.id.clear_rl)
    RelativeLayout clear_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        context = this;
        globalParam = (GlobalParam) getApplication();
        // Must run after setContentView so that the views exist. The visibility calls and
        // listeners below use the bound fields.
        ButterKnife.bind(this);
        clear_rl.setVisibility(View.GONE);
        ok_bt.setVisibility(View.GONE);

        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                _Mpa.setEditMode(false);
                _Mpa.notifyDataSetChanged();
                clear_rl.setVisibility(View.GONE);
                ok_bt.setVisibility(View.GONE);
            }
        });


        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                for (final MyDiscuzBean myDiscuzBean : _Mpa.myDiscuzBeans) {
                    // Only posts whose id maps to true in the adapter's selection map are deleted.
                    if (_Mpa.isSelectMap.get(myDiscuzBean.id)) {
                        num++;
                        HeigHttpTools.postDelPost(context, globalParam.getToken(), myDiscuzBean.id, new HeigHttpTools.OnGetHeiGObject<String>() {
                            @Override
                            public void onGetObject(String msg) {
                                num--;
                                if (num == 0) {
                                    Log.i(TAG, "--sendBroadcast---");
                                    // The REFRESH_FIND broadcast goes out only if the last reply
                                    // is a success. If the last reply is a failure, the list is
                                    // only reloaded.
                                    IntentSendCast.sendBroadcast(context, "REFRESH_FIND");
                                    loadDataToUI();
                                }
                            }

                            @Override
                            public void onFail(int code) {
                                num--;
                                if (num == 0) {
                                    loadDataToUI();
                                }
                            }
                        });
                    }
                }
                // Edit mode ends as soon as the requests are sent, without waiting for the
                // replies. The list changes later, when the reload completes.
                _Mpa.setEditMode(false);
                _Mpa.notifyDataSetChanged();
                clear_rl.setVisibility(View.GONE);
                ok_bt.setVisibility(View.GONE);

            }
        });
        // initUI creates _Mpa, which the listeners above use. Those listeners only fire after
        // onCreate returns, so they see the adapter.
        initUI();
        loadDataToUI();
    }

    /**
     * init ui
     */
    private void initUI() {
        my_post_lv = (ListView) findViewById(R.id.my_post_lv);
        _Mpa = new MyPostAdapter(context, _MDBs);
        my_post_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the row position, used as the index into the adapter's list.
                if (!_Mpa.isEditMode)
                    goPostInfo(_Mpa.myDiscuzBeans.get(arg2).id);
            }
        });

        my_post_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!_Mpa.isEditMode) {
                    _Mpa.setEditMode(true);
                    _Mpa.notifyDataSetChanged();
                    clear_rl.setVisibility(View.VISIBLE);
                    ok_bt.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        my_post_lv.setAdapter(_Mpa);

        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * go post info
     *
     * @param id
     */
    public void goPostInfo(String id) {
        Intent intent = new Intent(context, PostInfoActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * load data to ui
     */
    private void loadDataToUI() {
        GlobalParam globalParam = (GlobalParam) getApplication();
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("token", globalParam.getToken());
        Log.i(TAG, "--getMyDiscuz url=" + UrlUtil.getMyDiscuz() + "  this is params=" + params.toString());
        Log.i(TAG, "--params=" + params.toString());
        // Sent as a POST that carries only the token.
        client.post(UrlUtil.getMyDiscuz(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ToastUtils.showToast(context, "网络出错！" + arg0);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String str = new String(arg2);
                    JSONObject jsonObject;

                    jsonObject = new JSONObject(str);
                    Log.i(TAG, "--getMyDiscuz--str=" + str);

                    int code = jsonObject.getInt("code");
                    // As in the order list, only codes 1 and 10000 update the list. A JSON error
                    // leaves the list unchanged.
                    if (code == 1 || code == 10000) {
                        Gson gson = new Gson();

                        List<MyDiscuzBean> retList = gson.fromJson(jsonObject.getString("response"),
                                new TypeToken<List<MyDiscuzBean>>() {
                                }.getType());

                        // Refills the same list instance the adapter holds, then notifies the
                        // adapter.
                        if (null != _MDBs && null != _Mpa) {
                            _MDBs.clear();
                            _MDBs.addAll(retList);
                            _Mpa.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which by default finishes the activity, and resets the
        // adapter's edit mode.
        _Mpa.setEditMode(false);
        _Mpa.notifyDataSetChanged();
    }

}
