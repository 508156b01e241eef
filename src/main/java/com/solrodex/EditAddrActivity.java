/*
 * Collects a contact name, an 11-digit mobile number, a region and a street address, then saves
 * the address to the server only if it lies inside one of the service-area polygons. onCreate
 * wires the views, starts the location client and calls getAddrData, whose callback stores
 * addrGson, builds the region wheel dialog and draws the areas. Saving runs isCheckInputAll, then
 * getLatLng, whose asynchronous geocode answer in onGetGeoCodeResult checks isInTheArea and calls
 * postAddAddrData. A map tap, the first location fix and a region choice each reverse-geocode a
 * point, and that callback writes the address into keyWord. Every map redraw clears all overlays
 * and then redraws the area polygons before adding a marker.
 */
package com.solrodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.AddrGson;
import com.solrodex.adpater.Point;
import com.solrodex.adpater.Response;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址
 * 创建地址
 */
public class EditAddrActivity extends Activity {

	static String TAG = "HeiG";
	Context context;
	CheckBox host_ck;
	Button del_bt, save_bt, loc_bt;
	EditText addr_et;
	AddrDialog addrDialog;
	EditText mobile_et, name_et;
	TextView addr_tv;
	AutoCompleteTextView keyWord;
	/**
	 * Request code for the contact picker; onActivityResult acts only on results with this code.
	 */
	final int GET_PHONE = 1010;
	MapView bmapView = null;
	/**
	 * The location listener acts on one fix each time this is true and sets it back to false;
	 * loc_bt sets it true again so the next fix recentres the map.
	 */
	boolean loc = true;// 是否需要标注当前位置
	GlobalParam globalParam;
	/**
	 * Geocoded point of the typed address; getLatLng sets it to null before each lookup, and a
	 * failed lookup leaves it null.
	 */
	LatLng theLatLng = null;

	boolean showNowPoint = false; // 显示当前覆盖物所处位置

	/**
	 * Service areas from the server; it stays null until getAddrData answers, so every reader
	 * checks for null or an empty list first.
	 */
	AddrGson addrGson;// 区域
	/**
	 * isCheckInputAll fills these and postAddAddrData reads them, so a post always follows a
	 * passing check.
	 */
	String name = "", mob = "", addr = "", area = "";

