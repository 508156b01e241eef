// Stands in for the Baidu location SDK's LocationClient (a device): while started it delivers a fix
// on the main thread, at once and then every scanSpan ms, at the gazetteer entry named by system
// property solrodex.location (default the first entry; a name not in the gazetteer gives null).
// It stops on stop(), or once its activity is finishing or destroyed.
package com.baidu.location;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.Gazetteer;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (context instanceof Activity
					&& (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
				started = false;
			}
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
	}

	private static BDLocation locate() {
		String name = System.getProperty("solrodex.location");
		Gazetteer.Entry e = name == null ? Gazetteer.entries().get(0) : Gazetteer.named(name);
		if (e == null) {
			return null;
		}
		return new BDLocation(e.lat, e.lng, e.city, e.district, e.province + e.city + e.name);
	}
}
