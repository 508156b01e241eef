package com.solrodex.open;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 轮播图：网络图片的 ViewPager 加指示点，自动轮播时每 time 毫秒翻一页，离开窗口时停止
 */
public class ImageCycleView extends FrameLayout {
    //指示点：方形、圆形
    public static final int TYPE_RECT = 0;
    public static final int TYPE_CIRCLE = 1;

    private ViewPager mViewPager;
    private LinearLayout mGroup;
    private ArrayList<String> mUrls = new ArrayList<String>();
    private ImageCycleViewListener mListener;
    private boolean isAuto = true;
    private int mTime = 3000;
    private int mType = TYPE_RECT;
    private Handler mHandler = new Handler();

    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 0) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.size());
            }
            mHandler.postDelayed(this, mTime);
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGroup = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenTools.dp2px(context, 8);
        addView(mGroup, lp);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setAutoCycle(boolean auto) {
        isAuto = auto;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public void setImageResources(ArrayList<String> urls, ImageCycleViewListener listener, int type) {
        mUrls = urls;
        mListener = listener;
        mType = type;
        mGroup.removeAllViews();
        int size = ScreenTools.dp2px(getContext(), 8);
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mGroup.addView(dot, lp);
        }
        mViewPager.setAdapter(new ImageCycleAdapter());
        showDot(0);
        if (isAuto) {
            startImageTimerTask();
        }
    }

    void showDot(int position) {
        for (int i = 0; i < mGroup.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(mType == TYPE_CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            mGroup.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    //开始轮播（还没有图片时只等待）
    public void startImageTimerTask() {
        stopImageTimerTask();
        mHandler.postDelayed(mImageTimerTask, mTime);
    }

    public void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImageTimerTask();
        super.onDetachedFromWindow();
    }

    class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, v);
                    }
                }
            });
            Glide.with(getContext()).load(mUrls.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}
