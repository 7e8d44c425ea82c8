/*
 * Shows the codes of one verification entry. onCreate reads the title, limit, balance and a JSON
 * code list from the intent, then builds one row map and one QR bitmap per code. DetailAdapter
 * shows the entry's title, limit and balance on every row. Each row also shows its own code, split
 * into three groups of four, beside that code's QR image.
 */
package com.zy.zy6618.person;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class personVerifyHistoryDetailActivity extends Activity {
	String orderId;
	private String title;
	private String moneyLeave;
	private String endTime;
	private String serialList;
	/**
	 * This holds one QR bitmap per code, indexed like the adapter rows. An entry is null when
	 * encoding that code failed.
	 */
	private Bitmap[] qrCodes;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_verify_history_detail);

		orderId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		serialList = getIntent().getStringExtra("serialList");
		moneyLeave = getIntent().getStringExtra("moneyLeave");
		endTime = getIntent().getStringExtra("endTime");

		// This local title shadows the title field, which keeps the intent value.
		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(getString(R.string.title_person_my_verify));

		findViewById(R.id.btnTitleBack).setOnClickListener(new VerifyHistoryDetailBackListener(this));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		ListView listView = (ListView) findViewById(R.id.lvMyVerifyList);
		List list = new ArrayList();

		try {
			// If serialList fails to parse, the catch below leaves the list empty. A bad item
			// partway through keeps only the rows added before it.
			JSONArray serialArray = new JSONArray(serialList);
			qrCodes = new Bitmap[serialArray.length()];

			for (int i = 0; i < serialArray.length(); i++) {
				JSONObject itemMap = serialArray.getJSONObject(i);
				HashMap tempMap = new HashMap();

				tempMap.put("code", itemMap.getString("code"));

				// The QR size comes from dimension resources, and the int casts truncate them to
				// whole pixels.
				qrCodes[i] = createQrCode(itemMap.getString("code"), (int) getResources().getDimension(R.dimen.person_vefiry_qrcode_width), (int) getResources().getDimension(R.dimen.person_vefiry_qrcode_height));

				tempMap.put("used", itemMap.getString("used"));

				list.add(tempMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		DetailAdapter detailListAdapter = new DetailAdapter(
				personVerifyHistoryDetailActivity.this, list);

		listView.setAdapter(detailListAdapter);
	}

	/**
	 * Encodes text as a QR matrix with a UTF-8 hint and paints it into an opaque bitmap, black
	 * where the matrix is set and white elsewhere. It returns null when the writer throws.
	 */
	private Bitmap createQrCode(String url, int QRCODE_SIZE_WIDTH, int QRCODE_SIZE_HEIGHT) {
		try {
			Hashtable<EncodeHintType, String> hashtable = new Hashtable();
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QRCODE_SIZE_WIDTH,
					QRCODE_SIZE_HEIGHT, hashtable);
			// This is a row-major buffer: pixel (x, y) sits at y * width + x, so with width 200
			// the pixel (3, 2) is at index 403.
			int[] pixels = new int[QRCODE_SIZE_WIDTH * QRCODE_SIZE_HEIGHT];
			for (int y = 0; y < QRCODE_SIZE_HEIGHT; y++) {
				for (int x = 0; x < QRCODE_SIZE_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QRCODE_SIZE_WIDTH + x] = 0xff000000;
					}

					else {
						pixels[y * QRCODE_SIZE_WIDTH + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(QRCODE_SIZE_WIDTH,
					QRCODE_SIZE_HEIGHT, Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, QRCODE_SIZE_WIDTH, 0, 0,
					QRCODE_SIZE_WIDTH, QRCODE_SIZE_HEIGHT);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 验证码列表的适配器
	 */
	class DetailAdapter extends BaseListAdapter {
		final personVerifyHistoryDetailActivity outer = personVerifyHistoryDetailActivity.this;

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public DetailAdapter(Context context, List list) {
			super(context, list);
		}

		/**
		 * Only the code and the QR image change with position; the title, limit and balance come
		 * from the activity's fields.
		 */
		@SuppressWarnings("unchecked")
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_person_verify_detail);
			TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
			TextView tvLimitTime = (TextView) holder.findView(R.id.tvLimitTime);
			TextView tvPayMoney = (TextView) holder.findView(R.id.tvPayMoney);
			TextView tvPayMoneyInfo = (TextView) holder.findView(R.id.tvPayMoneyInfo);
			RelativeLayout layoutOrderId = (RelativeLayout) holder.findView(R.id.layoutOrderId);
			TextView tv1 = (TextView) holder.findView(R.id.tv1);
			TextView tv2 = (TextView) holder.findView(R.id.tv2);
			TextView tv3 = (TextView) holder.findView(R.id.tv3);
			ImageView ivQrCode = (ImageView) holder.findView(R.id.ivQrCode);

			tvTitle.setText(title);

			if (endTime.equals("")) {
				tvLimitTime.setText(getString(R.string.person_verify_no_limit));
			} else {
				tvLimitTime.setText(String.format(getString(R.string.person_verify_limit_time), endTime));
			}

			// A balance of "0" or an empty balance hides both money views. Otherwise the balance
			// is formatted into the currency string.
			if (moneyLeave.equals("0") || moneyLeave.equals("")) {
				tvPayMoney.setVisibility(View.GONE);
				tvPayMoneyInfo.setVisibility(View.GONE);
			} else {
				tvPayMoney.setText(String.format(getString(R.string.zero_product_Rmb), moneyLeave));
			}

			// Each bind attaches a new listener built around this adapter.
			layoutOrderId.setOnClickListener(new VerifyHistoryDetailProductListener(this));

			String verifyCode = (String) ((HashMap)list.get(position)).get("code");
			// Codes need at least 12 characters. For example, 123456789012 shows as 1234, 5678 and
			// 9012.
			tv1.setText(verifyCode.subSequence(0, 4));
			tv2.setText(verifyCode.subSequence(4, 8));
			tv3.setText(verifyCode.subSequence(8, 12));

			// The bitmap index matches the row because both come from the same loop over the code
			// array.
			ivQrCode.setImageBitmap(qrCodes[position]);

			return holder.getRootView();
		}
	}
}
