/*
 * Builds a circle and a polyline Geometry, styles each one with a Symbol, and checks the keys that
 * Graphic.toBundle writes. Those keys are the type as a Geometry.Type ordinal, radius, fill,
 * nested color and stroke bundles, line width and point coordinates.
 */
package com.baidu.mapapi.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller draws a circle and a line: Graphic hands their shape and style to the renderer's Bundle. */
@RunWith(RobolectricTestRunner.class)
public class GraphicTest {

	@Test
	public void circleAndLineCarryTheirShapeAndStyle() {
		// The second argument becomes the x value: location_x and x_array both report 116404000.
		GeoPoint center = new GeoPoint(39915000, 116404000);
		Geometry circle = new Geometry();
		circle.setCircle(center, 2500);
		Symbol surface = new Symbol();
		// Color and Stroke are inner classes, so they are made through a Symbol instance.
		Symbol.Color green = surface.new Color();
		green.green = 255;
		green.alpha = 126;
		Symbol.Stroke stroke = surface.new Stroke();
		stroke.strokeWidth = 3;
		// The 1 comes back under fill, and the stroke's width 3 comes back inside the stroke
		// bundle.
		surface.setSurface(green, 1, 3, stroke);
		Bundle b = new Graphic(circle, surface).toBundle(new Bundle());
		assertEquals(Geometry.Type.circle.ordinal(), b.getInt("graphic_type"));
		assertEquals(2500, b.getInt("radius"));
		assertEquals(1, b.getInt("fill"));
		assertEquals(255, b.getBundle("color").getInt("green"));
		assertEquals(3, b.getBundle("stroke").getInt("width"));
		assertEquals(116404000, b.getInt("location_x"));

		Geometry line = new Geometry();
		line.setPolyLine(new GeoPoint[] { center, new GeoPoint(39925000, 116414000) });
		Symbol lineStyle = new Symbol();
		lineStyle.setLineSymbol(green, 10);
		b = new Graphic(line, lineStyle).toBundle(new Bundle());
		assertEquals(Geometry.Type.polyline.ordinal(), b.getInt("graphic_type"));
		assertEquals(10, b.getInt("width"));
		// x_array lists each point's x value in the order the points were given.
		assertArrayEquals(new int[] { 116404000, 116414000 }, b.getIntArray("x_array"));
	}
}
