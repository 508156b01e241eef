// Stands in for the handmark PullToRefresh library's PullToRefreshScrollView (the modified fork the
// app uses): a ScrollView that pulls to refresh and tells its MmyScrollListener every scroll as
// move(scroll delta, scrollY, scroll range).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface MmyScrollListener {
		void move(int dl, int y, int h);
	}

	private MmyScrollListener scrollListener;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyScrollListener(MmyScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (scrollListener != null) {
					int range = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
					scrollListener.move(t - oldt, t, range);
				}
			}
		};
	}
}
