/*
 * Shows the signed-in user's shopping cart from a server and lets them select items, change
 * quantities, delete items and go on to order confirmation. Every load goes through getCartData.
 * On a success code it parses the reply into cartGson, bindData builds a new CartAdapter while
 * carrying over earlier selections, and changeToatal recomputes the total and the list of ids to
 * delete. Quantity changes and deletions post to the server and reload the whole cart on success.
 * Reloads are also started by pull gestures, the REFRESH_CART broadcast, and becoming visible
 * while the application flags the cart as stale.
 */
package com.solrodex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.CartAdapter;
import com.solrodex.model.CartGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ScreenTools;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends Fragment {
    
    /**
     * Broadcast action that makes this fragment reload the cart; the receiver listens only between
     * onCreateView and onDestroyView.
     */
    public final static String REFRESH_CART = "REFRESH_CART";
    
    CartAdapter cartAdapter;
    Context context;
    String TAG = "HeiG";
    
    ListView cart_lv;
    TextView total_tv;
    CheckBox all_cb;
    
    GlobalParam globalParam;
    
    CartGson cartGson;
    
    Button del_bt, pay_bt;
    
    /**
     * Sum of the selected items' prices as computed by changeToatal; the pay button tests it
     * rather than isHasGoods.
     */
    double total = 0;
    /**
     * True while a quantity change is in flight, so taps on plus or minus are dropped until either
     * callback clears it.
     */
    boolean posting = false;
    
    Dialog deleteDialog;
    Button cancel_bt2 , delete_bt2;
    PullToRefreshScrollView pull_refresh_scrollview;
    
    /**
     * Up to two decimals with trailing zeros dropped: 12.0 prints as "12", 12.5 as "12.5", 3.456
     * as "3.46".
     */
    DecimalFormat df = new DecimalFormat("0.##");
    
    /**
     * Cart ids of the selected items, rebuilt from scratch by each changeToatal call and read by
     * del().
     */
    List<String> toDelCartIds = new ArrayList<String>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        context = getActivity();
        
        del_bt = (Button) view.findViewById(R.id.del_bt);
        // Stays hidden until changeToatal finds at least one selected item.
        del_bt.setVisibility(View.GONE);
        
        // The application object holds the token, the stale-cart flag and the shared shop list.
        globalParam = (GlobalParam) getActivity().getApplication();

        pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setPullLabel("上啦加载", PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_scrollview.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_FROM_START);
        // Both pull directions reload the whole cart; there is no paging.
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCartData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCartData();
            }
        });
        
        
        all_cb = (CheckBox) view.findViewById(R.id.all_cb);
        all_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
				selectAll(isCheck);
			}});
        
        pay_bt = (Button) view.findViewById(R.id.pay_bt);
        total_tv = (TextView) view.findViewById(R.id.total_tv);
        pay_bt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // A selection whose computed total is zero or below, for example after a full-cut
                // discount, is treated like an empty selection.
                if(total <= 0){
                    ToastUtils.showToast(context, "请选择商品");
                } else {
                    goPay();
                }
            }});
        
        del_bt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                del();
            }});
        
        // Registered before the first fetch so a broadcast sent during loading also triggers a
        // reload.
        registerBoradcastReceiver();
        initUI(view);
        getCartData();
        return view;
    }


    boolean isHasGoods = false;
    /**
     * Sends one delete request per selected id. Each success starts its own getCartData, so
     * deleting three items brings three reloads.
     */
    void del(){
    	new AlertDialog.Builder(context).setTitle("确定删除选定商品？")
   		  .setPositiveButton("删除", new DialogInterface.OnClickListener() {
   		      @Override
   		      public void onClick(DialogInterface dialog, int which) {
   		    	  for (String id : toDelCartIds) {
   		    		delCartData(id);
   				}
   		      }
   		  }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
   		      @Override
   		      public void onClick(DialogInterface dialog, int which) {
   		      }
   		  }).show();
    }
    
    
    void bindData(){
        if(cartGson != null && cartGson.getResponse() != null){
            // Must run before cartAdapter is replaced, because it reads the old adapter's shops to
            // copy their selection flags onto the new list.
            keepstate();
            globalParam.setCartShops(cartGson.getResponse().getShops());
            cartAdapter = new CartAdapter(context, cartGson.getResponse().getShops());
            cartAdapter.setOnbtClick(new CartAdapter.OnBt() {
				
				@Override
				public void onJianClick(final int position) {
					// Pressing minus at quantity 1 asks to delete the item instead of sending a
					// decrement.
					if(Integer.parseInt(cartAdapter.shops.get(position).getNum()) <= 1){
						initDeleteDialogView(position);
					} else {
						changeNumCartData(cartAdapter.shops.get(position).getCartid(), false);
					}
				}
				
				@Override
				public void onJiaClick(int position) {
					changeNumCartData(cartAdapter.shops.get(position).getCartid(), true);
				}

				@Override
				public void onCheck(int position, boolean isCheck) {
					CartGson.Shop shop = cartAdapter.shops.get(position);
					// Toggles the stored flag and ignores isCheck, so the flag and the row's
					// checkbox have to stay in step through notifyDataSetChanged.
					shop.setSelected(!shop.isSelected());
					cartAdapter.notifyDataSetChanged();
					changeToatal();
				}

				@Override
				public void onDelClick(final int position) {
					initDeleteDialogView(position);
				}
			});
            cart_lv.setAdapter(cartAdapter);
            ScreenTools.setListViewHeightBasedOnChildren(cart_lv);
            cartAdapter.notifyDataSetChanged();
            // Clears the stale flag so setUserVisibleHint does not fetch again until another
            // screen sets it.
            globalParam.isNeedReLoadCart = false;
        } else {
            // No response body: the list is emptied by giving it an adapter built with a null
            // list.
            cartAdapter = new CartAdapter(context, null);
            cart_lv.setAdapter(cartAdapter);
            ScreenTools.setListViewHeightBasedOnChildren(cart_lv);
            cartAdapter.notifyDataSetChanged();
        }
    }
    
    
    void changeNumCartData(String cartid,boolean isJia){
        if(posting){
            return;
        }
        // Set before the request starts; onSuccess and onFailure both reset it, including when the
        // reply fails to parse.
        posting = true;
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("terminal", "client" );
        params.put("cartid", cartid);
        if(isJia){
            params.put("option", "plus");
        } else {
            params.put("option", "minus");
        }
        params.put("token", globalParam.getToken());
        Log.i(TAG, "--changeNumCartData url=" + UrlUtil.getChangeNumUrl());
        client.post(UrlUtil.getChangeNumUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int ret, Header[] arg1, byte[] arg2) {
            	posting = false;
            	
                try {
                    String json = new String(arg2);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.i(TAG, "-changeNumCartData-arg2--" + json);
                    int code = jsonObject.getInt("code");
                    // The server reports success with either code 1 or 10000; any other code shows
                    // the server's msg text.
                    if (code == 1 || code == 10000 ) {
                        getCartData();
                    } else {
                        ToastUtils.showToast(context, ""+jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged; posting is already cleared, so the
                    // user can retry.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int ret, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
            	posting = false;
                ToastUtils.showToast(context, "网络出错！" + ret);
            }
        });
    }
    
    
    /**
     * Example: a selected full-cut item with num 3, price 20, max 50 and minus 10 has a subtotal
     * of 60, which reaches 50, so it adds 50. Seckill and sale items add num times the activity
     * price. A known activity outside its time window, or an item without activity_description,
     * adds num times price. Inside the window, an activity other than these three adds nothing.
     */
    void changeToatal(){
        // The flag, id list, button and total are reset first, so each call reflects only the
        // current selection.
        isHasGoods = false;
        toDelCartIds.clear();
        del_bt.setVisibility(View.GONE);
    	total = 0;
        if (cartAdapter != null && cartAdapter.shops != null) {
            for (CartGson.Shop shop : cartAdapter.shops) {
                if (shop.isSelected()) {
                	isHasGoods = true;
                	toDelCartIds.add(shop.getCartid() + "");
                    if (shop.getActivity_description() != null && isInActivTime(shop)) {
                        if (shop.getActivity().equals("fullcut")) {
                            total += Integer.parseInt(shop.getNum())* Double.parseDouble(shop.getPrice());
                            // The threshold is compared with this item's own subtotal, not with
                            // the cart total.
                            if ((Integer.parseInt(shop.getNum()) * Double.parseDouble(shop.getPrice())) >= Double.parseDouble(shop.getActivity_description().getMax())){
                                total -= Double.parseDouble(shop.getActivity_description().getMinus());
                            }
                        } else if (shop.getActivity().equals("seckill")) {
                            total += Integer.parseInt(shop.getNum()) * Double.parseDouble(shop.getActivity_description().getPrice());
                        } else if (shop.getActivity().equals("sale")) {
                            total += Integer.parseInt(shop.getNum()) * Double.parseDouble(shop.getActivity_description().getPrice());
                        }
                    } else {
                        total += (Integer.parseInt(shop.getNum()) * Double.parseDouble(shop.getPrice()));
                    }
                }
            }
            total_tv.setText("￥ " + df.format(total) + "元");
            del_bt.setVisibility(isHasGoods? View.VISIBLE: View.GONE);
        } else {
            // Without a shop list the raw double is shown unformatted, for example "0.0".
            total_tv.setText("￥ " + total + "元");
        }
    }
    
    
    /**
     * Start and end times are Unix seconds, so 100 becomes 100000 ms. The bounds are strict: a
     * time exactly at start or end counts as outside the window.
     */
    public static boolean isInActivTime(CartGson.Shop shop) {
        Date end = new Date(Long.parseLong(shop.getActivity_description().getEndtime()) * 1000);
        Date start = new Date(Long.parseLong(shop.getActivity_description().getStarttime()) * 1000);
        Date now = new Date();
        if (now.after(start) && now.before(end)) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Unlike changeNumCartData there is no in-flight guard. A reply with a code other than 1 or
     * 10000 is ignored without a message.
     */
    void delCartData(String cartid){
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("terminal", "client");
        params.put("cartid", cartid);
        params.put("token", globalParam.getToken());
        Log.i(TAG, "--delCartData url=" + UrlUtil.getDelCartUrl());
        client.post(UrlUtil.getDelCartUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int ret, Header[] arg1, byte[] arg2) {
                try {
                    String json = new String(arg2);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.i(TAG, "-delCartData-arg2--" + json);
                    int code = jsonObject.getInt("code");
                    if (code == 1 || code == 10000 ) {
                        getCartData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int ret, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                ToastUtils.showToast(context, "网络出错！" + ret);
            }
        });
    }
    
    
    
    void getCartData(){
    	// Hidden while loading; changeToatal shows it again if the reloaded list still has
    	// selected items.
    	del_bt.setVisibility(View.GONE);
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("terminal", "client");
        params.put("token", globalParam.getToken());
        Log.i(TAG, "--getCartUrl url=" + UrlUtil.getCartUrl());
        client.get(UrlUtil.getCartUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int ret, Header[] arg1, byte[] arg2) {
            	// Both a response and a failure end the refresh animation.
            	pull_refresh_scrollview.onRefreshComplete();
            	
                try {
                    String json = new String(arg2);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.i(TAG, "-getGoodsData-arg2--" + json);
                    int code = jsonObject.getInt("code");
                    if (code == 1 || code == 10000 ) {
                        Gson gson = new Gson();
                        // The whole reply is parsed again by Gson into the typed model that
                        // bindData reads.
                        cartGson = gson.fromJson(json, CartGson.class);
                        bindData();
                        // Runs after bindData so the total is computed from the new adapter's
                        // shops and their carried-over flags.
                        changeToatal();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int ret, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                pull_refresh_scrollview.onRefreshComplete();
                ToastUtils.showToast(context, "网络出错！" + ret);
            }
        });
    }
    
    
    
    public void goPay(){
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        // Opens the order confirmation screen for a result, with request code 9390.
        startActivityForResult(intent, 9390);
    }
    
    
    void initDeleteDialogView(final int position) {
        // A new dialog is built on every call, replacing the previous one held in deleteDialog and
        // the two button fields.
        deleteDialog = new Dialog(getActivity(), R.style.dialog); 
        deleteDialog.setContentView(R.layout.delete_dialog);
        cancel_bt2 = (Button) deleteDialog.findViewById(R.id.cancel_bt);
        delete_bt2 = (Button) deleteDialog.findViewById(R.id.delete_bt);
        // The cart id is looked up when the dialog opens, so a reload meanwhile cannot change it.
        final String cartid = cartAdapter.shops.get(position).getCartid();
        delete_bt2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                delCartData(cartid);
                deleteDialog.dismiss();
            }});
        cancel_bt2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                deleteDialog.dismiss();
            }});
        // Touching outside the dialog dismisses it without deleting anything.
        deleteDialog.setCanceledOnTouchOutside(true);
        Window w = deleteDialog.getWindow();
        w.setWindowAnimations(R.style.dialogWindowAnim);
        w.setBackgroundDrawableResource(R.color.vifrification);
        w.setAttributes(w.getAttributes());
        deleteDialog.show();
    }
    
    
    void initUI(View view){
        cart_lv = (ListView) view.findViewById(R.id.cart_lv);
    }
    
    
    /**
     * Matches old and new items by getId, not by cart id. Example: the old list has A unselected,
     * the new one has A and B, so A stays unselected and B starts selected. On the first load
     * there is no adapter yet, so every item starts selected.
     */
    void keepstate(){
        if(cartGson == null || cartGson.getResponse() == null || cartGson.getResponse().getShops() == null){
            return;
        }
        for (CartGson.Shop shop: cartGson.getResponse().getShops()) {
        	// selected by default, or keep the previous selection of the same item
            shop.setSelected(true);
			if (cartAdapter != null && cartAdapter.shops != null) {
				for (CartGson.Shop shopTemp : cartAdapter.shops) {
					if (shop.getId().equals(shopTemp.getId())) {
						shop.setSelected(shopTemp.isSelected());
					}
				}
			}
		}
    }
    
    
    /**
     * Sets every item's flag to the checkbox state and then recomputes the total and the delete
     * list once, after the loop.
     */
    void selectAll(boolean isCheck){
    	if (cartAdapter != null && cartAdapter.shops != null) {
            for (CartGson.Shop shop : cartAdapter.shops) {
                shop.setSelected(isCheck);
                cartAdapter.notifyDataSetChanged();
            }
            changeToatal();
    	}
    }
    
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when another screen has flagged the cart as stale, so switching tabs does
        // not refetch it each time.
        // globalParam is null until onCreateView has run.
        if (isVisibleToUser && globalParam != null && globalParam.isNeedReLoadCart) {
            getCartData();
        }
    }
    
    // 注册广播
    public void registerBoradcastReceiver(){
        // Registered on the host activity; onDestroyView unregisters this same instance.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_CART);
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    @Override
    public void onDestroyView() {
        // onCreateView registers it again.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDestroyView();
    }
    // 动态广播
    ReceiveBroadCast receiveBroadCast = null;
    /**
     * Inner class, so each received broadcast reloads the cart through the enclosing fragment.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
            	// Only the REFRESH_CART action triggers a reload; any other action the receiver
            	// gets is ignored.
            	if(intent != null && intent.getAction().equals(REFRESH_CART)) {
            		getCartData();
                }
            }
    }


}
