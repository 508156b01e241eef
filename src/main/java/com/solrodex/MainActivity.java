/*
 * Hosts a five-page fragment pager with a bottom tab bar, and keeps the highlighted tab and the
 * visible page in step whether the user taps a tab, swipes, or another component sends a
 * navigation broadcast. On start it fetches a base config to read shop hours and may show a notice
 * dialog. It also starts a background timer that every three minutes pings an external URL and
 * then requests user info, and it triggers an update check. EventBus events from HomeFragment
 * drive a fly-to-cart animation drawn on a transparent layer over the whole window, and that layer
 * is emptied once no animation is running.
 */
package com.solrodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.MyFragmentPagerAdapter;
import com.solrodex.model.BaseconfigGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.MyViewPager;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    MyViewPager pager;
    ArrayList<Fragment> mainFragments;
    /**
     * Each tab has three views: a *_bg holding its icon background, a clickable *_ll container,
     * and a *_tv label. resetMenu and setButtonChecked restyle all three together.
     */
    RelativeLayout home_bg;
    RelativeLayout find_bg;
    RelativeLayout cart_bg;
    RelativeLayout category_bg;
    RelativeLayout my_bg;

    LinearLayout home_ll;
    LinearLayout find_ll;
    LinearLayout cart_ll;
    LinearLayout category_ll;
    LinearLayout my_ll;

    TextView home_tv;
    TextView find_tv;
    TextView cart_tv;
    TextView category_tv;
    TextView my_tv;
    Context context;
    GlobalParam globalParam;

    BaseconfigGson baseconfigGson;
    /**
     * Maps each tab id to a page index: home 0, category 1, find 2, cart 3, my 4. These indices
     * match the order initFragmentList adds fragments, and the same mapping appears in
     * onPageSelected and ReceiveBroadCast, so any change must be made in all of them.
     */
    View.OnClickListener MenuBtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetMenu();
            setButtonChecked(v.getId());
            switch (v.getId()) {
                case R.id.home_ll:
                    pager.setCurrentItem(0, true);
                    break;
                case R.id.find_ll:
                    pager.setCurrentItem(2, true);
                    break;
                case R.id.cart_ll:
                    pager.setCurrentItem(3, true);
                    break;
                case R.id.my_ll:
                    pager.setCurrentItem(4, true);
                    break;
                case R.id.category_ll:
                    pager.setCurrentItem(1, true);
                    break;
            }
        }
    };

    /**
     * The add order fixes the page indices the tab code relies on. Category sits at 1 and cart at
     * 3, so the list order differs from the order the fragments are constructed.
     */
    void initFragmentList() {
        mainFragments = new ArrayList<Fragment>();
        HomeFragment homeFragment = new HomeFragment();
        GoodsTypeMenuFragmentMain menuFragment = new GoodsTypeMenuFragmentMain();
        FindFragment findFragment = new FindFragment();
        MyFragment myFragment = new MyFragment();
        CartFragment cartFragment = new CartFragment();
        mainFragments.add(homeFragment);
        mainFragments.add(menuFragment);
        mainFragments.add(findFragment);
        mainFragments.add(cartFragment);
        mainFragments.add(myFragment);
    }

    /**
     * Needs setContentView to have run first, since every lookup is against the inflated layout.
     * Only the five *_ll containers get the click listener.
     */
    void initView() {
        pager = (MyViewPager) findViewById(R.id.pager);
        home_bg = (RelativeLayout) findViewById(R.id.home_bg);
        find_bg = (RelativeLayout) findViewById(R.id.find_bg);
        cart_bg = (RelativeLayout) findViewById(R.id.cart_bg);
        category_bg = (RelativeLayout) findViewById(R.id.category_bg);
        my_bg = (RelativeLayout) findViewById(R.id.my_bg);
        home_ll = (LinearLayout) findViewById(R.id.home_ll);
        find_ll = (LinearLayout) findViewById(R.id.find_ll);
        cart_ll = (LinearLayout) findViewById(R.id.cart_ll);
        category_ll = (LinearLayout) findViewById(R.id.category_ll);
        my_ll = (LinearLayout) findViewById(R.id.my_ll);
        home_ll.setOnClickListener(MenuBtonClick);
        find_ll.setOnClickListener(MenuBtonClick);
        cart_ll.setOnClickListener(MenuBtonClick);
        category_ll.setOnClickListener(MenuBtonClick);
        my_ll.setOnClickListener(MenuBtonClick);
        home_tv = (TextView) findViewById(R.id.home_tv);
        find_tv = (TextView) findViewById(R.id.find_tv);
        cart_tv = (TextView) findViewById(R.id.cart_tv);
        my_tv = (TextView) findViewById(R.id.my_tv);
        category_tv = (TextView) findViewById(R.id.category_tv);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_heigo);
        // context is set before createAnimLayout, which builds its FrameLayout from it.
        context = this;
        animation_viewGroup = createAnimLayout();
        // globalParam must be assigned before getBaseconfigData and getUserInfo, which read the
        // token from it.
        globalParam = (GlobalParam) getApplication();
        registerBoradcastReceiver();
        initView();
        // The fragment list has to exist before the adapter below is built from it.
        initFragmentList();
        Glide.with(context).load(R.drawable.loading002);

        //注册消息总线
        EventBus.getDefault().register(this);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), mainFragments);
        pager.setAdapter(adapter);
        // With five pages, a limit of four keeps every page alive, so no fragment is torn down
        // when jumping between distant tabs.
        pager.setOffscreenPageLimit(4);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The inverse of MenuBtonClick: it turns a swiped-to index back into its tab id so
                // the highlight follows swipes. For example, position 3 highlights cart_ll.
                switch (position) {
                    case 0:
                        pager.setCurrentItem(0, true);
                        setButtonChecked(R.id.home_ll);
                        break;
                    case 1:
                        pager.setCurrentItem(1, true);
                        setButtonChecked(R.id.category_ll);
                        break;
                    case 2:
                        pager.setCurrentItem(2, true);
                        setButtonChecked(R.id.find_ll);
                        break;
                    case 3:
                        pager.setCurrentItem(3, true);
                        setButtonChecked(R.id.cart_ll);
                        break;
                    case 4:
                        pager.setCurrentItem(4, true);
                        setButtonChecked(R.id.my_ll);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Three independent startups: the config request and the update check run asynchronously,
        // and upToken starts its own thread.
        getBaseconfigData();
        upToken();
        update();
    }

    /**
     * Puts every tab in its unselected look: plain icon and grey text (190, 190, 190).
     */
    void resetMenu() {
        home_bg.setBackgroundResource(R.drawable.homepage);
        category_bg.setBackgroundResource(R.drawable.classification);
        find_bg.setBackgroundResource(R.drawable.find);
        cart_bg.setBackgroundResource(R.drawable.shopping);
        my_bg.setBackgroundResource(R.drawable.my);
        home_tv.setTextColor(Color.rgb(190, 190, 190));
        category_tv.setTextColor(Color.rgb(190, 190, 190));
        find_tv.setTextColor(Color.rgb(190, 190, 190));
        cart_tv.setTextColor(Color.rgb(190, 190, 190));
        my_tv.setTextColor(Color.rgb(190, 190, 190));
    }


    /**
     * Resets all tabs first, so exactly one tab is green (50, 170, 90) afterwards. An id matching
     * no case leaves all tabs grey.
     */
    void setButtonChecked(int id) {
        resetMenu();
        switch (id) {
            case R.id.home_ll:
                home_bg.setBackgroundResource(R.drawable.g_homepage);
                home_tv.setTextColor(Color.rgb(50, 170, 90));
                break;
            case R.id.find_ll:
                find_bg.setBackgroundResource(R.drawable.g_find);
                find_tv.setTextColor(Color.rgb(50, 170, 90));
                break;
            case R.id.cart_ll:
                cart_bg.setBackgroundResource(R.drawable.g_shopping);
                cart_tv.setTextColor(Color.rgb(50, 170, 90));
                break;
            case R.id.my_ll:
                my_bg.setBackgroundResource(R.drawable.g_my);
                my_tv.setTextColor(Color.rgb(50, 170, 90));
                break;
            case R.id.category_ll:
                category_bg.setBackgroundResource(R.drawable.g_classification);
                category_tv.setTextColor(Color.rgb(50, 170, 90));
                break;
        }
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    ReceiveBroadCast receiveBroadCast = null;
    public static final String GO_CART = "GO_CART";
    public static final String GO_HOME = "GO_HOME";
    public static final String GO_CATE = "GO_CATE";

    /**
     * Only intents whose action is GO_CART, GO_HOME or GO_CATE reach the receiver.
     */
    public void registerBoradcastReceiver() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(GO_CART);
        myIntentFilter.addAction(GO_HOME);
        myIntentFilter.addAction(GO_CATE);
        registerReceiver(receiveBroadCast, myIntentFilter);
    }

    void getBaseconfigData() {
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        // PersistentCookieStore keeps cookies in SharedPreferences, so this request shares stored
        // cookies with the one in getUserInfo.
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("terminal", "client");
        params.put("token", globalParam.getToken());
        Log.i(UrlUtil.TAG, "--getCartUrl url=" + UrlUtil.getBaseconfigUrl() + params.toString());
        Log.i(UrlUtil.TAG, "--params=" + params.toString());
        client.get(UrlUtil.getBaseconfigUrl(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ToastUtils.showToast(context, "网络出错！" + arg0);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    // Decodes the body with the platform default charset before parsing.
                    String response = new String(arg2);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i(UrlUtil.TAG, "-getBaseconfigData-arg2--" + response);
                    int code = jsonObject.getInt("code");
                    // Only codes 1 and 10000 count as success. Any other code is dropped without a
                    // message, which leaves baseconfigGson and the default hours unchanged.
                    if (code == 1 || code == 10000) {
                        Gson gson = new Gson();
                        baseconfigGson = gson.fromJson(response, BaseconfigGson.class);
                        // Runs after parsing so initTimeData sees the fresh config. When the
                        // request fails this line is never reached, and no hours dialog appears.
                        initTimeData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // shop hours counted in half-hour slots
    int start = 16;
    int end = 40;

    /**
     * Overrides the default hours from timeblock entries named shop_start and shop_end. It then
     * shows a notice dialog when isInTimeData reports that the current time falls outside those
     * hours.
     */
    void initTimeData() {
        // The list is read only when it has two or fewer entries. A larger list keeps the defaults
        // 16 and 40, and an empty list changes nothing.
        if (baseconfigGson != null && baseconfigGson.getResponse() != null && baseconfigGson.getResponse().getTimeblock() != null && baseconfigGson.getResponse().getTimeblock().size() <= 2) {
            for (BaseconfigGson.Timeblock timeblock : baseconfigGson.getResponse().getTimeblock()) {
                if (timeblock.getName().equals("shop_start")) {
                    // parseInt throws NumberFormatException on a non-numeric value, and the
                    // JSONException catch in the caller does not cover that exception.
                    start = Integer.parseInt(timeblock.getValue());
                } else if (timeblock.getName().equals("shop_end")) {
                    end = Integer.parseInt(timeblock.getValue());
                }
            }
        }
        if (!isInTimeData(start, end)) {
            // Turns slots into clock text. For example, start 17 gives 17 / 2 = 8 with an odd
            // remainder, so "8:30 - "; end 40 gives "20:00", making "8:30 - 20:00".
            String str = "";
            str += start / 2;
            if (start % 2 == 1) {
                str += ":30 - ";
            } else {
                str += ":00 - ";
            }
            str += end / 2;
            if (end % 2 == 1) {
                str += ":30";
            } else {
                str += ":00";
            }

            HeigTools.showMsgDialog(context, "友情提示：", "配送时间：8:00-22:00\n" + "现在预定明天8:00后开始配送");
        }
    }

    /**
     * Both bounds are inclusive: with start 16 and end 40, now values of 16 and 40 both count as
     * inside. The scale of now comes from HeigTools.getnow.
     */
    boolean isInTimeData(int start, int end) {
        int now = (int) HeigTools.getnow();
        Log.d(UrlUtil.TAG, "--start =" + start+"---end =" + end);
        if (now >= start && now <= end) {
            return true;
        }
        return false;
    }

    /**
     * Every 3000 * 60 ms (three minutes) a background thread posts message 1 to refreshHandler.
     * The first post comes three minutes after start. An interrupt is only logged, and the loop
     * ends once the activity is destroyed.
     */
    void upToken() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps before posting, so the first message goes out three minutes in.
                // isDestroyed is checked only after a post, so one more message can fire after the
                // activity ends.
                do {
                    try {
                        Log.i(UrlUtil.TAG, "---getUserInfo--run-");
                        Thread.sleep(3000 * 60);
                        refreshHandler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (!isDestroyed());
            }
        });
        thread.start();
    }

    /**
     * Posts the stored token to the user-info endpoint. A failure shows a toast with the HTTP
     * status code.
     */
    private void getUserInfo() {
        Log.i(UrlUtil.TAG, "---getUserInfo-1-");
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("token", globalParam.getToken());
        client.post(UrlUtil.getUserInfo(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                ToastUtils.showToast(context, "网络出错！" + arg0);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String response = new String(arg2);
            }

        });
    }

    /**
     * A reachability check against a fixed external URL. Only on success does it go on to
     * getUserInfo; a failure is ignored.
     */
    private void isPingOk() {
        Log.i(UrlUtil.TAG, "--- Ping Baidu ---");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get("http://www.baidu.com", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String response = new String(arg2);
                getUserInfo();
            }

        });
    }

    
    /**
     * Created on the main thread, so the timer thread's messages are handled there. Every message,
     * whatever its what value, starts isPingOk.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isPingOk();
        }
    };


    private ViewGroup animation_viewGroup;
    private int AnimationDuration = 1000;//动画时间
    /**
     * EventBus calls this on the main thread for each HomeFragment.AnimPosRes posted while the
     * activity is registered.
     */
    public void onEventMainThread(HomeFragment.AnimPosRes animPosRes) {
        Log.d(UrlUtil.TAG, "---animPosRes---onEventMainThread-");
        doAnim(animPosRes.drawable, animPosRes.start_location);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销消息总线
        EventBus.getDefault().unregister(this);
        // Pairs with the EventBus registration and registerBoradcastReceiver in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    /***
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // Attaching the layer to the decor view puts it above all activity content, so animated
        // images can cross the tab bar.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将执行动画的view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        // The view is sized 90 dp square and placed by margins at the given window coordinates, so
        // its top-left corner starts at location.
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(context, 90), dip2px(context, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * Dip转像素
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. At density 1.5, 90 dp is 135.5, giving 135; at
        // density 2 it is 180.5, giving 180.
        return (int) (dpValue * scale + 0.5f);
    }

    /***
     * 动画效果
     */
    private void setAnim(Drawable drawable, int[] start_location) {

        // Shrinks from 1.5x to nothing around a pivot 10% in from the image's top-left corner,
        // over AnimationDuration.
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0f, 1.5f, 0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        final ImageView iview = new ImageView(context);
        iview.setImageDrawable(drawable);

        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        view.setAlpha(0.6f);
        //计算位移
        int[] end_location = new int[2];
        // The destination is the cart tab's icon in window coordinates, the same frame as
        // start_location.
        cart_bg.getLocationInWindow(end_location);
        // Offsets are end minus start. Starting at (300, 500) with the cart at (432, 1800) gives
        // endX 132 and endY 1300.
        int endX = 0 - start_location[0] + end_location[0];
        int endY = end_location[1] - start_location[1];
        Log.d(UrlUtil.TAG, "---endX--" + endX);
        Log.d(UrlUtil.TAG, "---endY--" + endY);
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        // X moves linearly while Y accelerates, so together the image follows a curve that drops
        // into the cart tab.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        translateAnimationX.setDuration(AnimationDuration);
        translateAnimationY.setDuration(AnimationDuration);


        Animation mRotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setDuration(AnimationDuration);
        // Passing false lets every child keep its own interpolator. Fill-after on the set holds
        // the image at its end state until the layer is cleared.
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(translateAnimationY);
        mAnimationSet.addAnimation(translateAnimationX);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // number counts animations in flight, and each overlapping drop adds one.
                number++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                // Only the last running animation to end triggers a clear. With two in flight, the
                // first end leaves 1; the second reaches 0 and posts message 0.
                if (number == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mAnimationSet);
    }

    /**
     * isClean marks that a clear of the animation layer is pending, and number counts the
     * animation sets still running.
     */
    private boolean isClean = false;
    private int number = 0;

    /***
     * 开始动画
     */
    private void doAnim(Drawable drawable, int[] start_location) {
        // When a clear is pending, the layer is emptied now, before the new image is added. The
        // finally block leaves isClean true whether or not setAnim threw.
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

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Removes every image from the layer, including ones that fill-after holds
                        // at their end state.
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;
            }
        }

        ;
    };

    @Override
    public void onLowMemory() {
        // Frees the animation layer's images; isClean ends up false afterwards.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context content, Intent intent) {
            // Each matching action switches pages after 100 ms, using a Handler on the receiver's
            // thread. For example, GO_CART opens page 3, the cart.
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(GO_CATE)) {
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            pager.setCurrentItem(1, true);
                        }
                    }, 100);
                }
                if (action.equals(GO_HOME)) {
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            pager.setCurrentItem(0, true);
                        }
                    }, 100);
                }
                if (action.equals(GO_CART)) {
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            pager.setCurrentItem(3, true);
                        }
                    }, 100);
                }
            }
        }
    }


    /**
     * Resets the Umeng update settings to their defaults, then starts an update check through
     * forceUpdate. The registered listener's callback has an empty body.
     */
    void update() {
        UmengUpdateAgent.setDefault();
        UpdateConfig.setDebug(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.forceUpdate(context);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
            }
        });
    }

}
