/*
 * Runs a camera preview in a SurfaceView and returns the text of a scanned code as the activity
 * result under the extra "code". onCreate sets the static size fields of com.zxing.a.c from the
 * shorter screen side and derives two viewfinder values from them. onResume opens the camera
 * either directly or once surfaceCreated fires, depending on hasSurface. onPause calls a() on
 * captureHandler, drops it and calls b() on the com.zxing.a.c instance. handleDecode plays the
 * beep and vibration, sets RESULT_OK and finishes.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.zxing.b.a;
import com.zxing.view.ViewfinderView;
import com.zy.utils.CommonUtils;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and scans for a barcode. It draws a
 * viewfinder to help the user place the barcode correctly, and returns the
 * decoded text as the activity result when a scan is successful.
 * 
 */
public class ScanerActivity extends Activity implements
		SurfaceHolder.Callback {
	
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	private com.zxing.b.f inactivityTimer;
	/**
	 * Created by initCamera only when null and only after the camera call succeeds; onPause nulls
	 * it so the next resume builds a new one, so getHandler can return null.
	 */
	private a captureHandler;
	private Vector decodeFormats;
	private String characterSet;
	private ViewfinderView viewfinderView;
	private boolean playBeep;
	private boolean vibrate;
	private MediaPlayer mediaPlayer;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaner);

		com.zxing.a.c.a(getApplication());
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		// Two thirds of the shorter screen side, in integer arithmetic; a 1080x1920 screen gives
		// 1080*2/3 = 720. Multiplying before dividing avoids truncating to a third first.
		com.zxing.a.c.a = Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3;
		com.zxing.a.c.b = Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3;
		com.zxing.a.c.c = Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3;
		com.zxing.a.c.d_3 = Math.min(dm.widthPixels, dm.heightPixels) * 2 / 3;
		
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new com.zxing.b.f(this);
		
		// Follows from the size above: 720/12 gives 60, and 60/6 gives 10 for b.
		viewfinderView.a = com.zxing.a.c.a / 12;
		viewfinderView.b = viewfinderView.a / 6;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// The push-buffer type was needed for camera preview on older Android versions; from
			// API 11 on the call is ignored.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Do not re-use these between camera restarts.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent and vibrate modes turn it off, while
		// vibration stays on in every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must follow the ringer check because initBeep creates a player only when playBeep is
		// true.
		initBeep();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.a();
			captureHandler = null;
		}
		// Runs even when captureHandler was already null, for example when the camera failed to
		// open.
		com.zxing.a.c.a().b();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.b();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * If opening the camera throws an IOException or RuntimeException, the method returns
	 * silently, leaving captureHandler null and no handler to return.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			com.zxing.a.c.a().a(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new a(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second callback opening the camera again while the surface still
		// exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * The scan-line image is placed at the crop rect's top, sized to the rect less 4 dp each way,
	 * and scaled vertically from 0 to full height from its top edge every 1200 ms without end;
	 * with no crop rect there is no line.
	 */
	public void drawScanLine() {
		viewfinderView.a();
		Rect mCropRect = com.zxing.a.c.a().e();
		if (mCropRect != null) {
			ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(  
	                FrameLayout.LayoutParams.WRAP_CONTENT,   
	                FrameLayout.LayoutParams.WRAP_CONTENT);   
	        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;   
	        layoutParams.setMargins(0, mCropRect.top, 0, 0);   
	        layoutParams.width = mCropRect.width() - CommonUtils.dp2px(this, 4.0f);
	        layoutParams.height = mCropRect.height() - CommonUtils.dp2px(this, 4.0f);
			mQrLineView.setLayoutParams(layoutParams);

			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			scaleAnimation.setRepeatMode(Animation.RESTART);
			scaleAnimation.setInterpolator(new LinearInterpolator());
			scaleAnimation.setDuration(1200);
			mQrLineView.startAnimation(scaleAnimation);
		}
	}

	/**
	 * A valid barcode has been found, so give an indication of success and
	 * return the result.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {

		inactivityTimer.a();
		viewfinderView.a(barcode);

		playBeepAndVibrate();

		Bundle bundle = new Bundle();
		// Callers read the scanned text from the "code" extra of the returned intent.
		bundle.putString("code", rawResult.getText());

		// The launching intent itself, with the extras added, becomes the result data.
		this.setResult(RESULT_OK,
				this.getIntent().putExtras(bundle));
		
		finish();
	}

	/**
	 * Initialize the media player
	 */
	private void initBeep() {

		// The player is created once per activity; an IOException during setup leaves mediaPlayer
		// null, so playBeepAndVibrate then stays silent.
		if (playBeep && mediaPlayer == null) {

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Volume 0.1 on both channels is a tenth of full stream volume; prepare runs
				// synchronously, so a later start plays at once.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so this listener is set before
	 * onResume first calls initBeep, even though it is declared last.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new ScanerSoundCompletionListener(this);
}
