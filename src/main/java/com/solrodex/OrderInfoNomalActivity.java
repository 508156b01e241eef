/*
 * Shows one order's details and progress, and lets the user pay, cancel or confirm receipt.
 * onCreate binds the views, clears the progress markers, then requests the order whose key came in
 * the intent extra "id". The response callback fills the views through bindData, which also stores
 * the order's id and status, sets the progress display and computes the amount due. The pay button
 * either confirms receipt or opens the payment screen with that amount, and the result comes back
 * through onActivityResult with a dialog that closes the activity. Successful cancel and confirm
 * calls post a refresh message on the default EventBus.
 */
package com.solrodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.adpater.OrderInfoItemAdapter;
import com.solrodex.model.BaseconfigGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.model.OrderInfoGson;
import com.solrodex.open.NoScrollListView;
import com.solrodex.open.ToastUtils;
import com.pribelix.rcb.utils.EnumDefine;
import com.pribelix.rcb.utils.IntentSendCast;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OrderInfoNomalActivity extends Activity {
    @Bind(R.id.orderno_tv) TextView orderno_tv;
    @Bind(R.id.consigneeaddress_tv) TextView consigneeaddress_tv;

    @Bind(R.id.l2_v) View l2_v;
    @Bind(R.id.l4_v) View l4_v;
    @Bind(R.id.delivergoods_iv) ImageView delivergoods_iv;
    @Bind(R.id.ordertotalamount_tv) TextView ordertotalamount_tv;
    @Bind(R.id.cancelOrder_bt) Button cancelOrder_bt;
    @Bind(R.id.payment_iv) ImageView payment_iv;
    @Bind(R.id.l1_v) View l1_v;
    @Bind(R.id.p3_tv) TextView p3_tv;
    @Bind(R.id.p2_tv) TextView p2_tv;
    @Bind(R.id.pay_bt) Button pay_bt;
    @Bind(R.id.goodsreceipt_iv) ImageView goodsreceipt_iv;
    @Bind(R.id.consignee_tv) TextView consignee_tv;
    @Bind(R.id.p1_tv) TextView p1_tv;
    @Bind(R.id.consigneetel_tv) TextView consigneetel_tv;
    @Bind(R.id.order_lv) NoScrollListView order_lv;
    @Bind(R.id.pay_ll) LinearLayout pay_ll;
    @Bind(R.id.l3_v) View l3_v;
    String addrId;
    /**
     * Holds the last order response; it stays null until a request succeeds, and pay checks it
     * before reading it.
     */
    OrderInfoGson torderInfoGson;
    /**
     * "0.##" drops trailing zeros and keeps at most two decimals, so 60.0 is sent as "60" and 12.5
     * as "12.5", with a point whatever the device's locale.
     */
    DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    double minustotal = 0;
    /**
     * Amount due, set by getTotal each time data loads; it stays 0 before that.
     */
    double total = 0;
    String oid = "";
    String s = "0";
    BaseconfigGson baseconfigGson;
    /**
     * Order id taken from the response in bindData; cancelOrder and the no-argument
     * sureGetGoodsOrder send this field, so they act on whichever order was last loaded.
     */
    String id = "";
    Context context;
    GlobalParam globalParam;
    String TAG = "HeiG";
    String status = null;
    /**
     * Starts with a fixed label and gains one "name  xN" entry per product each time bindData
     * runs.
     */
    String goodsInfo="嘿购生活";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Binding has to follow setContentView because the binder looks views up in the inflated
        // layout, and has to precede reset, which uses the bound fields.
        ButterKnife.bind(this);
        context = this;
        // The cast requires the app's Application class to be GlobalParam; otherwise it throws
        // ClassCastException.
        globalParam = (GlobalParam) getApplication();

        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Puts the progress display in its not-yet-loaded state before any data arrives.
        reset();
        oid = getIntent().getStringExtra("id");
        getOrderInfoData(oid);
    }

    // Amount to pay: order total minus balance and coupon, never below the fee
    void getTotal() {
        OrderInfoGson.Response temp = torderInfoGson.getResponse().get(0);
        double ordertotalamount = Double.parseDouble(temp.getOrdertotalamount());
        double coupon_price = Double.parseDouble(temp.getCoupon_price());
        double money = Double.parseDouble(temp.getMoney());
        double feeamount = Double.parseDouble(temp.getFeeamount());
        // The balance comes off first, so the coupon test sees the remainder. Example: total 100,
        // balance 30, coupon 20, fee 5 gives 70, then 70 - 20 = 50 > 0, so total = 70 + 5 - 20 =
        // 55. With a coupon of 80, 70 - 80 <= 0 and total is just the fee, 5. parseDouble throws
        // on null or non-numeric text.
        ordertotalamount = ordertotalamount - money;
        if (ordertotalamount - coupon_price <= 0) {
            total = feeamount;
        } else {
            total = ordertotalamount + feeamount - coupon_price;
        }
    }

    /**
     * Hides all four connector views and resets the three step labels. It does not restore text
     * colours or step icons, which setStatus changes.
     */
    void reset() {
        l1_v.setVisibility(View.INVISIBLE);
        l2_v.setVisibility(View.INVISIBLE);
        l3_v.setVisibility(View.INVISIBLE);
        l4_v.setVisibility(View.INVISIBLE);
        p1_tv.setText("等待付款");
        p2_tv.setText("等待发货");
        p3_tv.setText("等待收货");
    }

    void test(String status) {
    }

    /**
     * Matches status against the decimal string of each OrderPayStatus value, so status must be
     * non-null. Each branch shows the connectors, icons and labels up to the step reached, and
     * only the awaiting-payment and shipped branches leave the pay row visible.
     */
    void setStatus(String status) {
        // Hidden first so that only the branches that show it leave it visible.
        pay_ll.setVisibility(View.INVISIBLE);
        Log.i(TAG, "--setStatus---" + status);
        if (status.equals(EnumDefine.OrderPayStatus.等待付款.value + "")) {
            Log.i(TAG, "--等待付款---");
            l1_v.setVisibility(View.VISIBLE);
            p1_tv.setText("等待付款");
            pay_ll.setVisibility(View.VISIBLE);
        } else if (status.equals(EnumDefine.OrderPayStatus.客户取消.value + "")) {
            Log.i(TAG, "--客户取消---");
            p1_tv.setText("客户取消");
            p1_tv.setTextColor(Color.BLACK);
            pay_ll.setVisibility(View.GONE);
        } else if (status.equals(EnumDefine.OrderPayStatus.等待发货.value + "")) {
            Log.i(TAG, "--等待发货---");
            payment_iv.setImageResource(R.drawable.y_payment);
            l1_v.setVisibility(View.VISIBLE);
            p1_tv.setText("已付款");
            p1_tv.setTextColor(Color.BLACK);
            p2_tv.setText("等待发货");
            p2_tv.setTextColor(Color.BLACK);
            cancelOrder_bt.setVisibility(View.GONE);
            pay_ll.setVisibility(View.GONE);
        } else if (status.equals(EnumDefine.OrderPayStatus.已经发货.value + "")) {
            Log.i(TAG, "--已经发货---");
            payment_iv.setImageResource(R.drawable.y_payment);
            delivergoods_iv.setImageResource(R.drawable.y_delivergoods);
            l1_v.setVisibility(View.VISIBLE);
            l2_v.setVisibility(View.VISIBLE);
            p1_tv.setText("已付款");
            p1_tv.setTextColor(Color.BLACK);
            p2_tv.setText("已发货");
            p2_tv.setTextColor(Color.BLACK);
            cancelOrder_bt.setVisibility(View.GONE);
            // pay later compares against this label, which turns the pay button into a receipt
            // confirmation for shipped orders.
            pay_bt.setText("确认收货");
            pay_ll.setVisibility(View.VISIBLE);

        } else if (status.equals(EnumDefine.OrderPayStatus.已经收货.value + "")) {
            Log.i(TAG, "--已经收货---");
            payment_iv.setImageResource(R.drawable.y_payment);
            delivergoods_iv.setImageResource(R.drawable.y_delivergoods);
            goodsreceipt_iv.setImageResource(R.drawable.y_goodsreceipt);
            l1_v.setVisibility(View.VISIBLE);
            l2_v.setVisibility(View.VISIBLE);
            l3_v.setVisibility(View.VISIBLE);
            l4_v.setVisibility(View.VISIBLE);
            p1_tv.setText("已付款");
            p1_tv.setTextColor(Color.BLACK);
            p2_tv.setText("已发货");
            p2_tv.setTextColor(Color.BLACK);
            p3_tv.setText("已收货");
            p3_tv.setTextColor(Color.BLACK);
            pay_ll.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "--未知---");
            // An unknown code falls back to the reset layout, with the first label replaced.
            reset();
            p1_tv.setText("未知");
            p1_tv.setTextColor(Color.BLACK);
            pay_ll.setVisibility(View.GONE);
        }
    }

    public void goMian() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The response is used only when it holds at least one entry. A null object or an empty list
     * leaves the screen as reset with no message, while a failed request shows a toast.
     */
    void getOrderInfoData(String id) {
        HeigHttpTools.getOrderInfoData(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<OrderInfoGson>() {
            @Override
            public void onGetObject(OrderInfoGson object) {
                torderInfoGson = object;
                if (torderInfoGson != null && torderInfoGson.getResponse() != null && torderInfoGson.getResponse().size() > 0) {
                    bindData();
                }
            }
            @Override
            public void onFail(int state) {
                ToastUtils.showToast(context, "数据异常！");
            }
        });
    }

    /**
     * Sends the id stored by bindData. On success the activity finishes and posts
     * MSG_REFRESH_ORDER for any EventBus subscriber to react to.
     */
    public void cancelOrder(View v) {
        HeigHttpTools.postCancelOrder(context, globalParam.getToken(), id,new HeigHttpTools.OnGetHeiGObject<String>(){
            @Override
            public void onGetObject(String o) {
                finish();
                ToastUtils.showToast(context, "订单已取消！");
                Message msg = new Message();
                msg.what = HGConstants.MSG_REFRESH_ORDER;
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onFail(int state) {
                ToastUtils.showToast(context, "数据异常！");
            }
        });
    }

    /**
     * Confirms receipt for the stored order id. On success it posts the refresh message and hides
     * the pay row, so the button is no longer shown.
     */
    public void sureGetGoodsOrder() {


        HeigHttpTools.postSureGetGoods(context, globalParam.getToken(), id,new HeigHttpTools.OnGetHeiGObject<String>(){
            @Override
            public void onGetObject(String o) {
                Message msg = new Message();
                msg.what = HGConstants.MSG_REFRESH_ORDER;
                EventBus.getDefault().post(msg);
                ToastUtils.showToast(context, "已确认收货！");
                pay_ll.setVisibility(View.GONE);
            }

            @Override
            public void onFail(int state) {
                ToastUtils.showToast(context, "数据异常！");
            }
        });
    }

    void bindData() {
        // Only the first response entry is read; getOrderInfoData has already checked that the
        // list is not empty.
        OrderInfoGson.Response temp = torderInfoGson.getResponse().get(0);
        if (temp != null) {
            // Appending "" turns a null getter result into the text "null" instead of throwing.
            orderno_tv.setText(temp.getOrderno() + "");
            ordertotalamount_tv.setText(temp.getOrdertotalamount() + "");
            consignee_tv.setText(temp.getConsignee() + "");
            consigneeaddress_tv.setText(temp.getConsigneeaddress() + "");
            consigneetel_tv.setText(temp.getConsigneetel() + "");
            order_lv.setAdapter(new OrderInfoItemAdapter(context, temp.getProducts()));
            // The loop throws if getProducts returns null.
            for (OrderInfoGson.Product product : temp.getProducts()) {
                goodsInfo+=product.getProductname()+"  x"+product.getNum();
            }
            // id and status are stored before setStatus and getTotal run, so the action methods
            // can use them once the views are set.
            id = temp.getId();
            status = temp.getStatus();
            setStatus(temp.getStatus());
            getTotal();
        } else {
            ToastUtils.showToast(context, "数据异常");
            finish();
        }
    }

    /**
     * Guards against a missing response, then branches on the button text. After setStatus has set
     * the receipt label, a tap confirms receipt; otherwise it opens payment with total formatted
     * by df, so 55.0 is sent as "55".
     */
    public void pay(View v) {
        if (torderInfoGson == null || torderInfoGson.getResponse() == null || torderInfoGson.getResponse().isEmpty()) {
            ToastUtils.showToast(context, "数据异常！");
        } else {
            if(pay_bt.getText().toString().equals("确认收货")){
                sureGetGoodsOrder();
                return;
            }
            OrderInfoGson.Response temp = torderInfoGson.getResponse().get(0);
            goPay(df.format(total) + "", temp.getOrderno(), "Heigou");
        }
    }
    
    /**
     * Does the same confirmation as the no-argument version, but for an order number the caller
     * passes in.
     */
    public void sureGetGoodsOrder(String orderno) {
        HeigHttpTools.postSureGetGoods(context, globalParam.getToken(), orderno, new HeigHttpTools.OnGetHeiGObject<String>() {
             @Override
             public void onGetObject(String o) {
                 ToastUtils.showToast(context, "已确认收货！");
                 pay_ll.setVisibility(View.GONE);
                 Message msg = new Message();
                 msg.what = HGConstants.MSG_REFRESH_ORDER;
                 EventBus.getDefault().post(msg);
             }

             @Override
             public void onFail(int state) {
                 ToastUtils.showToast(context, "数据异常！");
             }
         }
        );
    }
    
    /**
     * Request code 8888 links the result to the check in onActivityResult.
     */
    public void goPay(String moneyTotal, String orderNo, String goodsName) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("moneyTotal", moneyTotal);
        startActivityForResult(intent, 8888);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the payment request's result is handled here. RESULT_OK counts as success; any
        // other code, including a cancelled screen, gets the failure title.
        if (requestCode == 8888) {
            String str = "支付失败";
            if (resultCode == RESULT_OK) {
                str = "支付成功";
            }

            // Every way the dialog closes ends this activity. Both buttons dismiss it, so the
            // dismiss listener's finish also runs after them, and the home choice first broadcasts
            // GO_HOME and opens MainActivity.
            new AlertDialog.Builder(context).setTitle(str).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("去主页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentSendCast.sendBroadcast(context,"GO_HOME");
                            goMian();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            finish();
                        }
                    }).show();
        }
    }
}
