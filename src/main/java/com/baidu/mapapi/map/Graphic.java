/*
 * Represents a shape on the map together with its drawing style. It picks one serializer from the
 * geometry's type. The constructor selects a renderer subclass for dot, circle, polyline, polygon
 * or arc. toBundle and toUpdateBundle delegate to that renderer, so the renderer's fields decide
 * the bundle content. The renderer classes form a chain: BaseGraphic writes the color and type,
 * and each subclass first calls super and then adds its own keys. Subclass constructors assign
 * type after super, so the most derived class sets the type that is written.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.utils.CoordinateUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.base.MapElement;

import java.util.List;

public class Graphic extends MapElement {

	private Geometry geometry;
	private Symbol symbol;
	/**
	 * Stays null if geometry.type matches no case, and then toBundle, toUpdateBundle and getID
	 * throw NullPointerException.
	 */
	BaseGraphic renderer;

	public Graphic(Geometry geometry, Symbol symbol) {
		if (geometry == null || symbol == null) {
			throw new IllegalArgumentException(
					"geometry and symbol can not be null");
		}

		this.geometry = geometry;
		this.symbol = symbol;

		// Dot and circle use the first point with geometry.radius. Polyline, polygon and arc take
		// the whole point list.
		switch (geometry.type) {
		case dot:
			renderer = new DotGraphic(symbol.color, geometry.radius,
					(GeoPoint) geometry.points.get(0));
			break;

		case circle:
			renderer = new CircleGraphic(symbol.color, geometry.radius,
					symbol.width, symbol.fill, symbol.stroke,
					(GeoPoint) geometry.points.get(0));
			break;
		case polyline:
			renderer = new PolylineGraphic(symbol.color, symbol.width,
					geometry.points);
			break;

		case polygon:
			renderer = new PolygonGraphic(symbol.color, geometry.points,
					symbol.stroke);
			break;
		case arc:
			renderer = new ArcGraphic(symbol.color, symbol.width,
					geometry.points);
		default:
			break;

		}
	}

	@Override
	protected Bundle toBundle(Bundle bundle) {
		// Serializes through the renderer, not this object's own MapElement state.
		return this.renderer.toBundle(bundle);
	}

	@Override
	protected Bundle toUpdateBundle(Bundle bundle) {
		return this.renderer.toUpdateBundle(bundle);
	}

	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * 
	 * 获取该Graphic对应的id
	 * 
	 * @return graphic的id
	 */
	public long getID() {
		// The renderer's id is parsed as a decimal long. Long.parseLong throws
		// NumberFormatException if it is null or not numeric.
		return Long.parseLong(this.renderer.id);
	}

	/**
	 * 
	 * 获取该Graphic对应的Symbol
	 * 
	 * @return Symbol
	 */
	public Symbol getSymbol() {
		return symbol;
	}

	static class BaseGraphic extends MapElement {
		Symbol.Color color;
		Geometry.Type type;

		/**
		 * Marks the element as a graphic and uses pt as the element's point.
		 */
		public BaseGraphic(Symbol.Color color, GeoPoint pt) {
			this.elementType = MapElement.ElementType.graphic;
			this.color = color;
			this.point = pt;
		}

		@Override
		protected Bundle toBundle(Bundle bundle) {
			super.toBundle(bundle);
			Bundle colorBundle = new Bundle();
			// The color is checked only when serializing, not at construction.
			if (color == null) {
				throw new IllegalStateException(
						"you must provide the color info for the graphic");
			}

			bundle.putBundle("color", color.toBundle(colorBundle));
			// graphic_type and sub_type both hold the same ordinal. Reordering Geometry.Type
			// changes the numbers sent.
			bundle.putInt("graphic_type", type.ordinal());
			bundle.putInt("sub_type", type.ordinal());

			return bundle;
		}

		@Override
		protected Bundle toUpdateBundle(Bundle bundle) {
			return super.toUpdateBundle(bundle);
		}
	}

	static class DotGraphic extends BaseGraphic {
		int radius;

		public DotGraphic(Symbol.Color color, int radius, GeoPoint pt) {
			super(color, pt);
			// Set after super so this class's type replaces any earlier value, and CircleGraphic
			// overwrites it again in turn.
			type = Geometry.Type.dot;
			this.radius = radius;
		}

		@Override
		protected Bundle toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("radius", radius);
			return bundle;
		}
	}

	static class CircleGraphic extends DotGraphic {
		int width;
		int fill;
		Symbol.Stroke stroke;

		public CircleGraphic(Symbol.Color color, int radius, int width,
				int fill, Symbol.Stroke stroke, GeoPoint pt) {
			super(color, radius, pt);
			type = Geometry.Type.circle;
			this.width = width;
			this.fill = fill;
			this.stroke = stroke;
		}

		@Override
		protected Bundle toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("width", width);
			bundle.putInt("fill", fill);

			Bundle strokeBundle = new Bundle();
			// has_stroke is 1 with a stroke sub-bundle, or 0 with no stroke key, so a reader
			// checks the flag first.
			if (stroke == null) {
				bundle.putInt("has_stroke", 0);
			} else {
				bundle.putInt("has_stroke", 1);
				bundle.putBundle("stroke", stroke.toBundle(strokeBundle));
			}

			return bundle;
		}
	}

	static class PolylineGraphic extends BaseGraphic {
		int width;
		List points;

		public PolylineGraphic(Symbol.Color color, int width, List points) {
			// The first point anchors the element, so an empty list throws
			// IndexOutOfBoundsException here.
			super(color, (GeoPoint) points.get(0));
			type = Geometry.Type.polyline;
			this.width = width;
			this.points = points;
		}

		@Override
		protected Bundle toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("width", width);
			int[] x_array = null;
			int[] y_array = null;
			int size = points.size();
			x_array = new int[size];
			y_array = new int[size];
			for (int i = 0; i < size; i++) {
				// Each point is converted before its E6 values are written into parallel arrays.
				// Two points give x_array and y_array of length 2, with longitude at index i in x
				// and latitude at index i in y.
				GeoPoint gp = CoordinateUtil.convertPoint((GeoPoint) this.points.get(i));
				x_array[i] = gp.getLongitudeE6();
				y_array[i] = gp.getLatitudeE6();
			}

			bundle.putIntArray("x_array", x_array);
			bundle.putIntArray("y_array", y_array);

			return bundle;
		}
	}

	static class ArcGraphic extends PolylineGraphic {
		public ArcGraphic(Symbol.Color color, int width, List points) {
			super(color, width, points);
			type = Geometry.Type.arc;
		}
	}

	static class PolygonGraphic extends PolylineGraphic {
		Symbol.Stroke stroke;

		public PolygonGraphic(Symbol.Color color, List points,
				Symbol.Stroke stroke) {
			// Width is fixed at 0 because polygons take no width from the Symbol.
			super(color, 0, points);
			type = Geometry.Type.polygon;
			this.stroke = stroke;
		}

		@Override
		protected Bundle toBundle(Bundle bundle) {
			super.toBundle(bundle);

			Bundle strokeBundle = new Bundle();
			// Written after the polyline keys, with the same has_stroke rule as CircleGraphic.
			if (stroke == null) {
				bundle.putInt("has_stroke", 0);
			} else {
				bundle.putInt("has_stroke", 1);
				bundle.putBundle("stroke", stroke.toBundle(strokeBundle));
			}

			return bundle;
		}

	}
}
