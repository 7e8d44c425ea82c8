/*
 * Shows one seller's detail page. The seller id comes from the launching intent, and a detail
 * request fills the header, rating, contact, feature and nearby-seller sections. Only a successful
 * detail reply starts four more requests: zero-price goods, limited-time goods, other products and
 * reviews. Each request goes out through ApiRequest with its own Handler field, and the matching
 * on...Loaded method parses the JSON reply, where status "1" is success and anything else, or a
 * missing status, ends in a toast or a hidden section. Values filled from the detail reply (name,
 * address, phone, content, coordinates, image count, favorite flag) are read later by onClick, and
 * marking a favorite needs a login first.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.PostionActivity;
import com.zy.ui.R;
import com.zy.zy6618.person.PersonLoginActivity;
import com.zy.zy6618.person.WebActivity;
import com.zy.zy6618.widget.FragmentShareDialog;
import com.zy.zy6618.widget.SelectableItem;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息
 */
@SuppressLint("SimpleDateFormat")
public class SellerDetailActivity extends FragmentActivity implements View.OnClickListener, FragmentShareDialog.ShareCallback
{
	/**
	 * Page number sent for zero-price goods (loadGoods type 1). It starts at 1, and onGoodsLoaded
	 * adds one when a goodsType 0 reply holds ten or more goods.
	 */
	private int zeroPageIndex = 1;
	/**
	 * Page number sent for limited-time goods (loadGoods type 2). It starts at 1, and
	 * onGoodsLoaded adds one when a goodsType 1 reply holds ten or more goods.
	 */
	private int limitPageIndex = 1;
	View loadingView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	private String cityId = "";
	String sellerId = "";
	private String imageUrl = "";
	/**
	 * Parsed from posLon in the detail reply. 0 doubles as "no position": onClick refuses to open
	 * the map when either coordinate is 0.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private String sellerName = "";
	private String address = "";
	private String content = "";
	private String tel = "";
	/**
	 * Derived from categoryId as categoryId / 10000 - 1, floored at 0.
	 */
	private int categoryIndex = 0;
	/**
	 * Album image count from imgNums. Tapping the main image opens the album only when this is
	 * above 0.
	 */
	private int imageCount = 0;
	/**
	 * Last known favorite state. It is set from the detail reply and flipped only after a
	 * successful favorite call, and toggleFavorite uses it to choose the delete or the set call.
	 */
	private boolean favorite = false;
	private int reviewCount = 0;
	ImageView collectButton = null;
	ImageView shareButton = null;
	private LayoutInflater inflater = null;
	LinearLayout zeroLayout = null;    //0元购(助力购)
	private LinearLayout zeroList = null;
	LinearLayout zeroLoading = null;
	private RelativeLayout zeroMoreLayout = null;
	LinearLayout zeroLoadMore = null;
	LinearLayout limitLayout = null;    //秒杀购
	private LinearLayout limitList = null;
	LinearLayout limitLoading = null;
	private RelativeLayout limitMoreLayout = null;
	LinearLayout limitLoadMore = null;
	/**
	 * Holds one SelectableItem per goods row built in onGoodsLoaded. Each item carries the row
	 * index, its timer TextView, timeBegin stored as id and timeEnd stored as value.
	 */
	List countdowns = null;
	/**
	 * Server clock minus device clock, in milliseconds, handed to AppUtils.showCountDown. 0 means
	 * not yet measured, so onGoodsLoaded computes it from the first goods reply; if the two clocks
	 * agree to the second, it is measured again on the next reply.
	 */
	long serverTimeOffset = 0;
	LinearLayout goodsLayout = null;
	private LinearLayout goodsList = null;
	LinearLayout goodsLoading = null;
	private TextView goodsMoreButton = null;
	private LinearLayout reviewLayout = null;
	private LinearLayout reviewList = null;
	LinearLayout reviewLoading = null;
	private RelativeLayout reviewMoreLayout = null;
	//商家详情获取Handler
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new SellerDetailLoadHandler(this);

	//页面定时刷新Handler
	@SuppressLint("HandlerLeak")
	final Handler countdownHandler = new RefreshHandler(this);
	//0元购及秒杀购商品获取Handler
	@SuppressLint("HandlerLeak")
	Handler zeroGoodsHandler = new ResultHandler(this);
	//抗火商品获取Handler
	@SuppressLint("HandlerLeak")
	Handler limitGoodsHandler = new SellerDetailMessageHandler(this);
	//点评信息
	@SuppressLint("HandlerLeak")
	Handler reviewHandler = new SellerDetailToastHandler(this);
	//保存收藏Handler
	@SuppressLint("HandlerLeak")
	Handler favoriteHandler = new SellerDetailDataHandler(this);
	/**
	 * Created on the first share tap and reused afterwards, so it keeps the title, image URL and
	 * link it was first built with.
	 */
	private FragmentShareDialog shareDialog;

