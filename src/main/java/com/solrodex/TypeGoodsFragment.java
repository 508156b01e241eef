/*
 * Lists the goods of one category in a grid and lets the user add them to the cart with a
 * fly-to-cart animation. onCreateView reads the optional "cid" argument and issues a GET. A reply
 * whose code is 1 or 10000 is parsed into CateGoodsGson and bound through GoodsCateAdapter. The
 * adapter's callbacks post the item to the cart through HeigHttpTools.postGoods and start an
 * animation drawn on a transparent FrameLayout. That layer is added to the window's decor view in
 * onCreateView and removed in onDestroyView. The count of running animations, number, and the
 * isClean flag decide when myHandler empties that layer.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsCateAdapter;
import com.solrodex.model.CateGoodsGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pribelix.rcb.utils.IntentSendCast;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeGoodsFragment extends Fragment {
    Context context;
    GlobalParam globalParam;
    CateGoodsGson cateGoodsGson;
    GoodsCateAdapter goodsCateAdapter;

    /**************/
    GridView goods_cate_gv;
    ImageView w_join_iv;
    /**************/

    String cid = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_goods, container, false);
        context = getActivity();
        goods_cate_gv = (GridView) view.findViewById(R.id.goods_cate_gv);
        w_join_iv = (ImageView) view.findViewById(R.id.w_join_iv);
        // The overlay must exist before any doAnim call, because setAnim adds its image views to
        // animation_viewGroup.
        animation_viewGroup = createAnimLayout();

        globalParam = (GlobalParam) getActivity().getApplication();
        if (getArguments() != null) {
            // If arguments exist without a "cid" key, cid becomes "" and is still sent as an empty
            // parameter; with no arguments it stays null and is left out of the request.
            cid = getArguments().getString("cid", "");
        }
        getCategoryGoodsData(cid, null, null);
        return view;
    }


    /**
     * 分类商品详情
     *
     * @param cid      非必须
     * @param filter   未使用
     * @param activity 未使用
     */
    public void getCategoryGoodsData(String cid, String filter, String activity) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows up to 120 seconds before the request times out and onFailure runs.
        client.setTimeout(120 * 1000);
        client.setMaxConnections(1000);
        RequestParams params = new RequestParams();
        {
            params.put("token", "" + globalParam.getToken());
            params.put("terminal", "client");
            if (cid != null)
                params.put("cid", "" + cid);//int可选
            params.put("limit", "100");//非必须
        }
        Log.i(UrlUtil.TAG, "--getCategoryGoodsData url=" + UrlUtil.getCateGoodsUrl());

        client.get(UrlUtil.getCateGoodsUrl(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        ToastUtils.showToast(context, "网络出错！" + arg0);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                        try {
                            // The body is decoded with the platform's default charset before JSON
                            // parsing.
                            String result = new String(arg2);
                            JSONObject object = new JSONObject(result);
                            Log.i(UrlUtil.TAG, "-getCategoryGoodsData-arg2--" + result);

                            Gson gson = new Gson();
                            // getInt throws JSONException when "code" is missing or not a number;
                            // the catch below only prints it, and the grid stays empty.
                            int code = object.getInt("code");
                            if (code == 1 || code == 10000) {

                                cateGoodsGson = gson.fromJson(result, CateGoodsGson.class);
                                initGoodsCateList();

                            } else {
                                ToastUtils.showToast(context, "操作失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    void initGoodsCateList() {
        // The grid's item clicks read this adapter's responses list, so the list passed here
        // decides which id each position opens.
        goodsCateAdapter = new GoodsCateAdapter(null, context, cateGoodsGson.getResponse());
        goodsCateAdapter.setOnbtClick(new GoodsCateAdapter.OnBt() {
            @Override
            public void onClick(String id) {
                postGoodsData(id);//请求购物车的加号
            }

            // Receives the tapped item's image and its start position, which setAnim uses as
            // window coordinates.
            public void onClickWithPos(Drawable drawable, int[] start_location) {
                doAnim(drawable, start_location);
            }

        });
        goods_cate_gv.setAdapter(goodsCateAdapter);
        goods_cate_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the adapter's responses list.
                goGoodsInfo(goodsCateAdapter.responses.get(position).getId());
            }
        });
    }

    public void goGoodsInfo(String id) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent, 2939);
    }


    /**
     * 加入购物车===网络数据
     *
     * @param id
     */
    void postGoodsData(String id) {
        HeigHttpTools.postGoods(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {
            @Override
            public void onGetObject(String bean) {
                // On success, subscribers get a MSG_NUM_CHANGE message, the server's reply text
                // appears as a toast, and two broadcasts go out; onFail below does nothing.
                Message message = new Message();
                message.what = HGConstants.MSG_NUM_CHANGE;
                EventBus.getDefault().post(message);

                ToastUtils.showToast(context, "" + bean);
                IntentSendCast.sendBroadcast(context, "GO_CART");
                IntentSendCast.sendBroadcast(context, "REFRESH_CART");
            }

            @Override
            public void onFail(int code) {
            }
        });

    }

    /***************添加购物车动画*******************/
    private ViewGroup animation_viewGroup;
    /**
     * Shared by every part of the animation set, so rotation, shrinking and both moves finish
     * together after 1000 ms.
     */
    private int AnimationDuration = 1000;
    /**
     * Raised when a set starts and lowered when it ends; the layer is cleared only when it drops
     * back to 0.
     */
    private int number = 0;//动画数量
    private boolean isClean = false;//是否清除动画资源

    //和Handler传递消息用
    private Handler myHandler = new Handler() {
        // Message 0 empties the animation layer; any exception from the removal is swallowed, and
        // isClean is reset afterwards.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 清除动画
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 资源不足时，清除掉动画资源
     */
    @Override
    public void onLowMemory() {
        // isClean is true only while the layer is being emptied, then set back to false.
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
    public void onDestroyView() {
        // onCreateView adds a new layer.
        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(animation_viewGroup);
        super.onDestroyView();
    }

    /**
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Sitting in the decor view, the layer covers the whole window, so margins in window
        // coordinates place views where getLocationInWindow reports.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将执行动画的view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // location holds window x and y, used as the top-left margin of a 90 dp square view in the
        // full-window layer.
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                dip2px(getActivity(),90), dip2px(getActivity(),90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }


    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 90 dp at density 1.5 gives
        // 135.5, stored as 135.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置动画
     *
     * @param drawable       要进行动画的图片
     * @param start_location 开始位置
     */
    private void setAnim(Drawable drawable, int[] start_location) {
        // 缩小动画
        Animation mScaleAnimation = new ScaleAnimation(
                1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        // The image starts at 1.5 times its size and shrinks to nothing about a point 10% in from
        // its top-left corner.
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        final ImageView iview = new ImageView(getActivity());
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
        view.setAlpha(0.6f);

        int[] end_location = new int[2];//购物车的坐标
        w_join_iv.getLocationInWindow(end_location);

        // 计算位移
        int endX = end_location[0] - start_location[0];// 动画位移的X坐标
        // Both moves are offsets from the start: a start at (100, 800) and a cart icon at (600,
        // 1500) give endX 500 and endY 700.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        Log.d(UrlUtil.TAG, "---endX--" + endX);
        Log.d(UrlUtil.TAG, "---endY--" + endY);
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        // A linear X move paired with an accelerating Y move makes the image travel along a curve
        // instead of a straight line.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        translateAnimationX.setDuration(AnimationDuration);
        translateAnimationY.setDuration(AnimationDuration);

        // 旋转动画
        Animation mRotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //混合动画
        mRotateAnimation.setDuration(AnimationDuration);
        // false lets each animation keep its own interpolator. fillAfter keeps the final shrunken
        // state until the layer is cleared.
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(translateAnimationY);
        mAnimationSet.addAnimation(translateAnimationX);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                // When the last running animation ends, the flag is set and message 0 asks
                // myHandler to empty the layer.
                if (number == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
            }
        });

        view.startAnimation(mAnimationSet);
    }

    /**
     * 开始动画
     *
     * @param goods_img_start 要进行动画的图片
     * @param start_location  开始位置
     */
    private void doAnim(Drawable goods_img_start, int[] start_location) {
        // When isClean is set, the layer is emptied before the new animation starts; after that
        // branch the finally block leaves isClean true.
        if (!isClean) {
            setAnim(goods_img_start, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(goods_img_start, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }

        }
    }
    /***************添加购物车动画*******************/
}
