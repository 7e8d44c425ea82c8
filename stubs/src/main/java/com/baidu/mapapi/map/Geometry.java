// Stand-in for the Baidu map SDK's geometry (com.baidu.mapapi.map.Geometry), as Graphic.java reads
// it: a type, a radius and the points (GeoPoint) of a shape, filled by the SDK's setters of each
// shape (setPoint, setCircle, setPolyLine, setPolygon, setArc).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Geometry {
	public enum Type {
		dot, circle, polyline, polygon, arc
	}

	Type type;
	int radius;
	List points = new ArrayList(); // GeoPoint items

	public void setPoint(GeoPoint point, int radius) {
		set(Type.dot, radius, point);
	}

	public void setCircle(GeoPoint center, int radius) {
		set(Type.circle, radius, center);
	}

	public void setPolyLine(GeoPoint[] points) {
		set(Type.polyline, 0, points);
	}

	public void setPolygon(GeoPoint[] points) {
		set(Type.polygon, 0, points);
	}

	public void setArc(GeoPoint start, GeoPoint middle, GeoPoint end) {
		set(Type.arc, 0, start, middle, end);
	}

	private void set(Type type, int radius, GeoPoint... points) {
		this.type = type;
		this.radius = radius;
		this.points = new ArrayList(Arrays.asList(points));
	}
}