	/**
	 * Wires every section before any data arrives. List containers start hidden or empty so each
	 * reply handler can reveal only the sections that receive data. The full-screen loading/error
	 * view is laid over layAll. The seller id must arrive as the "id" extra; it is read once here
	 * and sent with every request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_detail);
		inflater = LayoutInflater.from(this);
		sellerId = getIntent().getStringExtra("id");//获取id

		//顶部按钮
		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(R.string.Title_SellerDetail);
		ImageButton back = (ImageButton) findViewById(R.id.btnTitleBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		collectButton = (ImageButton) findViewById(R.id.btnTitleCollect);
		collectButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.btnTitleShare);
		shareButton.setOnClickListener(this);

		//获取当前选择的城市ID
		SharedPreferences mySharedPreferences = getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE);
		// City id for the goods queries, read from shared preferences. A fixed fallback is used
		// when no city has been chosen.
		cityId = mySharedPreferences.getString("select_city_id", "0576");

		//0元购列表容器
		countdowns = new ArrayList();
		zeroLayout = (LinearLayout) findViewById(R.id.layZero);
		zeroLoading = (LinearLayout) findViewById(R.id.layZeroLoad);
		zeroLoading.setVisibility(View.GONE);
		zeroLoadMore = (LinearLayout) findViewById(R.id.layZeroLoadMore);
		zeroLoadMore.setVisibility(View.GONE);
		zeroList = (LinearLayout) findViewById(R.id.layZeroList);
		// The container must start empty, because countGoodsItems counts its children both to skip
		// duplicates and to work out how many goods remain unshown.
		zeroList.removeAllViews();
		zeroList.setVisibility(View.GONE);
		zeroMoreLayout = (RelativeLayout) findViewById(R.id.layZeroMore);
		zeroMoreLayout.setVisibility(View.GONE);
		zeroMoreLayout.setOnClickListener(new SellerDetailMoreZeroClickListener(this));

		//秒杀购列表容器
		limitLayout = (LinearLayout) findViewById(R.id.layLimit);
		limitLoading = (LinearLayout) findViewById(R.id.layLimitLoad);
		limitLoading.setVisibility(View.GONE);
		limitLoadMore = (LinearLayout) findViewById(R.id.layLimitLoadMore);
		limitLoadMore.setVisibility(View.GONE);
		limitList = (LinearLayout) findViewById(R.id.layLimitList);
		// Emptied for the same reason as zeroList, since countGoodsItems also counts this
		// container's children.
		limitList.removeAllViews();
		limitList.setVisibility(View.GONE);
		limitMoreLayout = (RelativeLayout) findViewById(R.id.layLimitMore);
		limitMoreLayout.setVisibility(View.GONE);
		limitMoreLayout.setOnClickListener(new SellerDetailMoreLimitClickListener(this));

		//抗火商品列表容器
		goodsLayout = (LinearLayout) findViewById(R.id.layGoods);
		goodsLoading = (LinearLayout) findViewById(R.id.layGoodsLoad);
		// INVISIBLE rather than GONE, unlike the other loading rows, so it keeps its space in the
		// layout.
		goodsLoading.setVisibility(View.INVISIBLE);
		goodsList = (LinearLayout) findViewById(R.id.layGoodsList);
		goodsList.removeAllViews();
		goodsList.setVisibility(View.GONE);
		goodsMoreButton = (TextView) findViewById(R.id.btnGoodsMore);
		goodsMoreButton.setVisibility(View.GONE);
		goodsMoreButton.setOnClickListener(new SellerDetailProductsClickListener(this));

		//点评列表容器
		reviewLoading = (LinearLayout) findViewById(R.id.layReviewLoad);
		reviewLoading.setVisibility(View.GONE);
		reviewList = (LinearLayout) findViewById(R.id.layReviewList);
		reviewList.setVisibility(View.GONE);
		reviewLayout = (LinearLayout) findViewById(R.id.layReview);
		reviewLayout.setVisibility(View.VISIBLE);
		reviewLayout.setOnClickListener(this);
		reviewMoreLayout = (RelativeLayout) findViewById(R.id.layReviewMore);
		reviewMoreLayout.setOnClickListener(new SellerDetailReviewClickListener(this));

		//详情信息点击
		LinearLayout sellerInfor = (LinearLayout) findViewById(R.id.laySellerInfor);
		sellerInfor.setOnClickListener(this);

		//初始化数据加载错误界面
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);
		// The overlay has two panels, loading and network error; loadDetail switches between them.
		netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		Button button = (Button) loadingView.findViewById(R.id.btnNetRetry);
		button.setOnClickListener(new SellerDetailRefreshClickListener(this));

		//加载信息
		loadDetail(true);
	}

	/**
	 * Removes any pending message 1 from countdownHandler, the countdown tick that onGoodsLoaded
	 * first queues.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		countdownHandler.removeMessages(1);
	}

	/**
	 * 加载详情
	 *
	 * @param forceLoading 是否强制加载
	 */
	protected void loadDetail(boolean forceLoading)
	{
		//显示加载
		if (forceLoading) {
			// With forceLoading, the whole content area is hidden and only the overlay's loading
			// panel shows. Its animation is started through a post so it runs after the image view
			// is attached. Without forceLoading, the request is sent and the current screen is
			// left as it is.
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			loadingView.findViewById(R.id.imgLoading).post(new SellerDetailLoadingAnimation(this));
		}

		//设置请求参数
		JSONObject jsonObject = new JSONObject();
		try {
			// Credentials travel with the seller id; the reply's favorite field is read in
			// onDetailLoaded.
			jsonObject.put("userId", GlobalConfig.userId);
			jsonObject.put("userPwd", GlobalConfig.userPwd);
			jsonObject.put("sellerId", sellerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//调用接口
		ApiRequest request = new ApiRequest(detailHandler);
		String url = "https://app2.shopapi.example/api.aspx";
		request.send(this, false, url, "getSellerDetailV2", jsonObject.toString());
	}

	/**
	 * 加载完成详情
	 */
	protected void onDetailLoaded(String result) {
		// Parses the detail reply. A missing status counts as failure, because it defaults to "0".
		// An empty returnData string skips everything without a message. Any JSON or decoding
		// error jumps to the outer catch, which shows the generic error toast; later fields stay
		// unfilled and the four follow-up loads are never sent.
		try {
			JSONObject jsonObject = new JSONObject(result);

			//获取处理状态
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject returnData = jsonObject.getJSONObject("returnData");

					//商家名称
					TextView name = (TextView) findViewById(R.id.txtName);
					if (returnData.has("title") == true) {
						// title, workTime, favour, content, postion, tel, feature and recomm
						// arrive URL-encoded and are decoded as UTF-8. image, price, categoryId
						// and the coordinates are used as sent.
						sellerName = URLDecoder.decode(returnData.getString("title"), "UTF-8");
					}
					name.setText(sellerName);

					//图片
					if (returnData.has("image") == true) {
						//1.图片URL
						ImageView imageView = (ImageView) findViewById(R.id.imgImage);
						imageUrl = returnData.getString("image");

						//2.显示图片
						ImageLoader.displayImage("/shopapp/cache/", imageView,
								imageUrl, (int) getResources().getDimension(R.dimen.seller_image_width),
								(int) getResources().getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);

						//3.点击
						imageView.setOnClickListener(this);
					}

					//图片数量
					try {
						// A parse failure is swallowed and imageCount keeps its previous value,
						// which is 0 on the first load. The label shows that value when imgNums is
						// present and "0" when it is absent.
						imageCount = Integer.parseInt(returnData.getString("imgNums"));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					TextView imageNums = (TextView) findViewById(R.id.txtImageNums);
					if (returnData.has("imgNums") == true) {
						imageNums.setText(String.valueOf(imageCount));
					}
					else {
						imageNums.setText("0");
					}

					//商家评分
					double score = 5;
					if (returnData.has("score") == true) {
						score = AppUtils.toDoubleSafe(returnData.getString("score"));
						if (score == 0) {
							score = 5;
						}
					}
					ImageView startView1 = (ImageView) findViewById(R.id.imgStart1);
					ImageView startView2 = (ImageView) findViewById(R.id.imgStart2);
					ImageView startView3 = (ImageView) findViewById(R.id.imgStart3);
					ImageView startView4 = (ImageView) findViewById(R.id.imgStart4);
					ImageView startView5 = (ImageView) findViewById(R.id.imgStart5);
					AppUtils.setSecondRowStars(startView1, startView2, startView3, startView4, startView5, score);
					TextView scoreView = (TextView) findViewById(R.id.txtSellerScore);
					scoreView.setText(String.format("%.1f", score));

					//商家分类
					if (returnData.has("categoryId") == true) {
						// The category comes from the ten-thousands part of categoryId. For
						// example, 30005 gives 30005 / 10000 - 1 = 2. Anything below 10000 gives
						// -1 and is clamped to 0.
						categoryIndex = AppUtils.toIntSafe(returnData.getString("categoryId")) / 10000 - 1;
						if (categoryIndex < 0) categoryIndex = 0;
					}

					//工作时间
					TextView workTime = (TextView) findViewById(R.id.txtWorkTime);
					if (returnData.has("workTime") == true && returnData.getString("workTime").length() > 0) {
						workTime.setText(URLDecoder.decode(returnData.getString("workTime"), "UTF-8"));
					} else {
						workTime.setText(R.string.SellerDetail_WorkTimeDefault);
					}

					//商家基本优惠
					TextView price = (TextView) findViewById(R.id.txtPrice);
					if (returnData.has("price") == true) {
						price.setText(returnData.getString("price"));
					} else {
						price.setText("");
					}

					//商家优惠
					TextView favour = (TextView) findViewById(R.id.tvSellerFavour);
					// favour is decoded and trimmed twice, once for the test and once for display.
					// A missing or blank value switches to the gray background and the no-favour
					// text.
					if (returnData.has("favour") == true
							&& URLDecoder.decode(returnData.getString("favour"), "UTF-8").trim().length() > 0) {
						favour.setBackgroundResource(R.drawable.bg_seller_favour);
						favour.setText(URLDecoder.decode(returnData.getString("favour"), "UTF-8").trim());
					} else {
						favour.setBackgroundResource(R.drawable.bg_seller_favour_gray);
						favour.setText(getString(R.string.SellerDetail_NoFavour));
					}

					//信息说明
					LinearLayout sellerInfor = (LinearLayout) findViewById(R.id.laySellerInfor);
					ImageView imgInfor = (ImageView) findViewById(R.id.imgInfor);
					// Without content, the info row is restyled and its arrow is hidden. content
					// stays empty, so tapping laySellerInfor does nothing.
					if (returnData.has("content") == true && returnData.getString("content").length() > 0) {
						content = URLDecoder.decode(returnData.getString("content"), "UTF-8");
					} else {
						sellerInfor.setBackgroundColor(getResources().getColor(R.color.clActivityBackground));
						imgInfor.setVisibility(View.GONE);
					}

					//地址信息
					TextView addressView = (TextView) findViewById(R.id.txtAddress);
					LinearLayout laySellerAddress = (LinearLayout) findViewById(R.id.layAddress);
					laySellerAddress.setOnClickListener(this);
					// With no address, both the address row and its divider view are hidden.
					if (returnData.has("postion") == true && returnData.getString("postion").length() > 0) {
						address = URLDecoder.decode(returnData.getString("postion"), "UTF-8");
						addressView.setText(address);
					} else {
						laySellerAddress.setVisibility(View.GONE);
						findViewById(R.id.viewAddress).setVisibility(View.GONE);
					}

					//经度
					longitude = 0;
					if (returnData.has("posLon") == true) {
						try {
							longitude = Double.parseDouble(returnData.getString("posLon"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					//纬度
					latitude = 0;
					if (returnData.has("posLat") == true) {
						try {
							latitude = Double.parseDouble(returnData.getString("posLat"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					//收藏信息
					if (returnData.has("favorite") == true) {
						if (returnData.getString("favorite").equals("1")) {
							favorite = true;
							collectButton.setSelected(true);
						} else {
							favorite = false;
							collectButton.setSelected(false);
						}
					}

					//电话
					LinearLayout teleLayout = (LinearLayout) findViewById(R.id.layTel);
					TextView teleView = (TextView) findViewById(R.id.txtTel);
					teleLayout.setOnClickListener(this);
					// With no phone number, the phone row and its divider are hidden and tel stays
					// empty, so onClick's layTel case does nothing.
					if (returnData.has("tel") == true && returnData.getString("tel").length() > 0) {
						tel = URLDecoder.decode(returnData.getString("tel"), "UTF-8");
						teleView.setText(tel);
					} else {
						findViewById(R.id.viewTel).setVisibility(View.GONE);
						teleLayout.setVisibility(View.GONE);
					}

					//特色及推荐菜列表
					if ((returnData.has("feature") == true && returnData.getString("feature").length() > 0)
							|| (returnData.has("recomm") == true && returnData.getString("recomm").length() > 0)) {
						//特色
						TextView featureView = (TextView) findViewById(R.id.txtSellerFeature);
						// The combined block shows when either text is non-empty; each half then
						// hides its own row if its text is empty. A trailing 、 separator is
						// dropped, so "A、B、" shows as "A、B".
						if (returnData.has("feature") == true && returnData.getString("feature").length() > 0) {
							String feature = URLDecoder.decode(returnData.getString("feature"), "UTF-8");
							if (feature.length() > 0 && feature.substring(feature.length() - 1, feature.length()).equals("、")) {
								feature = feature.substring(0, feature.length() - 1);
							}
							featureView.setText(feature);
						} else {
							findViewById(R.id.laySellerFeature).setVisibility(View.GONE);
							findViewById(R.id.viewSellerFeature).setVisibility(View.GONE);
						}

						//推荐菜
						TextView recommView = (TextView) findViewById(R.id.txtRecommProduct);
						if (returnData.has("recomm") == true && returnData.getString("recomm").length() > 0) {
							String recomm = URLDecoder.decode(returnData.getString("recomm"), "UTF-8");
							if (recomm.length() > 0 && recomm.substring(recomm.length() - 1, recomm.length()).equals("、")) {
								recomm = recomm.substring(0, recomm.length() - 1);
							}
							recommView.setText(recomm);
						} else {
							findViewById(R.id.layRecommProduct).setVisibility(View.GONE);
						}
					} else {
						findViewById(R.id.layFeatureRecomm).setVisibility(View.GONE);
					}

					//正在上架信息
					LinearLayout laySaw = (LinearLayout) findViewById(R.id.laySaw);
					// The nearby-seller section starts hidden and appears only when sawList has
					// entries. Entries are laid out two per inflated row, so 5 entries give (5 +
					// 1) / 2 = 3 rows.
					laySaw.setVisibility(View.GONE);
					if (returnData.has("sawList") == true) {
						JSONArray sawList = returnData.getJSONArray("sawList");
						if (sawList.length() > 0) {
							laySaw.setVisibility(View.VISIBLE);
							LinearLayout laySawList = (LinearLayout) findViewById(R.id.laySawList);
							// Cleared first so a reload does not append a second copy of the rows.
							laySawList.removeAllViews();
							for (int i = 0; i < (sawList.length() + 1) / 2; i++) {
								//第一个
								View layoutItem = inflater.inflate(R.layout.layout_seller_history, null);

								//1.Values
								JSONObject sawItem1 = (JSONObject) sawList.opt(i * 2);

								//2.Click
								LinearLayout layItem = (LinearLayout) layoutItem.findViewById(R.id.laySaw1);
								// The entry's id becomes the slot's tag. onClick's laySaw1/laySaw2
								// case reads such a tag as the seller id for a new instance of
								// this page.
								layItem.setTag(sawItem1.get("id"));
								layItem.setOnClickListener(new SellerDetailTagClickListener(this));

								//3.Image
								ImageView goodsImg = (ImageView) layoutItem.findViewById(R.id.imgSawPhoto1);
								ImageLoader.displayImage("/shopapp/cache/", goodsImg,
										sawItem1.getString("image"), (int) getResources().getDimension(R.dimen.seller_image_width),
										(int) getResources().getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);

								//4.Titile
								TextView titleView = (TextView) layoutItem.findViewById(R.id.txtSawTitle1);
								titleView.setText(URLDecoder.decode((String.valueOf(sawItem1.getString("title"))), "UTF-8"));

								//5.Range
								TextView rangeView = (TextView) layoutItem.findViewById(R.id.txtSawRange1);
								// range is converted to an int with toIntSafe and formatted by
								// AppUtils.formatDistance.
								String rangeValue = AppUtils.formatDistance(AppUtils.toIntSafe(sawItem1.getString("range")));
								rangeView.setText(rangeValue);

								//6.Start
								double sawScore1 = AppUtils.toDoubleSafe(sawItem1.get("score").toString());
								ImageView goodsScore11 = (ImageView) layoutItem.findViewById(R.id.imgSawScore11);
								ImageView goodsScore12 = (ImageView) layoutItem.findViewById(R.id.imgSawScore12);
								ImageView goodsScore13 = (ImageView) layoutItem.findViewById(R.id.imgSawScore13);
								ImageView goodsScore14 = (ImageView) layoutItem.findViewById(R.id.imgSawScore14);
								ImageView goodsScore15 = (ImageView) layoutItem.findViewById(R.id.imgSawScore15);
								AppUtils.setSecondRowStars(goodsScore11, goodsScore12, goodsScore13, goodsScore14, goodsScore15, sawScore1);

								//7.Price
								TextView priceView1 = (TextView) layoutItem.findViewById(R.id.txtSawPrice1);
								priceView1.setText(getString(R.string.SellerList_PriceHint2) + sawItem1.getString("price"));

								//第二个
								LinearLayout layItem2 = (LinearLayout) layoutItem.findViewById(R.id.laySaw2);
								// The second slot is filled only when index i * 2 + 1 is inside
								// the array. With 5 entries, row 2 checks 5 > 5, so its second
								// slot is set INVISIBLE and still takes up its space.
								if (sawList.length() > (i * 2 + 1)) {
									//1.Values
									JSONObject sawItem2 = (JSONObject) sawList.opt(i * 2 + 1);

									//2.Click
									layItem2.setTag(sawItem2.get("id"));
									layItem2.setOnClickListener(new SellerDetailSellerClickListener(this));

									//3.Image
									ImageView goodsImg2 = (ImageView) layoutItem.findViewById(R.id.imgSawPhoto2);
									ImageLoader.displayImage("/shopapp/cache/", goodsImg2,
											sawItem2.getString("image"), (int) getResources().getDimension(R.dimen.seller_image_width),
											(int) getResources().getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);

									//4.Titile
									TextView titleView2 = (TextView) layoutItem.findViewById(R.id.txtSawTitle2);
									titleView2.setText(URLDecoder.decode((String.valueOf(sawItem2.getString("title"))), "UTF-8"));

									//5.Range
									TextView goodRange2 = (TextView) layoutItem.findViewById(R.id.txtSawRange2);
									String rangeValue2 = AppUtils.formatDistance(AppUtils.toIntSafe(sawItem2.getString("range")));
									goodRange2.setText(rangeValue2);

									//6.Score
									double sawScore2 = AppUtils.toDoubleSafe(sawItem2.get("score").toString());
									ImageView goodsScore21 = (ImageView) layoutItem.findViewById(R.id.imgSawScore21);
									ImageView goodsScore22 = (ImageView) layoutItem.findViewById(R.id.imgSawScore22);
									ImageView goodsScore23 = (ImageView) layoutItem.findViewById(R.id.imgSawScore23);
									ImageView goodsScore24 = (ImageView) layoutItem.findViewById(R.id.imgSawScore24);
									ImageView goodsScore25 = (ImageView) layoutItem.findViewById(R.id.imgSawScore25);
									AppUtils.setSecondRowStars(goodsScore21, goodsScore22, goodsScore23, goodsScore24, goodsScore25, sawScore2);

									//7.Price
									TextView priceView2 = (TextView) layoutItem.findViewById(R.id.txtSawPrice2);
									priceView2.setText(getString(R.string.SellerList_PriceHint2) + sawItem2.getString("price"));
								} else {
									layItem2.setVisibility(View.INVISIBLE);
								}

								//7.添加布局
								laySawList.addView(layoutItem);
							}
						}
					}

					//优惠商品加载
					//1.0元购
					zeroLoading.setVisibility(View.VISIBLE);
					// The follow-up loads run only after a successful detail reply, each after
					// showing its section's loading row. Types 1 and 2 ask for two goods each,
					// type 3 asks for four products, and the reviews ask for two.
					loadGoods(1, 2);
					//2.秒杀消费
					limitLoading.setVisibility(View.VISIBLE);
					loadGoods(2, 2);
					//3.抗火产品
					goodsLoading.setVisibility(View.VISIBLE);
					loadGoods(3, 4);
					//4.点评信息
					reviewLoading.setVisibility(View.VISIBLE);
					loadReviews(2);
				}
			} else {
				// The server message is cut to at most 255 characters; a 300-character message
				// shows only its first 255.
				int length = Math.min(255, statusMsg.length());
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, length),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * 加载商品
	 *
	 * @param goodsType
	 * @param pageSize
	 */
	void loadGoods(int goodsType, int pageSize)
	{
		// Builds the shared goods-list query. Only pageIndex, pageSize and iType vary; the other
		// keys are fixed filters, plus this seller and city. Type 1 sends zeroPageIndex, type 2
		// sends limitPageIndex, and any other type always asks for page 1.
		JSONObject jsonObject = new JSONObject();
		try {
			//pageIndex
			if (goodsType == 1) {
				jsonObject.put("pageIndex", String.valueOf(zeroPageIndex));
			} else if (goodsType == 2) {
				jsonObject.put("pageIndex", String.valueOf(limitPageIndex));
			} else {
				jsonObject.put("pageIndex", "1");
			}

			//pageSize
			jsonObject.put("pageSize", String.valueOf(pageSize));

			//cityId
			jsonObject.put("cityId", cityId);

			//curLon
			jsonObject.put("curLon", "");

			//curLat
			jsonObject.put("curLat", "");

			//getCategoryRegion
			jsonObject.put("getCategoryRegion", "0");

			//sellerId
			jsonObject.put("sellerId", sellerId);

			//categoryId
			jsonObject.put("categoryId", "");

			//nearbyRange
			jsonObject.put("nearbyRange", "");

			//regionId
			jsonObject.put("regionId", "");

			//keyInput
			jsonObject.put("keyInput", "");

			//iSort
			jsonObject.put("iSort", "0");

			//iType
			jsonObject.put("iType", String.valueOf(goodsType));

			//iGrab
			jsonObject.put("iGrab", "0");

			//iConsume
			jsonObject.put("iConsume", "0");

			//noBook
			jsonObject.put("noBook", "0");

			//moneyBegin
			jsonObject.put("moneyBegin", "0");

			//moneyEnd
			jsonObject.put("moneyEnd", "-1");

			//scoreBegin
			jsonObject.put("scoreBegin", "0");

			//scoreEnd
			jsonObject.put("scoreEnd", "-1");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//调用接口
		if (goodsType == 1 || goodsType == 2) {
			//0元或秒杀
			ApiRequest request = new ApiRequest(zeroGoodsHandler);
			// Types 1 and 2 share zeroGoodsHandler and also pass goodsType as an extra send
			// argument. Type 3 goes to limitGoodsHandler without one.
			String url = "http://app2.shopapi.example/api.aspx";
			request.send(this, false, url, "getGoodsListV2", jsonObject.toString(), goodsType);
		}
		if (goodsType == 3) {
			//抗火
			ApiRequest request = new ApiRequest(limitGoodsHandler);
			String url = "http://app2.shopapi.example/api.aspx";
			request.send(this, false, url, "getGoodsListV2", jsonObject.toString());
		}
	}

	/**
	 * 商品加载完成
	 *
	 * @param goodsType
	 * @param result
	 */
	protected void onGoodsLoaded(int goodsType, String result) {
		//View容器
		LinearLayout[] containers = { zeroList, limitList };

		//More容器
		RelativeLayout[] moreContainers = { zeroMoreLayout, limitMoreLayout };

		//TextView
		int[] textViewIds = { R.id.tvZeroMore, R.id.tvLimitMore };

		//背景Layout
		LinearLayout[] layouts = { zeroLayout, limitLayout };

		//加载处理
		try {
			// goodsType indexes the two-element arrays built above. 0 selects the zero-price list,
			// its more row, more text and section; 1 selects the limited-time ones.
			JSONObject jsonObject = new JSONObject(result);

			//获取处理状态
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject returnData = jsonObject.getJSONObject("returnData");

					//判断服务器时间
					if (serverTimeOffset == 0) {
						//1.服务器时间
						String serverTime = returnData.getString("timeServer");
						// The device time is formatted and reparsed with the same pattern, so both
						// sides drop milliseconds. For example, server 12:00:05 against device
						// 12:00:02 gives an offset of 3000 ms.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String nowTime = dateFormat.format(new Date());
						serverTimeOffset = dateFormat.parse(serverTime).getTime() - dateFormat.parse(nowTime).getTime();

						//2.计时
						Message message = countdownHandler.obtainMessage(1);
						// The first countdown tick is queued one second out; onDestroy removes any
						// pending tick.
						countdownHandler.sendMessageDelayed(message, 1000);
					}

					//添加商品信息
					int dataCount = Integer.valueOf(returnData.getString("dataCount"));
					int goodsCount = 0;
					if (dataCount > 0) {
						if (returnData.getString("goodsList").length() > 0) {
							containers[goodsType].setVisibility(View.VISIBLE);
							JSONArray goodsList = returnData.getJSONArray("goodsList");
							goodsCount = goodsList.length();
							for (int i = 0; i < goodsList.length(); i++) {
								JSONObject goodsItem = (JSONObject) goodsList.opt(i);

								//判断是否存在
								int count = countGoodsItems(goodsType, goodsItem.getString("id"));
								if (count <= 0) {
									//Map信息
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("id", goodsItem.getString("id"));
									map.put("image", goodsItem.getString("image"));
									map.put("title", URLDecoder.decode(goodsItem.getString("title"), "UTF-8"));
									map.put("price", goodsItem.getString("price"));
									map.put("money", goodsItem.getString("money"));
									map.put("score", goodsItem.getString("score"));
									map.put("freight", goodsItem.getString("freight"));
									map.put("range", goodsItem.getString("range"));
									map.put("typeGoods", goodsItem.getString("typeGoods"));
									map.put("typeGet", goodsItem.getString("typeGet"));
									map.put("book", goodsItem.getString("book"));
									map.put("timeBegin", goodsItem.getString("timeBegin"));
									map.put("timeEnd", goodsItem.getString("timeEnd"));
									map.put("numsLimit", goodsItem.getString("numsLimit"));
									map.put("numsLeave", goodsItem.getString("numsLeave"));
									map.put("numsJoin", goodsItem.getString("numsJoin"));

									//创建View
									ViewHolder holder = ViewHolder.obtain(this, null, null, R.layout.list_goods_new);
									View layoutItem = holder.getRootView();

									//列表项点击
									RelativeLayout layItem = (RelativeLayout) layoutItem.findViewById(R.id.layItem);
									layItem.setTag(goodsItem.getString("id"));
									// The click listener depends on goodsType: 0 and 1 each get
									// their own listener class, and other values get none.
									if (goodsType == 0) {
										layItem.setOnClickListener(new SellerDetailZeroProductClickListener(this));
									}
									if (goodsType == 1) {
										layItem.setOnClickListener(new SellerDetailZeroItemClickListener(this));
									}

									//商品信息
									AppUtils.bindGoodsItem(this, holder, map);

									//倒计时显示
									TextView txtTimer = (TextView) holder.findView(R.id.tvLimitTime);
									txtTimer.setVisibility(View.VISIBLE);

									//加入数据对象
									SelectableItem imageItem = new SelectableItem();
									imageItem.setIndex(i);
									imageItem.setTextView(txtTimer);
									imageItem.setId(goodsItem.getString("timeBegin"));
									imageItem.setValue(goodsItem.getString("timeEnd"));
									countdowns.add(imageItem);

									//显示倒计时
									AppUtils.showCountDown(this, serverTimeOffset,
											txtTimer, goodsItem.getString("timeBegin"), goodsItem.getString("timeEnd"));

									//添加布局
									containers[goodsType].addView(layoutItem);

									//分隔线
									if (i < dataCount - 1) {
										// A one-pixel divider follows an item when i < dataCount -
										// 1, which compares against the server total rather than
										// this page. With dataCount 5 and two goods returned, a
										// divider follows both.
										View divider = new View(this);
										LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
										dividerLayout.leftMargin = (int) getResources().getDimension(R.dimen.list_margin_left);
										dividerLayout.rightMargin = (int) getResources().getDimension(R.dimen.list_margin_right);
										divider.setLayoutParams(dividerLayout);
										divider.setBackgroundColor(getResources().getColor(R.color.clDetailMainDivider));
										containers[goodsType].addView(divider);
									}
								}
							}
						}
						// The section is shown whenever dataCount is above 0, even if goodsList
						// came back empty.
						layouts[goodsType].setVisibility(View.VISIBLE);
					} else {
						layouts[goodsType].setVisibility(View.GONE);
					}

					//更新页码
					if (goodsCount >= 10) {
						if (goodsType == 0) {
							zeroPageIndex = zeroPageIndex + 1;
						}
						if (goodsType == 1) {
							limitPageIndex = limitPageIndex + 1;
						}
					}

					//显示更多记录
					int count = countGoodsItems(goodsType, "");
					if (count >= dataCount) {
						moreContainers[goodsType].setVisibility(View.GONE);
					} else {
						TextView moreTextView = (TextView) findViewById(textViewIds[goodsType]);
						moreTextView.setText(String.format(getString(R.string.SellerDetail_MoreGrabHint), dataCount - count));
						moreContainers[goodsType].setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A failed status hides the section and shows the trimmed server message.
				layouts[goodsType].setVisibility(View.GONE);

				//显示错误
				int length = Math.min(255, statusMsg.length());
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, length),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// A parse error hides the section without a toast.
			e.printStackTrace();
			layouts[goodsType].setVisibility(View.GONE);
		}
	}

	/**
	 * 计算商品数量
	 *
	 * @param goodsType
	 * @param id
	 * @return
	 */
	final int countGoodsItems(int goodsType, String id)
	{
		// Counts the direct children of the container for goodsType (0 zero-price, 1 limited-time)
		// that are RelativeLayouts, skipping the plain-View dividers. A non-empty id counts only
		// children whose tag string equals it, so a result of 1 or more means the item is already
		// shown. An empty id counts every such child. Each counted child must carry a tag, because
		// getTag().toString() is called on it.
		LinearLayout[] containers = { zeroList, limitList };
		int count = 0;
		for (int i = 0; i < containers[goodsType].getChildCount(); i++) {
			View view = containers[goodsType].getChildAt(i);
			if (view instanceof RelativeLayout) {
				String tag = view.getTag().toString();
				if (id.length() > 0) {
					//比较ID
					if (tag.equals(id)) {
						count = count + 1;
					}
				} else {
					//商品计数
					count = count + 1;
				}
			}
		}
		return count;
	}

	/**
	 * 加载完成商品
	 */
	protected void onProductsLoaded(String result) {
		// Fills the other-products list from the type 3 reply. Unlike onGoodsLoaded, it has no
		// duplicate check and appends every item, each one preceded by its own divider.
		try {
			JSONObject jsonObject = new JSONObject(result);

			//获取处理状态
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			//成功
			if (status.equals("1")) {
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject returnData = jsonObject.getJSONObject("returnData");

					//添加商品信息
					int dataCount = Integer.valueOf(returnData.getString("dataCount"));
					if (dataCount > 0) {
						if (returnData.getString("goodsList").length() > 0) {
							goodsList.setVisibility(View.VISIBLE);
							JSONArray goodsArray = returnData.getJSONArray("goodsList");
							for (int i = 0; i < goodsArray.length(); i++) {
								JSONObject goodsItem = (JSONObject) goodsArray.opt(i);
								//创建View
								View layoutItem = inflater.inflate(R.layout.layout_seller_product, null);

								//商品信息
								LinearLayout layItem = (LinearLayout) layoutItem.findViewById(R.id.layItem);
								layItem.setTag(URLDecoder.decode(goodsItem.getString("id"), "UTF-8"));
								layItem.setOnClickListener(new SellerDetailZeroProductTagClickListener(this));

								//商品名称
								TextView title = (TextView) layoutItem.findViewById(R.id.txtProductTitle);
								title.setText(URLDecoder.decode(goodsItem.getString("title"), "UTF-8"));

								//价格
								TextView price = (TextView) layoutItem.findViewById(R.id.txtProductPrice);
								// A score of 0 shows the money amount alone through
								// MallList_PriceHint2. Otherwise, both the money amount and the
								// score fill MallList_PriceHint.
								int score = AppUtils.toIntSafe(URLDecoder.decode(goodsItem.getString("score"), "UTF-8"));
								if (score == 0)
									price.setText(String.format(getString(R.string.MallList_PriceHint2),
											AppUtils.toDoubleSafe(URLDecoder.decode(goodsItem.getString("money"), "UTF-8"))));
								else
									price.setText(String.format(getString(R.string.MallList_PriceHint),
											AppUtils.toDoubleSafe(URLDecoder.decode(goodsItem.getString("money"), "UTF-8")), score));

								//原价
								TextView oldPrice = (TextView) layoutItem.findViewById(R.id.txtProductOldPrice);
								oldPrice.setText(getString(R.string.SellerList_PriceHint)
										+ URLDecoder.decode(goodsItem.getString("price"), "UTF-8"));
								// The original price is drawn with a strike-through.
								oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

								//分隔线
								View divider = new View(this);
								LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
								dividerLayout.leftMargin = (int) getResources().getDimension(R.dimen.list_margin_left);
								dividerLayout.rightMargin = (int) getResources().getDimension(R.dimen.list_margin_right);
								divider.setLayoutParams(dividerLayout);
								divider.setBackgroundColor(getResources().getColor(R.color.clDetailMainDivider));
								goodsList.addView(divider);

								//添加布局
								goodsList.addView(layoutItem);
							}
						}
					} else {
						// dataCount 0 hides the whole section; 0 is then not above childCount / 2,
						// so the more button stays hidden.
						goodsLayout.setVisibility(View.GONE);
					}

					//显示更多记录
					if (dataCount > goodsList.getChildCount() / 2) {
						// childCount / 2 is the number of products shown. For example, 4 shown (8
						// children) against dataCount 7 reveals the more button.
						goodsMoreButton.setVisibility(View.VISIBLE);
					}
				}
			}
			//失败
			else {
				goodsLayout.setVisibility(View.GONE);
				//显示错误
				int length = Math.min(255, statusMsg.length());
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, length),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			goodsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 点评信息
	 */
	private void loadReviews(int pageSize)
	{
		//提交数据
		JSONObject jsonObject = new JSONObject();
		// Always asks for page 1 of this seller's reviews, with bImage sent as "0".
		try {
			//参数
			jsonObject.put("sellerId", sellerId);
			jsonObject.put("pageIndex", "1");
			jsonObject.put("pageSize", String.valueOf(pageSize));
			jsonObject.put("bImage", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//调用接口
		ApiRequest request = new ApiRequest(reviewHandler);
		String url = "http://app2.shopapi.example/api.aspx";
		// The reply comes back through reviewHandler.
		request.send(this, false, url, "getSellerReviewV2", jsonObject.toString());
	}

	/**
	 * 点评信息
	 * @param result
	 */
	protected void onReviewsLoaded(String result) {
		//加载处理
		try {
			// Builds the review preview. The more-reviews label shows dataCount, the total review
			// count, not the number listed: 23 reviews with pageSize 2 list two rows and put 23 in
			// the label. A count of 0 hides the section, a failed status shows a toast and hides
			// it, and a parse error only hides it.
			JSONObject jsonObject = new JSONObject(result);

			//获取处理状态
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			//成功
			if (status.equals("1")) {
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject returnData = jsonObject.getJSONObject("returnData");

					//添加商品信息
					reviewCount = Integer.valueOf(returnData.getString("dataCount"));
					TextView moreTextView = (TextView) findViewById(R.id.tvReviewMore);
					moreTextView.setText(String.format(getString(R.string.SellerDetail_MoreReviewHint), reviewCount));
					if (reviewCount > 0) {
						if (returnData.getString("reviewList").length() > 0) {
							JSONArray reviewArray = returnData.getJSONArray("reviewList");
							if (reviewArray.length() > 0) {
								reviewList.setVisibility(View.VISIBLE);
								for (int i = 0; i < reviewArray.length(); i++) {
									JSONObject reviewItem = (JSONObject) reviewArray.opt(i);

									//Map信息
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("id", reviewItem.getString("id"));
									map.put("user", reviewItem.getString("user"));
									map.put("level", reviewItem.getString("level"));
									map.put("score", reviewItem.getString("score"));
									map.put("time", reviewItem.getString("time"));
									// Only content and sellerReplay are URL-decoded; the other
									// fields reach bindReviewItem as sent.
									map.put("content", URLDecoder.decode(reviewItem.getString("content"), "UTF-8"));
									map.put("imgList", reviewItem.getString("imgList"));
									map.put("sellerReplay", URLDecoder.decode(reviewItem.getString("sellerReplay"), "UTF-8"));
									map.put("replayTime", reviewItem.getString("replayTime"));

									//创建View
									ViewHolder holder = ViewHolder.obtain(this, null, null, R.layout.list_review_new);
									View layoutItem = holder.getRootView();

									//商品信息
									AppUtils.bindReviewItem(this, holder, map);

									//添加布局
									reviewList.addView(layoutItem);

									//分隔线
									View divider = new View(this);
									// Unlike the goods lists, a divider follows every review,
									// including the last one.
									LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
									dividerLayout.leftMargin = (int) getResources().getDimension(R.dimen.list_margin_left);
									dividerLayout.rightMargin = (int) getResources().getDimension(R.dimen.list_margin_right);
									divider.setLayoutParams(dividerLayout);
									divider.setBackgroundColor(getResources().getColor(R.color.clDetailMainDivider));
									reviewList.addView(divider);
								}
							}
							reviewList.getChildCount();
						}
					} else {
						reviewLayout.setVisibility(View.GONE);
					}
				}
			}
			//失败
			else {
				//显示错误
				int length = Math.min(255, statusMsg.length());
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, length),
						Toast.LENGTH_LONG).show();
				reviewLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reviewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves the title buttons, main image, info row, address, phone and
	 * nearby-seller slots. The data-driven cases first check the field filled by onDetailLoaded
	 * and do nothing while it is still empty or zero.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			//返回
			case R.id.btnTitleBack:
				finish();
				break;
			//图片相册
			case R.id.imgImage:
				// The album opens only when imgNums was above 0.
				if (imageCount > 0) {
					Intent intent = new Intent(this, AlbumListActivity.class);
					intent.putExtra("sellerId", sellerId);
					startActivity(intent);
				}
				break;
			//信息说明
			case R.id.laySellerInfor:
				if (content.length() > 0) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("title", getString(R.string.SellerDetail_ContentHint));
					intent.putExtra("content", content);
					startActivity(intent);
				}
				break;
			//地址
			case R.id.layAddress:
				// Either coordinate at 0 counts as "no position" and only shows a toast. The map
				// is started for a result with request code 0, which onActivityResult does not act
				// on.
				if (longitude == 0 || latitude == 0) {
					Toast.makeText(this, getString(R.string.SellerDetail_NoGpsInfor),
							Toast.LENGTH_SHORT).show();
					break;
				}
				//地图
				Intent intent = new Intent(this, PostionActivity.class);
				intent.putExtra("DestLon", longitude);
				intent.putExtra("DestLat", latitude);
				intent.putExtra("DestName", sellerName);
				intent.putExtra("DestAddress", address);
				startActivityForResult(intent, 0);
				break;
			//拨打电话
			case R.id.layTel:
				if (tel.length() > 0) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
					startActivity(dialer);
				}
				break;
			//正在上架的优惠信息
			case R.id.laySaw1:
			case R.id.laySaw2:
				// The tag set in onDetailLoaded is read as the seller id and opened as a new
				// instance of this same page.
				String tag = v.getTag().toString();
				Intent intent2 = new Intent(this, SellerDetailActivity.class);
				intent2.putExtra("id", tag);
				startActivity(intent2);
				break;
			//保存收藏
			case R.id.btnTitleCollect:
				//是否登陆
				if (!GlobalConfig.loggedIn) {
					Intent loginIntent = new Intent(this, PersonLoginActivity.class);
					startActivityForResult(loginIntent, 12);
				} else {
					toggleFavorite();
				}
				break;
			//分享
			case R.id.btnTitleShare:
				TextView txtTitle = (TextView) findViewById(R.id.txtName);
				String shareText = getString(R.string.Share_SellerInforHint1);
				String url = String.format(getString(R.string.Share_SellerInforHint2), sellerId);
				// Created on the first tap from the current name label, image URL and a link
				// formatted with sellerId, then shown again from the same instance.
				if (shareDialog == null) {
					shareDialog = FragmentShareDialog.newInstance(txtTitle.getText().toString(), shareText, imageUrl, url);
				}
				shareDialog.show(getSupportFragmentManager(), "shareDialog");
				break;
		}
	}

	/**
	 * 反选
	 */
	private void toggleFavorite()
	{
		//提交数据
		JSONObject jsonObject = new JSONObject();
		// Sends the delete call when favorite is true and the set call otherwise. favorite itself
		// is not changed here; onFavoriteToggled flips it after a successful reply, so a failed
		// call leaves the state as it was.
		try {
			jsonObject.put("userId", GlobalConfig.userId);
			jsonObject.put("userPwd", GlobalConfig.userPwd);
			jsonObject.put("sellerId", sellerId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//调用接口
		ApiRequest request = new ApiRequest(favoriteHandler);
		String url = "https://app2.shopapi.example/api.aspx";
		if (favorite) {
			request.send(this, true, url, "delSellerFavorite", jsonObject.toString());
		} else {
			request.send(this, true, url, "setSellerFavorite", jsonObject.toString());
		}
	}

	/**
	 * 收藏操作完成
	 * @param result
	 */
	protected void onFavoriteToggled(String result) {
		//加载处理
		try {
			// On success, the button is set to the opposite of the old favorite value before the
			// flip. The activity result then reports RESULT_OK when the seller was removed and
			// RESULT_CANCELED when it was added. On failure, the toast picks the add or delete
			// failure text from the unchanged favorite value and appends the server message.
			JSONObject jsonObject = new JSONObject(result);

			//获取处理状态
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}

			//成功
			if (status.equals("1")) {
				//1. 提示
				if (favorite) {
					collectButton.setSelected(false);
					Toast.makeText(this, getString(R.string.SellerDetail_FavoriteDelOkHint),
							Toast.LENGTH_SHORT).show();
				} else {
					collectButton.setSelected(true);
					Toast.makeText(this, getString(R.string.SellerDetail_FavoriteAddOkHint),
							Toast.LENGTH_SHORT).show();
				}

				//2.收藏状态
				favorite = !favorite;
				if (favorite == false) {
					setResult(RESULT_OK);
				} else {
					setResult(RESULT_CANCELED);
				}
			}
			//失败
			else {
				//失败消息
				if (favorite) {
					Toast.makeText(this, getString(R.string.SellerDetail_FavoriteDelFailHint) + statusMsg,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, getString(R.string.SellerDetail_FavoriteAddFailHint) + statusMsg,
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// An unparsable reply shows the generic error and leaves favorite unchanged.
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 12, returned from the login screen, acts here, by
		// sending the favorite toggle. Every result, including the map's code 0 and cancelled
		// logins, is still passed to super afterwards.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 12:
						toggleFavorite();
						break;
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Callback from the share dialog; its message is shown as a toast through CommonUtils.
	 */
	@Override
	public void onShareMessage(String message) {
		CommonUtils.showToast(this, message);
	}
}
