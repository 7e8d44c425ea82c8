// Stand-in for the Baidu map SDK's geometry (com.baidu.mapapi.map.Geometry), as Graphic.java reads
// it: a type, a radius and the points (GeoPoint) of a shape.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class Geometry {
	public enum Type {
		dot, circle, polyline, polygon, arc
	}

	Type type;
	int radius;
	List points = new ArrayList(); // GeoPoint items
}
