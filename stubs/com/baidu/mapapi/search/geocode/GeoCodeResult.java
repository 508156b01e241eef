// Stands in for the Baidu search SDK's GeoCodeResult: the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult extends PlaceResult {

	GeoCodeResult(LatLng location, String address) {
		super(location, address);
	}
}
