package com.zy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.DisplayImageActivity;
import com.zy.ui.MyApplication;
import com.zy.ui.R;
import com.zy.zy6618.widget.ViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Parsing, formatting, hashing, bitmap and list-row helpers shared by the screens. */
public class AppUtils {

	/** The one error Toast shown when a reply cannot be read. */
	public static void showErrorToast(Context ctx) {
		// A null context shows nothing, so callers may pass a context that could be null.
		if (ctx != null) {
			Toast.makeText(ctx, ctx.getString(R.string.Error_Json_Err), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This, handleDataError, handleError and showNetworkError all show the same Error_Json_Err
	 * Toast, whatever the cause.
	 */
	public static void showDataError(Context ctx) {
		showErrorToast(ctx);
	}

	public static void handleDataError(Context ctx) {
		showErrorToast(ctx);
	}

	public static void handleError(Context ctx) {
		showErrorToast(ctx);
	}

	public static void showNetworkError(Context ctx) {
		showErrorToast(ctx);
	}

	/** The file path of an image picked from the gallery, or null when its provider gives none. */
	public static String imagePath(Context context, Uri uri) {
		// The DATA column of the media store holds the file path of the image.
		String[] column = { MediaStore.Images.Media.DATA };
		// The resolver may return null instead of a cursor, for example when no provider answers
		// the uri.
		Cursor cursor = context.getContentResolver().query(uri, column, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(column[0]);
			// An empty result (moveToFirst false) or a provider without the column (index -1) both
			// give null.
			return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
		} finally {
			// The finally block closes the cursor on every path, including when getString throws.
			cursor.close();
		}
	}

	/** Closes c, if any; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Lowercase hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			// A null text throws NullPointerException inside the try, so it surfaces as
			// IllegalStateException like a missing algorithm.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask makes each byte unsigned, so -1 prints "ff" and not a sign; 16 digest
				// bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the same one-way MD5 hex as md5; the result cannot be turned back into the text.
	 */
	public static String encrypt(String text) {
		return md5(text);
	}

	/** The number in text, 0 when it is null, empty or not a number ("12.5" gives 12). */
	public static int toIntSafe(String text) {
		try {
			// Trimming lets " 42 " parse; a null text throws here and falls to the catch.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			// The fallback goes through double: "12.5" gives 12, "-3.9" gives -3, "abc" gives 0,
			// and "3000000000" clamps to Integer.MAX_VALUE by the cast.
			return (int) toDoubleSafe(text);
		}
	}

	public static int toInt(String text) {
		return toIntSafe(text);
	}

	public static double toDoubleSafe(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float toFloat(String text) {
		return (float) toDoubleSafe(text);
	}

	/** "850m" below one kilometre, else "1.2km". */
	public static String formatDistance(int metres) {
		// 850 gives "850m", 1234 gives 1.234 and so "1.2km"; Locale.US keeps a dot as the decimal
		// separator whatever the device language.
		return metres < 1000 ? metres + "m" : String.format(Locale.US, "%.1fkm", metres / 1000.0);
	}

	static String formatMoney(double money) {
		// 12.5 gives "12.50", always with a dot.
		return String.format(Locale.US, "%.2f", money);
	}

	/** "¥money", "score" or "¥money+score"; a value <= 0 counts as absent. */
	static String priceText(double money, int score) {
		// Without a score, money always shows, even 0 ("¥0.00"). With a score, 12.5 and 100 give
		// "¥12.50+100", and 0 and 100 give "100".
		if (score <= 0) {
			return "¥" + formatMoney(money);
		}
		return money > 0 ? "¥" + formatMoney(money) + "+" + score : String.valueOf(score);
	}

	/** The price text; the score coin icon shows only when there is a score. */
	public static CharSequence formatPrice(ImageView coin, float money, int score) {
		// The float is widened to double; the coin handling and text come from formatPriceLabel.
		return formatPriceLabel(coin, money, score);
	}

	public static CharSequence formatPriceLabel(ImageView coin, double money, int score) {
		if (coin != null) {
			// GONE rather than INVISIBLE lets the layout close the gap when there is no score.
			coin.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
		}
		return priceText(money, score);
	}

	/** Five stars from a 0-5 rating: full, half, empty. */
	static void setStars(ImageView[] stars, double rating, int full, int half, int empty) {
		for (int i = 0; i < stars.length; i++) {
			// Rating 3.5 gives full for i 0 to 2 (3.5 >= 1, 2, 3), half for i 3 (3.5 >= 3.5) and
			// empty for i 4. 0 gives all empty; above 5 gives all full.
			stars[i].setImageResource(rating >= i + 1 ? full : rating >= i + 0.5 ? half : empty);
		}
	}

	/**
	 * The three row variants differ only in the full, half and empty drawables they pass.
	 */
	public static void setFirstRowStars(ImageView s1, ImageView s2, ImageView s3, ImageView s4, ImageView s5, double rating) {
		setStars(new ImageView[] {s1, s2, s3, s4, s5}, rating, R.drawable.icon_star1, R.drawable.icon_star2, R.drawable.icon_star3);
	}

	public static void setSecondRowStars(ImageView s1, ImageView s2, ImageView s3, ImageView s4, ImageView s5, double rating) {
		setStars(new ImageView[] {s1, s2, s3, s4, s5}, rating, R.drawable.icon_star1_small, R.drawable.icon_star2_small, R.drawable.icon_star3_small);
	}

	public static void setThirdRowStars(ImageView s1, ImageView s2, ImageView s3, ImageView s4, ImageView s5, double rating) {
		setStars(new ImageView[] {s1, s2, s3, s4, s5}, rating, R.drawable.icon_star1_big, R.drawable.icon_star2_big, R.drawable.icon_star3_big);
	}

	/**
	 * The countdown text of a timed sale, by the server's clock (local time + offset): before the
	 * start the start time, while it runs the time left ("1d 02:03:04"), after the end 00:00:00.
	 */
	public static void showCountDown(Context ctx, long serverTimeOffset, TextView view, String timeBegin, String timeEnd) {
		// SimpleDateFormat is not thread-safe, so each call makes its own instance.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		long now = System.currentTimeMillis() + serverTimeOffset;
		try {
			// A null or malformed timeBegin or timeEnd throws a ParseException or
			// NullPointerException, which the catch turns into empty text.
			if (now < format.parse(timeBegin).getTime()) {
				view.setText(timeBegin);
				return;
			}
			// Seconds left, clamped at 0, so a sale that has ended shows 00:00:00.
			long left = Math.max(0, (format.parse(timeEnd).getTime() - now) / 1000);
			long days = left / 86400;
			// For 93784 seconds: days 1, 93784 % 86400 = 7384 gives 2 hours, 7384 % 3600 = 184
			// gives 3 minutes, and 4 seconds, so "1d 02:03:04".
			String text = String.format(Locale.US, "%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60);
			view.setText(days > 0 ? days + "d " + text : text);
		} catch (Exception e) {
			view.setText("");
		}
	}

	/**
	 * Both buttons have null listeners, so they only dismiss the dialog and report nothing back to
	 * the caller.
	 */
	public static void showAlertDialog(Context ctx, String title, String message, boolean cancelable, boolean showCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setCancelable(cancelable).setPositiveButton(android.R.string.ok, null);
		if (showCancel) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}

	/** Makes a ListView inside a ScrollView as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Every row is inflated anew (convertView null), so the cost grows with the adapter's
		// count.
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED lets each row report its own natural height, with no limit from the
			// parent.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows are separated by count - 1 dividers: 3 rows of 100px with 2px dividers give 304. An
		// empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		// The bitmap is JPEG-compressed at quality 90 by CommonUtils.bitmapToBytes; NO_WRAP yields
		// one line without line breaks.
		return Base64.encodeToString(CommonUtils.bitmapToBytes(bitmap), Base64.NO_WRAP);
	}

	/** The picture file decoded at the largest power-of-two reduction that still covers width x height. */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 4000x3000 file and an 800x600 target, 2 gives 2000x1500 and 4 gives 1000x750, but
		// 8 would give 500 < 800, so 4 is kept. A width or height <= 0 keeps full size.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// This is the real decode at the chosen sample; it returns null when the file cannot be
		// decoded, which CommonUtils.loadCompressedBitmap checks.
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Stretches to exactly width x height, with filtering, and does not keep the aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Deletes one of the app's private files (a cached reply). */
	public static void deleteAppFile(Context ctx, String name) {
		// The boolean result is ignored, so deleting a file that does not exist passes silently.
		ctx.deleteFile(name);
	}

	/** Whether the app with this package name is installed. */
	public static boolean isInternalFileExists(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when no installed package has this name;
			// flags 0 ask for no extra data.
			MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static String text(Map row, String key) {
		Object value = row.get(key);
		// A missing key or a null value gives "", so callers can call equals, length and the
		// parsers without null checks.
		return value == null ? "" : value.toString();
	}

	/** Fills a list_goods_new row: image, title, price, coin, original price, freight, icons, sales, distance. */
	public static void bindGoodsItem(Context ctx, ViewHolder holder, Map row) {
		String type = text(row, "typeGoods");
		String typeGet = text(row, "typeGet");
		// Goods of type "0" and "1" count as timed.
		boolean timed = type.equals("0") || type.equals("1");
		((TextView) holder.findView(R.id.tvGoodsName)).setText(text(row, "title"));
		ImageLoader.loadImage("/shopapp/cache/", (ImageView) holder.findView(R.id.ivGoodsImg), text(row, "image"),
				(int) ctx.getResources().getDimension(R.dimen.seller_image_width),
				(int) ctx.getResources().getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);
		ImageView limit = (ImageView) holder.findView(R.id.ivLimitImg);
		// Only "1" shows the buy-one limit icon; any other value hides it.
		if ("1".equals(text(row, "numsLimit"))) {
			limit.setImageResource(R.drawable.icon_limit_buy_one);
			limit.setVisibility(View.VISIBLE);
		} else {
			limit.setVisibility(View.GONE);
		}
		TextView distance = (TextView) holder.findView(R.id.tvDistance);
		// Distance is hidden when range is absent, but its text is still set ("0m").
		distance.setVisibility(text(row, "range").length() > 0 ? View.VISIBLE : View.GONE);
		distance.setText(formatDistance(toIntSafe(text(row, "range"))));
		((TextView) holder.findView(R.id.tvPrice)).setText(type.equals("0") ? text(row, "score")
				: CommonUtils.formatPrice(ctx, text(row, "money"), text(row, "score")));
		// When typeGoods is "0" the price above is the raw score text. INVISIBLE rather than GONE
		// keeps the coin's space so the row layout does not shift.
		holder.findView(R.id.ivCoinZuoyou).setVisibility(toIntSafe(text(row, "score")) > 0 ? View.VISIBLE : View.INVISIBLE);
		// Zero-price goods show the original price and freight on the first line, others on the second.
		TextView cost = (TextView) holder.findView(type.equals("0") ? R.id.tvCostPrice : R.id.tvCostPrice2);
		TextView fee = (TextView) holder.findView(type.equals("0") ? R.id.tvTransitFee : R.id.tvTransitFee2);
		// The unused pair of views is hidden, so original price and freight appear on only one
		// line.
		holder.findView(type.equals("0") ? R.id.tvCostPrice2 : R.id.tvCostPrice).setVisibility(View.GONE);
		holder.findView(type.equals("0") ? R.id.tvTransitFee2 : R.id.tvTransitFee).setVisibility(View.GONE);
		// Type "1" (timed, non-zero) hides the original price; "0", "2" or "" show it.
		boolean showCost = type.equals("0") || !timed;
		cost.setVisibility(showCost ? View.VISIBLE : View.GONE);
		cost.setText(String.format(ctx.getString(R.string.zero_product_Rmb), text(row, "price")));
		// OR-ing keeps the paint's existing flags and adds strike-through to mark the old price.
		cost.getPaint().setFlags(cost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Freight shows only with the original price and when typeGet is "1".
		fee.setVisibility(showCost && typeGet.equals("1") ? View.VISIBLE : View.GONE);
		// Freight that is absent, non-numeric or <= 0 shows the no-freight text.
		fee.setText(toDoubleSafe(text(row, "freight")) > 0
				? String.format(ctx.getString(R.string.Home_hot_buy_transit), text(row, "freight"))
				: ctx.getString(R.string.Home_hot_buy_no_transit));
		holder.findView(R.id.tvLimitTime).setVisibility(timed ? View.VISIBLE : View.GONE);
		ImageView resume = (ImageView) holder.findView(R.id.ivTypeResume);
		resume.setVisibility(typeGet.equals("0") || typeGet.equals("1") ? View.VISIBLE : View.GONE);
		// Any typeGet other than "0" gets the online icon; the icon is set even while hidden.
		resume.setImageResource(typeGet.equals("0") ? R.drawable.icon_resume_offline : R.drawable.icon_resume_online);
		// Only book "0" shows the booking icon.
		holder.findView(R.id.ivTypeBook).setVisibility("0".equals(text(row, "book")) ? View.VISIBLE : View.GONE);
		TextView join = (TextView) holder.findView(R.id.tvJoinNum);
		// A join count of zero, absent or non-numeric hides the line; its text is still set.
		join.setVisibility(toIntSafe(text(row, "numsJoin")) > 0 ? View.VISIBLE : View.GONE);
		join.setText(String.format(ctx.getString(R.string.Home_hot_buy_join_num), text(row, "numsJoin")));
	}

	/** Fills a list_cloud_buy row; the list (mode 0) also shows the reveal time and place. */
	public static void bindCloudItem(Context ctx, ViewHolder holder, HashMap row, int mode) {
		ImageLoader.loadImage("/shopapp/cache/", (ImageView) holder.findView(R.id.ivImg), text(row, "image"),
				(int) ctx.getResources().getDimension(R.dimen.cloud_image_width),
				(int) ctx.getResources().getDimension(R.dimen.cloud_image_height), R.drawable.seller_default, null);
		((TextView) holder.findView(R.id.tvTitle)).setText(
				String.format(ctx.getString(R.string.cloud_buy_history_stage1), text(row, "stage")) + text(row, "title"));
		((TextView) holder.findView(R.id.tvCloudPrice)).setText(String.format(ctx.getString(R.string.cloud_buy_cost), text(row, "price")));
		((TextView) holder.findView(R.id.tvAllNums)).setText(String.format(ctx.getString(R.string.cloud_buy_sum), text(row, "numsAll")));
		((TextView) holder.findView(R.id.tvJoin)).setText(String.format(ctx.getString(R.string.cloud_buy_join), text(row, "numsJoin")));
		ProgressBar progress = (ProgressBar) holder.findView(R.id.progressBar1);
		// A maximum of at least 1 keeps an absent or zero total from giving the bar a maximum of
		// 0.
		progress.setMax(Math.max(1, toIntSafe(text(row, "numsAll"))));
		progress.setProgress(toIntSafe(text(row, "numsJoin")));
		TextView time = (TextView) holder.findView(R.id.tvTime);
		TextView addr = (TextView) holder.findView(R.id.tvAddr);
		// Only mode 0 shows the reveal time and place; their text is set in every mode.
		time.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		addr.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		time.setText(String.format(ctx.getString(R.string.cloud_unveil_timeReveal), text(row, "timeReveal")));
		addr.setText(String.format(ctx.getString(R.string.cloud_unveil_addrReveal), text(row, "addrReveal")));
	}

	/** Fills a list_review_new row: user, level, stars, time, text, photos (tap: image viewer), seller reply. */
	public static void bindReviewItem(final Context ctx, ViewHolder holder, Map row) {
		((TextView) holder.findView(R.id.txtReviewUser)).setText(text(row, "user"));
		((TextView) holder.findView(R.id.txtReviewUserLevel)).setText(text(row, "level"));
		// The score is parsed as a double, so "3.5" draws a half star.
		setSecondRowStars((ImageView) holder.findView(R.id.imgStart1), (ImageView) holder.findView(R.id.imgStart2),
				(ImageView) holder.findView(R.id.imgStart3), (ImageView) holder.findView(R.id.imgStart4),
				(ImageView) holder.findView(R.id.imgStart5), toDoubleSafe(text(row, "score")));
		((TextView) holder.findView(R.id.txtReviewTime)).setText(text(row, "time"));
		((TextView) holder.findView(R.id.txtReviewContent)).setText(text(row, "content"));
		// big and small grow together, one entry per image: small holds thumbnail URLs, and big
		// holds maps keyed "image" for the viewer.
		final ArrayList<Map<String, String>> big = new ArrayList<Map<String, String>>();
		ArrayList<String> small = new ArrayList<String>();
		try {
			// Empty or invalid imgList text throws JSONException; images parsed before a failure
			// stay in both lists.
			JSONArray images = new JSONArray(text(row, "imgList"));
			for (int i = 0; i < images.length(); i++) {
				JSONObject image = images.getJSONObject(i);
				// optString gives "" for a missing key; the URL is decoded as UTF-8.
				small.add(URLDecoder.decode(image.optString("imgSmall"), "UTF-8"));
				Map<String, String> item = new HashMap<String, String>();
				item.put("image", URLDecoder.decode(image.optString("imgBig"), "UTF-8"));
				big.add(item);
			}
		} catch (Exception e) {
			// no photos
		}
		// The whole photo area is hidden when no thumbnails were read.
		holder.findView(R.id.layReviewPhoto).setVisibility(small.isEmpty() ? View.GONE : View.VISIBLE);
		int[] ids = {R.id.imgPhoto1, R.id.imgPhoto2, R.id.imgPhoto3, R.id.imgPhoto4, R.id.imgPhoto5};
		// Only the first five thumbnails get views; further images stay in big, which is passed
		// whole.
		for (int i = 0; i < ids.length; i++) {
			ImageView photo = (ImageView) holder.findView(ids[i]);
			photo.setVisibility(i < small.size() ? View.VISIBLE : View.GONE);
			if (i < small.size()) {
				ImageLoader.loadImage("/shopapp/cache/", photo, small.get(i),
						(int) ctx.getResources().getDimension(R.dimen.seller_review_list_image_width),
						(int) ctx.getResources().getDimension(R.dimen.seller_review_list_image_height), R.drawable.seller_default, null);
				// A final copy of i for the listener; it is the tapped image's index into big.
				final int pos = i;
				photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// big is an ArrayList of HashMaps, so it can go into the Intent as a
						// Serializable extra.
						ctx.startActivity(new Intent(ctx, DisplayImageActivity.class).putExtra("pos", pos).putExtra("data", big));
					}
				});
			}
		}
		String reply = text(row, "sellerReplay");
		// The reply area is hidden when sellerReplay is absent or empty.
		holder.findView(R.id.laySellerReplay).setVisibility(reply.length() > 0 ? View.VISIBLE : View.GONE);
		((TextView) holder.findView(R.id.tvReplayText)).setText(String.format(ctx.getString(R.string.SellerReview_ReplayHint), reply));
	}
}