	/**
	 * Builds the UI, starts location updates and the area download; getAddrData comes last because
	 * its callback draws on the map and fills the region dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_addr);
		context = this;
		// The token sent with every request comes from this Application object, so the app's
		// Application class must be GlobalParam.
		globalParam = (GlobalParam) getApplication();

		// 地址搜索
		mSearch = GeoCoder.newInstance();
		// This one listener handles both the forward geocode started by Save and the reverse
		// geocodes started by map taps, location fixes and region picks.
		mSearch.setOnGetGeoCodeResultListener(mGeoCoderResultListener);

		// 设置默认地址
		host_ck = (CheckBox) findViewById(R.id.host_ck);
		del_bt = (Button) findViewById(R.id.del_bt);
		// Hidden until text is typed; afterTextChanged then shows or hides it depending on whether
		// keyWord is empty.
		del_bt.setVisibility(View.INVISIBLE);
		save_bt = (Button) findViewById(R.id.save_bt);
		del_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which hides this button again.
				keyWord.setText("");
			}
		});
		save_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Geocoding and posting start only when every field passes; the check also
				// refreshes name, mob, addr and area.
				if (isCheckInputAll()) {
					getLatLng(keyWord.getText().toString());
				}
			}
		});

		loc_bt = (Button) findViewById(R.id.loc_bt);
		loc_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Arms the listener so the next fix moves the marker to the current position and
				// refills the address.
				loc = true;
			}
		});
		addr_et = (EditText) findViewById(R.id.addr_et);

		// 获取到MapView
		bmapView = (MapView) findViewById(R.id.bmapView);
		bmapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				Log.i(TAG, "---onMapClick---");
				// Places a marker at the tap and starts a reverse geocode whose answer replaces
				// the text in keyWord.
				setPointCenter(point);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		name_et = (EditText) findViewById(R.id.name_et);

		findViewById(R.id.back_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.addr_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog exists only after area data arrived with at least one entry; before
				// that this tap does nothing.
				if (addrListDialog != null) {
					addrListDialog.show();
				}
			}
		});
		findViewById(R.id.select_user_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAddrActivity.this, AddAllyByPhoneActivity.class);
				// The picked contact's phone and name come back through onActivityResult under
				// GET_PHONE.
				startActivityForResult(intent, GET_PHONE);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// 设置区域
		addrDialog = new AddrDialog(context, new AddrDialog.OnOk() {

			@Override
			public void onAddr(String province, String city, String area) {
				// Joins the three parts with single spaces into the region label.
				addr_tv.setText(province + " " + city + " " + area);
			}
		});

		// 定位初始化
		mLocClient = new LocationClient(this);
		// Registered before start so the first fix reaches myListener.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates are what the map and the area polygons use, so markers and the
		// containment test agree.
		option.setCoorType("bd09ll");// 设置坐标类型
		// Requests a fix every 1000 ms until onDestroy stops the client; most are ignored because
		// loc is usually false.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		keyWord = (AutoCompleteTextView) findViewById(R.id.keyWord);
		keyWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String newText = s.toString().trim();

				// Each keystroke sends a new tips request; its answer replaces the whole
				// suggestion adapter.
				Inputtips inputTips = new Inputtips(EditAddrActivity.this, new Inputtips.InputtipsListener() {
					public void onGetInputtips(final List<Tip> tipList, int rCode) {
						// Only a result code of 0 replaces the suggestions; any other code keeps
						// the previous list.
						if (rCode == 0) {
							List<String> listString = new ArrayList<String>();
							for (int i = 0; i < tipList.size(); i++) {
								listString.add(tipList.get(i).getName());
							}

							ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(),
									R.layout.route_inputs, listString);
							keyWord.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();
						}
					}
				});
				try {
					// Suggestions are limited to the current city field, which the region dialog
					// changes.
					inputTips.requestInputtips(newText, city);
				} catch (AMapException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "-------afterTextChanged--" + keyWord.getText().toString());
				// Uses the untrimmed text, so a field holding only spaces still shows the clear
				// button.
				if (keyWord.getText().toString().length() == 0) {
					del_bt.setVisibility(View.GONE);
				} else {
					del_bt.setVisibility(View.VISIBLE);
				}
			}
		});
		getAddrData();
	}

	/**
	 * 检查用户输入（非空和长度）
	 * 
	 * @return
	 */
	boolean isCheckInputAll() {
		// Checks name, mobile, region and address in that order; the first failure shows its toast
		// and returns false. The mobile must be exactly 11 characters after trimming, so a
		// 10-digit entry fails.
		boolean result = false;
		name = name_et.getText().toString().trim();
		mob = mobile_et.getText().toString().trim();
		addr = keyWord.getText().toString().trim();
		// The region label holds "province city" from the wheel dialog, or "province city area"
		// from AddrDialog.
		area = addr_tv.getText().toString().trim();
		if (name != null && !name.equals("")) {
			if (mob != null && !mob.equals("") && mob.length() == 11) {
				if (area != null && !area.equals("")) {
					if (addr != null && !addr.equals("")) {
						result = true;
					} else {
						ToastUtils.showToast(context, "请输入详细地址");
					}
				} else {
					ToastUtils.showToast(context, "请输选择区域");
				}
			} else {
				ToastUtils.showToast(context, "请输入11位手机");
			}
		} else {
			ToastUtils.showToast(context, "请输入名字");
		}
		return result;
	}

