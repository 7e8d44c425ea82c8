package com.zy.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zy.TestSupport;
import com.zy.ui.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private ApiServer server;
	/**
	 * Each entry holds one callback's bitmap and its fromNet flag, in the order the callbacks
	 * came.
	 */
	private final List<Object[]> results = new ArrayList<Object[]>();
	private final ImageLoadCallback callback = new ImageLoadCallback() {
		public void onImageLoaded(ImageView view, Bitmap bitmap, String url, boolean fromNet) {
			results.add(new Object[] {bitmap, fromNet});
		}
	};

	@After
	public void tearDown() {
		GlobalConfig.enabled = true;
		server.stop();
		System.clearProperty("api.server");
	}

	/**
	 * Returns the result added after this call, so each load pairs with its own callback; waitFor
	 * gives up after 10 s if no callback comes.
	 */
	private Object[] load(ImageView view, String url) {
		int before = results.size();
		ImageLoader.loadImage("/test/cache/", view, url, 0, 0, 0, callback);
		TestSupport.waitFor(() -> results.size() > before);
		return results.get(before);
	}

	@Test
	public void loadsFromTheNetworkThenFromTheCacheAndNotFromTheNetworkWhenImagesAreOff() {
		// images on, as the splash sets them (a test before this one may have left the switch off)
		GlobalConfig.enabled = true;
		server = TestSupport.startServer();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Object[] first = load(view, server.url() + "/img/a.png");
		assertNotNull(first[0]);
		assertEquals(true, first[1]);
		Object[] again = load(new ImageView(RuntimeEnvironment.getApplication()), server.url() + "/img/a.png");
		// assertSame shows the cache handed back the very same Bitmap object, even though it went
		// to a different view.
		assertSame(first[0], again[0]);
		assertEquals(false, again[1]);
		GlobalConfig.enabled = false;
		// With images off, a URL not loaded before still calls back, but with a null bitmap.
		assertNull(load(view, server.url() + "/img/b.png")[0]);
		GlobalConfig.enabled = true;
		assertNull("a failed load gives no picture", load(view, server.url() + "/img/none.txt")[0]);
	}
}
