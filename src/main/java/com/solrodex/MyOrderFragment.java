/*
 * Shows the user's orders for one order status in a list, fetched from the server, with row
 * buttons to confirm receipt, pay or cancel. newInstance stores the status in the arguments, and
 * onCreate reads it back and registers with EventBus. onCreateView binds the list, attaches the
 * adapter and its button callbacks, then starts the fetch. netDataToUI refills the shared _OIS
 * list in place and notifies _OO, and it runs again after a cancel, a receipt confirmation or a
 * refresh message from EventBus. Payment runs through PayActivity with request code 8888, and its
 * result is shown in a dialog.
 */
package com.solrodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.OderOKAdapter;
import com.solrodex.adpater.OrderItem;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.pribelix.rcb.utils.EnumDefine;
import com.pribelix.rcb.utils.IntentSendCast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragment extends Fragment {
    private static final String ARG_PARAM1 = "TitleMessage_ID";
    /**
     * Backing list shared with the adapter. It is changed in place with clear/addAll and never
     * replaced, so the adapter keeps pointing at the same object.
     */
    List<OrderItem> _OIS = new ArrayList<>();

    /**
     * Default status for a fragment created without arguments; onCreate overwrites it whenever
     * arguments exist.
     */
    private String _OrderStatus = EnumDefine.OrderStatus.全部.name();
    private OderOKAdapter _OO = null;
    String TAG = "HeiG";
    ListView my_order_lv;
    Context context;
    GlobalParam globalParam;
    String order_type;

    /**
     * onActivityResult only checks request code 8888, so the result of this 9390 request is not
     * acted on.
     */
    public void goOrderInfo(String id){
        Intent intent = new Intent(getActivity(),OrderInfoNomalActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent,9390);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param TitleMessage_ID order status shown by this fragment.
     * @return A new instance of fragment MyOrderFragment.
     */
    public static MyOrderFragment newInstance(String TitleMessage_ID) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        // Stored in the argument bundle so that onCreate can read it back, including after the
        // framework recreates the fragment.
        args.putString(ARG_PARAM1, TitleMessage_ID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields "", which equals none of the enum constant names, so
            // netDataToUI then sends no type parameter.
            _OrderStatus = getArguments().getString(ARG_PARAM1, "");
        }
        // Registered here and unregistered in onDestroy, so onEventMainThread receives messages
        // between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);

        // context and globalParam must be set before the three calls below, which use them. initUI
        // must also run before dataToUI, because dataToUI sets the adapter on my_order_lv.
        context = getActivity();
        globalParam = (GlobalParam) getActivity().getApplication();
        initUI(view);
        dataToUI();
        netDataToUI();
        return view;
    }

    /***
     * init ui control
     * @param view
     */
    private void initUI(View view) {
        my_order_lv = (ListView) view.findViewById(R.id.my_order_lv);
    }

    /***
     * load data to ui
     */
    private void dataToUI() {
        order_type = "";
        // The adapter wraps _OIS itself, so later changes to that list appear after
        // notifyDataSetChanged.
        _OO = new OderOKAdapter(context, _OIS, _OrderStatus);
        // Routes each row button to the matching method here. The row position is ignored; only
        // the order id and, for payment, the price, order number and goods name are passed on.
        _OO.setOnbtClick(new OderOKAdapter.OnBt() {
            @Override
            public void onSureGetGoodsOrderClick(int pos, String id) {
                sureGetGoodsOrder(id);
            }

            @Override
            public void onPayClick(int pos,String id, String totalPrice, String orderNo, String goodsName) {
                goPay(totalPrice, orderNo, goodsName);
            }

            @Override
            public void onCancelOrderClick(int pos,String id) {
                cancelOrder(id);
            }
        });
        my_order_lv.setAdapter(_OO);

        my_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Looks the order up by row position in the adapter's own goodss list.
                goOrderInfo(_OO.goodss.get(pos).id);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of goPay is handled here, because goPay uses this request code.
        if (requestCode == 8888) {
            String tips;
            // Any other result code counts as a failed payment.
            if (resultCode == Activity.RESULT_OK) tips = "支付成功";
            else tips = "支付失败";
            // Either button closes the dialog, and the dismiss listener then finishes the host
            // activity. The second button also sends the GO_HOME broadcast and starts MainActivity
            // first.
            new AlertDialog.Builder(context).setTitle(tips).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) { }
            }).setNegativeButton("去主页", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    IntentSendCast.sendBroadcast(context, "GO_HOME");
                    goMian();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) { getActivity().finish(); }
            }).show();
        }
    }

    /**
     * go my order
     */
    public void goMyOrder(){
        startActivity(new Intent(context, MyOrderActivity.class));
    }


    /**
     * go to main
     */
    public void goMian() {
        // Also finishes the host activity after starting MainActivity.
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * go pay
     *
     * @param orderno
     */
    public void goPay(String money, String orderno, String goodsName) {

        Intent intent = new Intent(context, PayActivity.class);
        // Concatenating with "" turns a null goodsName into the text "null" rather than passing
        // null.
        intent.putExtra("goodsName", "" + goodsName);
        intent.putExtra("orderNo", orderno);
        intent.putExtra("moneyTotal", money);
        startActivityForResult(intent, 8888);
    }

    /**
     * load data to ui
     */
    private void netDataToUI(){
        // Each call builds a new client on a persistent cookie store, so cookies saved by earlier
        // requests are sent along.
        GlobalParam globalParam = (GlobalParam) getActivity().getApplication();
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("token", globalParam.getToken());
        // Seconds since the epoch, from integer division of milliseconds; for example 12345678 ms
        // gives "12345".
        params.put("time", ""+ System.currentTimeMillis()/1000);
        params.put("limit", "100");
        // Request parameters
        if(_OrderStatus.equals(EnumDefine.OrderStatus.已完成.name())){
            params.put("type", "1");
        }
        else if(_OrderStatus.equals(EnumDefine.OrderStatus.待支付.name())){
            params.put("type", "2");
        }
        else if(_OrderStatus.equals(EnumDefine.OrderStatus.待收货.name())){
            params.put("type", "3");
        }

        Log.i(LoginActivity.TAG, "--getUserOrderList url=" + UrlUtil.getUserOrderList() + "this is parms " + params.toString());

        client.get(UrlUtil.getUserOrderList(), params,new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ToastUtils.showToast(context, "网络出错！" + arg0);

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                try {
                    // Decodes the body with the platform default charset.
                    String str = new String(arg2);
                    Log.i(LoginActivity.TAG, "--getUserOrderList back =" + str);
                    JSONObject jsonObject;

                    jsonObject = new JSONObject(str);
                    int code = jsonObject.getInt("code");
                    // Only codes 1 and 10000 update the list. Any other code, a malformed body or
                    // a missing key leaves the list as it was and shows no message.
                    if (code == 1 || code == 10000) {
                        Gson gson = new Gson();

                        // The "response" field holds a JSON array, which Gson turns into OrderItem
                        // objects.
                        List<OrderItem> retList = gson.fromJson(jsonObject.getString("response"),
                                new TypeToken<List<OrderItem>>() {
                                }.getType());

                        if (null != _OIS) {
                            _OIS.clear();
                            _OIS.addAll(retList);
                        }
                        if (null != _OO) {
                            _OO.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                }
            }
        });

    }

    public void cancelOrder(String id) {
        // On success this shows a toast and reloads the list. On failure it only shows a toast,
        // and the list is not refreshed.
        HeigHttpTools.postCancelOrder(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String string) {
                ToastUtils.showToast(context, "订单已取消！");
                netDataToUI();
            }

            @Override
            public void onFail(int code) {
                ToastUtils.showToast(context, "数据异常！");
            }
        });

    }

    public void sureGetGoodsOrder(String id) {
        // Same flow as cancelOrder: the list reloads only when the server reports success.
        HeigHttpTools.postSureGetGoods(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String string) {
                ToastUtils.showToast(context, "已确认收货！");
                netDataToUI();
            }

            @Override
            public void onFail(int code) {
                ToastUtils.showToast(context, "数据异常！");
            }
        });

    }

    /**
     * 处理主题消息
     *
     * @param msg
     */
    public void onEventMainThread(Message msg) {
        String info = "--onEventMainThread-Message-" + msg.toString();
        Log.d(TAG, info);
        // Only MSG_REFRESH_ORDER triggers a reload; any other message is only logged. EventBus
        // calls this method on the main thread, so the reload starts from the UI thread.
        if (msg.what == HGConstants.MSG_REFRESH_ORDER) {
            netDataToUI();
        }

    }

}
