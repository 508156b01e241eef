/*
 * Shows three treasure-box slots for the user's award draws and keeps them in sync with the
 * server's list of drawn awards. onCreate requests that list, and bindData hands each entry to
 * setStatus by its index to fill one slot. setCanLcick then shows the "open box" button only on
 * the next unopened slot. Opening a box calls getAward, waits two seconds and reloads the list. A
 * voucher slot opens ConfirmAwardActivity, and a MSG_CONFIRM_AWARD message arriving over EventBus
 * triggers another reload. awardListGson is the state these steps share, and the voucher click
 * listeners read it when clicked.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.AwardListGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.ToastUtils;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

public class ThreeAwardActivity extends Activity {
    RelativeLayout back_rl;
    GlobalParam globalParam;

    Context context;
    Button button1;
    Button button2;
    Button button3;
    TextView award_name_tv1;
    TextView award_name_tv2;
    TextView award_name_tv3;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ProgDialog progDialog;
    /**
     * Replaced by each successful list load; voucher listeners look entries up here at click time,
     * so it must match what bindData last drew.
     */
    AwardListGson awardListGson;//已抽奖列表
    int idpos = 0;//0,1,2==button1,button2,button3

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_award);
        context = this;
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        globalParam = (GlobalParam) getApplication();
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        award_name_tv1 = (TextView) findViewById(R.id.award_name_tv1);
        award_name_tv2 = (TextView) findViewById(R.id.award_name_tv2);
        award_name_tv3 = (TextView) findViewById(R.id.award_name_tv3);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        progDialog = new ProgDialog(context);
        getGetAwardListData();
        // Registration makes onEventMainThread receive posted Message events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    //设置状态
    //0,1,2==button1,button2,button3
    void setStatus(int pos, final AwardListGson.Response response) {

        // pos must be 0, 1 or 2; any other value leaves these null, and the first button call
        // below throws a NullPointerException.
        Button button = null;
        TextView textView = null;
        ImageView imageView = null;
        switch (pos) {
            case 0:
                button = button1;
                textView = award_name_tv1;
                imageView = imageView1;
                break;
            case 1:
                button = button2;
                textView = award_name_tv2;
                imageView = imageView2;
                break;
            case 2:
                button = button3;
                textView = award_name_tv3;
                imageView = imageView3;
                break;
        }
        // A slot with no award name counts as not yet opened, so its button starts a new draw.
        if (response == null || response.award_name == null || response.award_name.equals("")) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGetAwardData();
                }
            });
            button.setVisibility(View.VISIBLE);
            button.setText("打开宝箱");
        } else if (response.award_name.contains("谢谢")) {
            button.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.dakaibaoxiang);
            textView.setText("" + response.award_name);
        } else {
            //判断是兑换券还是实物
            if (response.address == null || response.address.equals("")) {
                //兑换券
                button.setVisibility(View.VISIBLE);
                // The slot index is stored on the button, and the listener reads the entry from
                // awardListGson when clicked: a tap on slot 1 with tag 1 claims
                // awardListGson.response.get(1).
                button.setTag(pos);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwardListGson.Response response = awardListGson.response.get((Integer) v.getTag());
                        goConfirmAward(response.id, response.award_name);
                    }
                });
                textView.setText("" + response.award_name);
                button.setText("获取此奖品");
                imageView.setImageResource(R.drawable.dakaibaoxiang);
            } else {//实物
                button.setVisibility(View.VISIBLE);
                button.setText("查看详情");
                // Unlike the voucher path, this listener uses the response captured when the slot
                // was bound.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeigTools.showMsgDialog(context, "奖品详情: " + response.award_name,"收货人：" +response.username + "\n"
                                +"电话："+ response.telephone + "\n"
                                +"地址："+ response.address + "\n");
                    }
                });
                imageView.setImageResource(R.drawable.dakaibaoxiang);
                textView.setText("" + response.award_name);
            }
        }
    }


    void getGetAwardData() {
        progDialog.show();
        HeigHttpTools.getAward(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String bean) {
                // The returned string is ignored; after 2000 ms the dialog closes and the list is
                // fetched again, so the new draw appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progDialog.dismiss();
                        getGetAwardListData();
                    }
                }, 2000);
            }

            @Override
            public void onFail(int code) {
                progDialog.dismiss();
                ToastUtils.showToast(context, "网络异常！稍后再试" + code);
            }
        });
    }

    /**
     * Example: with two entries, slots 0 and 1 show their awards, the loop below gives slot 2 a
     * null entry (an "open box" button), and setCanLcick then adjusts visibility.
     */
    void bindData() {
        int i = 0;
        if (awardListGson == null || awardListGson.response == null) {
            setStatus(0, null);
            setStatus(1, null);
            setStatus(2, null);
        } else {
            for (AwardListGson.Response response : awardListGson.response) {
                setStatus(i, response);
                i++;
            }
            // Fills every slot past the last entry with the empty "open box" state.
            for (int ii = i; ii < 3; ii++) {
                setStatus(ii, null);
            }
        }
        setCanLcick();
    }


    //按照次序可以点击
    void setCanLcick() {
        // With no list, the early return leaves all three "open box" buttons that bindData made
        // visible.
        if (awardListGson == null || awardListGson.response == null) {
            return;
        }
        // Only the next slot in order stays openable. With 0 entries only button1 shows; with 1,
        // button2 shows and button3 hides; with 2, button3 shows; with 3 or more nothing changes
        // here. The click listeners themselves come from setStatus.
        if (awardListGson.response.size() == 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText("打开宝箱");
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        }
        if (awardListGson.response.size() == 1) {
            button2.setVisibility(View.VISIBLE);
            button2.setText("打开宝箱");
            button3.setVisibility(View.GONE);
        }
        if (awardListGson.response.size() == 2) {
            button3.setVisibility(View.VISIBLE);
            button3.setText("打开宝箱");
        }
    }

    void getGetAwardListData() {
        progDialog.show();
        // The progress dialog stays up until one of the two callbacks dismisses it.
        HeigHttpTools.getAwardList(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<AwardListGson>() {
            @Override
            public void onGetObject(AwardListGson bean) {
                progDialog.dismiss();
                awardListGson = bean;
                bindData();
            }

            @Override
            public void onFail(int code) {
                progDialog.dismiss();
                ToastUtils.showToast(context, "网络异常！稍后再试" + code);
            }
        });
    }

    void goConfirmAward(String id, String award_name) {
        Intent intent = new Intent(this, ConfirmAwardActivity.class);
        // Concatenating with "" turns a null id or name into the string "null" rather than a null
        // extra.
        intent.putExtra("id", id + "");
        intent.putExtra("award_name", award_name + "");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Message event) {
        Log.d(UrlUtil.TAG, "onEventMainThread收到了消息：");
        // EventBus delivers this on the main thread; only MSG_CONFIRM_AWARD messages cause a
        // reload.
        if (event.what == HGConstants.MSG_CONFIRM_AWARD) {
            getGetAwardListData();
        }
    }
}
