/*
 * Builds the home screen. onCreateView inflates the layout, wires click handlers that open other
 * activities, and starts five network loads whose callbacks fill the banner carousel, the category
 * grid, the hot-goods grid, three promotion images and the award button. The banner, category and
 * hot-goods loads each use a new AsyncHttpClient with a PersistentCookieStore. They accept a JSON
 * "code" of 1 or 10000 and then map the whole body with Gson. The image and award loads go through
 * HeigHttpTools with the application's token. Scroll callbacks from the pull-to-refresh view slide
 * the header and award button in and out, guarded by the show and showbt flags.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsHotAdapter;
import com.solrodex.adpater.GoodsTypeAdapter;
import com.solrodex.model.ActivityPicGson;
import com.solrodex.model.AwardListGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.GoodsType;
import com.solrodex.model.HomeBanner;
import com.solrodex.model.HotGoods;
import com.solrodex.open.ImageCycleView;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;
import com.pribelix.rcb.utils.IntentSendCast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment extends Fragment {

    /**
     * Host activity captured in onCreateView. Requests, toasts and several intents use it, so it
     * must be set before any loader runs.
     */
    Context context;

    ImageView youhui_iv;
    ImageView yiyuan_iv;
    ImageView zhuti_iv;

    NoScrollGridView goods_hot_gv;
    NoScrollGridView goods_type_gv;

    String TAG = "HeiG";
    /**
     * Last parsed hot-goods response. The hot grid's item click reads the position from it, so it
     * has to hold the same list the adapter was built from.
     */
    HotGoods hotGoods;
    GoodsHotAdapter adapter;

    ProgDialog progDialog;
    /**
     * Banner response kept so that carousel click positions can be mapped back to their entries
     * after initBannerData returns.
     */
    HomeBanner thomeBanner;
    LinearLayout banner_ll;

    PullToRefreshScrollView ptr;

    LinearLayout youhui_ll;
    LinearLayout miaosha_ll;
    RelativeLayout s_rl;
    LinearLayout head_ll;
    LinearLayout main_top_ll;
    Button getaward_bt;

    /**
     * Application object cast to GlobalParam. It supplies the token passed to every HeigHttpTools
     * call.
     */
    GlobalParam globalParam;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        context = this.getActivity();
        view.findViewById(R.id.msg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The cast throws a ClassCastException unless the manifest's application class is a
        // GlobalParam.
        globalParam = (GlobalParam) getActivity().getApplication();

        getaward_bt = (Button) view.findViewById(R.id.getaward_bt);
        main_top_ll = (LinearLayout) view.findViewById(R.id.main_top_ll);

        head_ll = (LinearLayout) view.findViewById(R.id.head_ll);

        getaward_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the button is slid out (showbt false), a tap only slides it back in. A tap
                // while it is shown opens the award screen.
                if (!showbt) {
                    showAnimbt();
                } else {
                    goGetAWARD();
                }
            }
        });

        // Shows the award button on entry. showAnimbt also schedules its own hide 10 seconds
        // later.
        showAnimbt();
        youhui_iv = (ImageView) view.findViewById(R.id.youhui_iv);
        yiyuan_iv = (ImageView) view.findViewById(R.id.yiyuan_iv);
        zhuti_iv = (ImageView) view.findViewById(R.id.zhuti_iv);

        banner_ll = (LinearLayout) view.findViewById(R.id.banner_ll);

        view.findViewById(R.id.city_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCity();
            }
        });

        s_rl = (RelativeLayout) view.findViewById(R.id.s_rl);

        s_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSearch();
            }
        });

        youhui_ll = (LinearLayout) view.findViewById(R.id.youhui_ll);

        youhui_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goGoodsYouhuiType();
            }
        });

        miaosha_ll = (LinearLayout) view.findViewById(R.id.miaosha_ll);

        miaosha_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goGoodsMiaoshaType();
            }
        });

        ptr = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Near the top (y under 800) the header is shown. Within 100 of h, the header and award
        // button both hide. Elsewhere, dl below -3 shows the header and dl above 3 hides it, and
        // values from -3 to 3 change nothing. Example: y=1200 and h=2000, so dl=5 hides, dl=-4
        // shows, and dl=-2 leaves the header as it is.
        ptr.setOnMyScrollListener(new PullToRefreshScrollView.MmyScrollListener() {
            @Override
            public void move(int dl, int y, int h) {
                if (y < 800) {
                    showAnim();
                } else {
                    if (y > h - 100) {
                        hideAnim();
                        hideAnimbt();
                    } else {
                        if (dl < -3) {
                            showAnim();
                        } else {
                            if (dl > 3) {
                                hideAnim();
                            }
                        }
                    }
                }
            }
        });
        // Each call sets the label for one pull direction only, so both modes need their own call.
        ptr.setPullLabel("上啦加载", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_FROM_START);
        // Both pull directions reload the same three sources. Only the hot-goods callback calls
        // onRefreshComplete, so that request alone decides when the spinner stops.
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getHomeBannerData();
                getCateageData();
                getHotGoodsData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getHomeBannerData();
                getCateageData();
                getHotGoodsData();
            }
        });
        // initUI looks up the two grids that the category and hot-goods callbacks fill, so it runs
        // before the requests are issued.
        initUI(view);
        getHomeBannerData();
        getCateageData();
        getHotGoodsData();
        getActivityImages();
        getGetAwardListData();
        return view;
    }

    /**
     * Opens the award screen with request code 12.
     */
    public void goGetAWARD() {
        Intent in = new Intent(context, ThreeAwardActivity.class);
        startActivityForResult(in, 12);
    }

    /**
     * Requests root categories with c=category and a=getRoot. On code 1 or 10000 the whole body
     * becomes a GoodsType and the category grid is rebuilt; any other code shows a toast. A
     * JSONException, from a non-JSON body or a missing "code", is only printed.
     */
    void getCateageData() {
        AsyncHttpClient mCAsyncHttpClient = new AsyncHttpClient();
        // The client is new on each call, but the cookie store persists cookies on the device, so
        // every request carries the same session cookies.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        mCAsyncHttpClient.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("c", "category");
        params.put("a", "getRoot");
        Log.i(TAG, "--getCategory url="
                + UrlUtil.getCategory() + params.toString());
        Log.i(TAG, "--params=" + params.toString());
        mCAsyncHttpClient.get(UrlUtil.getCategory(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.showToast(context, "网络出错！" + statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String result = new String(responseBody);
                            JSONObject json = new JSONObject(result);
                            Log.i(TAG, "-getCategory-arg2--" + result);
                            int code = json.getInt("code");
                            if (code == 1 || code == 10000) {
                                Gson gson = new Gson();
                                GoodsType category = gson.fromJson(result,
                                        GoodsType.class);
                                initCategory(category);
                            } else {
                                ToastUtils.showToast(context, "暂无数据");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same flow as getCateageData, but it asks the carousel endpoint for its list with
     * terminal=client and hands a HomeBanner to initBannerData.
     */
    void getHomeBannerData() {
        AsyncHttpClient mCAsyncHttpClient = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        mCAsyncHttpClient.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("c", "carousel");
        params.put("a", "getlist");
        params.put("terminal", "client");
        Log.i(TAG, "--getHomeBannerData url="
                + UrlUtil.getHomeBanner() + params.toString());
        Log.i(TAG, "--params=" + params.toString());
        mCAsyncHttpClient.get(UrlUtil.getHomeBanner(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.showToast(context, "网络出错！" + statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String result = new String(responseBody);
                            JSONObject json = new JSONObject(result);
                            Log.i(TAG, "-getCategory-arg2--" + result);
                            int code = json.getInt("code");
                            if (code == 1 || code == 10000) {
                                Gson gson = new Gson();
                                HomeBanner homeBanner = gson.fromJson(result,
                                        HomeBanner.class);
                                initBannerData(homeBanner);
                            } else {
                                ToastUtils.showToast(context, "暂无数据");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the hot-goods list with c=product and a=hotList. This is the only loader that ends the
     * pull-to-refresh state.
     */
    void getHotGoodsData() {
        AsyncHttpClient mCAsyncHttpClient = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        mCAsyncHttpClient.setCookieStore(myCookieStore);

        RequestParams params = new RequestParams();
        params.put("c", "product");
        params.put("a", "hotList");
        Log.i(TAG, "--getHotGoodsData url="
                + UrlUtil.getHotGoods() + params.toString());
        Log.i(TAG, "--params=" + params.toString());
        mCAsyncHttpClient.get(UrlUtil.getHotGoods(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.showToast(context, "网络出错！" + statusCode);
                        // The refresh is also completed on failure, so a network error does not
                        // leave the spinner running.
                        ptr.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Completed before parsing, so a parse error or a non-success code still
                        // stops the spinner. A non-success code here shows no toast.
                        ptr.onRefreshComplete();
                        try {
                            String result = new String(responseBody);
                            JSONObject json = new JSONObject(result);
                            Log.i(TAG, "-getHotGoodsData-arg2--" + result);
                            int code = json.getInt("code");
                            if (code == 1 || code == 10000) {
                                Gson gson = new Gson();

                                hotGoods = gson.fromJson(result,
                                        HotGoods.class);
                                initHotGoods(hotGoods);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Whether the header is currently slid in. showAnim and hideAnim check it so that repeated
     * scroll events start an animation only when the state actually changes.
     */
    boolean show = false;
    int index = 0;
    ObjectAnimator objectAnimator = new ObjectAnimator();
    LinearLayout one_ll;

    void iniAnim() {
    }

    /**
     * Opens the goods details screen for the given id. SINGLE_TOP reuses an instance already at
     * the top of the task instead of stacking a second one.
     */
    public void goGoodsInfo(String id) {
        Intent mIntent = new Intent(getActivity(), GoodsInfoActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("id", id);
        startActivityForResult(mIntent, 9390);
    }

    /**
     * Passes the category id as "cid" and the grid position as "posInt".
     */
    public void goGoodsType(String gcid, int po) {
        Intent mIntent = new Intent(getActivity(), GoodsTypesActivity.class);
        mIntent.putExtra("cid", gcid);
        mIntent.putExtra("posInt", po);

        startActivityForResult(mIntent, 9390);
    }

    public void goSearch() {
        Intent mIntent = new Intent(getActivity(), SearchActivity.class);
        startActivityForResult(mIntent, 9390);
    }

    public void goCity() {
        Intent mIntent = new Intent(getActivity(), SelectCityActivity.class);
        startActivityForResult(mIntent, 9390);
    }

    /**
     * Sends "sale" as the activity extra with request code 9390. goGoodsMiaoshaType opens the same
     * screen with "seckill" and 9391.
     */
    public void goGoodsYouhuiType() {
        Intent mIntent = new Intent(context, ActiveActivity.class);
        mIntent.putExtra("activity", "sale");
        startActivityForResult(mIntent, 9390);
    }

    public void goGoodsMiaoshaType() {
        Intent mIntent = new Intent(context, ActiveActivity.class);
        mIntent.putExtra("activity", "seckill");
        startActivityForResult(mIntent, 9391);
    }

    /**
     * Rebuilds the carousel. Each banner's pic is prefixed with UrlUtil.ROOT to form an absolute
     * URL, and a new ImageCycleView filling banner_ll auto-cycles every 4000 ms.
     */
    void initBannerData(final HomeBanner homeBanner) {
        thomeBanner = homeBanner;

        // Old views are cleared first, so a refresh replaces the carousel instead of stacking
        // another one.
        banner_ll.removeAllViews();
        final ArrayList<String> urls = new ArrayList<String>();
        for (HomeBanner.Banner obj : homeBanner.getBody()) {
            urls.add(UrlUtil.ROOT + obj.getPic());
        }
        ImageCycleView cycleView = new ImageCycleView(context);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        banner_ll.addView(cycleView, pm);

        cycleView.setAutoCycle(true);
        cycleView.setTime(4000);
        cycleView.startImageTimerTask();
        cycleView.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int pos, View view) {
                // pos indexes the body list, which matches the order of urls. A banner with a null
                // src does nothing when clicked.
                if (thomeBanner.getBody().get(pos).getSrc() != null) {
                    goGoodsInfo(thomeBanner.getBody().get(pos).getSrc());
                }
            }
        }, ImageCycleView.TYPE_RECT);

    }

    /**
     * Builds the category grid. The cell at position 7 broadcasts GO_CATE instead of opening a
     * category; every other cell opens GoodsTypesActivity with its item's id and position.
     */
    void initCategory(GoodsType goodsType) {

        final GoodsTypeAdapter adapter = new GoodsTypeAdapter(context,
                goodsType.getResponse());
        adapter.setOnBtListener(new GoodsTypeAdapter.OnBtListener() {
            @Override
            public void onBt(int pos, GoodsType.GoodsTypedata goodsTypedata) {
                if (pos == 7) {
                    //go cate
                    IntentSendCast.sendBroadcast(context, "GO_CATE");
                } else
                    goGoodsType(goodsTypedata.getId(), pos);
            }
        });
        goods_type_gv.setAdapter(adapter);


    }

    /**
     * Builds a fresh adapter on each load. An add tap sends the goods id to postGoodsData.
     * onClickWithPos posts an AnimPosRes on the default EventBus carrying the item's drawable and
     * start coordinates, for whichever subscriber handles the fly animation.
     */
    void initHotGoods(HotGoods hotGoodss) {


        adapter = new GoodsHotAdapter(goods_hot_gv, context, hotGoodss.getResponse());
        adapter.setOnbtClick(new GoodsHotAdapter.OnBt() {
            @Override
            public void onClick(String gid) {
                postGoodsData(gid);
            }

            @Override
            public void onClickWithPos(Drawable mDrawable, int[] pos) {
                EventBus.getDefault().post(new AnimPosRes(mDrawable, pos));
            }
        });
        goods_hot_gv.setAdapter(adapter);

    }

    /**
     * EventBus event holding a drawable and its on-screen start location. It is an inner class, so
     * each instance also keeps a reference to the fragment.
     */
    public class AnimPosRes {

        int[] start_location;
        Drawable drawable;

        public AnimPosRes(Drawable mDrawable, int[] pos) {
            this.start_location = pos;
            this.drawable = mDrawable;

        }
    }

    /**
     * Loads the three promotion images: sprice into youhui_iv, award into yiyuan_iv and skill into
     * zhuti_iv. Each path has "_500x500" removed and is prefixed with ROOT; for example,
     * "p/a_500x500.jpg" becomes ROOT + "p/a.jpg". RGB_565 decoding uses two bytes per pixel
     * instead of four.
     */
    public void getActivityImages() {
        HeigHttpTools.getActivityImages(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<ActivityPicGson>() {
            @Override
            public void onGetObject(ActivityPicGson activityPicGson) {

                if (activityPicGson != null && activityPicGson.response != null) {
                    Picasso.with(context).load(UrlUtil.ROOT + activityPicGson.response.sprice.replace("_500x500", "")).config(Bitmap.Config.RGB_565).into(youhui_iv);
                }
                if (activityPicGson != null && activityPicGson.response != null) {
                    Picasso.with(context).load(UrlUtil.ROOT + activityPicGson.response.award.replace("_500x500", "")).config(Bitmap.Config.RGB_565).into(yiyuan_iv);

                }
                if (activityPicGson != null && activityPicGson.response != null) {
                    Picasso.with(context).load(UrlUtil.ROOT + activityPicGson.response.skill.replace("_500x500", "")).config(Bitmap.Config.RGB_565).into(zhuti_iv);
                }
            }

            @Override
            public void onFail(int code) {
                ToastUtils.showToast(context, "数据异常！" + code);
            }
        });
    }

    /**
     * Posts the goods id with the user's token. On success it shows the returned message and
     * broadcasts REFRESH_CART so other screens can reload the cart. On failure it shows a generic
     * toast.
     */
    void postGoodsData(String id) {


        HeigHttpTools.postGoods(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String msg) {
                ToastUtils.showToast(context, "" + msg);
                IntentSendCast.sendBroadcast(context, "REFRESH_CART");
            }

            @Override
            public void onFail(int i) {
                ToastUtils.showToast(context, "网络异常！稍后再试");

            }
        });

    }

    /**
     * Looks up both grids. A hot-grid item click opens details for the goods at the same index in
     * hotGoods.
     */
    void initUI(View view) {
        goods_type_gv = (NoScrollGridView) view.findViewById(R.id.goods_type_gv);
        goods_hot_gv = (NoScrollGridView) view.findViewById(R.id.goods_hot_gv);

        goods_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        goods_hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                goGoodsInfo(hotGoods.getResponse().get(i).getId());
            }
        });
    }

    /**
     * Decides whether the award button stays visible. A null result or response hides it, and
     * fewer than three entries shows it. With three or more, it is shown only if some entry has a
     * null or empty address and an award_name that does not contain the given text. Example: three
     * entries that all have addresses hide the button; one entry without an address and another
     * prize name shows it.
     */
    void getGetAwardListData() {
        HeigHttpTools.getAwardList(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<AwardListGson>() {
            @Override
            public void onGetObject(AwardListGson listGson) {
                if (listGson == null || listGson.response == null) {
                    getaward_bt.setVisibility(View.GONE);

                    ToastUtils.showToast(context, "暂无数据");
                } else {
                    if (listGson.response.size() >= 3) {
                        boolean hasUnclaimed = false;
                        for (AwardListGson.Response res : listGson.response) {
                            if ((res.address == null || res.address.equals("")) && !res.award_name.contains("谢谢")) {
                                // prize not yet claimed
                                hasUnclaimed = true;
                                break;
                            }
                        }
                        if (hasUnclaimed) {
                            getaward_bt.setVisibility(View.VISIBLE);
                        } else getaward_bt.setVisibility(View.GONE);


                    } else getaward_bt.setVisibility(View.VISIBLE);


                }
            }

            @Override
            public void onFail(int code) {
                // Any progress dialog is dismissed on failure so it cannot remain on screen.
                if (progDialog != null) {
                    progDialog.dismiss();
                }
                ToastUtils.showToast(context, "网络异常！稍后再试" + code);
            }
        });
    }


    /**
     * Slides head_ll and main_top_ll from -250 to 0 over 300 ms. main_top_ll is made visible in
     * case it started hidden.
     */
    void showAnim() {
        if (!show) {
            ObjectAnimator.ofFloat(head_ll, "translationY", -250, 0).setDuration(300).start();
            ObjectAnimator.ofFloat(main_top_ll, "translationY", -250, 0).setDuration(300).start();
            main_top_ll.setVisibility(View.VISIBLE);
            show = true;
        }
    }

    /**
     * Reverses showAnim. Visibility is left unchanged, so the views stay laid out but are
     * translated off screen.
     */
    void hideAnim() {
        if (show) {
            ObjectAnimator.ofFloat(head_ll, "translationY", 0, -250).setDuration(300).start();
            ObjectAnimator.ofFloat(main_top_ll, "translationY", 0, -250).setDuration(300).start();
            show = false;
        }
    }

    /**
     * Whether the award button is slid in. A click handler and the 10-second timer both read it.
     */
    boolean showbt = false;

    /**
     * Slides the button in from 60 px to the right while fading alpha from 0.2 to 1. The Handler
     * posts to the looper of the calling thread, which is the main thread here. Each show
     * schedules its own hide, so a show that follows a manual hide can be cut short by an older
     * timer.
     */
    void showAnimbt() {
        if (!showbt) {
            ObjectAnimator.ofFloat(getaward_bt, "translationX", 60, 0).setDuration(300).start();
            ObjectAnimator.ofFloat(getaward_bt, "alpha", 0.2f, 1f).setDuration(300).start();
            getaward_bt.setVisibility(View.VISIBLE);
            showbt = true;
            //10s
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAnimbt();

                }
            }, 10000);

        }
    }

    /**
     * Slides the button back out by 60 px and fades it to 0.2. It stays VISIBLE and clickable,
     * which is why a tap on it while showbt is false shows it again instead of navigating.
     */
    void hideAnimbt() {
        if (showbt) {
            ObjectAnimator.ofFloat(getaward_bt, "translationX", 0, 60).setDuration(300).start();
            ObjectAnimator.ofFloat(getaward_bt, "alpha", 1f, 0.2f).setDuration(300).start();
            showbt = false;
        }
    }
}
