/*
 * Pages full-screen through the URL list held in GlobalParam, creating one Glide-loaded ImageView
 * per page and removing it when the pager discards that page. It opens on the intent's pos and
 * keeps the 1-based page number in tv_count and the total in tv_all. A null list is treated as
 * empty, so the pager then shows no pages.
 */
package com.solrodex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrodex.model.GlobalParam;

import java.util.List;

/**
 * 查看大图：全屏翻看 GlobalParam.getPicUrls() 的图片，从 intent 的 int "pos" 那张打开，
 * 顶部显示 "n/m"。返回键或返回按钮关闭。
 */
public class ViewPagerActivity extends Activity {
	ViewPager view_pager;
	TextView tv_count, tv_all;
	List<String> picUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager2);
		picUrls = ((GlobalParam) getApplication()).getPicUrls();
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_all = (TextView) findViewById(R.id.tv_all);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		view_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A null list counts as zero pages, so instantiateItem is never asked for one.
				return picUrls == null ? 0 : picUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object returned by instantiateItem is the ImageView itself, so identity
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Glide.with(ViewPagerActivity.this).load(picUrls.get(position)).into(imageView);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tv_count.setText((position + 1) + "");
			}
		});

		int pos = getIntent().getIntExtra("pos", 0);
		// ViewPager clamps an out-of-range pos, e.g. pos 9 with 5 pictures opens page 5, so the
		// count below is read back from getCurrentItem rather than from pos.
		view_pager.setCurrentItem(pos);
		// Set directly so the starting number shows even if no page change is reported for the
		// initial item; pos 2 of 5 shows 3 and 5.
		tv_count.setText((view_pager.getCurrentItem() + 1) + "");
		tv_all.setText((picUrls == null ? 0 : picUrls.size()) + "");
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide-out animation to every exit, including the back key, since the default
		// back handling calls finish.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
