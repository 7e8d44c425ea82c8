/*
 * Shows and edits the logged-in user's profile: nickname, avatar, sex, phone, passwords,
 * third-party binding, delivery addresses and logout. Each API call is built as JSON with the user
 * id and password and sent through ApiRequest with its own Handler. The final parse methods treat
 * a reply with status "1" as success: they update views and cache values in the "pref_file_name"
 * preferences. Other statuses toast the server message. A new avatar takes this path: camera or
 * picker, then crop (code 103), decode, setUploadImage, then setUserInfor with the returned URL.
 * Every successful edit sets profileChanged, so leaving returns RESULT_OK.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.AddressSelActivity;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.PhotoPickerPopup;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 个人信息修改页面
 * 
 */
public class ModifyPersonInfoActivity extends Activity implements
		OnClickListener {
	/**
	 * Overlay inflated from layout_loading_error and added on top of layAll; netLoadingLayout and
	 * netErrorLayout are its two states, toggled so only one shows.
	 */
	View loadingLayout = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;

	/**
	 * Last parsed profile, with its setters reused for other fields: score holds city, name holds
	 * name, exchange date holds mobile, image URL holds sex, and id holds the avatar URL.
	 */
	private ScoreGiftInfo userInfo;
	private TextView nickView;
	private TextView phoneView;
	private TextView sexView;
	private TextView thirdBindView;
	/**
	 * Shown in phoneView; refilled from the getUserInfor reply, or from preferences after the
	 * bind-phone screen returns.
	 */
	private String phone = "";
	/**
	 * Stays null until a binding reply with a known type is parsed.
	 */
	private String thirdBindName = null;
	private String thirdId = "";
	private String thirdType = "";
	/**
	 * Set after any successful edit and read only when leaving, to decide whether the caller gets
	 * RESULT_OK.
	 */
	private boolean profileChanged;

	private ImageView avatarView;
	ProgressBar loadingBar;
	PhotoPickerPopup avatarPopup;
	PopupWindow sexPopup;
	/**
	 * Sex text shown once setUserInfor succeeds; parseUpdateSex displays it, so it must be
	 * assigned before that reply is parsed.
	 */
	String pendingSex;
	/**
	 * Name of the file the camera writes to under the appdata folder on external storage; case 100
	 * rebuilds the same path from it.
	 */
	private String cameraFileName;

	/**
	 * Decoded cropped avatar, kept through both upload requests and shown only after the server
	 * accepts the new URL.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Crop output path set by cropImage, then read and deleted in case 103.
	 */
	private String cropFilePath;

	/**
	 * URL returned by setUploadImage; it is then sent as "image" and cached in preferences.
	 */
	private String avatarUrl;

	/**
	 * Each API call below is given its own Handler instance, and that handler is the one passed to
	 * ApiRequest for that call.
	 */
	@SuppressLint("HandlerLeak")
	Handler userInfoHandler = new ModifyPersonInfoHandler(this);

	@SuppressLint("HandlerLeak")
	Handler thirdBindHandler = new ModifyPersonInfoLoadHandler(this);

	private OnClickListener avatarOptionListener = new AvatarSourceClickListener(
			this);

	@SuppressLint("HandlerLeak")
	Handler setSexHandler = new ModifyPersonInfoSubmitHandler(this);

	@SuppressLint("HandlerLeak")
	Handler uploadAvatarHandler = new ModifyPersonInfoFieldHandler(this);

	@SuppressLint("HandlerLeak")
	Handler setAvatarHandler = new ModifyPersonInfoUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_person_info);
		// initViews also starts both profile requests, so it must run after setContentView.
		initViews();
		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.layoutUserIcon).setOnClickListener(this);
		findViewById(R.id.layoutModifyNick).setOnClickListener(this);
		findViewById(R.id.layoutModifySex).setOnClickListener(this);
		findViewById(R.id.layoutModifyCellPhone).setOnClickListener(this);
		findViewById(R.id.layoutModifyPwd).setOnClickListener(this);
		findViewById(R.id.layoutModifyPayPwd).setOnClickListener(this);
		findViewById(R.id.layoutMyReceiveAddress).setOnClickListener(this);
		findViewById(R.id.btnExitLogin).setOnClickListener(this);
	}

	private void initViews() {
		((TextView) findViewById(R.id.txtTitle)).setText(getResources()
				.getString(R.string.title_person_info));

		nickView = (TextView) findViewById(R.id.tvNick);

		avatarView = (ImageView) findViewById(R.id.ivUserIcon);
		avatarView.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.tvCellPhone);
		sexView = (TextView) findViewById(R.id.tvSex);
		thirdBindView = (TextView) findViewById(R.id.tvThridBind);

		loadingBar = (ProgressBar) findViewById(R.id.pbLoad);
		// Content stays hidden until the profile loads; loadUserInfo(true) hides it again on each
		// reload.
		findViewById(R.id.layoutDisplayAll).setVisibility(View.INVISIBLE);

		LayoutInflater lf = LayoutInflater.from(this);
		loadingLayout = lf.inflate(R.layout.layout_loading_error, null);
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingLayout);

		netLoadingLayout = (LinearLayout) loadingLayout
				.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingLayout
				.findViewById(R.id.layNetError);
		((Button) loadingLayout.findViewById(R.id.btnNetRetry))
				.setOnClickListener(new ModifyPersonInfoSaveClickListener(this));

		// Both requests start together and fill different views, so neither waits for the other.
		loadUserInfo(true);
		loadThirdBind();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			// The caller gets RESULT_OK only after a successful edit; otherwise the default result
			// stands.
			if (profileChanged) {
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.layoutUserIcon:
		case R.id.ivUserIcon:
			// A new popup is built on each tap and shown at the bottom of the root layout.
			avatarPopup = new PhotoPickerPopup(this,
					avatarOptionListener);
			avatarPopup.showAtLocation(
					(View) findViewById(R.id.layout_modify_person_info),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.layoutModifyNick:
			Intent nickintent = new Intent(this, ModifyPersonNickActivity.class);
			nickintent.putExtra("nick", nickView.getText().toString());
			// Request code 10: onActivityResult shows the returned "nick" and caches it as
			// displayName.
			startActivityForResult(nickintent, 10);
			break;
		case R.id.layoutModifySex:
			showSexPopup();
			break;
		case R.id.layoutModifyCellPhone:
			startActivityForResult(new Intent(this,
					personPayModifyBindPhoneActivity.class), 12);
			break;
		case R.id.layoutModifyPwd:
			startActivityForResult(new Intent(this,
					ModifyPersonPwdActivity.class), 11);
			break;
		case R.id.layoutModifyPayPwd:
			startActivity(new Intent(this, ModifyPersonPayPwdActivity.class));
			break;
		case R.id.layoutMyReceiveAddress:
			Intent addrintent = new Intent(this, AddressSelActivity.class);
			addrintent.putExtra("type", 1);
			startActivity(addrintent);
			break;
		case R.id.btnExitLogin:
			logout();
			break;
		}
	}

	/**
	 * Builds a new bottom popup with male, female and cancel rows, each handled by a listener
	 * class that receives this activity; it is focusable and has a semi-transparent background.
	 */
	private void showSexPopup() {
		View contentView = getLayoutInflater().inflate(R.layout.pop_select_sex,
				null);
		((TextView) contentView.findViewById(R.id.tvSelectMale))
				.setOnClickListener(new MaleSexClickListener(this));
		((TextView) contentView.findViewById(R.id.tvSelectFeMale))
				.setOnClickListener(new FemaleSexClickListener(this));
		contentView.findViewById(R.id.btnCancle).setOnClickListener(new CancelSexClickListener(this));
		sexPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		sexPopup.setFocusable(true);
		sexPopup.setAnimationStyle(R.style.AnimBottom);
		sexPopup.setBackgroundDrawable(new ColorDrawable(0x90000000));
		contentView.setOnTouchListener(new SexDialogTouchListener(this, contentView));
		sexPopup.showAtLocation(
				(View) findViewById(R.id.layout_modify_person_info),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Shows the small progress bar and posts the user id and password to getUserThirdBind; the
	 * catch exists only because JSONObject.put declares JSONException.
	 */
	private void loadThirdBind() {
		loadingBar.setVisibility(View.VISIBLE);
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
		} catch (Exception e) {

		}
		ApiRequest req = new ApiRequest(thirdBindHandler);
		req.request(this, false, "https://app.example/api.aspx", "getUserThirdBind",
				param.toString());
	}

	/**
	 * With isShowLoading true, hides the content and the error view and shows the loading view;
	 * the animation starter is posted to the loading image, so it runs from the UI message queue.
	 */
	void loadUserInfo(boolean isShowLoading) {
		if (isShowLoading) {
			findViewById(R.id.layoutDisplayAll).setVisibility(View.INVISIBLE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.findViewById(R.id.imgLoading).post(
					new LoadingAnimationStarter(this));
		}
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
		} catch (Exception e) {
		}
		ApiRequest req = new ApiRequest(userInfoHandler);
		req.request(this, false, "https://app.example/api.aspx", "getUserInfor",
				param.toString());

	}

	/**
	 * A missing status counts as "0", and any status other than "1" shows the unset label; a JSON
	 * or key error shows the generic error toast.
	 */
	void parseThirdBind(String response) {
		try {
			JSONObject jsonAll = new JSONObject(response);
			String status = "0";
			if (jsonAll.has("status")) {
				status = jsonAll.getString("status");
			}
			String statusMsg = "";
			if (jsonAll.has("statusMsg")) {
				statusMsg = jsonAll.getString("statusMsg");
			}
			if (status.equals("1")) {
				String detail = jsonAll.getString("returnData");
				// returnData is first read as a string only to test emptiness: "" leaves the label
				// untouched, and an object is then read again as JSON.
				if (detail.length() > 0) {
					JSONObject JsonOne = jsonAll.getJSONObject("returnData");
					thirdId = JsonOne.getString("thirdId");
					thirdType = JsonOne.getString("type");
					// An empty thirdId means nothing is bound; types "0", "1" and "2" pick the QQ,
					// WeChat and Weibo strings, and any other type keeps the previous name, which
					// starts as null.
					if (thirdId.equals("")) {
						thirdBindName = getString(R.string.person_unSet);
					} else {
						if (thirdType.equals("0")) {
							thirdBindName = getString(R.string.person_thrid_qq);
						} else if (thirdType.equals("1")) {
							thirdBindName = getString(R.string.person_thrid_weixin);
						} else if (thirdType.equals("2")) {
							thirdBindName = getString(R.string.person_thrid_weibo);
						}
					}
					thirdBindView.setText(thirdBindName);
				}
			} else {
				thirdBindView.setText(R.string.person_unSet);
			}

		} catch (Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}

	}

	/**
	 * Same status handling as parseThirdBind; every profile field is URL-decoded as UTF-8 before
	 * it is stored.
	 */
	final void parseUserInfo(String response) {
		try {
			JSONObject jsonAll = new JSONObject(response);
			String status = "0";
			if (jsonAll.has("status")) {
				status = jsonAll.getString("status");
			}
			String statusMsg = "";
			if (jsonAll.has("statusMsg")) {
				statusMsg = jsonAll.getString("statusMsg");
			}
			if (status.equals("1")) {
				String detail = jsonAll.getString("returnData");
				if (detail.length() > 0) {
					JSONObject JsonOne = jsonAll.getJSONObject("returnData");
					userInfo = new ScoreGiftInfo();

					userInfo.setScore(URLDecoder.decode(JsonOne
							.getString("city"), "utf-8"));
					userInfo.setName(URLDecoder.decode(JsonOne
							.getString("name"), "utf-8"));
					userInfo.setExchangeDate(URLDecoder.decode(JsonOne
							.getString("mobile"), "utf-8"));
					userInfo.setImageUrl(URLDecoder.decode(JsonOne
							.getString("sex"), "utf-8"));
					userInfo.setId(URLDecoder.decode(JsonOne
							.getString("image"), "utf-8"));

					// The phone is cached under "phone", the key that case 12 reads back and
					// logout removes.
					phone = userInfo.getExchangeDate();
					nickView.setText(userInfo.getName());
					// Loads the avatar URL into avatarView using the cache folder and the pixel
					// size from the dimens, with icon_user_defalut passed as the default image.
					ImageLoader.display("/appdata/cache/", avatarView,
							userInfo.getId(),
							(int) getResources().getDimension(
									R.dimen.person_has_login_pic_width),
							(int) getResources().getDimension(
									R.dimen.person_has_login_pic_height),
							R.drawable.icon_user_defalut, null);
					phoneView.setText(phone);
					SharedPreferences phonepreferences = getSharedPreferences(
							"pref_file_name", MODE_PRIVATE);
					Editor editor = phonepreferences.edit();
					editor.putString("phone", phone);
					editor.commit();
					sexView.setText(userInfo.getImageUrl());
				}
			} else {
				// The message is cut to at most 255 characters before the toast: a 300-character
				// message keeps its first 255, and a 12-character one is unchanged.
				statusMsg = statusMsg
						.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

	/**
	 * Only sex carries a value; name, city, image and mobile go as empty strings in the same
	 * setUserInfor call used for the avatar.
	 */
	final void updateSex(String sex) {
		// 构造post的json字符串
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			param.put("name", "");
			param.put("sex", sex);
			param.put("city", "");
			param.put("image", "");
			param.put("mobile", "");
		} catch (Exception e) {
		}
		ApiRequest req = new ApiRequest(setSexHandler);
		req.request(this, true, "https://app.example/api.aspx", "setUserInfor",
				param.toString());
	}

	final void parseUpdateSex(String response) {
		try {
			JSONObject jsonAll = new JSONObject(response);
			String status = "0";
			if (jsonAll.has("status")) {
				status = jsonAll.getString("status");
			}
			String statusMsg = "";
			if (jsonAll.has("statusMsg")) {
				statusMsg = jsonAll.getString("statusMsg");
			}
			if (status.equals("1")) {
				String str = getResources().getString(
						R.string.person_modify_info_success);
				CommonUtils.showToast(this, str);
				// The reply carries no sex value, so the label takes the pendingSex chosen before
				// the request.
				sexView.setText(pendingSex);
				profileChanged = true;
			} else {
				statusMsg = statusMsg
						.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG)
						.show();
			}

		} catch (Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the in-memory login flag and password, removes only the listed preference keys, then
	 * closes the screen; GlobalConfig.userId is not touched.
	 */
	private void logout() {
		GlobalConfig.loggedIn = false;
		GlobalConfig.userPwd = "";
		SharedPreferences preferences = getSharedPreferences("pref_file_name",
				MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.remove("loginok");
		editor.remove("pwd");
		editor.remove("money");
		editor.remove("score");
		editor.remove("displayName");
		editor.remove("phone");
		editor.commit();
		finish();
	}

	/**
	 * Needs mounted external storage: creates the appdata folder if absent, then asks a camera app
	 * to write its photo to a fixed file, returning under code 100.
	 */
	final void openCamera() {
		// 拍照
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/appdata");
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
				// A fixed name means each capture overwrites the previous photo.
				cameraFileName = "cameraOutPutPic.jpg";
				Uri uri = Uri.fromFile(new File(dir, cameraFileName));
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 100);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts the system crop action at a 1:1 aspect with output size width by height as JPEG,
	 * written to cropFilePath; the result returns under requestCode, which is 103 from both
	 * callers.
	 */
	public void cropImage(Uri uri, int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intent.putExtra("crop", "true");// 可裁剪
		// aspectX aspectY 是宽高的比例
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());

		// Kept in a field so case 103 can read the file when the crop returns no usable data Uri.
		cropFilePath = Environment.getExternalStorageDirectory()
				+ "/appdata/cropImageView.jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pathToUri(cropFilePath));

		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	private Uri pathToUri(String path) {
		return Uri.fromFile(createImageFile(path));
	}

	/**
	 * Returns null when storage is not mounted; createNewFile leaves an existing file as it is,
	 * and IOException is ignored, so a File is returned even if creation failed.
	 */
	private File createImageFile(String path) {
		File f = null;
		if (isSdCardMounted()) {
			f = new File(path);
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}

		return f;
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * CommonUtils converts the bitmap to bytes, which are sent Base64-encoded with the DEFAULT
	 * flag, so line breaks are inserted; on an exception the request is still sent with whatever
	 * was put.
	 */
	private void uploadAvatar() {
		JSONObject param = new JSONObject();
		try {
			param.put("data", Base64.encodeToString(CommonUtils.bitmapToBytes(avatarBitmap),
					Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new ApiRequest(uploadAvatarHandler).request(this, true, 
				"http://app.example/api.aspx",
				"setUploadImage", param.toString());
	}

	/**
	 * On success, decodes returnData.url into avatarUrl and at once chains updateAvatarUrl, so the
	 * second request starts only after this reply.
	 */
	final void parseUploadImage(String response) {
		try {
			JSONObject jsonAll = new JSONObject(response);
			String status = "0";
			if (jsonAll.has("status")) {
				status = jsonAll.getString("status");
			}
			String statusMsg = "";
			if (jsonAll.has("statusMsg")) {
				statusMsg = jsonAll.getString("statusMsg");
			}
			if (status.equals("1")) {
				String detail = jsonAll.getString("returnData");
				if (detail.length() > 0) {
					JSONObject JsonOne = jsonAll.getJSONObject("returnData");
					avatarUrl = URLDecoder.decode(JsonOne.getString("url"), "utf-8");
					updateAvatarUrl();
				}
			} else {
				statusMsg = statusMsg
						.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only image carries a value; the other profile fields go as empty strings.
	 */
	private void updateAvatarUrl() {
		// 构造post的json字符串
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			param.put("name", "");
			param.put("sex", "");
			param.put("city", "");
			param.put("image",  avatarUrl);
			param.put("mobile", "");
		} catch (Exception e) {
		}
		ApiRequest req = new ApiRequest(setAvatarHandler);
		req.request(this, true, "https://app.example/api.aspx", "setUserInfor",
				param.toString());
	}
	
	/**
	 * On success, caches the URL under "image" and shows the local avatarBitmap instead of
	 * reloading from the URL.
	 */
	final void parseUpdateAvatar(String response) {
		try {
			JSONObject jsonAll = new JSONObject(response);
			String status = "0";
			if (jsonAll.has("status")) {
				status = jsonAll.getString("status");
			}
			String statusMsg = "";
			if (jsonAll.has("statusMsg")) {
				statusMsg = jsonAll.getString("statusMsg");
			}
			if (status.equals("1")) {
				profileChanged = true;
				//缓存头像的url
				SharedPreferences imagePreferences = getSharedPreferences(
						"pref_file_name", MODE_PRIVATE);
				Editor editor = imagePreferences.edit();
				editor.putString("image", avatarUrl);
				editor.commit();
				String str = getResources().getString(
						R.string.person_modify_info_success);
				CommonUtils.showToast(this, str);
				
				avatarView.setImageBitmap(avatarBitmap);
			} else {
				statusMsg = statusMsg
						.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

	/**
	 * setResult must come before super, because the default back handling finishes with whatever
	 * result is set at that moment.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (profileChanged) {
				setResult(Activity.RESULT_OK);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as a cancelled camera or crop, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				// Code 10 reads the "nick" extra from data, which the nick screen sets on every OK
				// result.
				nickView.setText(data.getStringExtra("nick"));
				Editor editor = getSharedPreferences("pref_file_name",
						MODE_PRIVATE).edit();
				editor.putString("displayName", nickView.getText().toString());
				editor.commit();
				profileChanged = true;
				break;
			case 11:
				profileChanged = true;
				break;
			case 12:
				SharedPreferences phonepreference = getSharedPreferences(
						"pref_file_name", MODE_PRIVATE);
				// The phone is read from preferences, not the intent, defaulting to "".
				phone = phonepreference.getString("phone", "");
				phoneView.setText(phone);
				profileChanged = true;
				break;
			// The photo is inserted into MediaStore to get a content Uri for the crop step; any
			// failure, including a null return from insertImage, is only logged.
			case 100:// 拍照
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/appdata/" + cameraFileName);
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), file.getAbsolutePath(), null,
							null));
					cropImage(uri, (int) getResources().getDimension(
							R.dimen.person_crop_pic_width), (int) getResources()
							.getDimension(R.dimen.person_crop_pic_height), 103);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code 101 passes the picked image's Uri straight to the crop step with code 103.
			case 101:
				cropImage(data.getData(), (int) getResources().getDimension(
						R.dimen.person_crop_pic_width), (int) getResources()
						.getDimension(R.dimen.person_crop_pic_width), 103);
				break;
			case 103:
				// Tries the Uri returned by the crop first; the stream is closed in finally even
				// when decoding fails.
				Uri uri = data != null ? data.getData() : null;
				Bitmap photoBmp = null;
				if (uri != null) {
					InputStream in = null;
					try {
						in = getContentResolver().openInputStream(uri);
						photoBmp = BitmapFactory.decodeStream(in);
					} catch (FileNotFoundException e) {
						photoBmp = null;
						e.printStackTrace();
					} finally {
						AppUtils.closeQuietly(in);
					}
				}
				avatarBitmap = photoBmp;
				// Falls back to the crop file when nothing was decoded and data is null or has
				// extras; a Uri that decodes skips this step.
				if (photoBmp == null && (data == null || data.getExtras() != null)) {
					avatarBitmap = CommonUtils.loadCompressedBitmap(new File(
							cropFilePath), 80, 320, 320);
				}
				// Deleted only after both decode attempts, so the next crop writes a new file.
				File fileCropImage = new File(cropFilePath);
				if (fileCropImage.exists()) {
					fileCropImage.delete();
				}
				// Runs with whichever bitmap the steps above produced.
				uploadAvatar();
				break;
			default:
				break;
			}
		}
	}
}
