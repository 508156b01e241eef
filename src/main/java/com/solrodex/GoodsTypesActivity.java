/*
 * Shows a goods-category screen with a full-width left drawer holding a category menu fragment, a
 * tab strip and a pager of per-category goods fragments. onCreate reads the launch extras, adds
 * the current cart count, builds the drawer, adds the menu fragment and binds views, in that
 * order. The menu fragment later calls initTabsData to fill the tabs, and closeMenu to hide the
 * drawer. Cart additions and loading state arrive either from postGoodsData callbacks or as
 * EventBus messages, which update the "+N" badge and the progress dialog.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsCateAdapter;
import com.solrodex.adpater.MyFragmentAdapter;
import com.solrodex.model.CartGson;
import com.solrodex.model.CateGoodsGson;
import com.solrodex.model.CategoryGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.ToastUtils;
import com.pribelix.rcb.utils.IntentSendCast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.EventListener;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.lmw.demo.slidingtab.widget.PagerSlidingTabStrip;

public class GoodsTypesActivity extends FragmentActivity implements EventListener {
    String TAG = "HeiG";
    private MenuDrawer mDrawer;
    PagerSlidingTabStrip tabs;
    ViewPager my_vp;
    Button menu_bt;
    GlobalParam globalParam;
    Context context;


    CategoryGson.Data tdata;
    CateGoodsGson cateGoodsGson;

    GoodsCateAdapter goodsCateAdapter;
    /**
     * Shared listener attached to menu_bt in initView; it slides the drawer open.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDrawer.openMenu();
        }
    };
    GridView goods_cate_gv;
    /**
     * Values read from the launching Intent in onCreate; each stays null when its extra is absent.
     */
    String cid = null, key = null, activity = null;
    TextView num_tv;
    LinearLayout num_rl;
    /**
     * Starting selections read from the Intent, defaulting to 0, and forwarded to the menu
     * fragment as arguments.
     */
    int posInt = 0, posInt2 = 0;
    /**
     * fragments, tabsString and cids are index-aligned: entry i of each describes the same tab,
     * and initTabs reads them by a shared counter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tabsString = new ArrayList<>();
    ArrayList<String> cids = new ArrayList<>();

    ViewPager goodstypes_vp;
    ArrayList<Fragment> goodstype2Fragments;

    /**
     * Running badge count: seeded by getNum, then raised by one on each successful add.
     */
    int cartNum = 0;
    ProgDialog progDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        globalParam = (GlobalParam) this.getApplication();
        cid = this.getIntent().getStringExtra("cid");
        posInt = this.getIntent().getIntExtra("posInt", 0);
        posInt2 = this.getIntent().getIntExtra("posInt2", 0);
        key = this.getIntent().getStringExtra("key");
        activity = this.getIntent().getStringExtra("activity");


        // getNum must follow the globalParam assignment, or it returns early and the badge starts
        // at zero.
        getNum();
        // initMenu installs the content layout through the drawer, so it must run before
        // initFragmentList and initView look up views or containers.
        initMenu();
        initFragmentList(posInt);
        initView();
        num_tv.setText("+" + cartNum);
        progDialog = new ProgDialog(context);
        // Left showing until postGoodsData finishes or a loading-complete message arrives in
        // onEventMainThread.
        progDialog.show();
        EventBus.getDefault().register(this);

    }

    public void closeMenu() {
        mDrawer.closeMenu();

    }

    void initFragmentList(int posInt) {
        GoodsTypeMenuFragment myFragment = new GoodsTypeMenuFragment();
        Bundle data = new Bundle();
        data.putInt("posInt", posInt);
        data.putInt("posInt2", posInt2);
        myFragment.setArguments(data);
        // Adds, not replaces, so every call stacks another menu fragment into the container.
        getSupportFragmentManager().beginTransaction().
                add(R.id.menu_container, myFragment).commit();

    }


    public void goGoodsInfo(String id) {
        Intent mIntent = new Intent(context, GoodsInfoActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("id", id);
        // Single-top flag reuses an existing top GoodsInfoActivity instead of stacking a
        // duplicate.
        startActivityForResult(mIntent, 9390);
    }


    void initMenu() {
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.LEFT);
        mDrawer.setMenuView(R.layout.menudrawer);

        // The menu drawer spans the full screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Using the screen width as the menu size makes the open drawer cover the whole screen.
        int mMenuSize = metrics.widthPixels;
        mDrawer.setMenuSize(mMenuSize);

        mDrawer.setContentView(R.layout.activity_goods_types);
        mDrawer.setDropShadowEnabled(false);


    }


    void initView() {
        num_rl = (LinearLayout) findViewById(R.id.num_rl);
        num_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentSendCast.sendBroadcast(context, "GO_CART");
                // Broadcasts the cart request, then goMian opens MainActivity and finishes this
                // screen.
                goMian();


            }
        });
        num_tv = (TextView) findViewById(R.id.num_tv);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        my_vp = (ViewPager) findViewById(R.id.my_vp);
        // Keeps two pages on each side of the current tab alive instead of recreating them on
        // swipe.
        my_vp.setOffscreenPageLimit(2);
        menu_bt = (Button) findViewById(R.id.menu_bt);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goods_cate_gv = (GridView) findViewById(R.id.goods_cate_gv);
        menu_bt.setOnClickListener(clickListener);


    }


    public void goMian() {
        Intent mIntent = new Intent(context, MainActivity.class);
        startActivity(mIntent);
        finish();

    }


    public void initTabsData(CategoryGson.Data data, int position) {
        // Null or empty input returns before anything is cleared, so the previous tabs stay on
        // screen.
        if (data == null) return;
        if (data.getSons() == null) return;
        if (data.getSons().size() <= 0) return;
        {
            tdata = data;
            tabsString.clear();
            cids.clear();
            // Flattens the two-level tree: sons holding 2 and 3 entries yield 5 tabs in son order,
            // each id stored as a string.
            for (CategoryGson.Son son : tdata.getSons()) {
                for (CategoryGson.Gson gson : son.getGsons()) {
                    tabsString.add(gson.getName());
                    cids.add(gson.getId() + "");
                }
            }
            initTabs(position);
        }
    }


    /**
     * position must be a valid index into the rebuilt tab list for setCurrentItem to land on the
     * intended tab.
     */
    void initTabs(int position) {
        int i = 0;
        Log.d(UrlUtil.TAG, "----initTabs--pos--" + position);
        fragments.clear();
        for (String stutsName : tabsString) {
            TypeGoodsFragment myFragment = new TypeGoodsFragment();
            Bundle data = new Bundle();
            // Each page receives only its category id; the page title comes from tabsString
            // through the adapter.
            data.putString("cid", cids.get(i));
            Log.d(UrlUtil.TAG, "--" + i + "--cid-" + cids.get(i));
            myFragment.setArguments(data);
            fragments.add(myFragment);
            i++;
        }

        MyFragmentAdapter myFragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, tabsString);
        my_vp.setAdapter(myFragmentPagerAdapter);
        my_vp.setOffscreenPageLimit(2);
        // The tab strip is rebound after every adapter swap so its titles match the new page set.
        tabs.setViewPager(my_vp);
        my_vp.setCurrentItem(position);

    }


    void initPages() {

        // Rebinds the existing fragment list to a fresh adapter without rebuilding the fragments.
        MyFragmentAdapter myFragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, tabsString);
        my_vp.setAdapter(myFragmentPagerAdapter);


    }


    void postGoodsData(String id) {
        progDialog.show();
        HeigHttpTools.postGoods(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String result) {
                progDialog.dismiss();
                // The badge rises by exactly one per successful post, whatever quantity the server
                // recorded.
                cartNum++;
                num_tv.setText("+" + cartNum);
                ToastUtils.showToast(context, result + "");
                // Broadcasts both a cart navigation action and a cart refresh action after each
                // successful add.
                IntentSendCast.sendBroadcast(context, "GO_CART");
                IntentSendCast.sendBroadcast(context, "REFRESH_CART");

            }

            @Override
            public void onFail(int code) {
                progDialog.dismiss();
                ToastUtils.showToast(context, "网络异常！稍后再试");
            }
        });
    }

    public void addOk() {
        cartNum++;
        num_tv.setText("+" + cartNum);

    }


    void getNum() {


        if (globalParam == null) return;
        if (globalParam.getCartShops() == null) return;
        for (CartGson.Shop shop : globalParam.getCartShops()) {
            // Sums per-shop quantities parsed from strings: shops with "2" and "3" give 5, shown
            // as "+5"; Integer.parseInt throws NumberFormatException on a non-numeric value.
            cartNum += Integer.parseInt(shop.getNum());
        }


    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout before the framework tears down the activity's views.
        setContentView(R.layout.activity_null);
        super.onDestroy();
        // Unregisters so that EventBus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 10001: goods added to cart, 60001: show progress dialog, 60002: hide progress dialog
    public void onEventMainThread(Message event) {

        Log.d(UrlUtil.TAG, "onEventMainThread收到了消息：");
        // greenrobot EventBus calls onEventMainThread on the UI thread, so the badge and dialog
        // can be touched directly here; a Message with any other what value is ignored.
        if (event.what == HGConstants.MSG_NUM_CHANGE) {
            addOk();
        }else if (event.what==HGConstants.MSG_LODING_START){

            progDialog.show();
        }else if (event.what==HGConstants.MSG_LODING_OK){
            progDialog.dismiss();
        }


    }
}
