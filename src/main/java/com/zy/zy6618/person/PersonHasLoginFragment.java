/*
 * Shows the logged-in user's personal center: the name and avatar come from shared preferences,
 * and the score, balance and order counts come from the server. bindViews finds the views, sends
 * every tappable row to this fragment's onClick, and then starts two requests, loadReminder and
 * loadMoney. handleReminderResult parses the reminder reply into a UserStats and hands it to
 * refreshStats, which fills in the counts and order badges; handleMoneyResult shows the balance.
 * The initialized flag is set by bindViews and cleared in onPause, so onResume reloads only when
 * the screen is returned to. Profile edits come back through onActivityResult under request code
 * 3, which re-reads the name and avatar.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BadgeView;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PersonHasLoginFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Each badge is created in refreshStats the first time its count is positive and then reused;
	 * null means that badge has not been shown yet.
	 */
	private BadgeView unpayBadge;
	private BadgeView waitShipBadge;
	private BadgeView waitReceiveBadge;
	private BadgeView verifyBadge;

	/**
	 * Latest parsed reminder reply; null until handleReminderResult gets a status of "1" with
	 * non-empty returnData, which onClick checks before passing numsCloudWin.
	 */
	private UserStats userStats;

	private ImageView avatarView;
	/**
	 * Avatar location from the "image" preference; an empty string means the default drawable is
	 * shown instead of loading an image.
	 */
	String avatarPath = "";
	private ImageView unpayIcon;
	private ImageView waitShipIcon;
	private ImageView waitReceiveIcon;
	private ImageView verifyIcon;

	private TextView userNameText;
	TextView scoreText;
	View scoreLoading;
	TextView moneyText;
	View moneyLoading;
	private TextView verifyNumText;
	private TextView shopCartNumText;
	private TextView collectNumText;

	@SuppressLint("HandlerLeak")
	Handler moneyHandler = new PersonHasLoginLoadHandler(this);

	@SuppressLint("HandlerLeak")
	Handler reminderHandler = new PersonHasLoginUpdateHandler(this);

	/**
	 * True from bindViews until the next onPause; while it is true, onResume does not reload, so
	 * the resume right after the view is created does not send both requests a second time.
	 */
	private boolean initialized;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_person_has_login, null);
		bindViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on resume also requires GlobalConfig.loggedIn; when it is false, data loads
		// only from bindViews.
		if (!initialized && GlobalConfig.loggedIn) {
            loadReminder();
			loadMoney();
		}
	}

	@Override
	public void onPause() {
		// Clearing the flag lets the next onResume reload the reminder and money data, so the
		// counts are fetched again after the user comes back from another screen.
		initialized = false;
		super.onPause();
	}

	private void bindViews(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText(getResources().getString(R.string.title_person_has_login));
        TextView btnRight = (TextView) view.findViewById(R.id.btnTitleNearby);
        btnRight.setText(getResources().getString(R.string.title_person_more));
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);

		view.findViewById(R.id.layoutModifyInfo).setOnClickListener(this);
		avatarView = (ImageView) view.findViewById(R.id.ivUserIcon);
		SharedPreferences preferences = getActivity().getSharedPreferences(
                "pref_file_name", Activity.MODE_PRIVATE);
        // An empty default covers a missing preference, which takes the default-icon branch below.
        avatarPath = preferences.getString("image", "");
		if (avatarPath.equals("")) {
			Drawable drawable = getActivity().getResources().getDrawable(
					R.drawable.icon_user_defalut);
			avatarView.setImageDrawable(drawable);
		} else {
			// Loads the avatar at the size of the person_has_login picture dimensions, with
			// icon_user_defalut as the fallback image.
			ImageLoader.loadImage("/example/cache/", avatarView,
                    avatarPath, (int) getActivity().getResources().getDimension(R.dimen.person_has_login_pic_width),
                    (int) getActivity().getResources().getDimension(R.dimen.person_has_login_pic_height),
                    R.drawable.icon_user_defalut, null);
		}
		avatarView.setOnClickListener(new HeadImageClickListener(this));

		preferences = getActivity().getSharedPreferences(
                "pref_file_name", Activity.MODE_PRIVATE);
		userNameText = (TextView) view.findViewById(R.id.tvUser);
		userNameText
				.setText(preferences.getString("displayName", ""));

		scoreText = (TextView) view.findViewById(R.id.tvScore);
		scoreLoading = view.findViewById(R.id.vScore);
		moneyText = (TextView) view.findViewById(R.id.tvLastMoney);
		moneyLoading = view.findViewById(R.id.vMoney);
		
		view.findViewById(R.id.layoutVerify).setOnClickListener(this);
		view.findViewById(R.id.layoutShopCart).setOnClickListener(this);
		view.findViewById(R.id.layoutCollect).setOnClickListener(this);
		verifyNumText = (TextView) view.findViewById(R.id.tvVerifyNum);
		shopCartNumText = (TextView) view.findViewById(R.id.tvShopCartNum);
		collectNumText = (TextView) view.findViewById(R.id.tvCollectNum);
		
        view.findViewById(R.id.layoutMyOrder).setOnClickListener(this);
		view.findViewById(R.id.layoutUnpay).setOnClickListener(this);
		view.findViewById(R.id.layoutWaitShip).setOnClickListener(this);
		view.findViewById(R.id.layoutWaitReciver).setOnClickListener(this);
		view.findViewById(R.id.layoutVefiry).setOnClickListener(this);
		unpayIcon = (ImageView) view.findViewById(R.id.vOrderUnpay);
		waitShipIcon = (ImageView) view.findViewById(R.id.vOrderWaitShip);
		waitReceiveIcon = (ImageView) view.findViewById(R.id.vOrderWaitReciver);
		verifyIcon = (ImageView) view.findViewById(R.id.vOrderVefiry);
		
		view.findViewById(R.id.layoutCloud).setOnClickListener(this);
		view.findViewById(R.id.layoutScoreOrder).setOnClickListener(this);
		view.findViewById(R.id.layoutAccount).setOnClickListener(this);
		view.findViewById(R.id.layoutSendScore).setOnClickListener(this);
		view.findViewById(R.id.layoutAddShop).setOnClickListener(this);
		
        // Set before the requests start, so the onResume that follows onCreateView sees it and
        // does not send them again.
        initialized = true;
        loadReminder();
        loadMoney();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutComment:
			CommonUtils.startActivity(getActivity(), PersonMyCommentActivity.class);
			break;
		case R.id.layoutModifyInfo:
			 Intent intent = new Intent();
			 intent.setClass(getActivity(), ModifyPersonInfoActivity.class);
			 // Request code 3 is the one onActivityResult checks before reloading the name and
			 // avatar.
			 startActivityForResult(intent,3);
			break;
		case R.id.layoutVerify: 
			startActivity(new Intent(getActivity(), personVerifyHistoryActivity.class)); 
			break;
		case R.id.layoutShopCart:
			startActivity(new Intent(getActivity(), MyShopCartActivity.class)); 
			break;
		case R.id.layoutCollect:
			startActivity(new Intent(getActivity(), PersonMyCollectActivity.class)); 
			break;
		case R.id.layoutMyOrder:
			CommonUtils.startActivity(this.getActivity(),
					PersonOrderManageActivity.class);
			break;	
		// The orderStatus values 1 to 4 open the order list on the unpaid, awaiting-shipment,
		// awaiting-receipt and awaiting-verification tabs, as the inline labels mark.
		case R.id.layoutUnpay: // 待付款
			CommonUtils.startActivityWithExtras(this.getActivity(),
					PersonOrderManageActivity.class,
					new BasicNameValuePair[] { new BasicNameValuePair(
							"orderStatus", "1") });
			break;
		case R.id.layoutWaitShip: // 待发货
			CommonUtils.startActivityWithExtras(this.getActivity(),
					PersonOrderManageActivity.class,
					new BasicNameValuePair[] { new BasicNameValuePair(
							"orderStatus", "2") });
			break;
		case R.id.layoutWaitReciver: // 待收货
			CommonUtils.startActivityWithExtras(this.getActivity(),
					PersonOrderManageActivity.class,
					new BasicNameValuePair[] { new BasicNameValuePair(
							"orderStatus", "3") });
			break;
		case R.id.layoutVefiry: // 待verify
			CommonUtils.startActivityWithExtras(this.getActivity(),
					PersonOrderManageActivity.class,
					new BasicNameValuePair[] { new BasicNameValuePair(
							"orderStatus", "4") });
			break;
		case R.id.layoutScoreOrder: // 积分商城订单
			startActivity(new Intent(this.getActivity(), MallOrderListActivity.class));
			break;	
		case R.id.layoutCloud: //我的云购
		{
			// The cloud-win count is passed only once reminder data has arrived; before that the
			// list opens with no extra.
			if (userStats != null) {
				CommonUtils.startActivityWithExtras(getActivity(), PersonMyCloudListActivity.class,
						new BasicNameValuePair[]{new BasicNameValuePair("numsCloudWin", userStats.getNumsCloudWin())});
			} else {
				CommonUtils.startActivity(getActivity(), PersonMyCloudListActivity.class);
			}
			break;		
		}
		case R.id.layoutAccount:
			CommonUtils.startActivity(getActivity(), PersonMyCountActivity.class);
			break;		
		case R.id.layoutSendScore:
			CommonUtils.startActivity(getActivity(), PersonScoreGiftActivity.class);
			break;		
		case R.id.layoutAddShop:
			CommonUtils.startActivity(getActivity(), PersonAddShopActivity.class);
			break;		
		// The host activity must implement Refreshable, or this cast throws ClassCastException.
		case R.id.txtTitleLeft:
			((Refreshable) getActivity()).refresh();
			break;
        case R.id.btnTitleNearby:
            CommonUtils.startActivity(getActivity(), MoreActivity.class);
            break;
		}
	}

	private void loadReminder() {
		// Hides the score and runs the rotating loading view until refreshStats swaps them back.
		// An error reply or an empty returnData leaves the loader running.
		scoreText.setVisibility(View.INVISIBLE);
		scoreLoading.setVisibility(View.VISIBLE);
		scoreLoading.startAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.rotate));
		// The request body is a JSON object that holds the global user id and password.
		JSONObject paramData = new JSONObject();
		try {
			paramData.put("userId", GlobalConfig.userId);
			paramData.put("userPwd", GlobalConfig.userPwd);
		} catch (Exception e) {
		}
		(new ApiRequest(reminderHandler)).request(getActivity(), 
				false, "https://app.example/api.aspx", "getUserReminV2", paramData.toString());	
	}

	private void loadMoney() {
		// Hides the balance and runs the loading view; only a successful reply in
		// handleMoneyResult swaps them back.
		moneyText.setVisibility(View.INVISIBLE);
		moneyLoading.setVisibility(View.VISIBLE);
		moneyLoading.startAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.rotate));
		JSONObject paramData = new JSONObject();
		try {
			paramData.put("userId", GlobalConfig.userId);
			paramData.put("userPwd", GlobalConfig.userPwd);
		} catch (Exception e) {
		}
		(new ApiRequest(moneyHandler)).request(getActivity(), 
				false, "https://app.example/api.aspx", "getUserMoney", paramData.toString());	
	}

	/**
	 * Parses the getUserMoney reply. A missing status stays "0" and takes the error branch. On
	 * status "1" with non-empty returnData, the money string is formatted to two decimals in a red
	 * font tag, so "12.5" shows as 12.50. The raw string is saved under "money" in preferences. A
	 * missing returnData or money key throws, and the catch shows the generic error toast.
	 */
	final void handleMoneyResult(String result) {
		String status = "0";
		String strError = "";
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("status"))
				status = jObject.getString("status");
			if (jObject.has("statusMsg"))
				strError = jObject.getString("statusMsg");

			if (status.equals("1")) {
				// getString throws when returnData is absent, and the catch below handles it. An
				// empty returnData skips the whole update.
				if (jObject.getString("returnData").length() > 0) {
					JSONObject detailData = jObject.getJSONObject("returnData");
					String money = "";
					// The decoded value is only tested for emptiness. When it is empty, money
					// stays "" and the text turns red; otherwise the undecoded string is the one
					// formatted and stored.
					if (URLDecoder.decode(detailData.getString("money"),
							"UTF-8").equals("")) {
						moneyText.setTextColor(getResources().getColor(
								R.color.clDetailRedTitle));
					} else {
						money = detailData.getString("money");
					}
					String moneyHtml = "<font color='#e84c3d'>"
							+ String.format("%.2f", AppUtils.toDoubleSafe(money))
							+ "</font>";
					getActivity().getSharedPreferences(
							"pref_file_name", Activity.MODE_PRIVATE)
							.edit().putString("money", money).commit();

					moneyLoading.clearAnimation();
					moneyLoading.setVisibility(View.INVISIBLE);
					moneyText.setVisibility(View.VISIBLE);
					moneyText.setText(Html.fromHtml(moneyHtml));
				}
			} else {
				// The server message is cut to at most 255 characters, so a 300-character message
				// shows only its first 255.
				Toast.makeText(
						getActivity(),
						getString(R.string.Error_Plugin_Err)
								+ strError.substring(
										0,
										strError.length() >= 255 ? 255 : strError
												.length()), Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			AppUtils.showErrorToast(getActivity());
			ex.printStackTrace();
		}
	}

	/**
	 * Parses the getUserReminV2 reply into a new UserStats and hands it to refreshStats. Each
	 * field is read with getString, so a single missing key throws, and the catch shows the error
	 * toast without refreshing the display.
	 */
	void handleReminderResult(String result) {
		String status = "0";
		String strError = "";
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("status"))
				status = jObject.getString("status");
			if (jObject.has("statusMsg"))
				strError = jObject.getString("statusMsg");
			// UI work and the success path run only while the fragment is attached, since
			// getActivity returns null after detach.
			if (isAdded()) {
				if (status.equals("1")) {
					if (jObject.getString("returnData").length() > 0) {
						JSONObject detailData = jObject
								.getJSONObject("returnData");
						// The previous stats are replaced before they are filled. If a later
						// getString throws, userStats keeps a partly filled object and
						// refreshStats is not reached.
						userStats = new UserStats();
						userStats.setUserMoney(detailData.getString("userMoney"));

						userStats.setUserScore(detailData.getString("userScore"));
						userStats.setNumsShopCart(detailData.getString("numsShopCart"));
						userStats.setNumsFavGoods(detailData.getString("numsFavGoods"));
						userStats.setNumsFavSeller(detailData.getString("numsFavSeller"));

						userStats.setNumsOrderPay(detailData.getString("numsOrderPay"));
						userStats.setNumsOrderSend(detailData.getString("numsOrderSend"));
						userStats.setNumsOrderReceiv(detailData.getString("numsOrderReceiv"));
						userStats.setNumsOrderVerify(detailData.getString("numsOrderVerify"));
						userStats.setNumsOrderReview(detailData.getString("numsOrderReview"));
						userStats.setNumsOrderRefund(detailData.getString("numsOrderRefund"));
						userStats.setNumsShopScore(detailData.getString("numsShopScore"));
						userStats.setNumsFavScore(detailData.getString("numsFavScore"));
						userStats.setNumsCloudWin(detailData.getString("numsCloudWin"));
						refreshStats();
					}
				} else {
					Toast.makeText(
							getActivity(),
							getString(R.string.Error_Plugin_Err)
									+ strError.substring(
											0,
											strError.length() >= 255 ? 255 : strError
													.length()), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ex) {
			AppUtils.showErrorToast(getActivity());
			ex.printStackTrace();
		}
	}

	/**
	 * Shows userStats and saves the raw score under "score". The cart total is numsShopCart plus
	 * numsShopScore, so 2 and 3 show 5. The favourites total adds goods, sellers and score items,
	 * so 1, 2 and 0 show 3. The verify count is shown as the raw string.
	 */
	private void refreshStats() {
		SharedPreferences preferences = getActivity().getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// The score is shown through toIntSafe inside a red font tag, followed by the unit string,
		// so "120" shows as 120 with its unit.
		String scoreHtml = "<font color='#e84c3d'>"
				+ AppUtils.toIntSafe(userStats.getUserScore())
				+ "</font>"
				+ getResources().getString(R.string.person_score_unit);
		editor.putString("score", userStats.getUserScore()).commit();
		scoreLoading.clearAnimation();
		scoreLoading.setVisibility(View.INVISIBLE);
		scoreText.setVisibility(View.VISIBLE);
		scoreText.setText(Html.fromHtml(scoreHtml));
		
		// 待Verify
		verifyNumText.setText(userStats.getNumsOrderVerify());
		
		// 购物车
		shopCartNumText.setText(String.valueOf(AppUtils.toIntSafe(userStats.getNumsShopCart()) + AppUtils.toIntSafe(userStats.getNumsShopScore())));
		
		// 我的收藏
		collectNumText.setText(String.valueOf(AppUtils.toIntSafe(userStats.getNumsFavGoods()) + AppUtils.toIntSafe(userStats.getNumsFavSeller()) + AppUtils.toIntSafe(userStats.getNumsFavScore())));
		
		// 订单信息数量 更新
		if (AppUtils.toDoubleSafe(userStats.getNumsOrderPay()) > 0) {
			// Counts are compared as doubles. A positive count builds the badge on its icon once
			// and after that only updates the text; a count that is not positive calls b() on a
			// badge that already exists. The three blocks below follow the same pattern.
			if (unpayBadge == null) {
				unpayBadge = new BadgeView(getActivity(), unpayIcon);
				unpayBadge.a(0, 0);
				unpayBadge.a();
			}
			unpayBadge.setText(userStats.getNumsOrderPay());
		} else {
			if (unpayBadge != null) {
				unpayBadge.b();
			}
		}

		// Awaiting-shipment badge on waitShipIcon, driven by numsOrderSend.
		if (AppUtils.toDoubleSafe(userStats.getNumsOrderSend()) > 0) {
			if (waitShipBadge == null) {
				waitShipBadge = new BadgeView(getActivity(), waitShipIcon);
				waitShipBadge.a(0, 0);
				waitShipBadge.a();
			}
			waitShipBadge.setText(userStats.getNumsOrderSend());
		} else {
			if (waitShipBadge != null) {
				waitShipBadge.b();
			}
		}

		// Awaiting-receipt badge on waitReceiveIcon, driven by numsOrderReceiv.
		if (AppUtils.toDoubleSafe(userStats.getNumsOrderReceiv()) > 0) {
			if (waitReceiveBadge == null) {
				 waitReceiveBadge = new BadgeView(getActivity(), waitReceiveIcon);
				 waitReceiveBadge.a(0, 0);
				 waitReceiveBadge.a();
			}
			waitReceiveBadge.setText(userStats.getNumsOrderReceiv());
		} else {
			if (waitReceiveBadge != null) {
				waitReceiveBadge.b();
			}
		}

		// Awaiting-verification badge on verifyIcon, driven by numsOrderVerify.
		if (AppUtils.toDoubleSafe(userStats.getNumsOrderVerify()) > 0) {
			if (verifyBadge == null) {
				verifyBadge = new BadgeView(getActivity(), verifyIcon);
				verifyBadge.a(0, 0);
				verifyBadge.a();
			}
			verifyBadge.setText(userStats.getNumsOrderVerify());
		} else {
			if (verifyBadge != null) {
				verifyBadge.b();
			}
		}
	}

	/**
	 * The host activity implements this so the left title button in onClick can ask it to refresh.
	 */
	public interface Refreshable {
		public void refresh();
	}

	/**
	 * Holds the reminder fields as the raw strings from the server. Conversion to numbers happens
	 * only when refreshStats shows them, so a value that is not numeric does not stop parsing.
	 */
	class UserStats {
		private String userMoney;
		
		private String userScore;
		private String numsShopCart;
		private String numsFavGoods;
		private String numsFavSeller;
		
		// 订单相关
		private String numsOrderPay;
		private String numsOrderSend;
		private String numsOrderReceiv;
		private String numsOrderVerify;
		private String numsOrderReview;
		private String numsOrderRefund;
		private String numsShopScore;
		private String numsFavScore;
		private String numsCloudWin;

		public void setUserMoney(String aUserMoney) {
			userMoney = aUserMoney;
		}

		public void setUserScore(String aUserScore) {
			userScore = aUserScore;
		}

		public String getUserScore() {
			return userScore;
		}

		public void setNumsShopCart(String aNumsShopCart) {
			numsShopCart = aNumsShopCart;
		}
		
		public String getNumsShopCart() {
			return numsShopCart;
		}

		public void setNumsFavGoods(String aNumsFavGoods) {
			numsFavGoods = aNumsFavGoods;
		}
		
		public String getNumsFavGoods() {
			return numsFavGoods;
		}

		public void setNumsFavSeller(String aNumsFavSeller) {
			numsFavSeller = aNumsFavSeller;
		}
		
		public String getNumsFavSeller() {
			return numsFavSeller;
		}

		public void setNumsOrderPay(String aNumsOrderPay) {
			numsOrderPay = aNumsOrderPay;
		}
		
		public String getNumsOrderPay() {
			return numsOrderPay;
		}

		public void setNumsOrderSend(String aNumsOrderSend) {
			numsOrderSend = aNumsOrderSend;
		}
		
		public String getNumsOrderSend() {
			return numsOrderSend;
		}

		public void setNumsOrderReceiv(String aNumsOrderReceiv) {
			numsOrderReceiv = aNumsOrderReceiv;
		}
		
		public String getNumsOrderReceiv() {
			return numsOrderReceiv;
		}

		public void setNumsOrderVerify(String aNumsOrderVerify) {
			numsOrderVerify = aNumsOrderVerify;
		}
		
		public String getNumsOrderVerify() {
			return numsOrderVerify;
		}

		public void setNumsOrderReview(String aNumsOrderReview) {
			numsOrderReview = aNumsOrderReview;
		}

		public void setNumsOrderRefund(String aNumsOrderRefund) {
			numsOrderRefund = aNumsOrderRefund;
		}
		
		public void setNumsShopScore(String aNumsShopScore) {
			numsShopScore = aNumsShopScore;
		}
		
		public String getNumsShopScore() {
			return numsShopScore;
		}
		
		public void setNumsFavScore(String aNumsFavScore) {
			numsFavScore = aNumsFavScore;
		}

		public String getNumsFavScore() {
			return numsFavScore;
		}
		
		public String getNumsCloudWin() {
			return numsCloudWin;
		}

		public void setNumsCloudWin(String numsCloudWin) {
			this.numsCloudWin = numsCloudWin;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return for request code 3, which comes from the layoutModifyInfo tap,
		// reloads. It re-reads the name and avatar from the same preferences, using the
		// seller_default drawable and the seller picture dimensions.
		if (requestCode == 3 && 
			resultCode == Activity.RESULT_OK) {
			SharedPreferences preferences = getActivity().getSharedPreferences(
					"pref_file_name", Activity.MODE_PRIVATE);
			userNameText.setText(preferences.getString("displayName", ""));
			
			avatarPath = preferences.getString("image", "");
			if (avatarPath.equals("")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.seller_default);
				avatarView.setImageDrawable(drawable);
			} else {
				ImageLoader.loadImage("/example/cache/", avatarView,
						avatarPath, 
			               (int) getResources().getDimension(R.dimen.seller_has_login_pic_width),
			               (int) getResources().getDimension(R.dimen.seller_has_login_pic_height),
						   R.drawable.seller_default, null);
			}
		}
	}
}
