// Stands in for the Baidu map SDK's BaiduMap: keeps the overlays, the status and the click listener
// it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	final List<OverlayOptions> overlays = new ArrayList<>();
	LatLng target;
	float zoom = 12;
	private OnMapClickListener clickListener;

	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		target = update.target;
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/** A tap on the map's centre. */
	void tap() {
		if (clickListener != null && target != null) {
			clickListener.onMapClick(target);
		}
	}
}
