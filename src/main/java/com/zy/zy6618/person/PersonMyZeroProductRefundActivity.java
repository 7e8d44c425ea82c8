/*
 * Collects and submits a refund request for an order, either as a new application or, when the
 * launching intent's type is "modify", as an edit of an existing refund whose details are fetched
 * first and filled into the form. The intent extras decide which quantity and amount rows appear,
 * and validation checks only the rows left visible. Up to five evidence photos live in parallel
 * arrays indexed 0 to 4. Picking a photo records the slot in pendingPhotoIndex, the chosen bitmap
 * is uploaded at once, and the returned URL fills that slot's entry in photoUrls. Server replies
 * go to the Handler objects given to ApiRequest, and the parse methods turn reply text into form
 * state, toasts or a finished activity.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 商品退款申请
public class PersonMyZeroProductRefundActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener {
	private String refundOrderId; // 退款订单编号
	private String orderType; // 订单类型
	/**
	 * Only the exact string "modify" selects edit mode; any other value, including null, means a
	 * new application.
	 */
	private String type; // 进入方式 modify时该界面为修改退款信息，否则为申请退款
	private EditText refundNumEdit; // 要退款数量的编辑框
	private EditText refundMoneyEdit; // 要退款金额的编辑框
	TextView refundTypeText; // 退款原因文本控件
	EditText contentEdit; // 退款说明内容编辑框
	TextView contentLimitText; // 退款说明输入限制
	private ImageView photo1; // 图片1
	private ImageView photo2; // 图片2
	private ImageView photo3; // 图片3
	private ImageView photo4; // 图片4
	private ImageView photo5; // 图片5
	private ProgressBar uploadProgress1; // 图片1相关上传状态
	private ProgressBar uploadProgress2; // 图片2相关上传状态
	private ProgressBar uploadProgress3; // 图片3相关上传状态
	private ProgressBar uploadProgress4; // 图片4相关上传状态
	private ProgressBar uploadProgress5; // 图片5相关上传状态
	ImageView photoViews[]; // 图片控件数组
	ProgressBar progressBars[]; // 图片上传进度控件数组
	/**
	 * Zero or less hides the quantity row, and validateInput then skips the quantity check.
	 */
	private int maxScores = 0; // 可退的最大数量
	private String money; // 该退款订单的支付金额
	private boolean isModify = false; // 是否修改退款
	/**
	 * 1 means the slot holds a picture whose upload is either pending or done, and 0 means empty
	 * or failed. Read together with photoUrls, a 1 with an empty URL is a pending upload, and that
	 * state blocks submission.
	 */
	int photoUploaded[] = new int[5]; // 每一幅图的上传状态
	/**
	 * An empty string means the slot has no usable server URL; submitRefund sends only the
	 * non-empty entries.
	 */
	String photoUrls[] = { "", "", "", "", "" }; // 每一幅图的URL
	/**
	 * Kept across the chooser dialog and the camera or gallery round trip, because
	 * onActivityResult receives no slot number of its own.
	 */
	int pendingPhotoIndex = 0; // 当前载入图片的索引
	/**
	 * Serves both as an index into refundTypes and as the type code that is sent; it stays -1
	 * until a reason is chosen or loaded, and validateInput rejects -1.
	 */
	int refundTypeIndex = -1; // 退款原因的索引，默认是-1
	String refundTypes[]; // 退款原因文本列表
	private ListView refundTypeListView; // 退款原因ListView
	PopupWindow refundTypeMenu; // 退款原因菜单
	/**
	 * parseDetail fills it with the decoded content, type, score and imgList strings, and fillForm
	 * reads them back.
	 */
	private HashMap refundData = new HashMap(); // 该退款申请的详细信息

	@SuppressLint("HandlerLeak")
	Handler loadHandler = new RefundResultHandler(this); // 载入退款详细信息的回调函数

	@SuppressLint("HandlerLeak")
	Handler submitHandler = new RefundSubmitHandler(this); // 提交退款申请的回调函数

	@SuppressLint("HandlerLeak")
	Handler photoHandler = new RefundImageHandler(this); // 载入图片的回调函数

	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new RefundPictureHandler(this); // 上传图片的回调函数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_zero_product_refund); // 显示指定的界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		refundOrderId = getIntent().getStringExtra("id"); // 设置退款订单编号
		money = getIntent().getStringExtra("money"); // 设置该退款订单的支付金额
		orderType = getIntent().getStringExtra("orderType"); // 计入该退款订单的类型
		maxScores = getIntent().getIntExtra("maxScores", 0); // 设置订单可退的最大数量
		type = getIntent().getStringExtra("type"); // 进入方式
		isModify = "modify".equals(type); // 是否修改
		// Array position is the numeric type code: position i is shown for, and sent as, type i.
		refundTypes = getResources().getStringArray(R.array.refund_type);
		initViews(); // 初始化相关的界面
		// The views must already exist here, because the detail reply is written into them by
		// fillForm.
		if (isModify) { // 判断是否修改
			loadRefundDetail(); // 载入该退款申请的详细信息
		}
	}

	private void initViews() {
		// 设置标题
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_person_zero_product_refund);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.etRefundContent);
		contentEdit.addTextChangedListener(new RefundTextWatcher(this));
		contentLimitText = (TextView) findViewById(R.id.tvContentLimit);
		// The 30 shown in this hint matches the minimum trimmed content length that validateInput
		// enforces.
		contentLimitText.setText(String.format(getResources().getString(R.string.SellerReviewAdd_ContentLimitHint),
				30));
		refundNumEdit = (EditText) findViewById(R.id.etRefundNum);
		refundMoneyEdit = (EditText) findViewById(R.id.etRefundMoney);
		if (maxScores <= 0) {
			findViewById(R.id.layRefundScores).setVisibility(View.GONE);
		}
		// A missing or non-positive amount hides the money row; for example "0.00" parses to 0 and
		// the row disappears.
		if (money == null || Float.valueOf(money) <= 0) {
			findViewById(R.id.layRefundMoney).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.txtMaxScores))
				.setText(String.valueOf(maxScores) + getString(R.string.MallDetail_PriceHint));
		((TextView) findViewById(R.id.txtMaxMoney)).setText(getString(R.string.MallDetail_TransitHint2)
				+ money);
		refundTypeText = (TextView) findViewById(R.id.tvRefundType);
		photo1 = (ImageView) findViewById(R.id.imgPhoto1);
		photo2 = (ImageView) findViewById(R.id.imgPhoto2);
		photo3 = (ImageView) findViewById(R.id.imgPhoto3);
		photo4 = (ImageView) findViewById(R.id.imgPhoto4);
		photo5 = (ImageView) findViewById(R.id.imgPhoto5);
		// The arrays let slot-indexed code reach a view by number instead of through five separate
		// fields.
		photoViews = new ImageView[] { photo1, photo2, photo3, photo4, photo5 };
		uploadProgress1 = (ProgressBar) findViewById(R.id.pbUploadPhoto1);
		uploadProgress2 = (ProgressBar) findViewById(R.id.pbUploadPhoto2);
		uploadProgress3 = (ProgressBar) findViewById(R.id.pbUploadPhoto3);
		uploadProgress4 = (ProgressBar) findViewById(R.id.pbUploadPhoto4);
		uploadProgress5 = (ProgressBar) findViewById(R.id.pbUploadPhoto5);
		progressBars = new ProgressBar[] { uploadProgress1, uploadProgress2, uploadProgress3, uploadProgress4,
				uploadProgress5 };
		// 设置事件监听器
		findViewById(R.id.layRefundType).setOnClickListener(this);
		photo1.setOnClickListener(this);
		photo2.setOnClickListener(this);
		photo3.setOnClickListener(this);
		photo4.setOnClickListener(this);
		photo5.setOnClickListener(this);
		photo1.setOnLongClickListener(this);
		photo2.setOnLongClickListener(this);
		photo3.setOnLongClickListener(this);
		photo4.setOnLongClickListener(this);
		photo5.setOnLongClickListener(this);
	}

	/**
	 * The stored type string doubles as an index, so "2" shows refundTypes[2] and sets
	 * refundTypeIndex to 2, which lets the reason check pass without reopening the menu. Each
	 * imgList entry i that has an imgSmall URL fills photo slot i and is marked uploaded with its
	 * URL, so it is resubmitted unchanged. Entries without imgSmall leave their slot empty, and an
	 * empty imgList string skips the photo step.
	 */
	private void fillForm() {
		contentEdit.setText((String) refundData.get("content"));
		refundTypeText.setText(refundTypes[Integer.valueOf((String) refundData.get("type"))]);
		refundTypeIndex = Integer.valueOf((String) refundData.get("type"));
		refundNumEdit.setText((String) refundData.get("score"));
		String imgListString = (String) refundData.get("imgList");
		try {
			if (!imgListString.equals("")) {
				JSONArray imgList = new JSONArray(imgListString);
				for (int i = 0; i < imgList.length(); i++) {
					JSONObject imgElement = imgList.getJSONObject(i);
					if (imgElement.has("imgSmall")) {
						// 显示已上传的图片
						String photoUrl = URLDecoder.decode(imgElement.getString("imgSmall"), "UTF-8");
						com.zy.image.ImageLoader.loadImage("/6618/cache/", photoViews[i], photoUrl,
								(int) getResources().getDimension(R.dimen.seller_review_add_image_width),
								(int) getResources().getDimension(R.dimen.seller_review_add_image_height),
								R.drawable.bg_seller_review_add_selector, null);
						// 设置图片URL
						photoUploaded[i] = 1;
						photoUrls[i] = photoUrl;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the stored refund by its id with the global user credentials; the reply goes to
	 * loadHandler.
	 */
	private void loadRefundDetail() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
			params.put("refundId", refundOrderId);
		} catch (Exception e) {
		}
		ApiRequest apiRequester = new ApiRequest(loadHandler);
		apiRequester.post(this, true, "https://app2.mall.example/api.aspx", "getUserZeroRefundDetail",
				params.toString());
	}

	/**
	 * Status "1" with a non-empty returnData fills refundData and then the form. A missing status
	 * defaults to "0" and counts as failure. Server messages are cut to 255 characters, so a
	 * 300-character statusMsg shows only its first 255. Unparseable text shows the network error
	 * instead.
	 */
	void parseDetail(String data) { // 解析退款详细情况数据包
		try {
			JSONObject jsonData = new JSONObject(data);
			String status = "0";
			String statusMsg = "";
			if (jsonData.has("status")) {
				status = jsonData.getString("status");
			}
			if (jsonData.has("statusMsg")) {
				statusMsg = jsonData.getString("statusMsg");
			}
			if (status.equals("1")) {
				if (jsonData.getString("returnData").length() > 0) {
					JSONObject JSONRefund = jsonData.getJSONObject("returnData");
					refundData.put("content", URLDecoder.decode(JSONRefund.getString("content"), "UTF-8"));
					refundData.put("type", URLDecoder.decode(JSONRefund.getString("type"), "UTF-8"));
					refundData.put("score", URLDecoder.decode(JSONRefund.getString("score"), "UTF-8"));
					refundData.put("imgList", URLDecoder.decode(JSONRefund.getString("imgList"), "UTF-8"));
					fillForm();
				}
			} else {
				Toast.makeText(
						PersonMyZeroProductRefundActivity.this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showNetworkError(this);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.imgPhoto1:
			confirmDeletePhoto(0);
			break;
		case R.id.imgPhoto2:
			confirmDeletePhoto(1);
			break;
		case R.id.imgPhoto3:
			confirmDeletePhoto(2);
			break;
		case R.id.imgPhoto4:
			confirmDeletePhoto(3);
			break;
		case R.id.imgPhoto5:
			confirmDeletePhoto(4);
			break;
		}
		// Returning true consumes the long press, so the same touch does not also fire onClick and
		// open the photo chooser.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSubmit:
			if (validateInput()) {
				submitRefund(); // 提交退款申请
			}
			break;
		case R.id.btnTitleBack:
			finish(); // 关闭该界面
			break;
		case R.id.imgPhoto1:
			pickPhoto(0); // 载入新的图片到特定位
			break;
		case R.id.imgPhoto2:
			pickPhoto(1); // 载入新的图片到特定位
			break;
		case R.id.imgPhoto3:
			pickPhoto(2); // 载入新的图片到特定位
			break;
		case R.id.imgPhoto4:
			pickPhoto(3); // 载入新的图片到特定位
			break;
		case R.id.imgPhoto5:
			pickPhoto(4); // 载入新的图片到特定位
			break;
		case R.id.layRefundType:
			toggleRefundTypeMenu();
			break;
		}
	}

	// 确认是否需要清除图片
	private void confirmDeletePhoto(final int number) {
		// Only a loaded slot can be cleared, so a long press on an empty slot does nothing.
		// Confirming returns the slot to the state it had before any picture, and the
		// non-cancelable dialog forces a choice.
		if (photoUploaded[number] == 1) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.Alert_Question))
					.setMessage(getString(R.string.SellerReviewAdd_DelHint))
					.setPositiveButton(getString(R.string.Alert_Ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 清除图片
							photoUploaded[number] = 0;
							photoUrls[number] = "";
							photoViews[number].setImageResource(R.drawable.bg_seller_review_add_selector);
						}
					}).setNeutralButton(getString(R.string.Alert_Cancel), null).setCancelable(false).show();
		}
	}

	// 检查退款申请输入合法性
	private boolean validateInput() {
		// isShown is false for rows hidden in initViews, so hidden fields are never checked. For
		// example, with maxScores 3, an entry of "5" is rejected and "3" passes.
		if (findViewById(R.id.layRefundScores).isShown()) { // 判断是否显示退款数量
			if (refundNumEdit.getText().toString().trim().equals("")) { // 判断退款数量输入
				Toast.makeText(this, getString(R.string.person_zero_product_refund_num_error), Toast.LENGTH_SHORT)
						.show();
				return false;
			} else if (AppUtils.toIntSafe(refundNumEdit.getText().toString().trim()) > maxScores) { // 判断退款数量是否输入错误
				Toast.makeText(this, getString(R.string.person_zero_product_refund_max_hint), Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		// With money "20.5", an entry of "30" is rejected and an entry equal to the paid amount
		// passes.
		if (findViewById(R.id.layRefundMoney).isShown()) { // 判断是否显示退款金额
			if (refundMoneyEdit.getText().toString().trim().equals("")) { // 判断退款金额是否输入
				Toast.makeText(this, getString(R.string.person_zero_product_refund_money_error), Toast.LENGTH_SHORT)
						.show();
				return false;
			} else if (AppUtils.toDoubleSafe(refundMoneyEdit.getText().toString().trim()) > AppUtils.toDoubleSafe(money)) { // 判断退款金额输入是否正确
				Toast.makeText(this, getString(R.string.person_zero_product_refund_max_money_hint), Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		// Reason, content length and uploads are checked in that order, and only the first failure
		// is reported. Each failing branch falls through to the final return false.
		if (refundTypeIndex < 0) { // 判断是否选择退款原因
			Toast.makeText(this, getString(R.string.person_zero_product_refund_select_error), Toast.LENGTH_SHORT)
					.show();
		} else if (contentEdit.getText().toString().trim().length() < 30) {
			Toast.makeText(this, getString(R.string.SellerReviewAdd_NoMinContent), Toast.LENGTH_SHORT).show();
			contentEdit.requestFocus();
		} else {
			// 查找已载入但没成功上传的图片个数
			int nCount = 0;
			// Counts the slots that hold a picture but have no URL yet; two uploads still running
			// give nCount 2 and a warning showing that count.
			for (int i = 0; i < photoViews.length; i++) {
				if (photoUploaded[i] == 1 && photoUrls[i].length() == 0) { // 如果所对应该索引的图片已载入且没有成功上传，则增加数量值
					++nCount;
				}
			}
			if (nCount > 0) { // 提示部分图片没有上传或上传失败
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.Alert_Warnning))
						.setMessage(String.format(getString(R.string.SellerReviewAdd_NoUploadOk), nCount))
						.setPositiveButton(getString(R.string.Alert_Ok), null).setCancelable(false).show();
			} else {
				// The only path that returns true.
				return true; // 常规规则检查通过
			}
		}
		return false;
	}

	private void submitRefund() { // 提交退款申请
		JSONObject jsonData = new JSONObject();
		try {
			// 初始化该退款订单的相关参数
			jsonData.put("userId", GlobalConfig.userId);
			jsonData.put("userPwd", GlobalConfig.userPwd);
			// The same field holds either value: edit mode names the refund itself by refundId,
			// while a new application names the order by orderId.
			if (isModify) {
				jsonData.put("refundId", refundOrderId);
			} else {
				jsonData.put("orderId", refundOrderId);
			}
			jsonData.put("content", URLEncoder.encode(contentEdit.getText().toString().trim(), "UTF-8"));
			jsonData.put("type", refundTypeIndex + "");
			jsonData.put("score", AppUtils.toIntSafe(refundNumEdit.getText().toString()));
			jsonData.put("money", refundMoneyEdit.getText().toString().trim());
			JSONArray jsonImages = new JSONArray();
			JSONObject jsonObject;
			// Photos are packed without gaps, so filled slots 0 and 3 produce a two-element array.
			for (int i = 0; i < photoUrls.length; i++) {
				if (photoUrls[i].length() > 0) { // 如果对应索引存在图片，则将该图片加入到JSON数据包中
					jsonObject = new JSONObject();
					jsonObject.put("image", photoUrls[i]);
					jsonImages.put(jsonObject);
				}
			}
			jsonData.put("imgList", jsonImages);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiRequest apiRequester = new ApiRequest(submitHandler);
		// The API method depends on edit mode and orderType: "1" uses the Zero refund calls and
		// "2" the Limit calls, with the set prefix for new applications and edt for edits.
		if (isModify) {
			if (orderType.equals("1")) {
				apiRequester.post(this, true, "https://app2.mall.example/api.aspx", "edtUserZeroRefund",
						jsonData.toString());
			} else if (orderType.equals("2")) {
				apiRequester.post(this, true, "https://app2.mall.example/api.aspx", "edtUserLimitRefund",
						jsonData.toString());
			} else if (orderType.equals("3")) {

			}
		} else {
			if (orderType.equals("1")) {
				apiRequester.post(this, true, "https://app2.mall.example/api.aspx", "setUserZeroRefund",
						jsonData.toString());
			} else if (orderType.equals("2")) {
				apiRequester.post(this, true, "https://app2.mall.example/api.aspx", "setUserLimitRefund",
						jsonData.toString());
			} else if (orderType.equals("3")) {

			}
		}
	}

	/**
	 * Status "1" reports success, returns RESULT_OK to the caller and closes the screen. Any other
	 * status shows the truncated server message, as in parseDetail.
	 */
	void parseSubmitResult(String data) { // 解析退款提交结果数据包
		try {
			JSONObject jsonData = new JSONObject(data);
			String status = "0";
			String statusMsg = "";
			if (jsonData.has("status")) {
				status = jsonData.getString("status");
			}
			if (jsonData.has("statusMsg")) {
				statusMsg = jsonData.getString("statusMsg");
			}
			if (status.equals("1")) { // 判断提交是否成功
				Toast.makeText(this, getString(R.string.person_zero_product_refund_submit_success), Toast.LENGTH_SHORT)
						.show();
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				Toast.makeText(
						PersonMyZeroProductRefundActivity.this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showNetworkError(this);
			e.printStackTrace();
		}
	}

	/**
	 * The popup is built once on first use and only toggled afterwards. Each list row binds the
	 * "name" key to tvName, so a row's position equals its index in refundTypes.
	 */
	private void toggleRefundTypeMenu() {
		if (refundTypeMenu == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View popupView = layoutInflater.inflate(R.layout.dialog_select_complaint_content, null);
			refundTypeListView = (ListView) popupView.findViewById(R.id.listType);
			// 创建退款原因选择的弹出窗口
			refundTypeMenu = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupView.findViewById(R.id.view).setOnClickListener(new RefundDismissListener(this));
			// Making the popup focusable and giving it a non-null background lets outside touches
			// and the back key dismiss it.
			refundTypeMenu.setFocusable(true);
			refundTypeMenu.setOutsideTouchable(true);
			refundTypeMenu.setBackgroundDrawable(new BitmapDrawable());
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			for (String refundType : refundTypes) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("name", refundType);
				listItems.add(listItem);
			}
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.list_select_complaint_type,
					new String[] { "name" }, new int[] { R.id.tvName });
			refundTypeListView.setAdapter(listItemAdapter);
			refundTypeListView.setOnItemClickListener(new RefundItemClickListener(this));
		}
		if (refundTypeMenu.isShowing()) {
			refundTypeMenu.dismiss();
		} else {
			// Animation style 0 shows the popup without an animation.
			refundTypeMenu.setAnimationStyle(0);
			refundTypeMenu.showAsDropDown(findViewById(R.id.layRefundType));
		}
	}

	private void pickPhoto(int number) { // 载入新的图片到特定位
		pendingPhotoIndex = number;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.strPickPicFrom, new RefundPickImageDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/*
	 * 设置图片并开始上传图片
	 */
	void setPhotoAndUpload(int number, Bitmap bitmap) {
		// The slot is marked before the upload starts, so a submit made during the upload is
		// blocked by validateInput's pending check.
		photoUploaded[number] = 1; // 该索引已经载入图片，为将要开始上传图片准备
		photoUrls[number] = ""; // 初始清空该索引所对应的图片URL
		photoViews[number].setImageBitmap(bitmap); // 显示对应索引所对应的图片
		progressBars[number].setVisibility(View.VISIBLE); // 重新显示对应索引所对应的图片载入进度条
		JSONObject params = new JSONObject();
		try {
			params.put("data", AppUtils.bitmapToBase64(bitmap)); // 将图片信息封装到数据包中
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The slot index goes with the request as its last argument, and parseUploadResult takes
		// the slot number it updates.
		new ApiRequest(uploadHandler).post(this, false, "http://app2.mall.example/api.aspx", "setUploadImage",
				params.toString(), number);
	}

	/**
	 * On success, the decoded URL is stored for the slot. On failure or an unparseable reply, the
	 * slot's flag returns to 0, so it no longer counts as pending and is skipped on submit, while
	 * its bitmap stays on screen.
	 */
	void parseUploadResult(int number, String data) {
		try {
			JSONObject jsonData = new JSONObject(data);
			String status = "0";
			String statusMsg = "";
			if (jsonData.has("status")) {
				status = jsonData.getString("status");
			}
			if (jsonData.has("statusMsg")) {
				statusMsg = jsonData.getString("statusMsg");
			}
			if (status.equals("1")) { // 判断图片是否成功上传
				if (jsonData.getString("returnData").length() > 0) {
					JSONObject return_data = jsonData.getJSONObject("returnData");
					String photoUrl = URLDecoder.decode(return_data.getString("url"), "UTF-8");
					photoUrls[number] = photoUrl;
				}
			} else {
				photoUploaded[number] = 0;
				Toast.makeText(
						PersonMyZeroProductRefundActivity.this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			photoUploaded[number] = 0;
			AppUtils.showNetworkError(this);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick changes nothing, so the slot keeps its previous picture.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 选择照片方式:照相
		case 100: {
			Bundle bundle = data.getExtras();
			// The camera result carries its bitmap in the "data" extra.
			Bitmap photo = (Bitmap) bundle.get("data");
			if (photo != null) {
				Bitmap scaledPhoto = AppUtils.scaleBitmap(photo, 70, 800);
				if (scaledPhoto != null) {
					// The message's what field carries the slot index and obj carries the scaled
					// bitmap for photoHandler.
					Message message = photoHandler.obtainMessage(pendingPhotoIndex, scaledPhoto);
					photoHandler.sendMessage(message);
				}
			}
		}
			break;
		// 选择照片方式:从图库选取
		case 101: {
			Uri photoUri = data.getData();
			if (photoUri != null) {
				String picturePath = AppUtils.imagePath(this, photoUri);
				if (picturePath != null) {
					// The image file is decoded on a separate thread rather than inside
					// onActivityResult.
					new RefundImageLoadThread(this, picturePath).start();
				}
			}
		}
			break;
		}
	}
}
