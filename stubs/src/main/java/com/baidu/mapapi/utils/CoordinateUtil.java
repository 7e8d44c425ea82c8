// Stand-in for the Baidu map SDK's coordinate converter (com.baidu.mapapi.utils.CoordinateUtil).
// The renderer is not here and this stand-in keeps one coordinate system, so a point converts to
// itself.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateUtil {
	public static GeoPoint convertPoint(GeoPoint point) {
		return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}
}