	/**
	 * 选择的地址，是否在区域内
	 * 
	 * @param theLatLng
	 * @return
	 */
	boolean isInTheArea(LatLng theLatLng) {
		// Builds one polygon per area that has vertices and returns true at the first one
		// containing the point; areas without points are skipped, and with no area data the answer
		// is false. A vertex string that does not parse as a double throws NumberFormatException.
		boolean result = false;
		Log.i(TAG, "----isInTheArea");
		if (addrGson != null && addrGson.getResponse() != null && addrGson.getResponse().size() != 0) {
			for (Response response : addrGson.getResponse()) {
				List<LatLng> pts = new ArrayList<LatLng>();
				if (response.getPoint() != null && response.getPoint().size() > 0) {
					for (Point point : response.getPoint()) {
						LatLng pt = new LatLng(Double.parseDouble(point.getLat()), Double.parseDouble(point.getLng()));
						pts.add(pt);
					}
					if (SpatialRelationUtil.isPolygonContainsPoint(pts, theLatLng)) {
						return true;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the contact picker fills the fields, reading the "phone" and
		// "name" extras.
		if (resultCode == RESULT_OK) {
			if (requestCode == GET_PHONE) {
				String phone = data.getExtras().getString("phone");
				String userName = data.getExtras().getString("name");
				mobile_et.setText(phone);
				name_et.setText(userName);
			}
		}
	}

	/**
	 * Used as the city for both geocoding and input tips; the region dialog replaces it with the
	 * chosen area's city.
	 */
	String city = "杭州市";
	GeoCoder mSearch = null;
	/**
	 * Shared by the forward geocode, whose result decides whether to post, and the reverse
	 * geocode, whose result fills the address field.
	 */
	OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			Log.i(TAG, "---------onGetGeoCodeResult---");
			save_bt.setEnabled(true);
			// A usable answer needs a non-null result, NO_ERROR and a location.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getLocation() != null) {
				theLatLng = result.getLocation();
				// 判断用户是否输入在我们的区域内
				Log.i(TAG, "---------theLatLng.getAddress---" + result.getAddress());
				if (isInTheArea(theLatLng)) {
					// Posts only for a point inside a service area; otherwise a toast is shown and
					// Save stays usable.
					postAddAddrData();
					Log.i(TAG, "--------isInTheArea- true---" + result.getAddress());
				} else {
					ToastUtils.showToast(EditAddrActivity.this, "抱歉，不在送货服务区--isInTheArea- fasle");
				}
				// Clearing removes the polygons too, so addAddrArea redraws them before the marker
				// is added.
				bmapView.getMap().clear();
				addAddrArea();
				bmapView.getMap()
						.addOverlay(
								new MarkerOptions().position(theLatLng).icon(
										BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
				bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(theLatLng));
			} else {
				ToastUtils.showToast(EditAddrActivity.this, "抱歉，不在送货服务区--isInTheArea- result = null");
				theLatLng = null;
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Writing the address into keyWord also fires the text watcher, which requests new
			// suggestions.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				bmapView.getMap().clear();
				addAddrArea();
				bmapView.getMap().addOverlay(
						new MarkerOptions().position(result.getLocation()).icon(
								BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
				bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				keyWord.setText(result.getAddress());
			} else {
				Toast.makeText(EditAddrActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 获取某个可能的街道的经纬度
	 * 
	 * @param addr
	 */
	void getLatLng(String addr) {
		Log.i(TAG, "--getLatLng--addr--");
		// Save stays disabled until the geocode callback answers, so repeated taps cannot start a
		// second lookup and a second post. onGetGeoCodeResult enables it again in both outcomes,
		// and postAddAddrData disables it while its post runs.
		save_bt.setEnabled(false);
		theLatLng = null;
		// Asynchronous; the answer arrives in mGeoCoderResultListener.onGetGeoCodeResult.
		mSearch.geocode(new GeoCodeOption().city(city).address(addr));
	}

	/**
	 * 在地图上单击的点
	 * 
	 * @param point
	 */
	void setPointCenter(LatLng point) {
		// Used for map taps and by moveToTheArea; the reverse geocode at the end refills keyWord
		// with the point's address.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		bmapView.getMap().clear();
		addAddrArea();
		bmapView.getMap().addOverlay(option);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view, the geocoder and the location client.
		bmapView.onDestroy();
		mSearch.destroy();
		mLocClient.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view must get the activity's pause and resume calls.
		bmapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	/**
	 * Sends area and addr joined with no separator, so region "P C" and address "X" become "P CX".
	 * host is "1" when the default box is ticked, else "0", and cookies persist across runs.
	 */
	void postAddAddrData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context));
		RequestParams params = new RequestParams();
		params.put("terminal", "client");
		params.put("token", globalParam.getToken());
		params.put("address", area + addr);
		params.put("name", name);
		params.put("telephone", mob);
		params.put("zcode", "313300");
		if (host_ck.isChecked()) {
			params.put("host", "1");
		} else {
			params.put("host", "0");
		}
		Log.i(TAG, "--getAddAddrUrl url=" + UrlUtil.getAddAddrUrl());
		// Stays disabled while the post runs; failure, an unexpected code or unparsable JSON each
		// enable it again.
		save_bt.setEnabled(false);
		client.post(UrlUtil.getAddAddrUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				save_bt.setEnabled(true);
				ToastUtils.showToast(context, "网络出错！" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded with the platform default charset.
					String res = new String(responseBody);
					JSONObject jsonObject = new JSONObject(res);
					Log.i(TAG, "-changeNumCartData-arg2--" + res);
					Gson gson = new Gson();
					int code = jsonObject.getInt("code");
					// Codes 1 and 10000 both count as success; the caller gets RESULT_OK and this
					// screen closes.
					if (code == 1 || code == 10000) {
						setResult(RESULT_OK);
						finish();
					} else {
						save_bt.setEnabled(true);
						ToastUtils.showToast(context, "操作失败");
					}
				} catch (JSONException e) {
					save_bt.setEnabled(true);
					e.printStackTrace();
				}
			}
		});
	}

	Dialog addrListDialog;
	WheelView addr_wv;
	/**
	 * addrs[i] labels the wheel item whose area is citys.get(i), since both come from addrStrs in
	 * the same order.
	 */
	String[] addrs;
	List<String> addrStrs = new ArrayList<String>();
	/**
	 * Grows in step with addrStrs: one Response per distinct "province city" pair.
	 */
	List<Response> citys = new ArrayList<Response>();

	/**
	 * 初始化所以区域
	 */
	void initAddrlvdata() {
		// Keeps the first area for each "province city" pair; two areas for one city give a single
		// wheel item whose centring uses the first area's points. The lists are never cleared, so
		// each call only appends new pairs.
		Log.i(TAG, "----initAddrlvdata");
		if (addrGson != null && addrGson.getResponse() != null && addrGson.getResponse().size() != 0) {
			for (Response res : addrGson.getResponse()) {
				if (!addrStrs.contains(res.getProvince() + " " + res.getCity())) {
					addrStrs.add(res.getProvince() + " " + res.getCity());
					Log.i(TAG, "----" + res.getProvince() + res.getCity());
					citys.add(res);
				}
			}
			if (addrStrs.size() > 0) {
				addrs = new String[addrStrs.size()];
				addrStrs.toArray(addrs);
				// The dialog is built and the areas drawn only when at least one entry exists.
				initADDRView();
				addAddrArea();
			}
		}
	}

	/**
	 * 添加所以区域
	 */
	void addAddrArea() {
		// Draws every area that has vertices, including those left out of the wheel because their
		// city repeats.
		Log.i(TAG, "----addAddrArea");
		if (addrGson != null && addrGson.getResponse() != null && addrGson.getResponse().size() != 0) {
			for (Response res : addrGson.getResponse()) {
				if (res.getPoint() != null && res.getPoint().size() > 0) {
					addArea(res.getPoint());
				}
			}
		}
	}

	/**
	 * Wheel showing six rows without wrap-around.
	 */
	void initADDRView() {
		Log.i(TAG, "--initADDRView--");
		addrListDialog = new Dialog(this, R.style.dialog);
		addrListDialog.setContentView(R.layout.dialog_addrlv_layout);

		addr_wv = (WheelView) addrListDialog.findViewById(R.id.addr_wv);
		addr_wv.setVisibleItems(6);
		addr_wv.setCyclic(false);
		addr_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, addrs));
		addr_wv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		addrListDialog.findViewById(R.id.ok_bt).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i("--ship_wv.getCurrentItem()--", "");
				// The wheel index maps straight into citys, because addrs was built from addrStrs
				// in the same order.
				Response res = citys.get(addr_wv.getCurrentItem());
				// Changes the city used by later geocodes and input tips.
				city = res.getCity();
				addr_tv.setText(res.getProvince() + " " + res.getCity());
				// 滚动到区域
				moveToTheArea(res);
				addrListDialog.dismiss();
			}
		});
		addrListDialog.findViewById(R.id.cancel_bt).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addrListDialog.dismiss();
			}
		});
		addrListDialog.setCanceledOnTouchOutside(true);
		Window w = addrListDialog.getWindow();
		w.setWindowAnimations(R.style.dialogWindowAnim);
		w.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setAttributes(lp);
	}

	void getAddrData() {
		// On failure nothing happens: addrGson stays null, the region dialog is never built and
		// isInTheArea returns false.
		HeigHttpTools.getAddrData(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<AddrGson>() {
			@Override
			public void onGetObject(AddrGson object) {
				addrGson = object;
				initAddrlvdata();
			}

			@Override
			public void onFail(int code) {
			}
		});
	}

	/**
	 * 画区域范围
	 */
	void addArea(List<Point> points) {
		// Adds a red dot of radius 6 at each vertex, then one polygon with a green width-5 stroke
		// and translucent fill, joining the vertices in list order.
		Log.i(TAG, "----addArea");
		List<LatLng> pts = new ArrayList<LatLng>();
		for (Point point : points) {
			LatLng pt = new LatLng(Double.parseDouble(point.getLat()), Double.parseDouble(point.getLng()));
			pts.add(pt);
			Log.i(TAG, "----pt--" + "pt.latitude=" + pt.latitude + "" + "  pt.longitude=" + pt.longitude);
			// 添加普通点
			OverlayOptions ooDot = new DotOptions().center(pt).radius(6).color(0xFFFF0000);
			bmapView.getMap().addOverlay(ooDot);
		}

		OverlayOptions ooPolygon = new PolygonOptions().points(pts).stroke(new Stroke(5, 0xAA00FF00))
				.fillColor(0x8800D412);
		// 在地图上添加多边形Option，用于显示
		bmapView.getMap().addOverlay(ooPolygon);
	}

	/**
	 * 移动到区域的中心点
	 * 
	 * @param res
	 */
	void moveToTheArea(Response res) {
		// Areas without points are ignored; otherwise the mean point becomes the marker, is
		// reverse-geocoded into keyWord and is shown at zoom 14.
		double lat = 0, lng = 0;
		if (res.getPoint() != null && res.getPoint().size() > 0) {
			int count = 0;
			for (Point point : res.getPoint()) {
				lat += Double.parseDouble(point.getLat());
				lng += Double.parseDouble(point.getLng());
				count++;
			}
			// The centre is the plain mean of the vertices. For example, (30,120), (30,121) and
			// (31,120) give (30.333, 120.333). count is at least 1 here because of the size check
			// above.
			LatLng latLng = new LatLng(lat / count, lng / count);
			setPointCenter(latLng);
			bmapView.getMap().setMapStatus(
					MapStatusUpdateFactory.newLatLngZoom(latLng, 14f));
		}
	}

	// 定位
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreate.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes and fixes arriving while disarmed are ignored; the first accepted fix
			// disarms the listener.
			if (location == null || !loc) {
				return;
			} else {
				loc = false;
			}
			Log.i(TAG, "-----location.getAddrStr()----" + location.getAddrStr());
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
			bmapView.getMap().clear();
			addAddrArea();
			bmapView.getMap().addOverlay(option);
			// The reverse geocode answer writes the current address into keyWord.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private AutoCompleteTextView searchText;
}
