// Stands in for the handmark PullToRefresh library's PullToRefreshBase (the modified fork the app
// uses): a vertical layout of a header, the refreshable view (which takes the children of the XML
// element) and a footer. A pull down from the top or up from the bottom, past the header's height,
// calls the OnRefreshListener2 and shows its label until onRefreshComplete. The ptrMode attribute
// (styleable PullToRefresh) picks the ends that pull; the default is PULL_FROM_START.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** In the order of the ptrMode flag values 0 to 3. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean start() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean end() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private final TextView header, footer;
	private final Mode mode;
	private final int touchSlop, labelHeight;
	private OnRefreshListener2<T> refreshListener;
	private boolean built, refreshing;
	private float downY;
	/** The end being pulled: header or footer, else null. */
	private TextView pulled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, com.solrodex.R.styleable.PullToRefresh);
		mode = Mode.values()[a.getInt(com.solrodex.R.styleable.PullToRefresh_ptrMode, 1)];
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		header = label(context);
		refreshableView = createRefreshableView(context, attrs);
		footer = label(context);
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
		built = true;
	}

	private TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(GONE);
		label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Children given in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (built) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setPullLabel(CharSequence label, Mode forMode) {
		if (forMode.start()) {
			header.setText(label);
		}
		if (forMode.end()) {
			footer.setText(label);
		}
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulled = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.start() && !refreshableView.canScrollVertically(-1)) {
				pulled = header;
			} else if (dy < -touchSlop && mode.end() && !refreshableView.canScrollVertically(1)) {
				pulled = footer;
			}
		}
		return pulled != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return onInterceptTouchEvent(ev) || mode != Mode.DISABLED;
		}
		if (pulled == null && !onInterceptTouchEvent(ev)) {
			return true;
		}
		boolean far = Math.abs(ev.getY() - downY) / 2 >= labelHeight;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			pulled.setVisibility(VISIBLE);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && far) {
			refreshing = true;
			pulled.setVisibility(VISIBLE);
			if (refreshListener != null) {
				if (pulled == header) {
					refreshListener.onPullDownToRefresh(this);
				} else {
					refreshListener.onPullUpToRefresh(this);
				}
			}
			pulled = null;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			pulled.setVisibility(GONE);
			pulled = null;
		}
		return true;
	}
}
