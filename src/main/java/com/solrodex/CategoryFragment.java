/*
 * Builds a discovery screen from three parts: a banner cycling four fixed remote images, a grid of
 * categories, and a list of hot posts, each list filled by an asynchronous HeigHttpTools callback.
 * onCreateView looks up the views, starts both requests and registers a receiver for the
 * "REFRESH_FIND" action on the host activity, which onDestroyView unregisters. The GlobalParam
 * application object supplies the token and the isNeedReLoadFind flag. A non-empty hot-post
 * response clears that flag, and both becoming visible with the flag still set and receiving the
 * broadcast run getHotData again. Taps on the grid and the list open other activities with request
 * code 192.
 */
package com.solrodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.solrodex.adpater.FindCateAdapter;
import com.solrodex.adpater.FindLastHotAdapter;
import com.solrodex.model.FindCateGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.PostListGson;
import com.solrodex.open.ImageCycleView;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.NoScrollListView;
import com.solrodex.open.PagerScrollView;
import com.solrodex.open.ToastUtils;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {
	String TAG = "HeiG";
	LinearLayout banner_ll;
	NoScrollGridView cate_gv;
	FindCateAdapter findCateAdapter;
	Context context;
	NoScrollListView find_last_lv;
	FindLastHotAdapter findLastHotAdapter;
	GlobalParam globalParam;
	PagerScrollView psv;
	ReceiveBroadCast receiveBroadCast;
	Button post_bt;
	/**
	 * Same action string that the receiver's filter adds as a literal, so broadcasts sent with
	 * this constant reach ReceiveBroadCast.
	 */
	public static final String REFRESH_FIND = "REFRESH_FIND";

	public CategoryFragment() {
		receiveBroadCast = null;
	}

	/**
	 * A null, missing or empty response returns silently and leaves the grid as it was. Otherwise
	 * a fresh adapter replaces the old one, and each tap passes the tapped grid position to
	 * goFindCateAll.
	 */
	void getFindcateData() {
		HeigHttpTools.getFindCateData(this.context,
				this.globalParam.getToken(),
				new HeigHttpTools.OnGetHeiGObject<FindCateGson>() {
					public void onFail(int code) {
						ToastUtils.showToast(
								CategoryFragment.this.context,
								"数据异常！");
					}

					public void onGetObject(FindCateGson findCateGson) {
						if ((findCateGson == null)
								|| (findCateGson.getResponse() == null)
								|| (findCateGson.getResponse().size() <= 0))
							return;
						CategoryFragment.this.findCateAdapter = new FindCateAdapter(
								CategoryFragment.this.context,
								findCateGson.getResponse());
						CategoryFragment.this.cate_gv
								.setAdapter(CategoryFragment.this.findCateAdapter);
						CategoryFragment.this.cate_gv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent,
											View view,
											int position, long id) {
										CategoryFragment.this
												.goFindCateAll(position);
									}
								});
					}
				});
	}

	/**
	 * The reload flag is cleared only on a non-empty response, so after a failed or empty load it
	 * stays set and the next setUserVisibleHint(true) tries again.
	 */
	void getHotData() {
		HeigHttpTools.getPostListData(this.context,
				this.globalParam.getToken(), null,
				new HeigHttpTools.OnGetHeiGObject<PostListGson>() {
					public void onFail(int code) {
						ToastUtils.showToast(
								CategoryFragment.this.context,
								"数据异常！");
					}

					public void onGetObject(PostListGson postListGson) {
						if ((postListGson == null)
								|| (postListGson.getResponse() == null)
								|| (postListGson.getResponse().size() <= 0))
							return;
						CategoryFragment.this.globalParam.isNeedReLoadFind = false;
						CategoryFragment.this.findLastHotAdapter = new FindLastHotAdapter(
								CategoryFragment.this.context,
								postListGson.getResponse());
						CategoryFragment.this.find_last_lv
								.setAdapter(CategoryFragment.this.findLastHotAdapter);
						CategoryFragment.this.find_last_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent,
											View view,
											int position, long id) {
										// The listener reads findLastHotAdapter at tap time, so
										// after a reload the position indexes the newest list; the
										// tapped post's id goes to goPostInfo.
										CategoryFragment.this
												.goPostInfo(CategoryFragment.this.findLastHotAdapter.responses
														.get(position)
														.getId());
									}
								});
					}
				});
	}

	/**
	 * Must run after banner_ll is assigned. The cycling view fills banner_ll, auto-cycles with a
	 * time value of 4000, and has an empty click listener, so tapping an image does nothing.
	 */
	void initBannerData() {
		ArrayList<String> ads = new ArrayList<String>();
		ads.add("http://pic18.nipic.com/20111214/5679715_153653028000_2.jpg");
		ads.add("http://pic26.nipic.com/20121228/2466210_104405195127_2.jpg");
		ads.add("http://pic47.nipic.com/20140901/12220242_101923585000_2.jpg");
		ads.add("http://img.sccnn.com/bimg/337/38984.jpg");
		ImageCycleView imageCycleView = new ImageCycleView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		banner_ll.addView(imageCycleView, llp);
		imageCycleView.setAutoCycle(true);
		imageCycleView.setTime(4000);
		imageCycleView.startImageTimerTask();
		imageCycleView.setImageResources(ads,
				new ImageCycleView.ImageCycleViewListener() {
					public void onImageClick(int position,
							View imageView) {
					}
				}, ImageCycleView.TYPE_RECT);
	}

	/**
	 * The grid position travels in the "pos" extra, as the post id does in the "id" extra of
	 * goPostInfo, and both use request code 192.
	 */
	public void goFindCateAll(int pos) {
		Intent intent = new Intent(getActivity(),
				FindCateAllActivity.class);
		intent.putExtra("pos", pos);
		startActivityForResult(intent, 192);
	}

	public void goPostInfo(String id) {
		Intent intent = new Intent(getActivity(), PostInfoActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, 192);
	}

	/**
	 * The post button calls this with null, and the new activity is started with request code
	 * 9390.
	 */
	public void goFindPost(View view) {
		Intent intent = new Intent(context, FindPostActivity.class);
		startActivityForResult(intent, 9390);
	}

	/**
	 * Must run before getHotData and getFindcateData, because their callbacks set adapters on
	 * these two views.
	 */
	void initUI(View view) {
		cate_gv = ((NoScrollGridView) view.findViewById(R.id.cate_gv));
		find_last_lv = (NoScrollListView) view.findViewById(R.id.find_last_lv);
		find_last_lv.setFocusable(false);
	}

	/**
	 * Order matters here: context and globalParam are set before any request because the request
	 * methods read both, and banner_ll and the initUI views are found before the code that fills
	 * them.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, container, false);
		this.context = getActivity();
		ButterKnife.bind(this, view);
		this.globalParam = ((GlobalParam) getActivity().getApplication());
		banner_ll = (LinearLayout) view.findViewById(R.id.banner_ll);
		post_bt = (Button) view.findViewById(R.id.post_bt);
		post_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goFindPost(null);
			}
		});
		initBannerData();
		initUI(view);
		getHotData();
		getFindcateData();
		// Runs on every onCreateView and pairs with the unregister in onDestroyView, so each view
		// lifetime holds one registration.
		registerBoradcastReceiver();
		return view;
	}

	public void registerBoradcastReceiver() {
		this.receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_FIND");
		getActivity().registerReceiver(this.receiveBroadCast,
				filter);
	}

	@Override
	public void onDestroyView() {
		// onCreateView registers it again.
		getActivity().unregisterReceiver(this.receiveBroadCast);
		super.onDestroyView();
	}

	/**
	 * The list reloads only when the fragment becomes visible and the reload flag is still set.
	 * globalParam is assigned in onCreateView, and nothing reloads before that.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if ((isVisibleToUser) && (this.globalParam != null) && (this.globalParam.isNeedReLoadFind))
			getHotData();
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		public ReceiveBroadCast() {
		}

		/**
		 * Reloads hot posts on the matching action without checking isNeedReLoadFind, so a
		 * broadcast forces a refresh even after a successful load.
		 */
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "--onReceive---");
			if ((intent != null) && (intent.getAction().equals("REFRESH_FIND"))) {
				getHotData();
			}
		}
	}
}
