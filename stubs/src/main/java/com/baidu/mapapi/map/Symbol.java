// Stand-in for the Baidu map SDK's drawing style (com.baidu.mapapi.map.Symbol), as Graphic.java
// reads it: colour, line width, fill flag and stroke, each written into a Bundle; filled by the
// SDK's setters of a point, a line (polyline, arc) and a surface (circle, polygon).
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Symbol {
	Color color;
	int width;
	int fill;
	Stroke stroke;

	public void setPointSymbol(Color color) {
		this.color = color;
	}

	public void setLineSymbol(Color color, int width) {
		this.color = color;
		this.width = width;
	}

	/** fill: 1 the surface is filled, 0 not; width: its outline. */
	public void setSurface(Color color, int fill, int width, Stroke stroke) {
		this.color = color;
		this.fill = fill;
		this.width = width;
		this.stroke = stroke;
	}

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;

		Bundle toBundle(Bundle bundle) {
			bundle.putInt("red", red);
			bundle.putInt("green", green);
			bundle.putInt("blue", blue);
			bundle.putInt("alpha", alpha);
			return bundle;
		}
	}

	public class Stroke {
		public int strokeWidth;
		public Color color;

		Bundle toBundle(Bundle bundle) {
			bundle.putInt("width", strokeWidth);
			bundle.putBundle("color", color == null ? new Bundle() : color.toBundle(new Bundle()));
			return bundle;
		}
	}
}
