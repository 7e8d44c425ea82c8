package com.zy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.ui.GuideActivity;
import com.zy.ui.HomeActivity;
import com.zy.ui.LocationActivity;
import com.zy.ui.MainActivity;
import com.zy.ui.R;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the host (Robolectric) runs it: starts the API stand-in server, points the app at it,
 * starts the manifest's launcher activity and follows each activity it starts, printing each screen and
 * saving a screenshot of the last one to target/screen.png. Not part of the test run:
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		ApiServer server = TestSupport.startServer();
		// Android restarts a process that ends itself (the splash does, after the city picker): play that part.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		// the native graphics library sets itself up on first use: do that on this thread, before the image loader's threads
		byte[] png = server.store.image("/img/warm-up.png");
		android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Activity current = Robolectric.buildActivity(GuideActivity.class).setup().get();
			for (int step = 0; step < 8 && current != null; step++) {
				settle(current);
				show(current);
				if (current instanceof GuideActivity && !current.isFinishing()) {
					tapLastGuidePage(current);
				}
				if (current instanceof LocationActivity) {
					// a first run's city picker: the user picks the first city
					shadowOf((ListView) current.findViewById(R.id.lvAllCity)).performItemClick(0);
				}
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next == null && current instanceof MainActivity) {
					// the tab host shows its first tab's activity; Robolectric's tab host starts none
					next = new Intent(current, HomeActivity.class);
				}
				if (next == null) {
					break;
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(cls, next).setup().get();
			}
			if (current != null) {
				screenshot(current, new File("target/screen.png"));
			}
		} finally {
			System.setSecurityManager(null);
			server.stop();
		}
	}

	/** Runs the main looper while replies arrive and delayed steps fall due; an exit stops here. */
	private static void settle(Activity activity) {
		for (int i = 0; i < 20; i++) {
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			} catch (SecurityException e) {
				System.out.println("(the app ended its process: " + e.getMessage() + "; going on as Android would)");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void tapLastGuidePage(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void show(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		System.out.println("   " + String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				texts.add(t.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		int w = root.getWidth() > 0 ? root.getWidth() : 720;
		int h = root.getHeight() > 0 ? root.getHeight() : 1280;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
