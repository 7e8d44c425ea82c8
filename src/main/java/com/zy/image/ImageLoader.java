package com.zy.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture into an ImageView: the placeholder first, then from memory, from the disk cache
 * (cacheDir under external storage, or under the app's cache dir when that is not writable) or,
 * when GlobalConfig.enabled allows, from the network on a background thread. The bitmap is sampled
 * down to about width x height (0 = full size) and set on the main thread; the callback hears of
 * every outcome, with a null bitmap on failure.
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);
	/** The URL each view waits for, so that a recycled row does not get an older picture. */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(4);
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void loadImage(String cacheDir, final ImageView view, final String url, final int width, final int height,
			int placeholder, final ImageLoadCallback callback) {
		if (placeholder != 0) {
			view.setImageResource(placeholder);
		}
		final String key = url + "#" + width + "x" + height;
		Bitmap cached = memory.get(key);
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			if (callback != null) {
				callback.onImageLoaded(view, cached, url, false);
			}
			return;
		}
		pending.put(view, key);
		final File file = url == null || url.length() == 0 ? null : new File(cacheFolder(cacheDir), AppUtils.md5(url));
		final boolean network = GlobalConfig.enabled;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				boolean fromNet = false;
				Bitmap bitmap = null;
				if (file != null) {
					if (!file.exists() && network) {
						fromNet = download(url, file);
					}
					bitmap = file.exists() ? AppUtils.decodeSampledBitmap(file.getPath(), width, height) : null;
				}
				final Bitmap result = bitmap;
				final boolean net = fromNet;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!key.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (result != null) {
							memory.put(key, result);
							view.setImageBitmap(result);
						}
						if (callback != null) {
							callback.onImageLoaded(view, result, url, net);
						}
					}
				});
			}
		});
	}

	public static void load(String cacheDir, ImageView view, String url, int width, int height, int placeholder, ImageLoadCallback callback) {
		loadImage(cacheDir, view, url, width, height, placeholder, callback);
	}

	public static void display(String cacheDir, ImageView view, String url, int width, int height, int placeholder, ImageLoadCallback callback) {
		loadImage(cacheDir, view, url, width, height, placeholder, callback);
	}

	public static void displayImage(String cacheDir, ImageView view, String url, int width, int height, int placeholder, ImageLoadCallback callback) {
		loadImage(cacheDir, view, url, width, height, placeholder, callback);
	}

	static File cacheFolder(String cacheDir) {
		File dir = new File(Environment.getExternalStorageDirectory(), cacheDir);
		if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && (dir.isDirectory() || dir.mkdirs()))) {
			dir = new File(MyApplication.getInstance().getCacheDir(), cacheDir);
			dir.mkdirs();
		}
		return dir;
	}

	/** Fetches url into file (through a temporary file); true when it arrived. */
	static boolean download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = conn.getInputStream();
				try {
					FileOutputStream out = new FileOutputStream(part);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			return part.renameTo(file);
		} catch (Exception e) {
			part.delete();
			return false;
		}
	}
}
