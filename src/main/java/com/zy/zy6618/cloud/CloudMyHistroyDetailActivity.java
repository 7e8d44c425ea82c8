/*
 * Shows the detail of one cloud-purchase entry and lets the user buy more shares of it. The entry
 * is picked by the "id" and "stage" intent extras. requestDetail posts the lookup with
 * detailHandler, and showDetail turns a reply JSON string into one of three status layouts plus
 * the user's purchase records. The main button either calls submitBuy, whose request goes out with
 * buyHandler, or opens CloudDetailActivity for a newer stage. openOrderPay turns an order reply
 * into a launch of OrderPayNewActivity under request code 101. The remainNums and buyNums fields
 * are shared by showDetail, the quantity listeners and submitBuy.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.imageload.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudMyHistroyDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Identify the entry in both API calls; they are copied from the intent in onCreate, so they
	 * can be null if the extras are absent.
	 */
	private String cloudId = "";
	private String cloudStage = "";
	/**
	 * Filled only in the unveiled branch of showDetail, and read by onClick to open that stage.
	 */
	private String newStage = "";
	EditText buyNumsInput = null;
	private ImageView addNumButton = null;
	private ImageView decNumButton = null;
	/**
	 * Set as numsAll minus numsJoin only when the entry is still open (status 0); it stays 0
	 * otherwise, so submitBuy then rejects every quantity.
	 */
	int remainNums = 0;
	/**
	 * Starts at 1 and is written into the quantity box when the open layout is built.
	 */
	int buyNums = 1;
	View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_my_histroy_detail);
		// Registers this activity with the application so the finishAll call in onActivityResult
		// reaches it.
		MyApplication.getInstance().addActivity(this);

		((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_MallDetail);
		ImageButton btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnTitleBack.setVisibility(View.VISIBLE);
		btnTitleBack.setOnClickListener(this);

		Intent intent = getIntent();
		cloudId = intent.getStringExtra("id");
		cloudStage = intent.getStringExtra("stage");

		// The loading/error overlay must be attached and its layouts looked up before
		// requestDetail runs, because requestDetail with useLoading touches errorLayout and
		// loadingLayout directly.
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		((Button) loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new CloudMyHistoryDetailReloadClickListener(
				this));

		requestDetail(true, false, "");
	}

	/**
	 * With useLoading, hides the content and error panes and shows the spinner; useCache and
	 * cacheJson are passed unchanged to ApiRequest.send, so the retry path can choose its own
	 * cache behaviour.
	 */
	final void requestDetail(boolean useLoading, boolean useCache, String cacheJson) {
		if (useLoading) {
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// Posted to the view's queue so the runnable runs after the spinner view is attached
			// and laid out.
			loadingView.findViewById(R.id.imgLoading).post(new CloudMyHistoryDetailLoadingRunnable(this));
		}

		JSONObject pm = new JSONObject();
		try {
			pm.put("userId", GlobalConfig.userId);
			pm.put("userPwd", GlobalConfig.userPwd);
			pm.put("cloudId", cloudId);
			pm.put("cloudStage", cloudStage);
		} catch (JSONException ex) {
			// A put failure is only logged; the request still goes out with whatever keys were
			// set.
			ex.printStackTrace();
		}

		new ApiRequest(detailHandler).send(this, useCache, "https://app2.example/api.aspx", "getUserCloudBuyDetail",
				pm.toString(), cacheJson);
	}

	@SuppressLint("HandlerLeak")
	Handler detailHandler = new CloudMyHistoryDetailHandler(this);

	@SuppressLint("SimpleDateFormat")
	protected void showDetail(String cacheJson) {
		try {
			JSONObject jsonResult = new JSONObject(cacheJson);
			String result = "0";
			String statusMsg = "";
			if (jsonResult.has("status")) {
				result = jsonResult.getString("status");
			}
			if (jsonResult.has("statusMsg")) {
				statusMsg = jsonResult.getString("statusMsg");
			}
			if (result.equals("1")) {
				String rtnJsonString = jsonResult.getString("returnData");

				// An empty returnData string skips all rendering, so layDispAll stays hidden
				// behind the loading overlay.
				if (rtnJsonString.length() > 0) {
					JSONObject detail = jsonResult.getJSONObject("returnData");
					int justice = AppUtils.toIntSafe(detail.getString("justice"));
					int cloudStatus = AppUtils.toIntSafe(detail.getString("status"));
					ImageView ivImg = (ImageView) findViewById(R.id.ivImg);
					ImageLoader.loadImage("/example/cache/", ivImg, detail.getString("image"), (int) getResources().getDimension(
							R.dimen.cloud_image_width), (int) getResources().getDimension(R.dimen.cloud_image_height),
							R.drawable.seller_default, null);
					((TextView) findViewById(R.id.tvTitle)).setText(
							String.format(getString(R.string.CloudDetail_TitleHint), cloudStage,
									URLDecoder.decode(detail.getString("title"), "UTF-8")));
					LinearLayout layUnveil = (LinearLayout) findViewById(R.id.layUnveil);
					RelativeLayout layJoin = (RelativeLayout) findViewById(R.id.layJoin);
					LinearLayout layOldPrice = (LinearLayout) findViewById(R.id.layOldPrice);
					LinearLayout layBuyPrice = (LinearLayout) findViewById(R.id.layBuyPrice);
					LinearLayout layProgress = (LinearLayout) findViewById(R.id.layProgress);
					RelativeLayout layButton = (RelativeLayout) findViewById(R.id.layoutButton);
					Button btnButton = (Button) findViewById(R.id.btnButton);
					btnButton.setOnClickListener(this);

					// Status 0 means shares are still on sale. For example, numsAll 100 and
					// numsJoin 40 give remainNums 60.
					if (cloudStatus == 0) {
						layUnveil.setVisibility(View.GONE);
						layJoin.setVisibility(View.VISIBLE);

						int numsAll = AppUtils.toIntSafe(detail.getString("numsAll"));
						int numsJoin = AppUtils.toIntSafe(detail.getString("numsJoin"));
						remainNums = numsAll - numsJoin;

						layOldPrice.setVisibility(View.GONE);
						layButton.setVisibility(View.VISIBLE);

						// 显示购买所用的云币
						double cloudBuyMoney = AppUtils.toDoubleSafe(detail.getString("money"));
						int cloudBuyScore = AppUtils.toIntSafe(detail.getString("score"));
						TextView tvBuyPrice = (TextView) findViewById(R.id.tvBuyPrice);
						ImageView ivCoinBuy = (ImageView) findViewById(R.id.ivCoinZuoyou);
						// A money value of 0 means the price is in score: the coin icon is shown
						// with the integer score. Otherwise the money is shown with two decimals,
						// for example 3.5 becomes "3.50元".
						if (cloudBuyMoney == 0) {
							ivCoinBuy.setVisibility(View.VISIBLE);
							tvBuyPrice.setText(String.format("%d", cloudBuyScore));
						} else {
							ivCoinBuy.setVisibility(View.GONE);
							tvBuyPrice.setText(String.format("%.2f元", cloudBuyMoney));
						}

						layProgress.setVisibility(View.VISIBLE);
						ImageView ivBuyNums = (ImageView) findViewById(R.id.ivBuyNum);
						TextView tvJoin = (TextView) findViewById(R.id.tvJoin);
						TextView tvSum = (TextView) findViewById(R.id.tvSum);
						TextView tvLimit = (TextView) findViewById(R.id.tvLimit);
						// The progress track width is the screen width minus 40dp of margins minus
						// the product image width.
						int sumWidth = (int) getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(this, 40.0F);
						sumWidth -= (int) getResources().getDimension(R.dimen.cloud_image_width);

						int tmpWidth = 0;
						// With numsAll 0 the bar keeps width 0, which avoids dividing by zero.
						// Example: sumWidth 600, numsJoin 40 and numsAll 100 give 240px. With 1 of
						// 1000 joined, the result 0 is raised to 15px so that any participation is
						// visible.
						if (numsAll != 0) {
							tmpWidth = sumWidth * numsJoin / numsAll;
							System.out.println("sumWidth:" + sumWidth);
							if (numsJoin > 0 && tmpWidth < 15) {
								tmpWidth = 15;
							}
						}
						ViewGroup.LayoutParams para = ivBuyNums.getLayoutParams();
						para.width = tmpWidth;
						// A fully sold entry gets the yellow bar background.
						if (numsJoin == numsAll) {
							ivBuyNums.setBackgroundResource(R.drawable.bg_cloud_buy_yellow);
						}
						ivBuyNums.setLayoutParams(para);
						tvJoin.setText(String.valueOf(numsJoin));
						tvSum.setText(String.valueOf(numsAll));
						tvLimit.setText(String.valueOf(remainNums));

						btnButton.setText(R.string.CloudHistroyDetail_BtnAppend);

						buyNumsInput = (EditText) findViewById(R.id.edtBuyNums);
						decNumButton = (ImageView) findViewById(R.id.btnNumsDec);
						addNumButton = (ImageView) findViewById(R.id.btnNumsAdd);
						decNumButton.setOnClickListener(new CloudMyHistoryDetailMinusClickListener(this));
						addNumButton.setOnClickListener(new CloudMyHistoryDetailPlusClickListener(this));
						buyNumsInput.setText(String.valueOf(buyNums));
						buyNumsInput.addTextChangedListener(new CloudMyHistoryDetailQuantityWatcher(this));
					} else if (cloudStatus == 1) {
						layProgress.setVisibility(View.GONE);
						layButton.setVisibility(View.GONE);
						layBuyPrice.setVisibility(View.GONE);

						double cloudPrice = AppUtils.toDoubleSafe(detail.getString("price"));
						((TextView) findViewById(R.id.tvCloudPrice)).setText(String.format(
								getString(R.string.MallList_PriceHint2), cloudPrice));

						TextView status = (TextView) findViewById(R.id.tvStatus);
						status.setVisibility(View.VISIBLE);
						if (justice == 0) {
							status.setText(R.string.CloudHistroyDetail_Status1Hint);
						} else {
							status.setText(R.string.CloudHistroyDetail_Status2Hint);
						}
					} else {
						layUnveil.setVisibility(View.VISIBLE);
						layJoin.setVisibility(View.GONE);
						((TextView) findViewById(R.id.tvWinner)).setText(detail.getString("winName"));
						TextView tvAnnounce = (TextView) findViewById(R.id.tvAnnounceTime);
						String[] timeUnveil = detail.getString("timeUnveil").split(":");
						// Keeps only the text before the second colon, so "12:30:45" is shown as
						// "12:30"; a value with no colon is shown unchanged.
						if (timeUnveil.length >= 2) {
							tvAnnounce.setText(String.format(getString(R.string.cloud_win_unveil), timeUnveil[0] + ":"
									+ timeUnveil[1]));
						} else {
							tvAnnounce.setText(String.format(getString(R.string.cloud_win_unveil), detail
									.getString("timeUnveil")));
						}
						newStage = detail.getString("newStage");
						// When the server reports a different current stage, the button is reused
						// to open that stage; its text is what onClick later compares against, and
						// the quantity editor is hidden.
						if (!newStage.equals(cloudStage)) {
							layButton.setVisibility(View.VISIBLE);

							TextView tvAppendHint = (TextView) findViewById(R.id.tvAppendHint);
							tvAppendHint.setVisibility(View.GONE);
							RelativeLayout layEditNums = (RelativeLayout) findViewById(R.id.layEditNums);
							layEditNums.setVisibility(View.GONE);

							btnButton.setText(String.format(getString(R.string.CloudHistroyDetail_BtnNewStage), newStage));
						} else {
							layButton.setVisibility(View.GONE);
						}
					}

					LinearLayout layBuyList = (LinearLayout) findViewById(R.id.layBuyListDisp);
					// The records block stays hidden unless "buyList" exists and is non-empty.
					layBuyList.setVisibility(View.GONE);
					if (detail.has("buyList")) {
						JSONArray buyList = detail.getJSONArray("buyList");

						if (buyList.length() > 0) {
							layBuyList.setVisibility(View.VISIBLE);

							LinearLayout laySubBuyList = (LinearLayout) findViewById(R.id.layBuyList);
							laySubBuyList.removeAllViews();
							int myBuyNumsAll = 0;
							for (int i = 0; i < buyList.length(); i++) {
								View buyListView = LayoutInflater.from(this).inflate(R.layout.layout_my_cloud_buy_list,
										null);

								// opt plus a cast: a non-object element throws ClassCastException
								// and ends in the generic error toast.
								JSONObject buyObj = (JSONObject) buyList.opt(i);

								TextView tvButTime = (TextView) buyListView.findViewById(R.id.tvButTime);
								tvButTime.setText(buyObj.get("time").toString());

								JSONArray serialList = buyObj.getJSONArray("serialList");
								TextView tvBuyNums = (TextView) buyListView.findViewById(R.id.tvBuyNums);
								tvBuyNums.setText(String.format(getString(R.string.CloudHistroyDetail_BuyNumsHint),
										serialList.length()));

								// The total shown below the list is the sum of serial counts
								// across all records.
								myBuyNumsAll += serialList.length();

								if (serialList.length() > 0) {
									LinearLayout laySerialList = (LinearLayout) buyListView.findViewById(R.id.laySerialList);
									laySerialList.removeAllViews();
									// Serials are laid out four per row, so 10 serials give
									// ceil(2.5) = 3 rows. In the last row, indexes 8 and 9 are
									// filled and slots 10 and 11 are made INVISIBLE rather than
									// GONE, which keeps the columns aligned.
									for (int k = 0; k < Math.ceil((float) serialList.length() / 4); k++) { // 每行列数排版
										View serialListView = LayoutInflater.from(this).inflate(
												R.layout.layout_my_cloud_buy_serial_list, null);
										TextView tvSerial1 = (TextView) serialListView.findViewById(R.id.tvSerial1);
										tvSerial1.setText(((JSONObject) serialList.opt(k * 4)).get("serial").toString());

										TextView tvSerial2 = (TextView) serialListView.findViewById(R.id.tvSerial2);
										if (k * 4 + 1 < serialList.length()) {
											tvSerial2.setText(((JSONObject) serialList.opt(k * 4 + 1)).get("serial")
													.toString());
										} else {
											tvSerial2.setVisibility(View.INVISIBLE);
										}

										TextView tvSerial3 = (TextView) serialListView.findViewById(R.id.tvSerial3);
										if (k * 4 + 2 < serialList.length()) {
											tvSerial3.setText(((JSONObject) serialList.opt(k * 4 + 2)).get("serial")
													.toString());
										} else {
											tvSerial3.setVisibility(View.INVISIBLE);
										}

										TextView tvSerial4 = (TextView) serialListView.findViewById(R.id.tvSerial4);
										if (k * 4 + 3 < serialList.length()) {
											tvSerial4.setText(((JSONObject) serialList.opt(k * 4 + 3)).get("serial")
													.toString());
										} else {
											tvSerial4.setVisibility(View.INVISIBLE);
										}

										laySerialList.addView(serialListView);
									}
								}

								ImageView ivSplit = (ImageView) buyListView.findViewById(R.id.ivSplit);
								// The divider is dropped under the last record only.
								if (i == buyList.length() - 1) {
									ivSplit.setVisibility(View.GONE);
								}

								laySubBuyList.addView(buyListView);
							}
							TextView tvBuyNumsAll = (TextView) findViewById(R.id.tvBuyNumsAll);
							tvBuyNumsAll.setText(String.format(getString(R.string.CloudHistroyDetail_BuyNumsAllHint),
									myBuyNumsAll));
						}
					}

					// Content is revealed only after every section has rendered without throwing.
					findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
				}
			} else {
				// The server message is cut to at most 255 characters before it is appended to the
				// error text.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0,
						Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only quantities from 1 to remainNums inclusive. With remainNums 60, a quantity of 61
	 * or 0 shows the alert and sends nothing.
	 */
	private void submitBuy() {
		if (buyNums <= 0 || buyNums > remainNums) {
			AppUtils.showAlertDialog(this, getString(R.string.Alert_Error), getString(R.string.CloudDetail_BuyNumsErr),
					false, false);
			return;
		}

		SharedPreferences mPrefer = getSharedPreferences("pref_file_name", MODE_PRIVATE);
		// The stored province/city string is sent as "localIp", and it is empty if the preference
		// was never saved.
		String provinCity = mPrefer.getString("cur_province_city", "");

		// 提交订单
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", GlobalConfig.userId);
			obj.put("userPwd", GlobalConfig.userPwd);
			obj.put("localIp", provinCity);
			obj.put("cloudId", cloudId);
			obj.put("cloudStage", cloudStage);
			obj.put("numsBuy", String.valueOf(buyNums));
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// The reply goes to buyHandler. The quantity is sent as a string, not a number.
		new ApiRequest(buyHandler).send(this, true, "https://app2.example/api.aspx", "setUserBuyCloud", obj.toString());
	}

	@SuppressLint("HandlerLeak")
	Handler buyHandler = new CloudMyHistoryDetailErrorHandler(this);

	/**
	 * On status "1", wraps the returned order id, money and score in a one-element order list. It
	 * then starts the payment screen with type 2 under request code 101. Failures follow the same
	 * toast rules as showDetail.
	 */
	protected void openOrderPay(String cacheJson) {
		try {
			JSONObject jsonResult = new JSONObject(cacheJson);
			String result = "0";
			String statusMsg = "";
			if (jsonResult.has("status")) {
				result = jsonResult.getString("status");
			}
			if (jsonResult.has("statusMsg")) {
				statusMsg = jsonResult.getString("statusMsg");
			}
			if (result.equals("1")) {
				ArrayList<HashMap<String, String>> mListOrders = new ArrayList<HashMap<String, String>>();
				JSONObject data = jsonResult.getJSONObject("returnData");
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("id", data.getString("orderId"));
				mHashMap.put("money", data.getString("orderMoney"));
				mHashMap.put("score", data.getString("orderScore"));
				mListOrders.add(mHashMap);

				Intent intent = new Intent(this, OrderPayNewActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("orderList", mListOrders);
				startActivityForResult(intent, 101);
			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0,
						Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTitleBack:
				finish();
				break;
			case R.id.btnButton:
				// 购买或追加购买
				if (((Button) v).getText().equals(getString(R.string.CloudHistroyDetail_BtnAppend))) {
					submitBuy();
				} else {
					Intent intent = new Intent(this, CloudDetailActivity.class);
					intent.putExtra("id", cloudId);
					intent.putExtra("stage", newStage);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are inspected. For request 101 the payment screen must return an
		// "orderOk" extra, and "1" means the payment succeeded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 101: // 订单支付
					if (((String) data.getExtras().get("orderOk")).equals("1")) {
						Toast.makeText(this, getString(R.string.MallOrderPay_OkHint), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, getString(R.string.get_order_status_err), Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// For request 101, MyApplication.finishAll is called whatever the result code, so
		// returning from payment always ends this screen along with the other registered
		// activities.
		if (requestCode == 101) {
			MyApplication.getInstance().finishAll();
		}
	}
}
