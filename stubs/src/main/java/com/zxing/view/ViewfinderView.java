// Stand-in for the scanner library's viewfinder, under the renamed name the code uses
// (com.zxing.view.ViewfinderView): it dims the preview outside the framing rectangle of the camera
// stand-in and marks its corners (a = corner length, b = corner width, in pixels); a() redraws,
// a(Bitmap) shows the decoded frame inside the rectangle.
package com.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
	public int a;
	public int b;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a() {
		resultBitmap = null;
		invalidate();
	}

	public void a(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		com.zxing.a.c camera = com.zxing.a.c.a();
		Rect frame = camera == null ? null : camera.e();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame.left, frame.top, frame.left + a, frame.top + b, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + b, frame.top + a, paint);
		canvas.drawRect(frame.right - a, frame.top, frame.right, frame.top + b, paint);
		canvas.drawRect(frame.right - b, frame.top, frame.right, frame.top + a, paint);
		canvas.drawRect(frame.left, frame.bottom - b, frame.left + a, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - a, frame.left + b, frame.bottom, paint);
		canvas.drawRect(frame.right - a, frame.bottom - b, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - b, frame.bottom - a, frame.right, frame.bottom, paint);
	}
}
