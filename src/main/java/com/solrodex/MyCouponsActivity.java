/*
 * Lists coupons in one of two modes, chosen by the isFromOrder intent extra. In order mode, the
 * list comes straight from GlobalParam, and tapping a coupon that is in its time window returns
 * its id with RESULT_OK and closes the screen. Otherwise the list is fetched with
 * HeigHttpToolNew.getCouponlist, and taps do nothing. Tapping role_tv opens MustReadActivity.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solrodex.Util.HeigHttpToolNew;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.adpater.MyCouponsAdapter;
import com.solrodex.model.CouponlistGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.NoScrollListView;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class MyCouponsActivity extends Activity implements View.OnClickListener {

    String TAG = "HeiG";

    TextView role_tv;
    NoScrollListView my_coupons_lv;
    AsyncHttpClient client;
    Context context;
    MyCouponsAdapter couponsAdapter;
    GlobalParam globalParam;
    CouponlistGson couponlistGson;
    /**
     * This is read from the intent in onCreate, and it decides both where the list comes from and
     * whether a tap selects a coupon.
     */
    boolean isFromOrder = false;//是否是订单页面进入的

    void bindData(List<CouponlistGson.Coupon> list) {
        couponsAdapter = new MyCouponsAdapter(context, list);
        my_coupons_lv.setAdapter(couponsAdapter);
        my_coupons_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The index is looked up in the adapter's own coupons list, which is the list
                // passed in bindData.
                CouponlistGson.Coupon c = couponsAdapter.coupons.get(index);
                if (isFromOrder) {
                    // A coupon outside its valid time only shows a toast, and the screen stays
                    // open for another choice.
                    if (MyCouponsAdapter.isInTime(c)) {
                        Intent intent = new Intent();
                        intent.putExtra("id", c.getId());
                        // The selected coupon's id travels back under "id" to whichever screen
                        // started this one for a result.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(context, "此优惠劵不在使用时间范围内！");
                    }
                }
            }
        });
    }

    void getCouponlistData() {

        HeigHttpToolNew.getCouponlist(CouponlistGson.class, context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<CouponlistGson>() {
            @Override
            public void onGetObject(CouponlistGson data) {
                // The response is stored before initLv, because initLv reads this field to choose
                // its branch.
                couponlistGson = data;
                initLv();
            }

            @Override
            public void onFail(int errorcode) {
                // On failure, no adapter is set and the list stays empty.
                ToastUtils.showToast(context, "数据异常！" + errorcode);
            }
        });
    }


    public void goUserRead() {
        Intent intent = new Intent(this, MustReadActivity.class);
        // isReg is passed as false to MustReadActivity.
        intent.putExtra("isReg", false);
        startActivity(intent);
    }

    void initLv() {
        Log.i(TAG, "--initLv--");
        // The server response wins when present. Otherwise, order mode falls back to GlobalParam's
        // coupons. For example, in order mode onCreate calls this before any fetch, so
        // couponlistGson is null and the second branch runs. In normal mode, a null response only
        // shows a toast.
        if (couponlistGson != null && couponlistGson.getResponse() != null) {
            bindData(couponlistGson.getResponse());
        } else if (isFromOrder) {
            bindData(globalParam.getCoupons());//订单进入时直接有数据了
        } else {
            ToastUtils.showToast(context, "暂无优惠劵");
        }
    }

    void initView() {
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        role_tv = (TextView) findViewById(R.id.role_tv);
        my_coupons_lv = (NoScrollListView) findViewById(R.id.my_coupons_lv);
        // onClick ignores which view was clicked, so every view registered with this activity as
        // its listener opens the reading page.
        role_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        goUserRead();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        // globalParam and context are assigned before initView and initLv, which depend on them.
        globalParam = (GlobalParam) getApplication();
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        context = this;

        initView();
        // Order mode skips the network request entirely and builds the list from data already held
        // in GlobalParam.
        if (isFromOrder) {
            initLv();
        } else {
            getCouponlistData();
        }
    }
}
