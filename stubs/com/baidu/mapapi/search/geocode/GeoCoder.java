// Stands in for the Baidu search SDK's GeoCoder (a geocoding server): answers later on the main
// thread from the gazetteer (standin.Gazetteer). An address finds the entry whose name it contains;
// a point gets the name of the nearest entry.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import standin.Gazetteer;
import standin.MainThread;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		Gazetteer.Entry e = Gazetteer.find(option.address);
		final GeoCodeResult result = e == null ? new GeoCodeResult(null, option.address)
				: new GeoCodeResult(new LatLng(e.lat, e.lng), option.address);
		if (e == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng p = option.location;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p, Gazetteer.nearest(p.latitude, p.longitude).name);
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
