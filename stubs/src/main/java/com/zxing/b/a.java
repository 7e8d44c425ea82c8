// Stand-in for the scanner library's capture handler, under the renamed name the code uses
// (com.zxing.b.a). Built once the camera stand-in (com.zxing.a.c) is open: it draws the scan line,
// then decodes the camera's frame on a worker thread with zxing core's MultiFormatReader (limited
// to decodeFormats and characterSet when given) and hands a found code to
// ScanerActivity.handleDecode. With no frame, or no code in it, nothing is decoded.
package com.zxing.b;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zy.ui.ScanerActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public class a extends Handler {
	private static final int DECODED = 1;

	private final ScanerActivity activity;
	private volatile boolean quit;

	public a(ScanerActivity activity, Vector decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		activity.drawScanLine();
		final Bitmap frame = com.zxing.a.c.a().frame();
		if (frame == null) {
			return;
		}
		new Thread("scanner-decode") {
			public void run() {
				Result result = decode(frame, hints);
				if (result != null && !quit) {
					obtainMessage(DECODED, new Object[] { result, frame }).sendToTarget();
				}
			}
		}.start();
	}

	static Result decode(Bitmap frame, Map<DecodeHintType, Object> hints) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new MultiFormatReader().decode(bitmap, hints);
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODED && !quit) {
			Object[] found = (Object[]) message.obj;
			activity.handleDecode((Result) found[0], (Bitmap) found[1]);
		}
	}

	/** Quits: a decode still running is dropped. */
	public void a() {
		quit = true;
		removeMessages(DECODED);
	}
}
