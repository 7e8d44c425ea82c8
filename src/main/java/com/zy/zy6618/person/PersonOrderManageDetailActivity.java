/*
 * Shows one order's details and lets the user close it or confirm receipt. onCreate reads the
 * amounts, pay type, status and goods from the starting Intent, builds the screen with a
 * loading/error overlay, then loadOrderDetail posts a detail request through ApiRequest with
 * detailHandler. parseOrderDetail decodes a detail reply into orderInfo and renders it with
 * showPriceInfo, showGoodList and showStatusActions, in that order. closeOrder and receiveOrder
 * post their own requests, and parseCloseResult and parseReceiveResult set RESULT_OK and finish on
 * success. The Intent extras and orderInfo are the state every render method reads, so
 * readIntentExtras must run first.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one order; the package-private methods and fields are reachable by the listener and
 * handler classes built with this activity.
 */
public class PersonOrderManageDetailActivity extends Activity{
	/**
	 * Set from the Intent; money and score are the cash and points actually paid, and they are
	 * formatted together by CommonUtils.formatPrice.
	 */
	String 			sellerId, orderId, money, score; // 订单内数据
	private String 	sellerName, orderStatus, freight, payType; // 初始传入的数据
	/**
	 * Switched by loadOrderDetail: while a request runs with showLoading, only the loader is
	 * visible and the content is hidden.
	 */
	LinearLayout	netLoadingLayout, netErrorLayout, contentLayout; // 每个界面都有加载图和断网重试
	private ImageView loadingImage; //加载图
	private View 	loadingView = null; // 读取中界面
	/**
	 * Filled only by parseOrderDetail, and every value is a String, so the show methods can cast
	 * each value and call equals on it.
	 */
	HashMap 		orderInfo = new HashMap(); // 订单详情
	/**
	 * Each element is cast to HashMap and read for title, image, money, score, nums and id; the
	 * first five are cast to String.
	 */
	List 			goodList; // 商品列表
	/**
	 * Only dismissed here, in parseReceiveResult, and only when it is non-null and showing.
	 */
	Dialog 			progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initViews because initViews starts the detail request, and
		// rendering the reply reads orderId, payType, orderStatus and goodList.
		readIntentExtras();
		setContentView(R.layout.activity_person_order_manage_detail);
		initViews();
	}
	
	/**
	 * 接收初始传值
	 */
	private void readIntentExtras(){
		// orderStatus and payType are later parsed with Integer.valueOf, so they must be numeric
		// strings; otherwise the NumberFormatException is caught in parseOrderDetail and shown as
		// the generic error toast.
		orderStatus = getIntent().getStringExtra("orderStatus");

		// 以下履历里各个界面的传值
		orderId = getIntent().getStringExtra("id"); 			// 订单ID
		sellerId = getIntent().getStringExtra("sellerId"); 		// 卖家ID
		sellerName = getIntent().getStringExtra("sellerName");  // 卖家名称
		freight = getIntent().getStringExtra("freight");  		// 运费
		money = getIntent().getStringExtra("money"); 			// 实付(现金)
		score = getIntent().getStringExtra("score"); 			// 实付(积分)
		payType = getIntent().getStringExtra("payType");  		// 交易类型
		// getSerializableExtra gives null when the extra is absent, and showGoodList calls
		// goodList.size(), so the starting Intent must carry the list.
		goodList = (List) getIntent().getSerializableExtra("goodList"); // 商品列表
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.title_person_my_good_order_detail));
		// The shared title bar hides its back button by default; here it is shown and finishes the
		// activity.
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(new ActivityFinishClickListener(PersonOrderManageDetailActivity.this));

		// 初始化加载界面
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);
		// The loading/error layout is added on top of layAll, and its parts are kept in fields so
		// loadOrderDetail can switch between loader, error and content.
		netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
		// contentLayout comes from the activity layout, not from loadingView.
		contentLayout = (LinearLayout) findViewById(R.id.layDispAll);
		
		// 重试
		((Button) loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new OrderDetailRefreshClickListener(PersonOrderManageDetailActivity.this));

		// true puts up the full-screen loader for the first request.
		loadOrderDetail(true);
	}
	

	/**
	 * 读取订单详情信息(公用)
	 */
	void loadOrderDetail(boolean showLoading){
		// With showLoading false the current views stay as they are. The loader's background must
		// be an AnimationDrawable or the cast throws ClassCastException.
		if (showLoading) {
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingImage.getBackground()).start();
		}
		
		// Every request in this class sends the GlobalConfig credentials plus the order id; the
		// empty catch means a request is sent even if a put fails.
		JSONObject data = new JSONObject();
		try {
			data.put("userId", GlobalConfig.userId);
			data.put("userPwd", GlobalConfig.userPwd);
			data.put("orderId", orderId);
		} catch (Exception e) {}

		// detailHandler is a field initialised when the activity is constructed, so it already
		// exists before onCreate reaches this call.
		ApiRequest apiRequest = new ApiRequest(detailHandler);
		apiRequest.send(PersonOrderManageDetailActivity.this, false, "https://app2.shop.example/api.aspx", "getMyOrderDetail", data.toString());
	}
	
	/**
	 * 订单详情 handler
	 */
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new OrderDetailHandler(PersonOrderManageDetailActivity.this);
	
	/**
	 * 关闭订单(待付款) handler
	 */
	@SuppressLint("HandlerLeak")
	Handler closeHandler = new OrderDetailMessageHandler(PersonOrderManageDetailActivity.this);
	/**
	 * 关闭订单 post 方法及参数
	 */
	final void closeOrder(String id, String cause){
		// Same credential fields as the detail request, with the id passed in rather than the
		// orderId field.
		JSONObject data = new JSONObject();
		try {
			data.put("userId", GlobalConfig.userId);
			data.put("userPwd", GlobalConfig.userPwd);
			data.put("orderId", id);
			// The reason is URL-encoded as UTF-8 before going into the JSON; for example a space
			// becomes "+".
			data.put("causeClose", URLEncoder.encode(cause, "UTF-8"));
		} catch (Exception e) {}
		
		// The reply goes to closeHandler, not detailHandler.
		ApiRequest apiRequest = new ApiRequest(closeHandler);
		apiRequest.send(PersonOrderManageDetailActivity.this, true, "https://app2.shop.example/api.aspx", "setUserOrderClose", data.toString());
	}
	
	/**
	 * 确认收货 handler
	 */
	@SuppressLint("HandlerLeak")
	Handler receiveHandler = new OrderDetailPayHandler(PersonOrderManageDetailActivity.this);
	/**
	 * 确认收货 post 方法及参数
	 */
	final void receiveOrder(String id, String password){
		JSONObject data = new JSONObject();
		try {
			data.put("userId", GlobalConfig.userId);
			data.put("userPwd", GlobalConfig.userPwd);
			data.put("orderId", id);
			// The payment password is not sent as typed: AppUtils.md5 is applied three times, each
			// pass hashing the previous result.
			data.put("pwdPay", AppUtils.md5(AppUtils.md5(AppUtils.md5(password))));
		} catch (Exception e) {}
		
		ApiRequest apiRequest = new ApiRequest(receiveHandler);
		apiRequest.send(PersonOrderManageDetailActivity.this, true, "https://app2.shop.example/api.aspx", "setUserOrderReceive", data.toString());
	}
	
	/**
	 * 解析订单详情内容
	 */
	void parseOrderDetail(String result){
		// status starts as "0", so a reply without a status key takes the failure branch.
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject resultObject = new JSONObject(result);
			if (resultObject.has("status")) {
				status = resultObject.getString("status");
			}
			if (resultObject.has("statusMsg")) {
				statusMsg = resultObject.getString("statusMsg");
			}

			if (status.equals("1")) {
				// An empty returnData string skips rendering without any message; otherwise it
				// must parse as an object or getJSONObject throws into the catch.
				if (resultObject.getString("returnData").length() > 0) {
					JSONObject returnDataObject = resultObject.getJSONObject("returnData");
					
					// getString throws JSONException for any missing key, so either all fields are
					// read and rendering follows, or the catch shows the error toast and no render
					// method runs.
					orderInfo.put("orderNo", returnDataObject.getString("orderNo")); 			// 订单号
					orderInfo.put("orderTime", returnDataObject.getString("orderTime")); 		// 订单时间
					orderInfo.put("endTime", returnDataObject.getString("endTime")); 			// 确认时间
					orderInfo.put("scorePay", returnDataObject.getString("scorePay")); 			// 已支付积分
					orderInfo.put("moneyLeave", returnDataObject.getString("moneyLeave")); 		// 到付
					orderInfo.put("serialList", returnDataObject.getString("serialList")); 		// 验证码二维码
					
					// These text fields arrive URL-encoded and are decoded as UTF-8; the six
					// fields above are stored as received.
					orderInfo.put("receiveTel", URLDecoder.decode(returnDataObject.getString("receiveTel"), "UTF-8")); 	// 提货处电话
					orderInfo.put("transitName", URLDecoder.decode(returnDataObject.getString("transitName"), "UTF-8")); // 运单公司名称
					orderInfo.put("buyerName", URLDecoder.decode(returnDataObject.getString("buyerName"), "UTF-8")); 	// 收货人姓名
					orderInfo.put("transitCode", URLDecoder.decode(returnDataObject.getString("transitCode"), "UTF-8")); // 运单编号
					orderInfo.put("buyerTel", URLDecoder.decode(returnDataObject.getString("buyerTel"), "UTF-8")); 		// 收货人电话
					orderInfo.put("buyerAddr", URLDecoder.decode(returnDataObject.getString("buyerAddr"), "UTF-8")); 	// 收货人地址
					orderInfo.put("buyerZip", URLDecoder.decode(returnDataObject.getString("buyerZip"), "UTF-8")); 		// 收货人邮编
					orderInfo.put("buyerMemo", URLDecoder.decode(returnDataObject.getString("buyerMemo"), "UTF-8")); 	// 买家留言
					
					// Order matters only for failures: an exception in an earlier call, such as a
					// non-numeric payType in showPriceInfo, skips the later calls.
					showPriceInfo();
					showGoodList();
					showStatusActions();
				}
			} else {
				// The server message is cut to at most 255 characters: a 10-character message is
				// shown whole, and a 300-character one loses its last 45.
				Toast.makeText(PersonOrderManageDetailActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Catches JSON parse errors and anything thrown by the three render methods.
			AppUtils.showErrorToast(PersonOrderManageDetailActivity.this);
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析关闭订单
	 */
	final void parseCloseResult(String result){
		String status = "0";
		String statusMsg = "";

		try {
			JSONObject resultObject = new JSONObject(result);
			if (resultObject.has("status")) {
				status = resultObject.getString("status");
			}
			if (resultObject.has("statusMsg")) {
				statusMsg = resultObject.getString("statusMsg");
			}

			// setResult comes before finish so the calling screen receives RESULT_OK.
			if (status.equals("1")) {
				CommonUtils.showToast(PersonOrderManageDetailActivity.this, getString(R.string.person_order_cancle_success));
				setResult(RESULT_OK);
				finish();
			} else {
				// On failure the screen stays open and only the toast is shown.
				Toast.makeText(PersonOrderManageDetailActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(PersonOrderManageDetailActivity.this);
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析确认收货
	 */
	final void parseReceiveResult(String result){
		String status = "0";
		String statusMsg = "";

		try {
			JSONObject resultObject = new JSONObject(result);
			if (resultObject.has("status")) {
				status = resultObject.getString("status");
			}
			if (resultObject.has("statusMsg")) {
				statusMsg = resultObject.getString("statusMsg");
			}

			if (status.equals("1")) {
				CommonUtils.showToast(PersonOrderManageDetailActivity.this, getString(R.string.person_order_query_reciver_success));
				// The dialog is dismissed before finish so it is not left attached to a finishing
				// activity.
				if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(PersonOrderManageDetailActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(PersonOrderManageDetailActivity.this);
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据交易方式去显示不同的价格信息
	 */
	@SuppressWarnings("unchecked")
	private void showPriceInfo(){
		// Pay types 0, 1 and 2 are handled; any other number leaves the price views as laid out,
		// apart from the score-based changes below.
		int mPayType = Integer.valueOf(payType);
		TextView sumPriceView = (TextView) findViewById(R.id.tvSumPrice);
		TextView priceView = (TextView) findViewById(R.id.tvPrice);
		ImageView zeroIconView = (ImageView) findViewById(R.id.ivZeroIcon);
		TextView transitView = (TextView) findViewById(R.id.tvTransit);
		TextView transitInfoView = (TextView) findViewById(R.id.tvTransitInfo);
		
		priceView.setText(CommonUtils.formatPrice(PersonOrderManageDetailActivity.this, String.valueOf(money), score));
		// Score "" or a value of 0 or less hides the points icon and switches the total label. For
		// example "0" hides it, and "12" keeps it.
		if ((score.equals("") || (AppUtils.toDoubleSafe(score) <= 0))) {
			zeroIconView.setVisibility(View.GONE);
			sumPriceView.setText(getString(R.string.person_order_detail_Sum_price_reciver));
		}
		
		// Pay type 1 shows the free-shipping text when freight is 0 or less (for example "0"); a
		// freight such as "8" is formatted with zero_product_price.
		if (mPayType == 1) {
			if (AppUtils.toDoubleSafe(freight) <= 0) {
				transitView.setText(getString(R.string.person_order_detail_transit_free));
			} else {
				transitView.setText(String.format(getString(R.string.zero_product_price), freight));
			}
		} else if (mPayType == 2) {
			sumPriceView.setText(getString(R.string.person_order_detail_Sum_price_reciver));
			transitView.setText(getString(R.string.person_order_detail_transit_reciver));
		}
		
		// Pay type 0 shows the paid-points and pay-on-arrival rows and the verification codes
		// instead of delivery info.
		if (mPayType == 0) {
			findViewById(R.id.layoutHasPay).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutArrivePay).setVisibility(View.VISIBLE);
			transitInfoView.setVisibility(View.GONE);
			TextView hasPayView = (TextView) findViewById(R.id.tvHasPay);
			TextView arrivePayView = (TextView) findViewById(R.id.tvArrivePay);
			hasPayView.setText((String) orderInfo.get("scorePay"));
			// This is a string comparison: "" or "0" hides the arrival row, but "0.00" is shown as
			// an amount.
			if ((((String) orderInfo.get("moneyLeave")).equals("")) || (((String) orderInfo.get("moneyLeave")).equals("0"))) {
				findViewById(R.id.layoutArrivePay).setVisibility(View.GONE);
			} else {
				arrivePayView.setText(String.format(getString(R.string.zero_product_Rmb), orderInfo.get("moneyLeave")));
			}
			
			try {
				// serialList is kept as raw text in orderInfo and parsed here; a JSONException
				// only logs and skips the codes.
				JSONArray serialArray = new JSONArray((String) orderInfo.get("serialList"));
				int serialCount = serialArray.length();
				if (serialCount > 0) {
					findViewById(R.id.layoutQrcode).setVisibility(View.VISIBLE);
					findViewById(R.id.layoutQrcode).setOnClickListener(new PaymentVerifyHistoryClickListener(PersonOrderManageDetailActivity.this));
					((TextView) findViewById(R.id.tvSerialNum)).setText(String.format(getString(R.string.person_order_qrcode_num), serialCount));
					// The "more" hint is hidden for three codes or fewer, but every code is still
					// added as a row below.
					if (serialCount <= 3) {
						findViewById(R.id.tvQrCodeMore).setVisibility(View.GONE);
					}
					for (int i = 0; i < serialCount; i++) {
						// Each code is shown as three groups of four characters (0–3, 4–7, 8–11),
						// so it needs at least 12 characters. A shorter one throws
						// StringIndexOutOfBoundsException, which the JSONException catch does not
						// take, so it reaches parseOrderDetail's catch.
						String code = serialArray.getJSONObject(i).getString("code");
						LinearLayout layoutView = new LinearLayout(PersonOrderManageDetailActivity.this);
						layoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						TextView qrcodeTextView = new TextView(PersonOrderManageDetailActivity.this);
						qrcodeTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						qrcodeTextView.setText(getString(R.string.person_order_qrcode_text));
						qrcodeTextView.setTextColor(getResources().getColor(R.color.clNormalTextGray2));
						TextView qrcodeNumberView = new TextView(PersonOrderManageDetailActivity.this);
						qrcodeNumberView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						qrcodeNumberView.setText(code.subSequence(0, 4));
						qrcodeNumberView.setTextColor(getResources().getColor(R.color.clNormalTextGray2));
						// 10dp separates the label from the first group, and 5dp separates the
						// later groups.
						qrcodeNumberView.setPadding(CommonUtils.dpToPx(PersonOrderManageDetailActivity.this, 10.0F), 0, 0, 0);
						TextView qrcodeNumberView2 = new TextView(PersonOrderManageDetailActivity.this);
						qrcodeNumberView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						qrcodeNumberView2.setText(code.subSequence(4, 8));
						qrcodeNumberView2.setTextColor(getResources().getColor(R.color.clNormalTextGray2));
						qrcodeNumberView2.setPadding(CommonUtils.dpToPx(PersonOrderManageDetailActivity.this, 5.0F), 0, 0, 0);
						TextView qrcodeNumberView3 = new TextView(PersonOrderManageDetailActivity.this);
						qrcodeNumberView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						qrcodeNumberView3.setText(code.subSequence(8, 12));
						qrcodeNumberView3.setTextColor(getResources().getColor(R.color.clNormalTextGray2));
						qrcodeNumberView3.setPadding(CommonUtils.dpToPx(PersonOrderManageDetailActivity.this, 5.0F), 0, 0, 0);
						
						layoutView.addView(qrcodeTextView);
						layoutView.addView(qrcodeNumberView);
						layoutView.addView(qrcodeNumberView2);
						layoutView.addView(qrcodeNumberView3);
						// Each code row gets 15dp top padding and is appended to layoutVerify.
						layoutView.setPadding(0, CommonUtils.dpToPx(PersonOrderManageDetailActivity.this, 15.0F), 0, 0);
						((LinearLayout) findViewById(R.id.layoutVerify)).addView(layoutView);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ((mPayType == 1) || (mPayType == 2)) {
			// Pay types 1 and 2 hide the pay-type-0 rows and show the delivery block.
			findViewById(R.id.layoutHasPay).setVisibility(View.GONE);
			findViewById(R.id.layoutArrivePay).setVisibility(View.GONE);
			findViewById(R.id.layoutTransit).setVisibility(View.VISIBLE);
			TextView transitNameView = (TextView) findViewById(R.id.tvTransitName);
			TextView transitTelView = (TextView) findViewById(R.id.tvTransitTel);
			TextView transitAddrView = (TextView) findViewById(R.id.tvTransitAddr);
			String name = (String) orderInfo.get("buyerName");
			// Name fallback: buyerName from the reply, then the saved displayName preference, then
			// GlobalConfig.userId passed through CommonUtils.maskPhone with 4.
			if (name.equals("")) {
				name = PersonOrderManageDetailActivity.this.getSharedPreferences("pref_file_name", MODE_PRIVATE).getString("displayName", "");
				if (name.equals("")) {
					name = CommonUtils.maskPhone(GlobalConfig.userId, 4);
				}
			}
			transitNameView.setText(String.format(getString(R.string.person_order_detail_transit_name), name));
			transitTelView.setText((String) orderInfo.get("buyerTel"));
			transitAddrView.setText(String.format(getString(R.string.person_order_detail_transit_addr), (String) orderInfo.get("buyerAddr")));
		}
	}
	
	/**
	 * 显示卖家信息及商品列表
	 */
	@SuppressWarnings("unchecked")
	final void showGoodList(){
		// The seller header shows the Intent's sellerName and opens the seller detail on click.
		findViewById(R.id.layoutSellerDetail).setOnClickListener(new SellerDetailClickListener(PersonOrderManageDetailActivity.this));
		((TextView) findViewById(R.id.tvName)).setText(sellerName);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layoutGood);
		RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.layoutMoreGood);
		View moreDividerView = findViewById(R.id.vDividerOther);

		// Clears earlier items so that rendering again, for example after the more row is used,
		// does not stack duplicates.
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		
		int goodCount = goodList.size();
		boolean unfold = false;
		// A tag of 1 on the more row means unfolded; no tag or any other value means folded.
		if (moreLayout.getTag() != null) {
			unfold = Integer.valueOf(moreLayout.getTag().toString()) == 1;
		}

		// Folded shows at most two goods: 5 goods show 2, and 1 good shows 1. Unfolded shows all
		// 5.
		int currentCount = unfold ? goodCount : goodCount > 2 ? 2 : goodCount;
		for (int i = 0; i < currentCount; i++) {
			View mItemView = LayoutInflater.from(PersonOrderManageDetailActivity.this).inflate(R.layout.list_order_manage_good, null);
			((TextView) mItemView.findViewById(R.id.tvTitle)).setText((String) ((HashMap) goodList.get(i)).get("title"));
			ImageLoader.display("/shop/cache/",
					(ImageView) mItemView.findViewById(R.id.ivGood),
					(String) ((HashMap) goodList.get(i)).get("image"),
					(int)PersonOrderManageDetailActivity.this.getResources().getDimension(R.dimen.zero_image_width),
					(int)PersonOrderManageDetailActivity.this.getResources().getDimension(R.dimen.zero_image_height), 
					R.drawable.seller_default, null);
			((TextView) mItemView.findViewById(R.id.tvPrice)).setText(CommonUtils.formatPrice(PersonOrderManageDetailActivity.this, (String) ((HashMap) goodList.get(i)).get("money"), 
					(String) ((HashMap) goodList.get(i)).get("score")));
			if ((((String) ((HashMap) goodList.get(i)).get("score")).equals("")) || (AppUtils.toDoubleSafe((String) ((HashMap) goodList.get(i)).get("score")) <= 0)) {
				mItemView.findViewById(R.id.ivIcon).setVisibility(View.GONE);
			} else {
				mItemView.findViewById(R.id.ivIcon).setVisibility(View.VISIBLE);
			}
			((TextView) mItemView.findViewById(R.id.tvNum)).setText((String) ((HashMap) goodList.get(i)).get("nums"));
			// The goods id is stored under tag_order_detail so the click listener can read it from
			// the clicked item.
			mItemView.setTag(R.id.tag_order_detail, ((HashMap) goodList.get(i)).get("id"));
			mItemView.setOnClickListener(new ZeroProductClickListener(PersonOrderManageDetailActivity.this));

			// A 1px divider goes before every item except the first.
			if (i != 0) {
				View line = new View(PersonOrderManageDetailActivity.this);
				line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundResource(R.color.clDetailSubDivider);
				contentLayout.addView(line);
			}
			contentLayout.addView(mItemView);
		}
		
		// The more row appears only when folded and there are 3 or more goods, which is exactly
		// when some goods are hidden.
		if ((unfold) || (goodList.size() < 3)) {
			moreDividerView.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		} else {
			moreDividerView.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
			moreLayout.setOnClickListener(new LayoutTagClickListener(PersonOrderManageDetailActivity.this, moreLayout));
		}
		
		((TextView) findViewById(R.id.tvGoodSum)).setText(String.format(getString(R.string.person_order_detail_sum_good), goodList.size()));
		TextView transitView = (TextView) findViewById(R.id.tvTransit1);
		TextView sumPriceInfoView = (TextView) findViewById(R.id.tvSumPriceInfo1);
		
		// A second summary block, chosen by the same pay type but compared as a string.
		if (payType.equals("0")) {
			findViewById(R.id.tvTransitInfo1).setVisibility(View.GONE);
			sumPriceInfoView.setText(getString(R.string.person_order_detail_all_price_reciver));
		} else if (payType.equals("1")) {
			if (AppUtils.toDoubleSafe(freight) <= 0) {
				transitView.setText(getString(R.string.person_order_detail_transit_free));
			} else {
				transitView.setText(String.format(getString(R.string.zero_product_Rmb), freight));
			}
		} else if (payType.equals("2")) {
			transitView.setText(getString(R.string.person_order_detail_transit_reciver));
			sumPriceInfoView.setText(getString(R.string.person_order_detail_all_price_reciver));
		}
		((TextView) findViewById(R.id.tvSumPrice1)).setText(CommonUtils.formatPrice(PersonOrderManageDetailActivity.this, money, score));
		// The second points icon is hidden when the score is 0 or less.
		if (AppUtils.toDoubleSafe(score) <= 0) {
			findViewById(R.id.ivZeroIcon2).setVisibility(View.GONE);
		}
		
		TextView orderIdView = (TextView) findViewById(R.id.tvOrderId);
		// An empty order number, buy time or confirm time hides its row instead of showing an
		// empty label.
		if (!((String) orderInfo.get("orderNo")).equals("")) {
			orderIdView.setText(String.format(getString(R.string.person_order_detail_order_id), orderInfo.get("orderNo")));
		} else {
			orderIdView.setVisibility(View.GONE);
		}
		TextView buyTimeView = (TextView) findViewById(R.id.tvBuyTime);
		if (!((String) orderInfo.get("orderTime")).equals("")) {
			buyTimeView.setText(String.format(getString(R.string.person_order_detail_buy_time), orderInfo.get("orderTime")));
		} else {
			buyTimeView.setVisibility(View.GONE);
		}
		TextView queryTimeView = (TextView) findViewById(R.id.tvQueryTime);
		if (!((String) orderInfo.get("endTime")).equals("")) {
			// Pay type 0 uses its own confirm-time label; the other pay types share one.
			if (payType.equals("0")) {
				queryTimeView.setText(String.format(getString(R.string.person_order_detail_confirm_time_0), orderInfo.get("endTime")));
			} else {
				queryTimeView.setText(String.format(getString(R.string.person_order_detail_confirm_time_1), orderInfo.get("endTime")));
			}
		} else {
			queryTimeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示订单状态，及底部按钮
	 */
	@SuppressWarnings("unchecked")
	private void showStatusActions(){
		// Status codes handled: 1, 2, 3, 5 and 6; any other value leaves the status text and
		// buttons as laid out.
		int mOrderStatus = Integer.valueOf(orderStatus);
		TextView statusTextView = (TextView) findViewById(R.id.tvOrderStatus);
		RelativeLayout actionLayout = (RelativeLayout) findViewById(R.id.layoutOrderAction);
		Button reciverButton = (Button) findViewById(R.id.btnReciver);
		Button cancelButton = (Button) findViewById(R.id.btnCancel);
		Button payButton = (Button) findViewById(R.id.btnPay);
		
		// Only status 1 and 3 wire up buttons, and status 2, 5 and 6 hide the action bar.
		switch (mOrderStatus){
		case 1:
			statusTextView.setText(getString(R.string.person_order_manage_status_unpay));
			cancelButton.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new OrderCancelClickListener(PersonOrderManageDetailActivity.this));
			payButton.setOnClickListener(new OrderPayClickListener(PersonOrderManageDetailActivity.this));
			break;
		case 2:
			// Both branches hide the actions and differ only in the status text.
			if (payType.equals("0")) { // 0元购
				actionLayout.setVisibility(View.GONE);
				findViewById(R.id.vDividerAction).setVisibility(View.GONE);
				statusTextView.setText(getString(R.string.person_order_manage_status_verify));
			} else {
				actionLayout.setVisibility(View.GONE);
				findViewById(R.id.vDividerAction).setVisibility(View.GONE);
				statusTextView.setText(getString(R.string.person_order_manage_status_pay));
			}
			break;
		case 3:
			statusTextView.setText(getString(R.string.person_order_manage_status_reciver));
			reciverButton.setVisibility(View.VISIBLE);
			// Status 3 also shows the shipping company and tracking number from orderInfo.
			reciverButton.setOnClickListener(new OrderPayDialogClickListener(PersonOrderManageDetailActivity.this));
			findViewById(R.id.layoutTransit1).setVisibility(View.VISIBLE);
			findViewById(R.id.vDividerTransit1).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tvTransitCompany)).setText((String) orderInfo.get("transitName"));
			((TextView) findViewById(R.id.tvTransitId)).setText(String.format(getString(R.string.person_order_detail_transit_id), orderInfo.get("transitCode")));
			break;
		case 5:
			statusTextView.setText(getString(R.string.person_order_manage_status_success));
			findViewById(R.id.vDividerAction).setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			break;
		case 6:
			statusTextView.setText(getString(R.string.person_order_manage_status_fail));
			actionLayout.setVisibility(View.GONE);
			findViewById(R.id.vDividerAction).setVisibility(View.GONE);
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK is acted on: RESULT_OK is passed on to this
		// activity's caller and the screen closes. Cancelled results and other codes are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
