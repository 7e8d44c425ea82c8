// Stand-in for the scanner library's camera manager, under the renamed name the code uses
// (com.zxing.a.c). The camera is a device: opening it (a(SurfaceHolder)) reads its preview frame
// from the picture file that the system property scanner.image names; with none set the camera
// opens and gives no frame. a, b, c, d_3 are the framing sizes the screen sets (width, height,
// and their limits); e() is the framing rectangle, centred on the screen.
package com.zxing.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class c {
	public static int a;
	public static int b;
	public static int c;
	public static int d_3;

	private static c instance;

	private final Context context;
	private Bitmap frame;
	private boolean open;

	private c(Context context) {
		this.context = context;
	}

	public static void a(Context context) {
		if (instance == null) {
			instance = new c(context);
		}
	}

	public static c a() {
		return instance;
	}

	/** Opens the camera; the preview frame is the picture that scanner.image names, if any. */
	public void a(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("scanner.image");
		frame = null;
		if (path != null && path.length() > 0) {
			if (!new File(path).isFile()) {
				throw new IOException("no picture at " + path);
			}
			frame = BitmapFactory.decodeFile(path);
			if (frame == null) {
				throw new IOException("unreadable picture " + path);
			}
		}
		open = true;
	}

	/** Closes the camera. */
	public void b() {
		open = false;
		frame = null;
	}

	/** The current preview frame, or null when the camera is closed or has no picture. */
	public Bitmap frame() {
		return open ? frame : null;
	}

	public Rect e() {
		if (a <= 0 || b <= 0) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int left = Math.max(0, (dm.widthPixels - a) / 2);
		int top = Math.max(0, (dm.heightPixels - b) / 2);
		return new Rect(left, top, left + a, top + b);
	}
}
