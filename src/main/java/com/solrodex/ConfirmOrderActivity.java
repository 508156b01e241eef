/*
 * Order confirmation screen: it shows the selected cart items, works out the goods total, activity
 * discounts, coupon, shipping and the amount left after the user's balance, lets the user pick
 * address, delivery slot, shipping option and coupon, and then posts the order. onCreate computes
 * total and minustotal from the cart at once, then starts three independent requests (coupons,
 * base config, address). Each response fills shared fields and reruns part of the chain
 * calculateCoupon → calculateShip → changeTotalInfo, so whichever arrives last still leaves the
 * labels consistent. After the order is posted, a third-party payment goes to PayActivity (request
 * 8888); a balance payment shows a dialog that leads to the orders or home screen.
 */
package com.solrodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsWillPayAdapter;
import com.solrodex.model.AddrListGson;
import com.solrodex.model.AddrListGson.Response;
import com.solrodex.model.BaseconfigGson;
import com.solrodex.model.BaseconfigGson.Ship;
import com.solrodex.model.BaseconfigGson.Timeblock;
import com.solrodex.model.CartGson;
import com.solrodex.model.CartGson.Shop;
import com.solrodex.model.CouponlistGson;
import com.solrodex.model.CouponlistGson.Coupon;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ScreenTools;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.pribelix.rcb.utils.IntentSendCast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends Activity{
	Context context;
	AsyncHttpClient client;
	GlobalParam globalParam;
	EditText mark_et;
	Button btnOK;
	RelativeLayout addr_rl,addr_rl2;
	TextView name_tv,addr_tv,mob_tv,total_tv,total_tv2,shipping_tv,coupon_tv2,minustotal_tv,pay_total_tv,money_tv;
	TextView ship_tv,coupon_tv,time_tv,need_pay_tv;
	
	RelativeLayout time_rl,ship_rl,coupon_rl;
	Dialog timeDialog,shipDialog;
	
	BaseconfigGson baseconfigGson;
    WheelView pm_am_wv,time_wv,ship_wv;
    
    ListView cart_goods_lv;
    
	static  String TAG = "HeiG";
	/**
	 * Prints at most two decimals and drops trailing zeros: 12.0 shows as "12", 12.5 as "12.5",
	 * 3.456 as "3.46".
	 */
	DecimalFormat df = new DecimalFormat("0.##");


	/**
	 * Coupons that passed both the minimum-spend and time-window checks in fiterCanUseCoupon;
	 * onActivityResult looks up the coupon picked for request 101 in this list.
	 */
	List<Coupon> canUseCoupons = new ArrayList<Coupon>();
	
	
	CouponlistGson couponlistGson;
	/**
	 * Discount from tcoupon in currency units, written only by calculateCoupon; 0 while no coupon
	 * is applied.
	 */
	double couponValue = 0;
	/**
	 * Sum of the activity discounts on the selected items, accumulated once by
	 * calculateOriginalTotalAndMinustotal.
	 */
	double minustotal = 0;
	/**
	 * Current shipping option; null until the base config lists at least one, and calculateShip
	 * shows a placeholder while it is null.
	 */
	Ship ship = null;
	double shipping = 0;
	List<String> shipstrs = new ArrayList<String>();
	/**
	 * Wheel labels: ships[i] describes getShip().get(i), and pmam[i] names the day whose slot
	 * labels are in pmamTime[i].
	 */
	String[] ships,pmam;
	String[][] pmamTime;
	/**
	 * tcoupon is the applied coupon whose couponno is sent with the order.
	 */
	Coupon tcoupon = null,thefirstcouponCanUse = null;
	/**
	 * Delivery label shown in time_tv and sent as "timeblock"; while it is null, checkAnllInuput
	 * blocks the order, and genTimeData gives it a default.
	 */
	String time = null;
	double total = 0;
	/**
	 * Set as soon as postOrder is called, before any response arrives, so further taps on btnOK
	 * send no second order from this screen.
	 */
	boolean payok = false;
	AddrListGson.Response tresponse = null;
    /**
     * Earliest deliverable half-hour slot index, set by getnow.
     */
    double now = 0;
    List<String> todayTimes = new ArrayList<String>();
    List<String> tomorrowTimes = new ArrayList<String>();
	/**
	 * Slot index range, upper bound exclusive; initTimeData may replace both values with the
	 * shop_start and shop_end config values.
	 */
	int start = 18;
	int end = 36;
	
	/**
	 * Space-separated names of the selected items, passed to PayActivity as goodsName.
	 */
	String goodsInfo = "";
	/**
	 * JSON array of {id, num} for the selected items, sent as the "shops" parameter.
	 */
	String shops = "";
	String orderno = "";
	String totalamount = "";
	/**
	 * Id of the delivery address; null until the address list or the address picker supplies one,
	 * and checkAnllInuput refuses the order while it is null.
	 */
	String addrId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_activity);
		context = this;
		globalParam = (GlobalParam) getApplication();
		
		mark_et = (EditText) findViewById(R.id.mark_et);
		btnOK = (Button) findViewById(R.id.btnOK);
		addr_rl = (RelativeLayout) findViewById(R.id.addr_rl);
		money_tv = (TextView) findViewById(R.id.money_tv);
		need_pay_tv =(TextView) findViewById(R.id.need_pay_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		mob_tv = (TextView) findViewById(R.id.mob_tv);
		total_tv2 = (TextView) findViewById(R.id.total_tv2);
		shipping_tv = (TextView) findViewById(R.id.shipping_tv);
		ship_tv = (TextView) findViewById(R.id.ship_tv);
		coupon_tv2 = (TextView) findViewById(R.id.coupon_tv2);
		minustotal_tv = (TextView) findViewById(R.id.minustotal_tv);
		pay_total_tv = (TextView) findViewById(R.id.pay_total_tv);
		cart_goods_lv = (ListView) findViewById(R.id.cart_goods_lv);
		
		total_tv = (TextView) findViewById(R.id.total_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		time_rl = (RelativeLayout) findViewById(R.id.time_rl);
		
		
		// Request code 1109 is matched in onActivityResult, which takes the picked address or
		// refetches the list.
		addr_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(ConfirmOrderActivity.this, AddrListActivity.class), 1109);
			}
		});
		
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Posts only when no order has been sent yet and both time and address are set.
				if(!payok){
					if(checkAnllInuput()){
						// Rebuilds shops from the cart at tap time so the posted goods match the
						// current selection.
						genGoodsListData();
						String couponno = "";
						if(tcoupon != null){
							couponno = tcoupon.getCouponno();
						}
							
						postOrder(couponno,time);
						
						payok = true;
					}
				}
			}
		});
		
		
		time_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The dialog exists only after the base config response has run
				// initTimeDialogView; taps before that do nothing.
				if(timeDialog != null){
					if(!timeDialog.isShowing()){
						 timeDialog.show();
					}
				}
			}
		});
		ship_rl = (RelativeLayout) findViewById(R.id.ship_rl);
		ship_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// shipDialog is built only when the base config lists at least one shipping
				// option, so otherwise the tap does nothing.
				if(shipDialog != null){
					if(!shipDialog.isShowing()){
						shipDialog.show();
					}
				}
			}
		});
		
		coupon_rl  = (RelativeLayout) findViewById(R.id.coupon_rl);
		coupon_tv = (TextView) findViewById(R.id.coupon_tv);
		coupon_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The picker opens only after coupons have loaded and at least one passed the
				// filter.
				if(isHaveCoupon()){
					goCoupon();
				}else{
					coupon_tv.setText("暂无可用优惠劵");
				}
			}
		});
		
		findViewById(R.id.back_rl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ConfirmOrderActivity.this.finish();
			}
		});
		
		// initGoodsLv runs first and synchronously, so total and minustotal are set before any
		// response callback reads them for coupon filtering or shipping.
		initGoodsLv();//购物车订单商品列表
		getCouponlistData();//优惠券
		getBaseconfigData();//配送信息
		getAddrListData();//地址
		genGoodsListData();
	}

	
	
	/**
	 * Fetches the saved addresses and shows one of them; codes 1 and 10000 count as success, and a
	 * failed request only shows a toast with the status code.
	 */
	void getAddrListData(){
		AsyncHttpClient client2 = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client2.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		params.put("terminal", "client");
		params.put("token", globalParam.getToken());
		Log.i(TAG, "--getAddrListUrl url=" + UrlUtil.getAddrListUrl());
		client2.get(UrlUtil.getAddrListUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						ToastUtils.showToast(context, "网络出错！" + arg0);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String response;
						try {
							response = new String(arg2);
							JSONObject jo = new JSONObject(response);
							Log.i(TAG, "-getAddrData-arg2--" + response);
							int code = jo.getInt("code");
							if (code == 1 || code == 10000) {
								Gson gson = new Gson();
								AddrListGson listGson = gson.fromJson(response, AddrListGson.class);
								if(listGson != null && listGson.getResponse() != null && listGson.getResponse().size() > 0){
									// Starts with the first entry, then the loop replaces it with
									// the first entry whose host is "1"; e.g. hosts ["0","1","1"]
									// pick the second. An empty list leaves addrId null.
									Response tresponse = listGson.getResponse().get(0);
									
									for(Response item : listGson.getResponse()){
										if(item.getHost().equals("1")){
											tresponse = item;
											break;
										}
									}
									
									ConfirmOrderActivity.this.tresponse = tresponse;
									
									addrId = ConfirmOrderActivity.this.tresponse.getId();
									name_tv.setText(""+ tresponse.getName());
									addr_tv.setText(""+tresponse.getAddress());
									mob_tv.setText(""+tresponse.getU_telephone());
									
								}
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
				});
		
	}

	/**
	 * Start and end are epoch seconds, multiplied by 1000 for Date; the window is open at both
	 * ends, so a coupon is rejected exactly at its start or end instant. A non-numeric time throws
	 * NumberFormatException.
	 */
	public static boolean isInTime(Coupon coupon) {

		Date endDate = new Date(Long.parseLong(coupon.getEndtime()) * 1000);
		Date startDate = new Date(Long.parseLong(coupon.getStarttime()) * 1000);
		Date nowDate = new Date();

		if (nowDate.after(startDate) && nowDate.before(endDate)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Converts the local clock to a half-hour slot index, adding 30 minutes and rounding up: at
	 * 14:10, ceil((840+10+30)/30) = ceil(29.33) = 30, which is "15:00 - 15:30"; at 14:00 it gives
	 * 29, "14:30 - 15:00". The first slot offered thus starts at least half an hour ahead.
	 */
	void getnow() {
		Date date = new Date();
		SimpleDateFormat hourFormat = new SimpleDateFormat("H");
		SimpleDateFormat minuteFormat = new SimpleDateFormat("m");
		String hourText = hourFormat.format(date);
		String minuteText = minuteFormat.format(date);
		double h = Double.parseDouble(hourText);
		double m = Double.parseDouble(minuteText);

		now = Math.ceil((h * 60 + m + 30) / 30);
		Log.i(TAG, "------getnow--now = " + now);
	}
	
	/**
	 * Reads the slot bounds from config only when the timeblock list has at most two entries;
	 * otherwise the defaults 18 and 36 stay. A non-numeric value throws NumberFormatException.
	 */
	void initTimeData() {
		if(baseconfigGson != null && baseconfigGson.getResponse() != null && baseconfigGson.getResponse().getTimeblock() != null && baseconfigGson.getResponse().getTimeblock().size() <= 2){
			for(Timeblock time : baseconfigGson.getResponse().getTimeblock()){			
				if(time.getName().equals("shop_start")){
					start = Integer.parseInt(time.getValue());
				}else if(time.getName().equals("shop_end")){
					end = Integer.parseInt(time.getValue());
				}
			}
		}
		//初始化配送时间
		genTimeData(start,end);
	}
	
	/**
	 * Slots are half-hour indexes: hour = i / 2, and odd indexes start at :30. The defaults 18 and
	 * 36 cover 9:00 - 9:30 up to 17:30 - 18:00, because end is exclusive. This sets the default
	 * delivery time to "尽快送达", or to tomorrow's first slot once today has none, so checkAnllInuput
	 * passes even if the dialog is never opened. The
	 * slot lists are appended to and never cleared, so this relies on running once per base-config
	 * response.
	 */
	void genTimeData(int start,int end){
		time ="尽快送达";
		
		//明天
		for(int i=start;i<end;i++){
			String time = "";
			time += i/2;
			if(i%2 == 1){
				time += ":30 - "+(i/2+1)+":00";
			}else{
				time += ":00 - "+(i/2)+":30";
			}
			tomorrowTimes.add(time);
		}
		getnow();
		//今天
		if(now < end){
			
			if(now > start){
				start = (int) now;
			}
			
			for(int i=start;i<end;i++){
				String time = "";
				time += i/2;
				if(i%2 == 1){
					time += ":30 - "+(i/2+1)+":00";
				}else{
					time += ":00 - "+(i/2)+":30";
				}
				todayTimes.add(time);
			}
		}
		
		if(todayTimes.size() == 0){
			pmam = new String[]{"明天"};		
			String[] tomorrowtime = new String[tomorrowTimes.size()];
			tomorrowTimes.toArray(tomorrowtime);
			pmamTime = new String[1][];
			pmamTime[0] = tomorrowtime;
			// Nothing is delivered today, so the first slot tomorrow replaces "尽快送达".
			time = pmam[0]+"  "+tomorrowtime[0];
			time_tv.setText(time);
		}else{
			pmam = new String[]{"今天","明天"};		
			String[] tomorrowtime = new String[tomorrowTimes.size()];
			tomorrowTimes.toArray(tomorrowtime);
			// "尽快送达" goes in front of today's slots, so picking it in the dialog sends "今天  尽快送达".
			todayTimes.add(0,"尽快送达");
			String[] todaytime = new String[todayTimes.size()];
			todayTimes.toArray(todaytime);
			pmamTime = new String[2][];
			pmamTime[0] = todaytime;
			pmamTime[1] = tomorrowtime;
		}
		
		for(int i =0;i<pmam.length;i++){
			for(String item:pmamTime[i]){
				Log.i(TAG, "----"+pmam[i]+"---"+item);
			}
		}

		// The dialog adapters read pmam and pmamTime, so it can only be built after both arrays
		// are set.
		initTimeDialogView();//初始化，配送时间配置
	}
	
	/**
	 * Adds num × price of each selected item into total. Discounts apply only while the item's
	 * activity window is open. fullcut subtracts minus once when the line total reaches max: 3 ×
	 * 12 = 36 ≥ 30 gives 5. seckill and sale subtract num × (price − activity price): 2 × (10 − 8)
	 * = 4. Sums accumulate into the fields without reset, so this must run only once.
	 */
	void calculateOriginalTotalAndMinustotal(){
		List<Shop> cartShops = globalParam.getCartShops();
		for(Shop item:cartShops){
			if(item.isSelected()){
				goodsInfo += item.getName()+" ";
				total += Integer.parseInt(item.getNum())*Double.parseDouble(item.getPrice());
				//特价
				if(item.getActivity() != null && item.getActivity_description() != null && isInActivTime(item)){
					if(item.getActivity().equals("fullcut")){
						if(Integer.parseInt(item.getNum())*Double.parseDouble(item.getPrice()) >= Double.parseDouble(item.getActivity_description().getMax())){
							minustotal += Double.parseDouble(item.getActivity_description().getMinus());
						}
					}else if(item.getActivity().equals("seckill") || item.getActivity().equals("sale")){
						minustotal += Integer.parseInt(item.getNum())*(Double.parseDouble(item.getPrice())-Double.parseDouble(item.getActivity_description().getPrice()));
					}
				}
			}
		}
		
		total_tv.setText("￥ "+df.format(total)+" 元");
		
		total_tv2.setText("￥ "+df.format(total)+" 元");
		minustotal_tv.setText("￥ "+df.format(minustotal)+" 元");
	}
	
	
	/**
	 * Writes one {id, num} object per selected item into shops; the wrapping "goods" object is
	 * only logged. On JSONException shops keeps its earlier value.
	 */
	void genGoodsListData(){
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jmap = new JSONArray();
			List<Shop> cartShops = globalParam.getCartShops();
			for(Shop item:cartShops){
				if(item.isSelected()){
					JSONObject jo = new JSONObject();
					jo.put("id", item.getId());
					jo.put("num", item.getNum());
					jmap.put(jo);
				}
			}
			jsonObject.put("goods",jmap);
			jmap.toString();
			shops = jmap.toString();
			Log.i(TAG, "----jsonObject-----"+jsonObject.toString());
			Log.i(TAG, "----jmap-----"+jmap.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Time is checked before address, so only the first missing value gets a toast.
	 */
	boolean checkAnllInuput(){
		boolean check = false;
		if(time == null){
			ToastUtils.showToast(context, "请选择送货时间");
		}else if(addrId == null){
			ToastUtils.showToast(context, "请选择收货地址");
		}else{
			check = true;
		}
		
		return check;
	}
	
	/**
	 * Shipping is free when the amount after discounts and coupon reaches the option's max: total
	 * 50, minustotal 5, coupon 10 gives 35, so max 39 with price 6 sets shipping to 6. With ship
	 * null only the labels are cleared and changeTotalInfo is not called.
	 */
	void calculateShip(){
		if(ship == null){
			ship_tv.setText("选择快递");
			shipping_tv.setText(" ");
		}else{
			 String shipinfo = "";
			//是否满足最低支付，免运费
			 double totalmp = total - minustotal - couponValue;
			if(totalmp >= Double.parseDouble(ship.getMax())){
				
				shipping = 0;
				shipinfo = "免配送费 ￥"+ship.getPrice();
				shipping_tv.setText("￥0 ");
			}else{
				shipping = Double.parseDouble(ship.getPrice());
				shipinfo = "亲您未满"+ship.getMax()+"元； 需配送费 "+shipping+"元";
				shipping_tv.setText("￥"+ship.getPrice());
			}

			ship_tv.setText(shipinfo);
			changeTotalInfo();
		}
	}
	
	/**
	 * Sends the order form; the coupon parameter is omitted when couponno is empty. GO_CART is
	 * broadcast on failure, and on success before the body is parsed, together with REFRESH_CART.
	 */
	void postOrder(String couponno,String timeblockstr){
		AsyncHttpClient client2 = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client2.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		params.put("terminal", "client");
		if(!couponno.equals("")){
			params.put("coupon", ""+couponno);
		}
		
		params.put("shops", shops);
		params.put("address", ""+addrId);
		params.put("timeblock", ""+timeblockstr);
		params.put("note", ""+mark_et.getText().toString());
		params.put("client", "android");
		params.put("token", globalParam.getToken());
		Log.i(TAG, "--postOrder url=" + UrlUtil.getPostGoodsUrl());
		client2.post(UrlUtil.getPostGoodsUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						ToastUtils.showToast(context, "网络出错！" + arg0);
						IntentSendCast.sendBroadcast(ConfirmOrderActivity.this,"GO_CART");
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String response;
						try {
							IntentSendCast.sendBroadcast(ConfirmOrderActivity.this,"GO_CART");
							IntentSendCast.sendBroadcast(ConfirmOrderActivity.this,"REFRESH_CART");
							response = new String(arg2);
							Log.i(TAG, "-getPostGoods-arg2--" + response);
							JSONObject jo = new JSONObject(response);

							int code = jo.getInt("code");
							if (code == 1 || code == 10000) {
								globalParam.isNeedReLoadCart = true;
								// The literal "thrid" selects third-party payment with the
								// server's orderno and totalamount; any other paystyle means the
								// order was paid from the balance.
								String paystyle = jo.getJSONObject("response").getString("paystyle");
								if(paystyle.equals("thrid")){
									orderno = jo.getJSONObject("response").getJSONObject("orderDetail").getString("orderno");
									totalamount = jo.getJSONObject("response").getJSONObject("orderDetail").getString("totalamount");
									 goPay(totalamount,orderno,goodsInfo);
								}else{
									ToastUtils.showToast(context, "已用余额支付成功！");
									new AlertDialog.Builder(context)
									.setTitle("已用余额支付成功！")  
									.setPositiveButton("去我的订单查看",  
								            new DialogInterface.OnClickListener() {  
								                public void onClick(DialogInterface dialog,  
								                        int whichButton) {  
								                	goMyOrder();
								                	finish();
								                }  
								            })  
									.setNegativeButton("去主页",  
								            new DialogInterface.OnClickListener() {  
								                public void onClick(DialogInterface dialog,  
								                        int whichButton) {  
								                	IntentSendCast.sendBroadcast(context,"GO_HOME");
								                	goMian();
								                }  
								            }).setOnDismissListener(new OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface dialog) {
													finish();													
												}
											}).show();
								}
							} else {
								// On any code other than 1 or 10000, the server's msg is shown as
								// a toast.
								String msg = jo.getString("msg");
								ToastUtils.showToast(context, ""+msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * A coupon counts only if its max is at most total − minustotal and it is inside its time
	 * window. "fixed" takes value as the amount; any other type takes value as the fraction paid:
	 * 0.8 on 100 gives 20. Every path ends in calculateShip, so the free-shipping threshold and
	 * totals follow the coupon.
	 */
	void calculateCoupon(){
		
		if(tcoupon == null){
			coupon_tv.setText("");
			couponValue = 0;
			calculateShip();
		}else{
			//优惠券是否存在最低支付问题
			if(Double.parseDouble(tcoupon.getMax()) <= total-minustotal){
				boolean timeOk = isInTime(tcoupon);
				if(timeOk){
					if(tcoupon.getType().equals("fixed")){
						couponValue = Double.parseDouble(tcoupon.getValue());
					}else{
						couponValue = (1 - Double.parseDouble(tcoupon.getValue()))*(total-minustotal);
					}
				}
			}
			coupon_tv.setText(""+getcouponInfo(tcoupon));
			coupon_tv2.setText("￥"+df.format(couponValue));
			calculateShip();
		}
	}
	
	
	String getcouponInfo(Coupon coupon){
		if(coupon.getType().equals("fixed")){
			return "满"+coupon.getMax()+"减"+coupon.getValue();
		}else{
			// value is multiplied by 10 for the label, so 0.8 reads as "打8折".
			return "满"+coupon.getMax()+" 打"+df.format(Double.parseDouble(coupon.getValue())*10)+"折";
		}
	}
	
	public class GoodsIdAndNum{
		public String id;
		public String num;
	}
	
	
	/**
	 * Same open start-to-end window test as isInTime, on the item's activity times in epoch
	 * seconds; the formatter is used only for the log lines.
	 */
	public static boolean isInActivTime(Shop item) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日-HH时mm分ss秒");
		Date endDate = new Date(Long.parseLong(item.getActivity_description().getEndtime()) * 1000);
		Date startDate = new Date(Long.parseLong(item.getActivity_description().getStarttime()) * 1000);
		Date nowDate = new Date();

		Log.i(TAG, "--localDate--" + format.format(nowDate));
		Log.i(TAG, "--localDate1--" + format.format(startDate));
		Log.i(TAG, "--localDate2--" + format.format(endDate));

		if (nowDate.after(startDate) && nowDate.before(endDate)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Payable = total − minustotal − couponValue, floored at 0, plus shipping. The amount due
	 * subtracts the user's balance, floored at 0: total 100, minus 10, coupon 20, shipping 6 gives
	 * 76, so a balance of 50 leaves 26 and a balance of 80 leaves 0.
	 */
	void changeTotalInfo(){
		Log.i(TAG, "--changeTotalInfo--");
		shipping_tv.setText("￥"+df.format(shipping));
		coupon_tv2.setText("-￥"+df.format(couponValue));
		double noship;
		if(total-minustotal-couponValue <= 0){
			noship = 0;
			pay_total_tv.setText("￥"+df.format(shipping));
			need_pay_tv.setText("￥"+df.format(shipping));
		}else{
			pay_total_tv.setText("￥"+df.format(total-minustotal-couponValue+shipping));
			noship = total-minustotal-couponValue;
		}
		
		if(shipping+noship-Double.parseDouble(globalParam.userInfo.money) >= 0){
			need_pay_tv.setText("￥"+df.format(shipping+noship-Double.parseDouble(globalParam.userInfo.money)));
		}else{
			need_pay_tv.setText("￥0");
		}
		
		money_tv.setText("￥"+df.format(Double.parseDouble(globalParam.userInfo.money)));
	}
	
	/**
	 * Keeps the coupons whose max fits total − minustotal and whose window is open, applies the
	 * first one, and hands the list to globalParam. When none qualify, tcoupon stays null and no
	 * recalculation runs.
	 */
	void fiterCanUseCoupon(){
		if(couponlistGson.getResponse() != null && couponlistGson.getResponse().size() >0){
			/*
			 * 	过滤可用优惠券
			 * 1.时间
			 * 2.最低消费要求
			 * */
			for(Coupon item:couponlistGson.getResponse()){
				if(Double.parseDouble(item.getMax()) <= total - minustotal){
					boolean timeOk = isInTime(item);
					if(timeOk){
						canUseCoupons.add(item);
					}					
				}
			}
			if(canUseCoupons.size() > 0){
				tcoupon = canUseCoupons.get(0);
				calculateCoupon();
			}
			globalParam.setCoupons(canUseCoupons);
		}
	}

	
	/**
	 * Codes 1 and 10000 count as success. Order matters: initShip picks the first option,
	 * calculateShip then prices it, and initTimeData builds the slots and the time dialog.
	 */
	void getBaseconfigData(){
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		params.put("terminal", "client");
		params.put("token", globalParam.getToken());
		Log.i(TAG, "--getCartUrl url=" + UrlUtil.getBaseconfigUrl());
		client.get(UrlUtil.getBaseconfigUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						ToastUtils.showToast(context, "网络出错！" + arg0);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String response;
						try {
							response = new String(arg2);
							JSONObject jo = new JSONObject(response);
							Log.i(TAG, "-getGoodsData-arg2--" + response);
							int code = jo.getInt("code");
							if (code == 1 || code == 10000) {
								Gson gson = new Gson();
								baseconfigGson = gson.fromJson(response, BaseconfigGson.class);
								//初始化配送信息
								initShip();
								calculateShip();
								//初始化配送时间
								initTimeData();
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}	
	
	
	/**
	 * Stores its client in the field; a successful response is filtered at once against the totals
	 * already computed.
	 */
	void getCouponlistData(){
		client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		params.put("token", globalParam.getToken());
		params.put("client", "android");
		params.put("terminal", "client");
		Log.i(TAG, "--getCouponlistsUrl url=" + UrlUtil.getCouponlistsUrl());
		client.get(UrlUtil.getCouponlistsUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] arg2, Throwable arg3) {
				ToastUtils.showToast(context, "网络出错！" + arg0);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String response;
				try {
					response = new String(arg2);
					JSONObject jo = new JSONObject(response);
					Log.i(TAG, "-getGoodsData-arg2--" + response);
					int code = jo.getInt("code");
					if (code == 1 || code == 10000) {
						Gson gson = new Gson();
						couponlistGson = gson.fromJson(response, CouponlistGson.class);
						//过滤可用优惠券
						fiterCanUseCoupon();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/*
	 * 我的优惠券
	 */
	public void goCoupon(){
		
		// Request 101 expects the picked coupon's id in the "id" extra of the result.
		Intent intent = new Intent(this, MyCouponsActivity.class);
		intent.putExtra("isFromOrder", true);			
		startActivityForResult(intent, 101);
	}
	
	
	List<CartGson.Shop> selectedShops = new ArrayList<CartGson.Shop>();
	
	/**
	 * Appends without clearing, so it runs once, from initGoodsLv.
	 */
	void filterSelectedGoods(){
		
		for(Shop item : globalParam.getCartShops()){
			if(item.isSelected()){
				selectedShops.add(item);
			}
		}
		
	}
	
	void initGoodsLv(){
		filterSelectedGoods();
		GoodsWillPayAdapter adapter = new GoodsWillPayAdapter(context, selectedShops);
		cart_goods_lv.setAdapter(adapter);
		// The height is computed from the adapter's rows, so it must follow setAdapter.
		ScreenTools.setListViewHeightBasedOnChildren(cart_goods_lv);
		calculateOriginalTotalAndMinustotal();
	}
	
	/**
	 * Builds one label per option in list order, so wheel position i maps back to
	 * getShip().get(i); the first option is preselected.
	 */
	void initShip(){
		Log.i(TAG, "--initShip--");
		 if(baseconfigGson != null && baseconfigGson.getResponse() != null && baseconfigGson.getResponse().getShip() != null){
		 	for(Ship item:baseconfigGson.getResponse().getShip()){
			 	String shipstr = item.getName()+"  ￥"+item.getPrice()+"满"+item.getMax()+"免邮费";
			 	shipstrs.add(shipstr);
			}
		 	ships = new String[shipstrs.size()];
		 	shipstrs.toArray(ships);
		 	
		 	if(baseconfigGson.getResponse().getShip().size() > 0){
		 		ship = baseconfigGson.getResponse().getShip().get(0);
			 	initShipView();
			}
			
		 }
		

	}

	void initShipView(){
		shipDialog = new Dialog(this, R.style.dialog);
		shipDialog.setContentView(R.layout.dialog_ship_layout);
		ship_wv = (WheelView) shipDialog.findViewById(R.id.ship_wv);
		// Shows six rows and stops at both ends; OK applies the option at the wheel position and
		// reprices via calculateShip.
		ship_wv.setVisibleItems(6);
		ship_wv.setCyclic(false);
		ship_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, ships));
		ship_wv.setCurrentItem(0);

		shipDialog.findViewById(R.id.ok_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// ships[i] was built from getShip().get(i), so the wheel position picks the ship.
				ship = baseconfigGson.getResponse().getShip().get(ship_wv.getCurrentItem());
				shipDialog.dismiss();
				calculateShip();
			}
		});

		shipDialog.findViewById(R.id.cancel_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shipDialog.dismiss();
			}
		});

		shipDialog.setCanceledOnTouchOutside(true);
		Window window = shipDialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawableResource(R.color.vifrification);
	}
	
	void initTimeDialogView(){
		 timeDialog = new Dialog(this, R.style.dialog);
		 timeDialog.setContentView(R.layout.dialog_sendtime_layout);
		 pm_am_wv = (WheelView) timeDialog.findViewById(R.id.pm_am_wv);
		 time_wv = (WheelView) timeDialog.findViewById(R.id.time_wv);
		 	
		 pm_am_wv.setVisibleItems(6);
		 pm_am_wv.setCyclic(false);
		 pm_am_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, pmam));
		 // Changing the day swaps in that day's slot list and resets the slot wheel to 0, so its
		 // position stays inside the new array.
		 pm_am_wv.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				time_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, pmamTime[newValue]));
				time_wv.setCurrentItem(0);
			}
		});
		 pm_am_wv.setCurrentItem(0);
		 time_wv.setVisibleItems(6);
		 time_wv.setCyclic(false);
		 time_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, pmamTime[0]));
 			
		 
		 timeDialog.findViewById(R.id.ok_bt).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Log.i("--ship_wv.getCurrentItem()--", "");
					// Builds "day  slot" in the same form as the default set for tomorrow in
					// genTimeData.
					time = pmam[pm_am_wv.getCurrentItem()]+"  "+pmamTime[pm_am_wv.getCurrentItem()][time_wv.getCurrentItem()];
					timeDialog.dismiss();
					time_tv.setText(time);
				}
			});
			
			timeDialog.findViewById(R.id.cancel_bt).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					timeDialog.dismiss();
				}
			});
			
	 		timeDialog.setCanceledOnTouchOutside(true);
	 		Window window = timeDialog.getWindow();
	 		window.setWindowAnimations(R.style.dialogWindowAnim);
	 		window.setBackgroundDrawableResource(R.color.vifrification);
	 		WindowManager.LayoutParams wl = window.getAttributes();
	 		window.setAttributes(wl);
	}
	
	/**
	 * True only after the coupon response has parsed and at least one coupon passed the filter.
	 */
	boolean isHaveCoupon(){
		if(couponlistGson != null && couponlistGson.getResponse() != null && canUseCoupons.size() > 0){
			return true;
		}
		
		return false;
	}
	

	/*
	 * 去支付
	 */
	public void goPay(String money,String orderno,String goodsName) {
		//goodsName订单商品名称
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("orderNo", orderno);
		intent.putExtra("moneyTotal", money);
		/**
		 * requestCode(这里的requestCode和大多数requestCode一样，用于区分)
		 * 返回的结果在此Activity的  onActivityResult  里面处理
		 */
		
		startActivityForResult(intent, 8888);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101 && resultCode == RESULT_OK){
			String id = data.getStringExtra("id");
			if(canUseCoupons != null && canUseCoupons.size() > 0){
				for(Coupon item:  canUseCoupons){
					if(item.getId().equals(id)){
						tcoupon = item;
						break;
					}
				}
			}else{
				tcoupon = null;
			}
			calculateCoupon();
		}
		
		if(requestCode == 1109 && resultCode == RESULT_OK){
			
			// If any of name, addr or mob is missing, the list is fetched again and the default
			// address reselected; otherwise addrId comes from the "id" extra.
			if(data == null || data.getStringExtra("name") == null || data.getStringExtra("addr") == null || data.getStringExtra("mob") == null){
			
				getAddrListData();
			}else{
				
				String name = data.getStringExtra("name");
				addrId = data.getStringExtra("id");
				String addr = data.getStringExtra("addr");
				String mob = data.getStringExtra("mob");
				name_tv.setText(""+name);
				addr_tv.setText(""+addr);
				mob_tv.setText(""+mob);
			}
		}
			
		// Any result other than RESULT_OK from PayActivity, including back, is reported as a
		// failed payment; dismissing the dialog finishes this screen.
		if (requestCode == 8888) {
			String string = "";
			if (resultCode == Activity.RESULT_OK) {
				string = "支付成功";
			} else {
				string = "支付失败";

			}
			new AlertDialog.Builder(context)
			.setTitle(string)  
			.setPositiveButton("去我的订单查看",  
		            new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog,  
		                        int whichButton) {  
		                	goMyOrder();
		                	finish();
		                }  
		            })  
			.setNegativeButton("去主页",  
		            new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog,  
		                        int whichButton) {  
		                	IntentSendCast.sendBroadcast(context,"GO_HOME");
		                	goMian();
		                }  
		            }).setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();													
						}
					}).show();
			
		}
	}
	
	public void goMyOrder(){
		startActivity(new Intent(context,MyOrderActivity.class));
	}
	
	/**
	 * Opens the main screen and finishes this one.
	 */
	public void goMian(){
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		finish();
	}

}
