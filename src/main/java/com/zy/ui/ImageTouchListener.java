/*
 * Handles pan, pinch and double tap on an image page, with all transform state kept on
 * DisplayImageActivity. imageMatrix is edited in place, while savedMatrix and startPoint hold the
 * state at touch start. After every event the scale is constrained using the view's fit scale, the
 * image is re-centered and the matrix is applied. Moves also decide when the ViewPager may take
 * the touch to flip pages.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements View.OnTouchListener {
	final ImageLoadCallback parent;

	ImageTouchListener(ImageLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		ImageView imgView = (ImageView)view;
        // ImageLoadCallback sets the fit scale and bitmap tags before it attaches this listener.
        float scale = Float.parseFloat(imgView.getTag(R.id.tag_image_scale).toString());
		Bitmap bmp = (Bitmap)imgView.getTag(R.id.tag_image_data);
		float[] values = new float[9];
		// pageIndex: 0 idle, 1 scroll, 2 zoom
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            	// Moves and pinches start from this saved matrix rather than adding up changes on
            	// each event.
            	parent.activity.savedMatrix.set( parent.activity.imageMatrix);
            	parent.activity.startPoint.set(e.getX(), e.getY());
            	if(e.getPointerCount() == 1) {
                    // double tap toggles zoom
                    if((e.getEventTime() -  parent.activity.lastClickTime) < 300) {
                    	// Two downs less than 300 ms apart count as a double tap, which either
                    	// restores the fit scale or zooms 2.5 times around the tap point.
                    	if( parent.activity.zoomed) {
                    		 parent.activity.imageMatrix.setScale(scale, scale);
                    		 parent.activity.zoomed = false;
                    	}
                    	else {
                    		 parent.activity.imageMatrix.postScale(2.5f, 2.5f, e.getX(), e.getY());
                    		 parent.activity.zoomed = true;
                    	}
                    }
                    else {
                    	 // A single tap that is not part of a double tap starts a drag.
                    	 parent.activity.pageIndex = 1;
                    }
            	}
            	 // lastClickTime is updated on every down, so a quick third tap counts as another
            	 // double tap.
            	 parent.activity.lastClickTime = e.getEventTime();
                break;
        	case MotionEvent.ACTION_UP:
        		 parent.activity.pageIndex = 0;
        		 // Lifting the last finger lets the pager intercept touches again.
        		 parent.activity.pager.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            	 parent.activity.pageIndex = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            	 // minScale holds the starting finger distance in pixels, and a pinch with the
            	 // fingers closer than 10 px is not started.
            	 parent.activity.minScale = spacing(e);
                if( parent.activity.minScale > 10f) {
                	 parent.activity.savedMatrix.set( parent.activity.imageMatrix);
                    midPoint( parent.activity.midPoint, e);
                    parent.activity.pageIndex = 2;
                }
                // Intercept is disallowed for any second finger, even when the pinch was not
                // started.
                parent.activity.pager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if(parent.activity.pageIndex == 2) {
                    float newScale = spacing(e);
                    if (newScale > 10f) {
                    	 parent.activity.imageMatrix.set( parent.activity.savedMatrix);
                        // The zoom factor is the ratio of the current finger distance to the
                        // starting one, applied to the saved matrix. For example, fingers moving
                        // from 200 px to 300 px apart scale by 1.5 about the midpoint.
                        float tScale = newScale / parent.activity.minScale;
                        parent.activity.imageMatrix.postScale(tScale, tScale, parent.activity.midPoint.x, parent.activity.midPoint.y);
                    }
                }
                else if( parent.activity.pageIndex == 1) {
					 // values holds the saved matrix, so the size checks below use the scale from
					 // touch start, and the offset is the finger's travel since the down event.
					 parent.activity.imageMatrix.set( parent.activity.savedMatrix);
					 parent.activity.imageMatrix.getValues(values);
					// scroll vertical
					if((int)(bmp.getHeight() * values[Matrix.MSCALE_X]) <= parent.activity.displayMetrics.heightPixels) {
                        // When the scaled image fits the screen height, only horizontal movement
                        // is applied.
                        parent.activity.imageMatrix.postTranslate(e.getX() -  parent.activity.startPoint.x, 0);
					}
					else {
                        parent.activity.imageMatrix.postTranslate(e.getX() -  parent.activity.startPoint.x, e.getY() -  parent.activity.startPoint.y);
					}
					// scroll horizontal
					if((int)(bmp.getWidth() * values[Matrix.MSCALE_X]) <= parent.activity.displayMetrics.widthPixels) {
						 // When the scaled image fits the screen width there is nothing to pan
						 // sideways, so the pager may flip pages.
						 parent.activity.pager.requestDisallowInterceptTouchEvent(false);
					}
					// guess is scroll image or flip page
					else {
						// Dragging right while translate x is not 0, so the left edge is not yet
						// showing, keeps the touch for panning.
						if(values[Matrix.MTRANS_X] != 0 && e.getX() -  parent.activity.startPoint.x > 0) {
							 parent.activity.pager.requestDisallowInterceptTouchEvent(true);
						}
						// Dragging left keeps the touch unless translate x already equals minus
						// the overflow, meaning the right edge is showing. For example, a 2000 px
						// scaled width on a 1080 px screen puts the right edge at -920.
						if(Math.round(values[Matrix.MTRANS_X]) != Math.round((bmp.getWidth() * values[Matrix.MSCALE_X] - parent.activity.displayMetrics.widthPixels) * -1) &&
								e.getX() -  parent.activity.startPoint.x < 0) {
							 parent.activity.pager.requestDisallowInterceptTouchEvent(true);
						}
					}
                }
                break;
		}
		// constrain scale and re-center image
		 parent.activity.constrainScale(scale);
		 parent.activity.centerImage(imgView, bmp);
		imgView.setImageMatrix( parent.activity.imageMatrix);
		// Returning true keeps this view receiving the rest of the gesture's events.
		return true;
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		// Straight-line distance in pixels between the first two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF p, MotionEvent event) {
		// Midpoint of the first two pointers, used as the fixed point for pinch zoom.
		p.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
}
