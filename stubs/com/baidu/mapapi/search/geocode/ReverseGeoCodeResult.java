// Stands in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult extends PlaceResult {

	ReverseGeoCodeResult(LatLng location, String address) {
		super(location, address);
	}
}
