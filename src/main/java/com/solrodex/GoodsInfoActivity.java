/*
 * Shows one product fetched by id from the server and lets the user pick a quantity, add it to the
 * cart, favourite it and share the app, with a grid of recommended products. onCreate, or
 * onNewIntent for a reused instance, wires the views and then calls getGoodsData, whose parsed
 * reply goes to bindData. bindData fills the texts, the banner, the partner-hours fields and the
 * recommendation grid. onClick reads goodsInfo, num, isThird and those hour fields, so stock and
 * cart actions do nothing until a fetch succeeds. Grid add-to-cart taps fly an image over an
 * overlay layer toward the cart icon, and a counter plus a Handler empty that layer once the
 * flights end.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsXGAdapter;
import com.solrodex.model.CartGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.GoodsInfo;
import com.solrodex.open.ImageCycleView;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.pribelix.rcb.utils.IntentSendCast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoActivity extends Activity implements OnClickListener {
    String TAG = "HeiG";
    Context context;
    GlobalParam globalParam;
    LinearLayout banner_ll;
    Button jian_btn, jia_btn, joincart_btn;
    TextView name_tv, num_tv, oldprice_tv, price_tv;
    @Bind(R.id.to_cart_ll)
    LinearLayout to_cart_ll;
    @Bind(R.id.oldprice_rl)
    RelativeLayout oldprice_rl;
    GoodsInfo goodsInfo;
    String id;
    GoodsXGAdapter adapter;
    ScrollView info_sv;
    /**
     * Quantity picked with the minus and plus buttons; onClick keeps it between 1 and the stock,
     * and the add-to-cart button sends it as the num parameter.
     */
    public int num = 1;
    NoScrollGridView goods_xg_gv;

    @Bind(R.id.to_cart_tv)
    TextView to_cart_tv;
    /**
     * App page link and icon image used as the shared content by both share and
     * shareBoardlistener.
     */
    String appurl = "http://android.myapp.com/myapp/detail.htm?apkName=com.solrodex";
    String picUrl = "http://pp.myapp.com/ma_icon/0/icon_12261659_1455693678/";
    ProgDialog progDialog;
    ImageView love_bt;

    /**
     * Opens the image pager at the tapped banner position with request code 22, so the result
     * arrives in onActivityResult. The picture list is not in the intent; initBannerData stores it
     * on globalParam.
     */
    public void goViewP(int pos) {
        Intent intent = new Intent(this, ViewPagerActivity.class);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, 22);
        this.overridePendingTransition(R.anim.base_slide_right_in, 0);
    }

    /**
     * Shared by both share paths; each callback only reports the outcome for the given platform in
     * a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(GoodsInfoActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(GoodsInfoActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GoodsInfoActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        // Fills the three @Bind fields; to_cart_ll and to_cart_tv are used later in this method
        // and by getNum.
        ButterKnife.bind(this);

        // context must be set before createAnimLayout, which builds its FrameLayout from it. The
        // overlay is added to the decor view after setContentView, so it sits above the page
        // content.
        context = this;
        animation_viewGroup = createAnimLayout();
        Config.OpenEditor = true;
        globalParam = (GlobalParam) getApplication();
        findViewById(R.id.back_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The dialog must exist before getGoodsData, which shows it at once.
        progDialog = new ProgDialog(context);
        initUI();
        // The product id comes from the launching intent; goGoodsInfo supplies it when moving
        // between recommended products.
        id = getIntent().getStringExtra("id");
        getGoodsData(id);
        // The cart icon broadcasts GO_CART, then opens MainActivity and finishes this page.
        to_cart_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentSendCast.sendBroadcast(GoodsInfoActivity.this, "GO_CART");
                goMian();
            }
        });
        // getNum counts the shared cart list once at startup; later additions raise cartNum
        // directly in postGoodsData instead of recounting.
        getNum();
    }

    /**
     * Opens the share board limited to four platforms. The content is the same fixed text, title,
     * app link and icon image each time, not the product shown.
     */
    public void share(View view) {
        UMImage image = new UMImage(this, picUrl);//网络图片
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        new ShareAction(this).setDisplayList(displaylist)
                .withText("嘿购生活")
                .withTitle("让生活更便捷！")
                .withTargetUrl(appurl)
                .withMedia(image)
                .setListenerList(umShareListener, umShareListener)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    /**
     * Runs when a platform is picked on the board: it builds a fresh ShareAction bound to that one
     * platform with the same content and shares at once.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(GoodsInfoActivity.this, picUrl);
            new ShareAction(GoodsInfoActivity.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("嘿购生活")
                    .withTitle("让生活更便捷！")
                    .withTargetUrl(appurl)
                    .withMedia(image)
                    .share();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request 22 from goViewP, is forwarded to the share SDK so it can
        // complete a share handed off to another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Badge count of items in the cart; getNum sums it and postGoodsData raises it after each
     * successful add.
     */
    int cartNum = 0;

    /**
     * Adds the parsed num of each shop entry in globalParam's cart list to cartNum; a non-integer
     * num throws NumberFormatException. Example: entries "2" and "3" give 5 and the badge shows 5.
     * A total of 0 or a null list hides the badge.
     */
    void getNum() {
        if (globalParam.getCartShops() != null) {
            for (CartGson.Shop shop : globalParam.getCartShops()) {
                cartNum += Integer.parseInt(shop.getNum());
            }
            if (cartNum == 0) {
                to_cart_tv.setVisibility(View.GONE);
            } else {
                to_cart_tv.setVisibility(View.VISIBLE);
            }
            to_cart_tv.setText(cartNum + "");
        } else {
            to_cart_tv.setVisibility(View.GONE);
        }
    }

    /**
     * bindData sets these for a product with a non-zero seller_id. The add-to-cart branch of
     * onClick then checks the four hour fields, which use the half-hour units decoded there.
     */
    boolean isThird = false;
    int shaopend, shaopstart, thirdend, thirdstart;

    /**
     * Fills the page from a parsed response; a null goodsInfo or response leaves every view as it
     * was.
     */
    void bindData(GoodsInfo goodsInfo) {
        if (goodsInfo != null && goodsInfo.getResponse() != null) {
            name_tv.setText(goodsInfo.getResponse().getName());
            // The original-price block is hidden with INVISIBLE, keeping its space, only when
            // oldprice is exactly "0", "0.00" or "0.0"; another spelling such as "0.000" still
            // shows it.
            if (goodsInfo.getResponse().getOldprice().equals("0") || goodsInfo.getResponse().getOldprice().equals("0.00") || goodsInfo.getResponse().getOldprice().equals("0.0")) {
                oldprice_rl.setVisibility(View.INVISIBLE);
            } else {
                oldprice_rl.setVisibility(View.VISIBLE);
            }
            oldprice_tv.setText("￥" + goodsInfo.getResponse().getOldprice());
            GoodsInfo.GoodsDataItem.Activity_description activity_description = goodsInfo.getResponse().getActivity_description();
            // The promotion price replaces the normal price only when an activity description
            // exists and HeigTools.isInActivTime accepts its window, which is passed end time
            // first.
            if (activity_description != null && HeigTools.isInActivTime(activity_description.getEndtime(), activity_description.getStarttime())) {
                price_tv.setText("￥" + activity_description.getPrice());
            } else {
                price_tv.setText("￥" + goodsInfo.getResponse().getPrice());
            }

            // 显示是否已收藏
            if (goodsInfo.getResponse().getIsFavourite() == 1) {
                // An isFavourite of 1 shows the favourited icon; any other value shows the plain
                // one.
                love_bt.setBackgroundResource(R.drawable.d_collection);
                Log.d(TAG, "----已收藏----");
            } else {
                love_bt.setBackgroundResource(R.drawable.collection_n);
                Log.d(TAG, "----未收藏----");
            }

            // Banner images are set only here, after a successful fetch.
            initBannerData(goodsInfo);
            // A seller_id that is neither null nor "0" marks a partner product. Its four hour
            // strings must parse as integers, or Integer.parseInt throws here.
            if (goodsInfo.getResponse().getSeller_id() != null && !goodsInfo.getResponse().getSeller_id().equals("0")) {
                isThird = true;
                shaopend = Integer.parseInt(goodsInfo.getResponse().getShop_end());
                shaopstart = Integer.parseInt(goodsInfo.getResponse().getShop_start());
                thirdend = Integer.parseInt(goodsInfo.getResponse().getThird_end_apply());
                thirdstart = Integer.parseInt(goodsInfo.getResponse().getThird_start_apply());
            }
        }

        if (goodsInfo != null && goodsInfo.getResponse() != null && goodsInfo.getResponse().getRecomments() != null) {
            // The adapter wraps the recommendation list. Its button callback adds one unit of the
            // tapped item to the cart and passes the item's image and screen position to the
            // flying animation.
            adapter = new GoodsXGAdapter(context, goodsInfo.getResponse().getRecomments());
            adapter.setOnbtClick(new GoodsXGAdapter.OnBt() {
                @Override
                public void onClick(int position, boolean flag) {
                    GoodsInfo.RecommentItem item = adapter.recommentItems.get(position);
                    postGoodsData(item.getId(), "1");
                }

                @Override
                public void onClickWithPos(Drawable myBitmap, int[] start_location) {
                    doAnim(myBitmap, start_location);
                }
            });
            goods_xg_gv.setAdapter(adapter);
            goods_xg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A tapped recommendation opens as a new product page through goGoodsInfo,
                    // which finishes this one.
                    goGoodsInfo(adapter.recommentItems.get(i).getId());
                }
            });
        }
    }

    /**
     * Starts a fresh GoodsInfoActivity for the id and finishes the current one, so moving through
     * recommendations does not pile up pages.
     */
    public void goGoodsInfo(String id) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
    }

    public void goMian() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds absolute picture urls by prefixing UrlUtil.ROOT to each oldimage and stores them on
     * globalParam for the pager. It then shows them in an auto-cycling banner whose clicks open
     * goViewP. It returns early when there is no image list.
     */
    void initBannerData(GoodsInfo goodsInfo) {
        if (goodsInfo == null || goodsInfo.getResponse() == null || goodsInfo.getResponse().getImg() == null) {
            return;
        }

        ArrayList<String> urls = new ArrayList<>();
        for (GoodsInfo.ImgItem item : goodsInfo.getResponse().getImg()) {
            urls.add(UrlUtil.ROOT + item.getOldimage());
        }
        globalParam.setPicUrls(urls);
        ImageCycleView imageCycleView = new ImageCycleView(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        banner_ll.addView(imageCycleView, llp);
        imageCycleView.setAutoCycle(true);
        imageCycleView.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                goViewP(position);
            }
        }, ImageCycleView.TYPE_CIRCLE);
    }

    /**
     * Fetches product details with a GET that carries the token, c=product, a=getInformation, the
     * id and terminal=client. It uses a persistent cookie store and a 120-second timeout (1000 *
     * 120 ms). The progress dialog is shown here and dismissed in both callbacks.
     */
    void getGoodsData(String id) {
        progDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 120);
        client.setMaxConnections(1000);
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        params.put("token", globalParam.getToken());
        params.put("c", "product");
        params.put("a", "getInformation");
        params.put("id", id);
        params.put("terminal", "client");
        Log.i(TAG, "--getGoodsData url=" + UrlUtil.getHomeBanner());
        client.get(UrlUtil.getHomeBanner(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, "网络出错！" + statusCode);
                progDialog.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progDialog.dismiss();
                try {
                    String value = new String(responseBody);
                    JSONObject jo = new JSONObject(value);
                    Log.i(TAG, "-getGoodsData-arg2--" + value);
                    int code = jo.getInt("code");
                    // Codes 1 and 10000 both count as success; only then does Gson parse the whole
                    // body into goodsInfo for binding. Any other code leaves the page unfilled
                    // with no message, and a JSONException is only printed.
                    if (code == 1 || code == 10000) {//data
                        Gson gson = new Gson();
                        goodsInfo = gson.fromJson(value, GoodsInfo.class);
                        bindData(goodsInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the views that ButterKnife does not bind and sends the minus, plus, add-to-cart and
     * favourite clicks to onClick.
     */
    void initUI() {
        love_bt = (ImageView) findViewById(R.id.love_bt);
        love_bt.setOnClickListener(this);
        banner_ll = (LinearLayout) findViewById(R.id.banner_ll);
        jian_btn = (Button) findViewById(R.id.jian_btn);
        jia_btn = (Button) findViewById(R.id.jia_btn);
        joincart_btn = (Button) findViewById(R.id.joincart_btn);
        joincart_btn.setOnClickListener(this);
        jian_btn.setOnClickListener(this);
        jia_btn.setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.name_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        oldprice_tv = (TextView) findViewById(R.id.oldprice_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        info_sv = (ScrollView) findViewById(R.id.info_sv);
        goods_xg_gv = (NoScrollGridView) findViewById(R.id.goods_xg_gv);
    }

    @Override
    public void onClick(View view) {
        // num_tv is refreshed after the switch for every case, so the displayed quantity follows
        // num.
        switch (view.getId()) {
            case R.id.jian_btn:
                // The quantity never drops below 1.
                if (num > 1) {
                    num--;
                }
                break;
            case R.id.jia_btn:
                // Does nothing until goodsInfo is loaded, and needs stock to be an integer string.
                // num never rises past the stock.
                if (goodsInfo == null) {
                    break;
                }
                // Example: with stock "5" and num 5, a tap shows the stock toast and num stays 5;
                // with num 4 it becomes 5.
                if (num >= Integer.parseInt(goodsInfo.getResponse().getStock())) {
                    ToastUtils.showToast(context, "土豪！库存数量只有" + goodsInfo.getResponse().getStock() + " 这么多了！");
                } else {
                    num++;
                }
                break;
            case R.id.joincart_btn:
                // Does nothing until goodsInfo is loaded. Note the argument order: end time first,
                // then start time. The partner-hours check below runs only inside this window.
                if (goodsInfo == null) {
                    break;
                }
                if (HeigTools.isInActivTime(goodsInfo.getResponse().getEndtime(), goodsInfo.getResponse().getStarttime())) {
                    if (isThird) {
                        // now is HeigTools.getnow() cast to int and compared directly with the
                        // stored hour fields.
                        int now = (int) HeigTools.getnow();
                        // 时间以半小时为单位，换算为 "时:分"
                        if (now > thirdend && now <= shaopend) {
                            // The toast fires only when now is past the partner's end but not past
                            // the shop's end. Example: thirdstart 16 and thirdend 35 print as 8:00
                            // and 17:30, because 16/2 = 8 with remainder 0 and 35/2 = 17 with
                            // remainder 1.
                            String endTime = thirdend / 2 + "";
                            if (thirdend % 2 == 1) {
                                endTime += ":30";
                            } else {
                                endTime += ":00";
                            }
                            String begTime = thirdstart / 2 + "";
                            if (thirdstart % 2 == 1) {
                                begTime += ":30";
                            } else {
                                begTime += ":00";
                            }
                            ToastUtils.showToast(context, "本商品为合作商家商品不在售卖时间段内！\n 营业时间：" + begTime + " - " + endTime);
                            // Returning skips the num_tv update at the end of onClick; num is
                            // unchanged in this case anyway.
                            return;
                        }
                    }
                    // Adds num units of the product shown, identified by the activity's id.
                    postGoodsData(id, num + "");
                } else {
                    // Outside the sale window, the start and end strings are read as seconds since
                    // the epoch, multiplied by 1000 for Date and formatted with a Chinese date
                    // pattern. Example: "1500000000" becomes 1500000000000 ms. A non-numeric
                    // string throws NumberFormatException.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日-HH时mm分ss秒");
                    Date st = new Date(Long.parseLong(goodsInfo.getResponse().getStarttime()) * 1000);
                    Date et = new Date(Long.parseLong(goodsInfo.getResponse().getEndtime()) * 1000);
                    String sts = dateFormat.format(st);
                    String ets = dateFormat.format(et);
                    ToastUtils.showToast(context, "不在售卖时间段内！\n开始时间:" + sts + "\n结束时间:" + ets);

                }
                break;
            case R.id.love_bt:
                // The server's reply to the favourite request decides the heart icon; see
                // setLoveGoods.
                setLoveGoods(id);

                break;
        }
        num_tv.setText(num + "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        globalParam = (GlobalParam) getApplication();
        progDialog = new ProgDialog(context);
        findViewById(R.id.back_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context = this;
        initUI();
        id = intent.getStringExtra("id");
        getGoodsData(id);
    }

    /**
     * Posts the id, quantity, terminal and token to the join-cart url. The num parameter hides the
     * quantity field, so the callback adds exactly the amount sent.
     */
    void postGoodsData(String id, final String num) {
        progDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(this));
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("num", num);
        params.put("terminal", "client");
        params.put("token", globalParam.getToken());
        Log.i(TAG, "--postGoodsData url=" + UrlUtil.getJoincartUrl());
        client.post(UrlUtil.getJoincartUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progDialog.dismiss();
                ToastUtils.showToast(context, "网络出错！" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progDialog.dismiss();
                try {
                    String value = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(value);
                    Log.i(TAG, "-getGoodsData-arg2--" + value);
                    int code = jsonObject.getInt("code");
                    // On a success code the badge grows by the amount sent and is made visible,
                    // the shared isNeedReLoadCart flag is set, and the server's msg is toasted.
                    // Example: cartNum 3 and num "2" show 5.
                    if (code == 1 || code == 10000) {//data
                        cartNum += Integer.parseInt(num);
                        to_cart_tv.setText(cartNum + "");
                        to_cart_tv.setVisibility(View.VISIBLE);
                        globalParam.isNeedReLoadCart = true;
                        ToastUtils.showToast(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a GET to the favourite url with the activity's id field, terminal and token.
     */
    void setLoveGoods(String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(this));
        RequestParams params = new RequestParams();
        params.put("id", this.id);
        params.put("terminal", "client");
        params.put("token", globalParam.getToken());
        Log.i(TAG, "--postGoodsData url=" + UrlUtil.getFavouriteUrl());
        client.get(UrlUtil.getFavouriteUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progDialog.dismiss();
                ToastUtils.showToast(context, "网络出错！" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progDialog.dismiss();
                try {
                    String value = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(value);
                    Log.i(TAG, "-getGoodsData-arg2--" + value);
                    int code = jsonObject.getInt("code");
                    if (code == 1 || code == 10000) {
                        // The icon follows the server: a response string that contains 1 anywhere
                        // shows the favourited icon, and anything else the plain one. This
                        // replaces the state bindData set from isFavourite.
                        if (jsonObject.getString("response").contains("1")) {
                            love_bt.setBackgroundResource(R.drawable.d_collection);
                            Log.d(TAG, "----已收藏----");
                        } else {
                            love_bt.setBackgroundResource(R.drawable.collection_n);
                            Log.d(TAG, "----未收藏----");
                        }

                        ToastUtils.showToast(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //加入购物车动画
    private ViewGroup animation_viewGroup; //添加动画的布局
    private int AnimationDuration = 1000; //ms
    private int number = 0; //正在执行的动画数量
    private boolean isClean = false; //判断是否正在清空动画

    /** 创建动画层 */
    private FrameLayout createAnimLayout() {
        // A transparent, full-window FrameLayout added directly to the decor view, so images
        // placed in it by window coordinates can fly over any part of the page. Its id is set to
        // Integer.MAX_VALUE.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /** 将View添加到动画层 */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // location holds window coordinates from the caller. They become the left and top margins
        // of a 90dp square, so the image starts where the tapped picture was.
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(context, 90) , dip2px(context, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * dip 转为 px
     */
    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example:
        // 90dp at density 2.0 gives 180.5, cast to 180; at density 1.5 it gives 135.5, cast to
        // 135.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Flies a 60% opaque copy of the tapped image from start_location to the cart icon over
     * AnimationDuration ms. Along the way it turns half a circle and shrinks from 1.5 times its
     * size to nothing.
     */
    private void setAnim(final Drawable drawable, int[] start_location) {
        // 缩放动画
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
                0.1f);
        // The scale above pivots at 10% of the view's width and height, near its top-left corner.
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);

        final ImageView iview = new ImageView(context);

        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        view.setAlpha(0.6f);

        int[] end_location = new int[2];
        // The end point is where to_cart_ll sits in the window, the same coordinate space as
        // start_location. Example: start (100, 800) and cart (40, 1700) give endX -60 and endY
        // 900.
        to_cart_ll.getLocationInWindow(end_location);

        // 计算位移
        int endX = 0 + end_location[0] - start_location[0]; // 动画位移的X坐标
        int endY = end_location[1] - start_location[1]; // 动画位移的y坐标
        Log.d(UrlUtil.TAG, "---endX--" + endX);
        Log.d(UrlUtil.TAG, "---endY--" + endY);
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        // X moves at a constant speed while Y accelerates, so the path bends into a falling arc
        // instead of a straight line.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        /**
         * 当 interpolator 为 LinearInterpolator（匀速） 也就是匀速动画
         * 当 interpolator 为 AccelerateInterpolator（加速） 也就是开始比较慢，后面越来越快的动画
         */
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        translateAnimationX.setDuration(AnimationDuration);
        translateAnimationY.setDuration(AnimationDuration);

        // 添加旋转动画，旋转中心为（0.5，0.5）
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setDuration(AnimationDuration);
        // 动画集合
        AnimationSet mAnimationSet = new AnimationSet(false);
        // AnimationSet(false) lets each child keep its own interpolator, which the arc depends on.
        // fillAfter holds the image at its end state until the layer is cleared.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(translateAnimationY);
        mAnimationSet.addAnimation(translateAnimationX);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始时让动画数+1
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                // 动画结束时让动画数-1
                if (number == 0) {
                    // A clear is requested only when the last running flight ends, so images still
                    // in the air stay on the layer. isClean marks the pending clear, and message 0
                    // makes the Handler empty the overlay on the main thread.
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
            }
        });

        view.startAnimation(mAnimationSet);

    }

    // handler用来清空动画需加入购物车
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only case handled; it removes every flying image and resets
            // isClean.
            switch (msg.what) {
                case 0:
                    // 清空动画
                    try {

                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;
            }
        }
    };

    /**
     * When isClean marks a pending clear, the overlay is emptied here first and the new flight
     * then starts on it.
     */
    private void doAnim(Drawable drawable, int[] start_location) {
        if (!isClean) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }
        }
    }

    /**
     * 低内存管理
     */
    @Override
    public void onLowMemory() {
        // Empties the flying-image overlay when memory runs low, holding isClean true while the
        // views are removed.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {

        // Setting an empty layout before super.onDestroy replaces this page's content views in the
        // window.
        setContentView(R.layout.activity_null);
        super.onDestroy();
    }

}
