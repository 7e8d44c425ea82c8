// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView): the map renderer is
// not here, so it is a plain view (layouts give it a background); the screen shows the place's
// name and address in its own views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
