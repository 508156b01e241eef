// Helper of the Baidu search stand-ins: what GeoCodeResult and ReverseGeoCodeResult both carry,
// a point and its address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

abstract class PlaceResult extends SearchResult {

	private final LatLng location;
	private final String address;

	PlaceResult(LatLng location, String address) {
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}
