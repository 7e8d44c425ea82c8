// Stand-in for the Baidu map SDK's base map element (com.baidu.platform.comapi.map.base.MapElement),
// as com/baidu/mapapi/map/Graphic.java extends it: an element with a type, an anchor point and a
// decimal id, written into a Bundle for the renderer (the renderer is not here).
package com.baidu.platform.comapi.map.base;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.concurrent.atomic.AtomicLong;

public class MapElement {
	public enum ElementType {
		graphic
	}

	private static final AtomicLong nextId = new AtomicLong(1);

	public ElementType elementType;
	public GeoPoint point;
	public String id = String.valueOf(nextId.getAndIncrement());

	protected Bundle toBundle(Bundle bundle) {
		bundle.putString("id", id);
		if (elementType != null) {
			bundle.putInt("type", elementType.ordinal());
		}
		if (point != null) {
			bundle.putInt("location_x", point.getLongitudeE6());
			bundle.putInt("location_y", point.getLatitudeE6());
		}
		return bundle;
	}

	protected Bundle toUpdateBundle(Bundle bundle) {
		bundle.putString("id", id);
		return bundle;
	}
}
