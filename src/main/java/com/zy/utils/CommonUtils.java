package com.zy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.zy.zy6618.person.PersonLoginActivity;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Pattern;

/** Toasts, starting screens, sizes, animations and small text helpers shared by the screens. */
public class CommonUtils {

	/** A mobile number, a landline with or without its area code (0576-88000001), or a 400/800 service number. */
	private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8}|[2-9]\\d{6,7}|[48]00-?\\d{3}-?\\d{4})$");

	/** A short Toast; a null context (a detached fragment's getActivity()) shows nothing. */
	public static void showToast(Context ctx, String text) {
		if (ctx != null) {
			Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showMessage(Context ctx, String text) {
		showToast(ctx, text);
	}

	static Intent intent(Context ctx, Class<?> cls, BasicNameValuePair... params) {
		Intent intent = new Intent(ctx, cls);
		if (params != null) {
			for (BasicNameValuePair p : params) {
				intent.putExtra(p.getName(), p.getValue());
			}
		}
		return intent;
	}

	/** Starts cls with each pair as a String extra. */
	public static void startActivity(Context ctx, Class<?> cls, BasicNameValuePair... params) {
		ctx.startActivity(intent(ctx, cls, params));
	}

	public static void openActivity(Context ctx, Class<?> cls, BasicNameValuePair... params) {
		startActivity(ctx, cls, params);
	}

	public static void startActivityWithExtras(Context ctx, Class<?> cls, BasicNameValuePair... params) {
		startActivity(ctx, cls, params);
	}

	public static void startActivityWithParams(Context ctx, Class<?> cls, BasicNameValuePair... params) {
		startActivity(ctx, cls, params);
	}

	public static void navigate(Context ctx, Class<?> cls, BasicNameValuePair... params) {
		startActivity(ctx, cls, params);
	}

	public static void openActivityForResult(Activity act, Class<?> cls, int requestCode, BasicNameValuePair... params) {
		act.startActivityForResult(intent(act, cls, params), requestCode);
	}

	/** Opens the login screen; its result comes back to act with requestCode. */
	public static void startLoginForResult(Activity act, int requestCode) {
		openActivityForResult(act, PersonLoginActivity.class, requestCode);
	}

	public static void startActivityForResult(Activity act, int requestCode) {
		startLoginForResult(act, requestCode);
	}

	public static int dpToPx(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context ctx, float dp) {
		return dpToPx(ctx, dp);
	}

	public static int dp2px(Context ctx, float dp) {
		return dpToPx(ctx, dp);
	}

	public static int dip2px(Context ctx, int dp) {
		return dpToPx(ctx, dp);
	}

	/** Moves a tab indicator from fromX to toX and leaves it there. */
	public static void animateScrollBar(View bar, int fromX, int toX, int fromY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setFillAfter(true);
		anim.setDuration(300);
		bar.startAnimation(anim);
	}

	public static void animateTranslate(View bar, int fromX, int toX, int fromY, int toY) {
		animateScrollBar(bar, fromX, toX, fromY, toY);
	}

	public static void moveScrollBar(View bar, int fromX, int toX, int fromY, int toY) {
		animateScrollBar(bar, fromX, toX, fromY, toY);
	}

	public static void startTranslateAnimation(View bar, int fromX, int toX, int fromY, int toY) {
		animateScrollBar(bar, fromX, toX, fromY, toY);
	}

	public static void translateScrollBar(View bar, int fromX, int toX, int fromY, int toY) {
		animateScrollBar(bar, fromX, toX, fromY, toY);
	}

	/** "¥money", "score" or "¥money+score" (score points); "" or a value <= 0 counts as absent. */
	public static CharSequence formatPrice(Context ctx, String money, String score) {
		return AppUtils.priceText(AppUtils.toDoubleSafe(money), AppUtils.toIntSafe(score));
	}

	/** The text with the `count` characters before its last four replaced by '*' (138****8000). */
	public static String maskPhone(String text, int count) {
		if (text == null || text.length() < count + 4) {
			return text;
		}
		int end = text.length() - 4;
		StringBuilder sb = new StringBuilder(text.substring(0, end - count));
		for (int i = 0; i < count; i++) {
			sb.append('*');
		}
		return sb.append(text.substring(end)).toString();
	}

	public static String maskText(String text, int count) {
		return maskPhone(text, count);
	}

	/** Shows hint when the field is empty; true means the caller stops. */
	public static boolean isEmptyWithHint(Context ctx, EditText edit, String hint) {
		if (edit.getText().toString().trim().length() == 0) {
			showToast(ctx, hint);
			edit.requestFocus();
			return true;
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	/** Whether push work was bound (the push service keeps that in its preferences). */
	public static boolean isPushBound(Context ctx) {
		return ctx.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).getBoolean("bound", false);
	}

	/** The manifest's application meta-data value for key, or null. */
	public static String getMetaValue(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void callPhone(Context ctx, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The picture file sampled down to about width x height, or null when it cannot be read. */
	public static Bitmap loadCompressedBitmap(File file, int quality, int width, int height) {
		Bitmap bitmap = AppUtils.decodeSampledBitmap(file.getPath(), width, height);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
