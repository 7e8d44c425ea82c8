/*
 * Lets the signed-in user give points to another account, and shows the user's own id as a QR
 * code. The recipient account is typed in or scanned (request code 100). A scan that yields an
 * 11-character phone number fills the field and calls queryNickname, which answers through
 * userInfoHandler. handleUserInfo sets userQueried when the status is 1. The gift button opens the
 * confirmation dialog only when userQueried is true, the score is a non-zero integer and the
 * account has 11 characters. Confirming is handed to ScoreGiftSubmitListener. donateScore posts
 * the gift with donateHandler, and handleDonateResult reads the status reply.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.ui.ScanerActivity;
import com.zy.zy6618.widget.ConfirmQueryDialog;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.Hashtable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PersonScoreGiftActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled from the lookup; when it is empty, the confirmation names the account number instead.
	 */
	private EditText nickEdit;
	private ImageView qrCodeView;
	private ImageView arrowView;
	/**
	 * Package-private, so the helper classes in this package can read the account text.
	 */
	EditText accountEdit;
	EditText numEdit;
	private ImageView scanView;
	/**
	 * Built once in initViews from GlobalConfig.userId and reapplied whenever the code is shown
	 * again; it is null if encoding failed.
	 */
	private Bitmap qrBitmap;

	/**
	 * Starts true, so the first tap on layoutQrcode hides the image.
	 */
	private boolean qrExpanded = true;
	/**
	 * Set true only by a successful lookup in handleUserInfo; until then the gift button shows a
	 * toast and stops.
	 */
	private boolean userQueried = false;
	/**
	 * Created lazily on the first valid gift tap and reused afterwards; handleDonateResult
	 * dismisses it on success.
	 */
	ConfirmQueryDialog giftDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_score_gift);

		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.txtTitle))
				.setText(getString(R.string.title_person_score_gift));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.etEnterUser);
		// accountWatcher is a field initializer that already ran during construction, so it is
		// non-null here.
		accountEdit.addTextChangedListener(accountWatcher);
		numEdit = (EditText) findViewById(R.id.etEnterNums);
		nickEdit = (EditText) findViewById(R.id.etEnterNick);
		arrowView = (ImageView) findViewById(R.id.ivArrow);
		scanView = (ImageView) findViewById(R.id.ivScanQrcode);


		qrCodeView = (ImageView) findViewById(R.id.ivQrCode);
		// Encodes the signed-in user's id at the size of the two dimension resources; the cast to
		// int truncates fractional pixels, e.g. 180.5 becomes 180.
		qrBitmap = createQrBitmap(
				GlobalConfig.userId,
				(int) getResources().getDimension(R.dimen.person_vefiry_qrcode_width),
				(int) getResources().getDimension(R.dimen.person_vefiry_qrcode_height));
		qrCodeView.setImageBitmap(qrBitmap);
		scanView.setOnClickListener(this);
		findViewById(R.id.layoutQrcode).setOnClickListener(this);
		findViewById(R.id.btnGift).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.layoutQrcode:
			// 点击显示二维码
			if (qrExpanded) {
				arrowView.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_down));
				qrCodeView.setVisibility(View.GONE);
			} else {
				arrowView.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up));
				qrCodeView.setVisibility(View.VISIBLE);
				qrCodeView.setImageBitmap(qrBitmap);
			}
			// Flipped after either branch, so the flag always matches what is now on screen.
			qrExpanded = !qrExpanded;
			break;
		case R.id.ivScanQrcode:
			// 用户扫描二维码获取账户
			CommonUtils.openActivityForResult(this, ScanerActivity.class, 100, new BasicNameValuePair[0]);
			break;
		case R.id.btnGift:
			// 赠送
			if (!userQueried) {
				CommonUtils.showToast(this, getString(R.string.person_score_gift_no_query));
				return;
			}
			// Empty text, non-numeric text and any zero block the gift, e.g. "", "abc" and "00"
			// are rejected while "15" passes.
			if (numEdit.getText().toString().equals("") || isZeroOrInvalidScore(numEdit.getText().toString())) {
				CommonUtils.showToast(this, getString(R.string.person_score_gift_no_score));
				return;
			}

			if(accountEdit.getText().toString().length()!=11)
			{
				CommonUtils.showToast(this, getString(R.string.person_score_gift_no_query));
				return;
			}

			// The listeners are attached only once; later taps just refresh the info text and show
			// the same dialog.
			if (giftDialog == null) {
				giftDialog = ConfirmQueryDialog.create(this);
				giftDialog.setTitleText(getString(R.string.person_score_gift_dialog_title));
				giftDialog.setOkListener(new ScoreGiftSubmitListener(this));
				giftDialog.setCancelListener(new ScoreGiftCancelListener(this));
			}
			// Example: with nickname empty and account 13800000000, the dialog names 13800000000.
			String showNick = nickEdit.getText().toString().equals("") ? accountEdit.getText().toString()
					: nickEdit.getText().toString();
			// The format string receives the display name first and the raw score text second.
			giftDialog.setInfoText(String.format(getString(R.string.person_score_gift_dialog_info), showNick,
					numEdit.getText().toString()));
			giftDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for any zero (such as "0", "00" or "+0") and for text parseInt rejects,
	 * including numbers beyond the int range.
	 */
	private static boolean isZeroOrInvalidScore(String text) {
		try {
			return Integer.parseInt(text) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Created with this activity during construction; initViews attaches it to the account field.
	 */
	TextWatcher accountWatcher = new ScoreGiftTextWatcher(this);

	/**
	 * Receives the nickname lookup reply; the lint warning about a non-static Handler is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	Handler userInfoHandler = new ScoreGiftLoadHandler(this);
	/**
	 * Receives the gift submission reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler donateHandler = new ScoreGiftResultHandler(this);

	/**
	 * Sends only the account under the key userId to getUserTickname, with no credentials; the
	 * reply goes to userInfoHandler.
	 */
	final void queryNickname(String userName) {
		// 向服务器发出请求，查询是否存在该用户
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("userId", userName);
		} catch (Exception e) {
		}
		new ApiRequest(this.userInfoHandler).request(this, true, "http://app.example/api.aspx", "getUserTickname",
				jsonRequest.toString());
	}

	/**
	 * 赠送积分
	 */
	final void donateScore(String beUserId, String score) {
		// Sends the sender's id and password with the recipient id, the score string as given and
		// an empty memo to getUserDonateScore; the reply goes to donateHandler.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("userId", GlobalConfig.userId);
			jsonRequest.put("userPwd", GlobalConfig.userPwd);
			jsonRequest.put("id", beUserId);
			jsonRequest.put("score", score);
			jsonRequest.put("memo", "");
		} catch (Exception e) {
		}
		new ApiRequest(this.donateHandler).request(this, true, "https://app.example/api.aspx", "getUserDonateScore",
				jsonRequest.toString());
	}

	/**
	 * status and statusMsg default to "0" and empty, so a reply without status counts as failure.
	 * Bad JSON or a missing returnData or nickname drops into the catch and shows the generic
	 * error toast.
	 */
	final void handleUserInfo(String responseStatus) {
		try {
			String status = "0";
			String statusMsg = "";

			JSONObject jsonObject = new JSONObject(responseStatus);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				JSONObject data = jsonObject.getJSONObject("returnData");
				// URLDecoder turns escapes and '+' into characters, e.g. "a+b" becomes "a b"; an
				// empty result hides the nick row and clears the field.
				String nickname = URLDecoder.decode(data.getString("nickname"), "UTF-8");
				if (!nickname.equals("")) {
					findViewById(R.id.layoutNick).setVisibility(View.VISIBLE);
					nickEdit.setText(nickname);
				} else {
					findViewById(R.id.layoutNick).setVisibility(View.GONE);
					nickEdit.setText("");
				}
				userQueried = true;
			} else {
				// Math.min keeps substring in range: a 300-character message shows its first 255,
				// and a 40-character one shows in full.
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * Parses the reply the same way as handleUserInfo. On "1" the dialog is dismissed, if it was
	 * ever created, before the success toast, and the form fields are left as they are.
	 */
	final void handleDonateResult(String responseStatus) {
		String status = "0";
		String statusMsg = "";

		try {
			JSONObject jsonObject = new JSONObject(responseStatus);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				if (giftDialog != null) {
					giftDialog.dismiss();
				}
				
				CommonUtils.showToast(this, getString(R.string.person_score_gift_success));
			} else {
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * Encodes str as UTF-8 into a QR matrix of the requested size and paints it as an opaque ARGB
	 * bitmap. It returns null if encoding throws WriterException.
	 */
	private Bitmap createQrBitmap(String str, int width, int height) {
		// 生成二维码
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hst);

			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];
			// Fills in row-major order with set modules black and clear ones white. Pixel (x, y)
			// lands at y*width+x, e.g. x=3, y=2 in a 200-wide image is index 403, which matches
			// setPixels with a stride of width.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled scan leaves the form unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				// 二维码扫描
				String qrString = data.getStringExtra("code");
				// Accepts only 11-character strings that CommonUtils.isPhoneNumber also accepts;
				// anything else shows the account tip and leaves the field as it was.
				if (qrString.length() == 11 && CommonUtils.isPhoneNumber(qrString)) {
					// 查询是否为正确用户
					accountEdit.setText(qrString);
					// setText has already fired accountWatcher; the lookup itself starts here.
					queryNickname(qrString);
				} else {
					CommonUtils.showToast(this, getString(R.string.person_score_gift_account_tip));
				}
				break;
			default:
				break;
			}
		}
	}
}
