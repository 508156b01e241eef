// Stands in for the AMap search SDK's GeocodeSearch (its vendor's servers): answers later on the main
// thread from the gazetteer (standin.Gazetteer), the entry whose name the address contains, as a
// GCJ-02 point (the inverse of the Baidu converter); none found gives an empty list.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.Gazetteer;
import standin.MainThread;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private OnGeocodeSearchListener listener;

	/**
	 * The context is ignored, and nothing contacts AMap's servers, unlike the SDK's search.
	 */
	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> list = new ArrayList<>();
		// The query's city is not used here, unlike the SDK, which narrows the search to that
		// city.
		Gazetteer.Entry e = Gazetteer.find(query.locationName);
		if (e != null) {
			double x = e.lng - 0.0065, y = e.lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
			list.add(new GeocodeAddress(new LatLonPoint(z * Math.sin(theta), z * Math.cos(theta))));
		}
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(list), 0);
				}
			}
		});
	}
}
