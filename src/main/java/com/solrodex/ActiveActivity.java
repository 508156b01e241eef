/*
 * Shows a grid of goods fetched for a category id, search keyword or activity tag passed as intent
 * extras. onCreate binds views, reads the extras, sets the title, starts the async fetch and seeds
 * the cart badge from the cart shops stored on the application. A successful response fills the
 * grid adapter. Each add button posts the item, bumps the badge and broadcasts GO_CART and
 * REFRESH_CART. Tapping an item opens GoodsInfoActivity, and tapping the badge broadcasts GO_CART
 * and returns to MainActivity.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsCateAdapter;
import com.solrodex.model.CartGson;
import com.solrodex.model.CateGoodsGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pribelix.rcb.utils.IntentSendCast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity extends Activity {
	Context context;
	String cid = null;//分类  菜单
	String key = null;//搜索
	String activity = null;//活动

	@Bind(R.id.goods_cate_gv) GridView goods_cate_gv;
	GoodsCateAdapter goodsCateAdapter;
	@Bind(R.id.back_rl) RelativeLayout back_rl;

	LinearLayout num_rl;
	TextView num_tv;

	@Bind(R.id.title_tv) TextView title_tv;

	GlobalParam globalParam;

	/**
	 * Badge count shown as "+N". It is seeded once by getNum and raised by one per successful add.
	 */
	int cartNum = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_active);
		context = this;
		globalParam = (GlobalParam) getApplication();
		// Must run before back_rl gets its listener, since the bound fields are null until then.
		ButterKnife.bind(this);

		num_rl = (LinearLayout) findViewById(R.id.num_rl);
		num_rl.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				IntentSendCast.sendBroadcast(context, "GO_CART");
				goMian();
			}
		});
		num_tv = (TextView) findViewById(R.id.num_tv);

		back_rl.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		cid = getIntent().getStringExtra("cid");
		key = getIntent().getStringExtra("key");
		activity = getIntent().getStringExtra("activity");

		setTitle();

		getCategoryGoodsData(cid, key, activity);
		getNum();
	}

	/**
	 * Only counts locally; the stored cart shops are not updated here.
	 */
	public void addOk() {
		cartNum++;
		num_tv.setText("+" + cartNum);
	}

	void getNum() {
		if (globalParam != null && globalParam.getCartShops() != null) {
			for (CartGson.Shop shop : globalParam.getCartShops()) {
				// Sums quantities, e.g. shops with "2" and "3" give 5. A non-numeric num throws
				// NumberFormatException and aborts onCreate.
				cartNum = cartNum + Integer.parseInt(shop.getNum());
			}
			num_tv.setText("+" + cartNum);
		}
	}

	public void goMian() {
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		finish();
	}

	void setTitle() {
		// An activity tag takes priority over a key. With only a cid, the title keeps its layout
		// text.
		if (activity != null) {
			if (activity.equals("sale")) {
				title_tv.setText("活动商品");
			} else {
				//其他活动
				title_tv.setText("活动商品");
			}
		} else if (key != null) {
			title_tv.setText("有关\"" + key + "\"的商品");
		}
	}

	/**
	 * Stays null until a success response with an accepted code, so initGoodsCateList must only
	 * run after that.
	 */
	CateGoodsGson cateGoodsGson = null;

	/**
	 * 商品分类商品列表
	 */
	public void getCategoryGoodsData(String cid, String key, String activity) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Appending "" turns a null token into the text "null" rather than omitting the parameter.
		params.put("token", globalParam.getToken() + "");
		params.put("terminal", "client");
		//分类ID可选
		if (cid != null) {
			params.put("cid", cid + "");
		}
		//搜索关键字可选
		if (key != null) {
			params.put("key", key + "");
		}
		if (activity != null) {
			params.put("activity", activity + "");
		}
		// Caps the list at 100 goods; there is no paging.
		params.put("limit", "100");

		Log.i(UrlUtil.TAG, "--getCategoryGoodsData url=" + UrlUtil.getCateGoodsUrl());
		client.get(UrlUtil.getCateGoodsUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				ToastUtils.showToast(context, "网络出错！" + arg0);
			}

			@Override public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String data = new String(arg2);
					JSONObject jsonObject = new JSONObject(data);
					Log.i(UrlUtil.TAG, "-getCategoryGoodsData-arg2--" + data);
					Gson gson = new Gson();
					int code = jsonObject.getInt("code");
					// The server signals success with either 1 or 10000; any other code only shows
					// a toast.
					if (code == 1 || code == 10000) {
						cateGoodsGson = gson.fromJson(data, CateGoodsGson.class);
						// Runs inside the response callback, after the parse, so the adapter gets
						// the fresh list.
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
		// Each callback on the adapter's add button posts that item's id to the cart.
		goodsCateAdapter = new GoodsCateAdapter(null, context, cateGoodsGson.getResponse());
		goodsCateAdapter.setOnbtClick(new GoodsCateAdapter.OnBt() {
			@Override
			public void onClick(String s) {
				postGoodsData(s);
			}

			@Override
			public void onClickWithPos(Drawable drawable, int[] location) {

			}
		});
		goods_cate_gv.setAdapter(goodsCateAdapter);
		goods_cate_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes straight into the adapter's responses list to find the
				// goods id.
				goGoodsInfo(goodsCateAdapter.responses.get(position).getId());
			}
		});
	}

	public void goGoodsInfo(final String id) {
		Intent intent = new Intent(context, GoodsInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("id", id);
		startActivityForResult(intent, 9390);
	}

	void postGoodsData(String id) {
		HeigHttpTools.postGoods(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {
			@Override
			public void onGetObject(String s) {
				// Runs only when the post succeeds, so the badge never counts failed adds.
				addOk();
				ToastUtils.showToast(context, s + "");
				IntentSendCast.sendBroadcast(context, "GO_CART");//去购物车
				IntentSendCast.sendBroadcast(context, "REFRESH_CART");//刷新购物车
			}

			@Override
			public void onFail(int i) {
				ToastUtils.showToast(context, "网络异常！稍后再试");
			}
		});
	}
}
