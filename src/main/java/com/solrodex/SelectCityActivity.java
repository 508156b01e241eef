/*
 * Lets the user pick a city. A repeating location client reports the current position into
 * city_tv, while a grid lists four fixed towns. The loc flag gates the listener so that only the
 * first fix after start, or after loc is called, rewrites the text. select only acts once such a
 * fix has arrived. Choosing the first listed town, or a located address containing that town's
 * name, closes the screen; any other choice shows a not-yet-available toast.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrodex.adpater.HitCityAdapter;
import com.solrodex.open.ToastUtils;

import java.util.ArrayList;

public class SelectCityActivity extends Activity {
	@Bind(R.id.city_tv)
	TextView city_tv;
	ArrayList<String> citys=new ArrayList<String>();
	GeoCoder mSearch = null;
	Context context = this;
	LocationClient mLocClient;
	/**
	 * True while waiting for a fix; the listener sets it false after writing one result.
	 */
	boolean loc = true;
	GridView gridView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		ButterKnife.bind(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms, so callbacks keep coming; the loc flag keeps later ones
		// from changing the text.
		option.setScanSpan(1000);
		option.setAddrType("detail");
		// Address details are requested so that getCity, getDistrict and getAddress carry values
		// in the callback.
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		citys.add("安吉");		citys.add("德清");		citys.add("湖州");		citys.add("长兴");
		gridView1 = (GridView) findViewById(R.id.gridView1);
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		HitCityAdapter hitCityAdapter = new HitCityAdapter(this, citys);
		gridView1.setAdapter(hitCityAdapter);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the first town added to citys, the same one select accepts.
				if(position==0){
					finish();
				}else{
					ToastUtils.showToast(context, "暂未开通");
				}
			}
		
		});

	}

	public void loc(View v) {
		// Re-arms the listener so the next periodic fix replaces the text.
		loc = true;
		city_tv.setText("正在定位...");

	}

	public void select(View v) {
		// While a fix is still pending, the tap does nothing.
		if (!loc) {
			if (city_tv.getText().toString().contains("安吉")) {
				finish();
			}else{
				ToastUtils.showToast(context, "暂未开通");
			}
		}

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix leaves loc true, so the next callback still gets to write its result.
			if (location == null) {
				city_tv.setText("定位失败");
			} else if (loc) {
				loc = false;
				
				Log.i(AddAddrActivity.TAG, "-----onReceiveLocation ---getCity()----"+location.getCity());
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				
				// Any address not containing the first town's name gets the not-available suffix
				// appended.
				if(location.getAddress().address!=null&&location.getAddress().address.contains("安吉")){
					city_tv.setText(location.getCity() + " "
							+location.getDistrict());
					}else{
						city_tv.setText(location.getCity() + " "
								+location.getDistrict() + "  (未开通)");
					}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Initialized when the activity is constructed, before onCreate registers it with the client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic location requests started in onCreate.
		mLocClient.stop();
	}
}
