/*
 * Builds the discovery screen, which has a banner carousel, a grid of categories and a list of the
 * latest posts. Each part is filled by its own HeigHttpTools request, started in onCreateView.
 * Taps open PostInfoActivity, FindCateAllActivity with the tapped category index, FindPostActivity
 * or ThreeAwardActivity. The post list reloads on a REFRESH_FIND broadcast or on an EventBus
 * Message whose what is HGConstants.MSG_POST_OK. onCreateView registers both listeners and
 * onDestroyView unregisters both. GlobalParam supplies the token and the isNeedReLoadFind flag,
 * which a successful post load clears.
 */
package com.solrodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.FindCateAdapter;
import com.solrodex.adpater.FindLastHotAdapter;
import com.solrodex.model.FindCateGson;
import com.solrodex.model.FindImagesGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.model.PostListGson;
import com.solrodex.open.ImageCycleView;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.NoScrollListView;
import com.solrodex.open.PagerScrollView;
import com.solrodex.open.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FindFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // context is set before the requests start because every callback uses it for adapters and
        // toasts.
        context = getActivity();
        ButterKnife.bind(this, view);
        globalParam = (GlobalParam) getActivity().getApplication();
        banner_ll = (LinearLayout) view.findViewById(R.id.banner_ll);
        post_bt = (Button) view.findViewById(R.id.post_bt);
        getaward_bt = (Button) view.findViewById(R.id.getaward_bt);
        getaward_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goGetAWARD();

            }
        });

        post_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goFindPost(null);

            }
        });

        // initUI must come before the requests, since their callbacks set adapters on cate_gv and
        // find_last_lv.
        initUI(view);
        getHotData();
        getFindcateData();
        registerBoradcastReceiver();
        // EventBus delivers posted Message objects to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        getFindImages();
        return view;

    }

    public void goFindPost(View v) {
        Intent intent = new Intent(context, FindPostActivity.class);
        startActivityForResult(intent, 9390);
    }

    public void goGetAWARD() {
        Intent intent = new Intent(context, ThreeAwardActivity.class);
        // Opens the award screen under request code 12.
        startActivityForResult(intent, 12);
    }

    LinearLayout banner_ll;
    Button post_bt;
    Button getaward_bt;
    PagerScrollView psv;
    NoScrollGridView cate_gv;
    NoScrollListView find_last_lv;
    FindLastHotAdapter findLastHotAdapter;
    Context context;
    GlobalParam globalParam;
    FindCateAdapter findCateAdapter;
    FindImagesGson tfindImagesGson;
    /**
     * Banner image URLs built as UrlUtil.ROOT plus each pic, in the same order as
     * tfindImagesGson.body, so a banner position also indexes body.
     */
    ArrayList urlList = new ArrayList();
    String TAG = "HeiG";
    ReceiveBroadCast receiveBroadCast = null;
    /**
     * Broadcast action that makes the receiver reload the post list.
     */
    public static final String REFRESH_FIND = "REFRESH_FIND";

    void initUI(View v) {

        cate_gv = (NoScrollGridView) v.findViewById(R.id.cate_gv);

        find_last_lv = (NoScrollListView) v.findViewById(R.id.find_last_lv);
        find_last_lv.setFocusable(false);
    }

    void getHotData() {
        // Passes null as the category, where FindCatePerFragment passes a category id.
        HeigHttpTools.getPostListData(context, globalParam.getToken(), null, new HeigHttpTools.OnGetHeiGObject<PostListGson>() {

            @Override
            public void onGetObject(PostListGson myObject) {

                if (myObject != null && myObject.getResponse() != null && myObject.getResponse().size() > 0) {
                    // The reload flag is cleared only when a non-empty list arrives; a failed or
                    // empty load leaves it unchanged.
                    globalParam.isNeedReLoadFind = false;
                    findLastHotAdapter = new FindLastHotAdapter(context, myObject.getResponse());
                    find_last_lv.setAdapter(findLastHotAdapter);
                    find_last_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {

                            // The tapped row position indexes the adapter's responses to get the
                            // post id.
                            goPostInfo(findLastHotAdapter.responses.get(arg2).getId());
                        }
                    });
                }
            }

            @Override
            public void onFail(int code) {

                ToastUtils.showToast(context, "数据异常！");
            }
        });

    }

    void getFindcateData() {
        HeigHttpTools.getFindCateData(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<FindCateGson>() {

            @Override
            public void onGetObject(FindCateGson myObject) {

                if (myObject != null && myObject.getResponse() != null && myObject.getResponse().size() > 0) {
                    findCateAdapter = new FindCateAdapter(context, myObject.getResponse());
                    cate_gv.setAdapter(findCateAdapter);
                    cate_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // The grid position is passed on as the tab index; FindCateAllActivity
                            // loads the categories again and opens the tab at that index.
                            goFindCateAll(arg2);

                        }
                    });
                }
            }

            @Override
            public void onFail(int code) {

                ToastUtils.showToast(context, "数据异常！");
            }
        });

    }

    public void goPostInfo(String id) {
        Intent intent = new Intent(getActivity(), PostInfoActivity.class);
        intent.putExtra("id", id);

        startActivityForResult(intent, 192);
    }

    public void goFindCateAll(int pos) {
        Intent intent = new Intent(getActivity(), FindCateAllActivity.class);
        intent.putExtra("pos", pos);

        // This uses the same request code, 192, as goPostInfo.
        startActivityForResult(intent, 192);
    }

    /**
     * 加载图片 需要加载的图片资源地址
     */
    void initBannerData() {
        // 手动初始化轮播图ImageCycleView
        ImageCycleView imgcycleview = new ImageCycleView(context);
        // A new carousel is created on each call and added to banner_ll, filling it in both
        // directions.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        banner_ll.addView(imgcycleview, llp);
        // 轮播start
        // 设置为自动轮播图；false-手动轮播
        imgcycleview.setAutoCycle(true);
        // 设置轮播图片间隔时间
        imgcycleview.setTime(4000);
        // 开始轮播
        imgcycleview.startImageTimerTask();
        // The carousel gets the URL list and a click listener; a tapped position maps to the same
        // index in the images reply.
        imgcycleview.setImageResources(urlList, new ImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {

                // The numeric id is turned into a String by appending an empty string, which
                // goPostInfo needs.
                goPostInfo(tfindImagesGson.body.get(position).id + "");

            }
        }, ImageCycleView.TYPE_RECT);
        // 轮播end
    }

    /**
     * 动态注册广播接受者
     */
    public void registerBoradcastReceiver() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_FIND);
        // The receiver is registered on the host activity, so it must be unregistered through the
        // same activity.
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    @Override
    public void onDestroyView() {
        // onCreateView registers both again.
        EventBus.getDefault().unregister(this);
        // Both registrations come from onCreateView, so each view lifetime adds exactly one and
        // removes exactly one.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDestroyView();
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "--onReceive---");
            // The filter already limits delivery to REFRESH_FIND; the check repeats that before
            // reloading.
            if (intent != null && intent.getAction().equals(REFRESH_FIND)) {
                getHotData();
            }
        }
    }

    public void onEventMainThread(Message message) {
        Log.d(UrlUtil.TAG, "onEventMainThread收到了消息：");
        // Messages with any other what value are ignored.
        if (message.what == HGConstants.MSG_POST_OK) {
            getHotData();
        }
    }

    public void getFindImages() {
        HeigHttpTools.getFindImages(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<FindImagesGson>() {

            @Override
            public void onGetObject(FindImagesGson myObject) {
                // The reply is kept so that banner taps can look up post ids in it.
                tfindImagesGson = myObject;
                // A null reply or body leaves the banner empty; an empty body still builds a
                // carousel with no images.
                if (myObject != null && myObject.body != null) {
                    // The list is cleared so that a repeated load does not append duplicate URLs.
                    urlList.clear();
                    for (FindImagesGson.Body tb : myObject.body) {
                        urlList.add(UrlUtil.ROOT + tb.pic);
                    }
                    initBannerData();

                }
            }

            @Override
            public void onFail(int code) {
                // The failure code is appended to the error toast.
                ToastUtils.showToast(context, "数据异常！" + code);
            }
        });

    }

}
