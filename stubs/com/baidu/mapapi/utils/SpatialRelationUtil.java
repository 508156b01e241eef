// Stands in for the Baidu map SDK's SpatialRelationUtil: a real point-in-polygon test (ray casting,
// longitude as x and latitude as y; the ring may be open or closed).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

	public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng p) {
		boolean inside = false;
		for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
			LatLng a = polygon.get(i), b = polygon.get(j);
			if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
					&& p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude)
							/ (b.latitude - a.latitude) + a.longitude) {
				inside = !inside;
			}
		}
		return inside;
	}
}
