/*
 * Shows one product fetched from a remote API by the product id in the launching intent, and lets
 * the user favorite it, share it, read a review preview and add a chosen color/size combination to
 * the shopping cart. loadDetail sends the product request, and parseDetail fills the screen and
 * builds the combination list plus distinct color and size lists, then starts loadReviewPreview.
 * showBuyDialog builds the color and size buttons from those lists, and each click runs
 * refreshAttribSelection, which finds the matching combination to set stock, attribId and the
 * clamped buy count. Actions that need a login open the login screen with request code 101
 * (favorite) or 102 (cart), and onActivityResult repeats the action after a successful login.
 * Every reply parser treats a status of "1" as success and anything else, including a missing
 * status, as failure.
 */
package com.zy.zy6618.mall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.ui.ReviewListActivity;
import com.zy.zy6618.person.MyShopCartActivity;
import com.zy.zy6618.person.PersonLoginActivity;
import com.zy.zy6618.person.WebActivity;
import com.zy.zy6618.widget.FragmentShareDialog;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 * 
 */
@SuppressLint("InflateParams")
public class MallDetailActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Set from dataCount in onReviewResponse; onClick opens the full review list only while this
	 * is above zero, so it stays closed until reviews have loaded.
	 */
	private int reviewCount = 0;
	/**
	 * Read from the intent extra "id" in onCreate (null when the extra is absent) and sent as
	 * productId in the detail, favorite, review and cart requests.
	 */
	private String productId = "";
	/**
	 * URL-decoded image address from the detail reply, kept so the share dialog can reuse it.
	 */
	private String imageUrl = "";
	/**
	 * Price and score keep their previous values (0 at start) when the reply lacks them or they
	 * fail to decode, and are formatted together into the price line.
	 */
	private double price = 0;
	private int score = 0;// 积分
	/**
	 * Mirrors the server's favorite flag; toggleFavorite uses it to pick the delete or add call,
	 * and it is flipped only after that call succeeds.
	 */
	private boolean favorite = false; // 是否已经收藏

	private FragmentShareDialog shareDialog;// 分享对象

	/**
	 * Both title buttons are hidden in onCreate; btnCollect's selected state shows whether the
	 * product is a favorite.
	 */
	ImageButton btnCollect = null;
	ImageButton btnShare = null;
	private TextView numsLeaveText = null;
	/**
	 * Raw lists holding HashMap<String,String> items, so every read casts the item back to
	 * Map<String,String>.
	 */
	private ArrayList attribList = null;// 商品属性组合[{"attribId","colorName", "sizeName", "nums"}]
	/**
	 * Distinct color names in the order they first appear in attribList; sizeList below follows
	 * the same rule for sizes.
	 */
	private ArrayList colorList = null;// 商品颜色列表[{"name"}]
	private ArrayList sizeList = null;// 商品尺码列表[{"name"}]
	/**
	 * Combination id read from the reply's sizeId field; it stays empty until the picked color and
	 * size match a combination, and submitCart sends it as sizeId.
	 */
	private String attribId = "";// 选择商品的属性编号
	/**
	 * An empty string means nothing is picked; the picks outlive the dialog, so styleAttribButton
	 * marks them again when the dialog is rebuilt.
	 */
	String selectedColor = "";// 当前选择的商品颜色
	String selectedSize = "";// 当前选择的商品尺码
	/**
	 * Starts at 1, is kept between dialog openings and is clamped to stock in
	 * refreshAttribSelection and on confirm.
	 */
	int buyNums = 1;// 购买件数
	/**
	 * Stock of the matched combination; 0 until a color and size that are sold together are both
	 * picked.
	 */
	int stock = 0;// 商品库存
	/**
	 * Replaced by a new dialog on each showBuyDialog call; the field keeps the latest one so
	 * onCartResponse can dismiss it.
	 */
	private AlertDialog buyDialog = null;// 选择购买属性对话框
	/**
	 * Button inside the current dialog that shows the picked color; the click listeners use it to
	 * reset the old button when another one is chosen.
	 */
	private View selectedColorView = null;// 当前选择颜色按钮
	private View selectedSizeView = null;// 当前选择尺码按钮
	/**
	 * Quantity views belong to the buy dialog and are null until showBuyDialog runs, so
	 * refreshAttribSelection and refreshNumsLeave must only run after the dialog has been built.
	 */
	EditText buyNumsEdit = null;
	ImageButton btnAddNum = null;
	ImageButton btnDecNum = null;

	private LayoutInflater inflater = null;

	// 网页内容：产品详情
	private String webContent = "";
	/**
	 * Row that opens the HTML detail page; parseDetail hides it when there is no spec list and no
	 * content.
	 */
	private LinearLayout webDetailLayout = null;
	// 评论控制
	private LinearLayout reviewLayout = null;
	private LinearLayout reviewListLayout = null;

	// 评论数量和评论列表
	ProgressBar reviewProgress = null;

	/**
	 * Overlay inflated in onCreate and added on top of the layAll frame; it holds the loading and
	 * network-error panels.
	 */
	View loadingLayout = null;// 加载和错误页面
	LinearLayout netLoadingLayout = null;// 加载中页面
	LinearLayout netErrorLayout = null;// 网络错误页面

	/**
	 * Passed to ApiRequest for the product detail request in loadDetail.
	 */
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new DetailInfoHandler(this);
	
	/**
	 * Passed to ApiRequest for both favorite add and delete requests in toggleFavorite.
	 */
	@SuppressLint("HandlerLeak")
	Handler favoriteHandler = new DetailCartHandler(this);
	
	/**
	 * Passed to ApiRequest for the single-review preview request in loadReviewPreview.
	 */
	@SuppressLint("HandlerLeak")
	Handler reviewHandler = new DetailPriceHandler(this);
	
	/**
	 * Passed to ApiRequest for the add-to-cart request in submitCart.
	 */
	@SuppressLint("HandlerLeak")
	Handler cartHandler = new DetailBuyHandler(this);

	/**
	 * Wires the title bar, detail, review and buy rows, creates the empty attribute lists and the
	 * loading overlay, then starts the first load with the loading screen shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_detail);

		// 设置标题
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_MallDetail);
		// 绑定后退事件
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		// 收藏事件
		btnCollect = (ImageButton) findViewById(R.id.btnTitleCollect);
		btnCollect.setVisibility(View.GONE);
		btnCollect.setOnClickListener(this);
		// 分享事件
		btnShare = (ImageButton) findViewById(R.id.btnTitleShare);
		btnShare.setVisibility(View.GONE);
		btnShare.setOnClickListener(this);

		// 取出商品编号
		productId = getIntent().getStringExtra("id");

		// The lists must exist before any reply arrives, because parseDetail clears them without a
		// null check.
		inflater = LayoutInflater.from(this);
		attribList = new ArrayList();
		colorList = new ArrayList();
		sizeList = new ArrayList();

		webDetailLayout = (LinearLayout) findViewById(R.id.layWebDetail);
		webDetailLayout.setOnClickListener(this);
		reviewLayout = (LinearLayout) findViewById(R.id.layReview);
		reviewProgress = (ProgressBar) findViewById(R.id.pbLoadReview);

		// 评论显示单元
		reviewProgress.setVisibility(View.GONE);
		reviewListLayout = (LinearLayout) findViewById(R.id.layReviewList);
		reviewListLayout.setVisibility(View.GONE);

		// 选择和购物

		LinearLayout buyLayout = (LinearLayout) findViewById(R.id.layChoiceBuy);
		buyLayout.setOnClickListener(this);

		// 载入正在加载页面和网路错误页面
		LayoutInflater loadingFactory = LayoutInflater.from(this);
		// Inflated without a parent and then added to the layAll frame, so it draws over the
		// product content.
		loadingLayout = loadingFactory.inflate(R.layout.layout_loading_error, null);
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingLayout);
		// 获取加载页面和错误提示页面
		netLoadingLayout = (LinearLayout) loadingLayout.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingLayout.findViewById(R.id.layNetError);

		// 获取网络出错时的重试按钮，并添加事件
		Button btnLoadRetry = (Button) loadingLayout.findViewById(R.id.btnNetRetry);
		btnLoadRetry.setOnClickListener(new DetailAttribListener(this));

		// 加载页面
		loadDetail(true);
	}

	/**
	 * 异步刷新
	 * 
	 * @param isShowLoading
	 */
	void loadDetail(boolean isShowLoading) {
		// With isShowLoading set, the product content and the error panel are hidden and only the
		// loading panel is shown while the request runs.
		if (isShowLoading) {
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			// 显示加载中动画
			netLoadingLayout.setVisibility(View.VISIBLE);
			// The animation start is queued on the loading image's message queue instead of
			// running inline.
			loadingLayout.findViewById(R.id.imgLoading).post(new LoadingAnimationRunnable(this));
		}

		String sendMessage = "";
		JSONObject root = new JSONObject();
		// The request carries the stored login credentials with the product id; if a put fails,
		// the request still goes out with whatever keys were already added.
		try {
			root.put("userId", GlobalConfig.userId);
			root.put("userPwd", GlobalConfig.userPwd);
			root.put("productId", productId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sendMessage = root.toString();

		// 运行刷新消息队列
		new ApiRequest(detailHandler).request(this, false, "https://app2.mall.example/api.aspx",
				"getScoreProductDetail", sendMessage);
	}

	/**
	 * 处理显示结果
	 * 
	 * @param responseStr
	 */
	protected void parseDetail(String responseStr) {
		// Status defaults to "0", so a reply without a status takes the failure branch and shows
		// statusMsg, cut to at most 255 characters.
		String status = "0", statusMsg = "";
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}

			// 当返回正常的时候，执行
			if (status.equals("1")) {
				// 首先更新信息

				if (jsonObject.getString("returnData").length() > 0) {
					// returnData must be a JSON object here; a non-empty value of another type
					// throws, and the outer catch shows the data error.
					JSONObject dataObject = jsonObject.getJSONObject("returnData");
					// 显示图片
					if (dataObject.has("image")) {
						ImageView iv = (ImageView) findViewById(R.id.imgProduct);
						// Text fields arrive URL-encoded and are decoded as UTF-8 before use;
						// URLDecoder also turns "+" into a space.
						imageUrl = URLDecoder.decode(dataObject.getString("image"), "UTF-8");
						// Loads into the product image using the cache folder, the detail picture
						// size from resources and a placeholder color, with a callback that
						// receives this activity.
						ImageLoader.loadImage("/mallapp/cache/", iv, imageUrl, (int) getResources()
								.getDimension(R.dimen.zero_product_detail_pic_width),
								(int) getResources().getDimension(R.dimen.zero_product_detail_pic_height),
								R.color.nil, new ImageLoadedCallback(this));
					}

					// 产品标题
					TextView tvTitle = (TextView) findViewById(R.id.txtProductTitle);
					if (dataObject.has("title")) {
						tvTitle.setText(URLDecoder.decode(dataObject.getString("title"), "UTF-8"));
					}

					// 商品价格区
					TextView tvPrice = (TextView) findViewById(R.id.txtProductPrice);
					if (dataObject.has("money")) {
						try {
							// A decode failure is only logged, which leaves price unchanged.
							price = AppUtils.toDoubleSafe(URLDecoder.decode(dataObject.getString("money"), "UTF-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dataObject.has("score")) {
						try {
							score = AppUtils.toInt(URLDecoder.decode(dataObject.getString("score"), "UTF-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Both values fill the MallList_PriceHint format; with price 12.5 and score
					// 300 the line carries both numbers even when one of them is still 0.
					tvPrice.setText(String.format(getString(R.string.MallList_PriceHint), price, score));

					TextView tvDesc = (TextView) findViewById(R.id.txtProductTransit);
					if (dataObject.has("transit")) {
						tvDesc.setText(URLDecoder.decode(dataObject.getString("transit"), "UTF-8"));
					}

					// 收藏
					if (dataObject.has("favorite")) {
						// Only the decoded value "1" marks a favorite; any other value clears it,
						// and a missing field leaves the earlier state.
						if (URLDecoder.decode(dataObject.getString("favorite"), "UTF-8").equals("1")) {
							favorite = true;
							btnCollect.setSelected(true);
						} else {
							favorite = false;
							btnCollect.setSelected(false);
						}
					}

					// 产品详细
					if (dataObject.has("content")) {
						webContent = URLDecoder.decode(dataObject.getString("content"), "UTF-8");
					}
					// Specs become an HTML bullet list with names and values HTML-escaped; name
					// "Material" and value "Cotton" give <li>Material：Cotton</li>, and an empty
					// name gives the value alone.
					String specText = "";
					if (dataObject.has("specList")) {
						JSONArray dataList = dataObject.getJSONArray("specList");
						if (dataList.length() > 0) {
							// 材质
							specText = "<div><ul>";
							for (int i = 0; i < dataList.length(); i++) {
								JSONObject dataItem = (JSONObject) dataList.opt(i);
								String specName = URLDecoder.decode(dataItem.getString("name"), "UTF-8");
								if (specName.length() > 0) {
									specText += "<li>" + TextUtils.htmlEncode(specName) + "："
											+ TextUtils.htmlEncode(URLDecoder.decode(dataItem.getString("value"), "UTF-8")) + "</li>";
								} else {
									specText += "<li>" + TextUtils.htmlEncode(URLDecoder.decode(dataItem.getString("value"), "UTF-8"))
											+ "</li>";
								}
							}
							specText += "</ul></div>";
						}
					}
					// The spec list is put in front of the content; when both are empty the detail
					// row and its divider are hidden, and onClick ignores the row as well.
					webContent = specText + webContent;
					if (webContent.length() <= 0) {
						webDetailLayout.setVisibility(View.GONE);
						findViewById(R.id.viewWebDetail).setVisibility(View.GONE);
					}

					// 产品属性列表
					attribList.clear();
					colorList.clear();
					sizeList.clear();
					if (dataObject.has("attribList")) {
						JSONArray attribDataList = dataObject.getJSONArray("attribList");
						for (int i = 0; i < attribDataList.length(); i++) {
							JSONObject attribDataItem = (JSONObject) attribDataList.opt(i);
							HashMap<String, String> hash = new HashMap<String, String>();
							// The combination id comes from the reply's sizeId field; a missing
							// key in any item throws and aborts the rest of the parse.
							hash.put("attribId", URLDecoder.decode(attribDataItem.getString("sizeId"), "UTF-8"));
							hash.put("colorName", URLDecoder.decode(attribDataItem.getString("colorName"), "UTF-8"));
							hash.put("sizeName", URLDecoder.decode(attribDataItem.getString("sizeName"), "UTF-8"));
							hash.put("nums", URLDecoder.decode(attribDataItem.getString("nums"), "UTF-8"));
							attribList.add(hash);
						}
						// 处理颜色队列
						for (int i = 0; i < attribList.size(); i++) {
							boolean isExist = false;
							for (int j = 0; j < colorList.size(); j++) {
								if (((Map<String, String>) colorList.get(j)).get("name").equals(
										((Map<String, String>) attribList.get(i)).get("colorName"))) {
									isExist = true;
									break;
								}
							}
							if (!isExist) {
								HashMap<String, String> hash = new HashMap<String, String>();
								hash.put("name", ((Map<String, String>) attribList.get(i)).get("colorName"));
								colorList.add(hash);
							}
							// 处理尺码队列
							isExist = false;
							for (int j = 0; j < sizeList.size(); j++) {
								if (((Map<String, String>) sizeList.get(j)).get("name").equals(
										((Map<String, String>) attribList.get(i)).get("sizeName"))) {
									isExist = true;
									break;
								}
							}
							if (!isExist) {
								HashMap<String, String> hash = new HashMap<String, String>();
								hash.put("name", ((Map<String, String>) attribList.get(i)).get("sizeName"));
								sizeList.add(hash);
							}
						}
					}

					// The review preview is requested only after a successful detail reply that
					// has returnData.
					reviewProgress.setVisibility(View.VISIBLE);
					loadReviewPreview();
				}
			} else {
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Any parse, decode or cast failure ends here, so fields set before the failure keep
			// their new values.
			AppUtils.showDataError(this);
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Views are dispatched by id; the shown code registers only the back, collect and share
		// buttons and the detail and buy rows.
		switch (v.getId()) {
		case R.id.layWebDetail:
			// 产品详情
			if (webContent.length() > 0) {
				intent = new Intent(this, WebActivity.class);
				intent.putExtra("title", getString(R.string.MallDetail_WebDetailTitle));
				intent.putExtra("content", webContent);
				startActivity(intent);
			}
			break;
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.layChoiceBuy:
		// Both ids open the color and size dialog.
		case R.id.btnAddShopCart:
			// 点击选择和加入购物车
			showBuyDialog();
			break;
		case R.id.layReview:
			// 进入商品评论列表
			if (reviewCount > 0) {
				intent = new Intent(this, ReviewListActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("id", productId);
				startActivity(intent);
			}
			break;
		case R.id.btnToShopCart:
			// 前往商品购物车
			intent = new Intent(this, MyShopCartActivity.class);
			// Asks the cart screen for tab index 1.
			intent.putExtra("page", 1);// 标签编号
			startActivity(intent);
			break;
		case R.id.btnSelAttribOk:
			// A number typed into the box counts, up to the stock.
			this.buyNums = Math.min(AppUtils.toIntSafe(buyNumsEdit.getText().toString()), this.stock);
			// 添加至购物车确认
			if (this.selectedColor.length() > 0 && this.selectedSize.length() > 0 && this.buyNums > 0) {
				// Without a login, the login screen opens with code 102, and onActivityResult
				// calls submitCart once the login succeeds.
				if (!GlobalConfig.loggedIn) {
					// 进入登录页面
					startActivityForResult(new Intent(this, PersonLoginActivity.class), 102);
				} else {
					// 加入购物车
					submitCart();
				}
			} else {
				Toast.makeText(this, getString(R.string.MallDetail_BuyNoNumsAttrib), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnTitleCollect:
			// Without a login, the login screen opens with code 101, and onActivityResult runs
			// toggleFavorite once the login succeeds.
			if (!GlobalConfig.loggedIn) {
				// 进入登录页面
				startActivityForResult(new Intent(this, PersonLoginActivity.class), 101);
			} else {
				// 加入收藏
				toggleFavorite();
			}
			break;
		case R.id.btnTitleShare:
			String txtShareTitle = getString(R.string.Share_MallProductHint1);
			TextView wtv = (TextView) findViewById(R.id.txtProductTitle);
			String txtShareContent = String.format(getString(R.string.Share_MallProductHint2), productId);

			// The dialog is built once with the title shown at that moment and then reused for
			// later shares.
			if (shareDialog == null) {
				shareDialog = FragmentShareDialog.newInstance(wtv.getText().toString(), txtShareTitle, imageUrl,
						txtShareContent);
			}
			shareDialog.show(getSupportFragmentManager(), "shareDialog");
			break;
		}

	}

	/**
	 * 显示选择属性对话框
	 */
	private void showBuyDialog() {

		// The dialog needs at least one color and one size; a product without combinations only
		// gets a toast.
		if (colorList.size() > 0 && sizeList.size() > 0) {
			// 显示选择和购买对话框
			View buyLayout = inflater.inflate(R.layout.dialog_mall_choice_buy, null);
			// A new dialog and layout are created on every call; the buttons are rebuilt from the
			// lists and the saved picks.
			buyDialog = (new AlertDialog.Builder(this)).create();
			buyDialog.setCanceledOnTouchOutside(true);// 设置点击对话框以外可以关闭

			// 初始化对话框
			LinearLayout layColorList = (LinearLayout) buyLayout.findViewById(R.id.layColorList);
			LinearLayout laySizeList = (LinearLayout) buyLayout.findViewById(R.id.laySizeList);
			numsLeaveText = (TextView) buyLayout.findViewById(R.id.txtNumsLeave);
			buyNumsEdit = (EditText) buyLayout.findViewById(R.id.edtBuyNums);

			btnAddNum = (ImageButton) buyLayout.findViewById(R.id.btnAddNum);
			btnDecNum = (ImageButton) buyLayout.findViewById(R.id.btnDecNum);
			btnAddNum.setOnClickListener(new QuantityIncreaseListener(this));
			btnDecNum.setOnClickListener(new QuantityDecreaseListener(this));

			// 建立颜色单元
			int colorCount = colorList.size();
			// Buttons are laid out two per row, with ceil(count / 2) rows; 5 colors give 3 rows,
			// and the last row shows colorList[4] with its second slot INVISIBLE so the row keeps
			// its width.
			for (int i = 0; i < Math.ceil(colorCount / 2F); i++) {
				View buyAttribLayout = inflater.inflate(R.layout.layout_mall_buy_attrib_list, null);
				TextView txt1 = (TextView) buyAttribLayout.findViewById(R.id.txtBuyAttrib1);
				TextView txt2 = (TextView) buyAttribLayout.findViewById(R.id.txtBuyAttrib2);
				// The listener keeps no state of its own, so one instance per row is enough; all
				// selection state lives in the activity fields.
				OnClickListener clickListener = new ColorClickListener();
				txt1.setOnClickListener(clickListener);
				txt2.setOnClickListener(clickListener);

				// A row is full when (i + 1) * 2 does not exceed the count, for example rows 0 and
				// 1 of 5 colors.
				if ((i + 1) * 2 <= colorCount) {
					txt1.setVisibility(View.VISIBLE);
					this.styleAttribButton(0, txt1, ((Map<String, String>) colorList.get(i * 2)).get("name"));
					txt2.setVisibility(View.VISIBLE);
					this.styleAttribButton(0, txt2, ((Map<String, String>) colorList.get(i * 2 + 1)).get("name"));
				} else {
					txt1.setVisibility(View.VISIBLE);
					this.styleAttribButton(0, txt1, ((Map<String, String>) colorList.get(i * 2)).get("name"));
					txt2.setVisibility(View.INVISIBLE);
				}
				layColorList.addView(buyAttribLayout);
			}
			// 建立尺码单元
			int sizeCount = sizeList.size();
			// Sizes use the same two-per-row layout, with type 1 passed to styleAttribButton.
			for (int i = 0; i < Math.ceil(sizeCount / 2F); i++) {
				View buyAttribLayout = inflater.inflate(R.layout.layout_mall_buy_attrib_list, null);
				TextView txt1 = (TextView) buyAttribLayout.findViewById(R.id.txtBuyAttrib1);
				TextView txt2 = (TextView) buyAttribLayout.findViewById(R.id.txtBuyAttrib2);
				OnClickListener clickListener = new SizeClickListener();
				txt1.setOnClickListener(clickListener);
				txt2.setOnClickListener(clickListener);

				if ((i + 1) * 2 <= sizeCount) {
					txt1.setVisibility(View.VISIBLE);
					this.styleAttribButton(1, txt1, ((Map<String, String>) sizeList.get(i * 2)).get("name"));
					txt1.setVisibility(View.VISIBLE);
					this.styleAttribButton(1, txt2, ((Map<String, String>) sizeList.get(i * 2 + 1)).get("name"));
				} else {
					txt1.setVisibility(View.VISIBLE);
					this.styleAttribButton(1, txt1, ((Map<String, String>) sizeList.get(i * 2)).get("name"));
					txt2.setVisibility(View.INVISIBLE);
				}
				laySizeList.addView(buyAttribLayout);
			}

			// 设置购买数量
			buyNumsEdit.setText(String.valueOf(buyNums));
			if (buyNums == 1) {
				this.btnDecNum.setBackgroundResource(R.drawable.btn_gray_square);
			}
			if (buyNums == stock) {
				this.btnAddNum.setBackgroundResource(R.drawable.btn_gray_square);
			}

			// Shows or hides the stock line according to the picks carried over from before.
			refreshNumsLeave();

			// The window's gravity, size and content are set after show(), once the dialog has set
			// up its window, so the custom layout replaces the default one.
			buyDialog.show();
			buyDialog.getWindow().setGravity(Gravity.BOTTOM);// 放在底部
			// 计算最低高度和最高高度
			int HeightMin = getResources().getDimensionPixelSize(R.dimen.mall_buy_title_height) * 2
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_piece_height)
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_piece_height)
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_piece_height)
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_button_height)
					+ (int) (getResources().getDisplayMetrics().density * 2);
			int Height = getResources().getDimensionPixelSize(R.dimen.mall_buy_title_height)
					* 2
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_piece_height)
					* (int) Math.ceil(colorList.size() / 2F)
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_piece_height)
					* (int) Math.ceil(sizeList.size() / 2F)
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_piece_height)
					+ getResources().getDimensionPixelSize(R.dimen.mall_buy_button_height)
					+ (int) (getResources().getDisplayMetrics().density * 2);

			// Capped at 7/12 of the screen height (1120px on a 1920px screen); the minimum is
			// applied afterwards, so it wins when it is larger than the cap.
			if (Height > getResources().getDisplayMetrics().heightPixels * 7 / 12) {
				Height = getResources().getDisplayMetrics().heightPixels * 7 / 12;
			}
			if (Height < HeightMin) {
				Height = HeightMin;
			}

			buyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Height);// 设置高度和宽度
			buyDialog.getWindow().setContentView(buyLayout);// 设置布局
		} else {
			Toast.makeText(this, getString(R.string.MallDetail_BuyNoAttrib), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Makes the color buttons act like radio buttons that can also be cleared: the previously
	 * picked button is reset, and a second click on the same button deselects it.
	 */
	public class ColorClickListener implements OnClickListener {
		public void onClick(View v) {
			// 取消其它颜色
			for (int i = 0; i < colorList.size(); i++) {
				// Names are distinct, so at most one entry matches; the old button is reset only
				// when a different button was clicked.
				if (((Map<String, String>) colorList.get(i)).get("name").equals(selectedColor)) {
					if (selectedColorView != null && selectedColorView != v) {
						selectedColorView.setTag(R.id.tag_image_pos, "0");
						((TextView) selectedColorView).setTextColor(getResources().getColor(R.color.clDetailMainTitle));
						((TextView) selectedColorView)
								.setBackgroundResource(R.drawable.btn_seller_recomm_list1_selector);
						selectedColor = "";
					}
				}
			}
			// 选择当前按钮
			TextView txt = (TextView) v;
			// tag_image_pos holds "1" for picked and "0" for not picked, and tag_image_data holds
			// the name; styleAttribButton sets both on every button, so the tag is never null
			// here.
			if (txt.getTag(R.id.tag_image_pos).toString().equals("1")) {
				txt.setTag(R.id.tag_image_pos, "0");
				txt.setTextColor(getResources().getColor(R.color.clDetailMainTitle));
				txt.setBackgroundResource(R.drawable.btn_seller_recomm_list1_selector);
				selectedColorView = null;
				selectedColor = "";
			} else {
				txt.setTag(R.id.tag_image_pos, "1");
				txt.setTextColor(getResources().getColor(R.color.white));
				txt.setBackgroundResource(R.drawable.btn_seller_recomm_list2_selector);
				selectedColorView = v;
				selectedColor = (String) v.getTag(R.id.tag_image_data);
			}
			// 调用刷新数量标签
			refreshAttribSelection();
		}
	}

	/**
	 * Same toggle logic as ColorClickListener, applied to the size buttons and selectedSize.
	 */
	public class SizeClickListener implements OnClickListener {
		public void onClick(View v) {
			// 取消其它尺码
			for (int i = 0; i < sizeList.size(); i++) {
				if (((Map<String, String>) sizeList.get(i)).get("name").equals(selectedSize)) {
					if (selectedSizeView != null && selectedSizeView != v) {
						selectedSizeView.setTag(R.id.tag_image_pos, "0");
						((TextView) selectedSizeView).setTextColor(getResources()
								.getColor(R.color.clDetailMainTitle));
						((TextView) selectedSizeView)
								.setBackgroundResource(R.drawable.btn_seller_recomm_list1_selector);
						selectedSize = "";
					}
				}
			}
			// 选择当前按钮
			TextView txt = (TextView) v;
			if (txt.getTag(R.id.tag_image_pos).toString().equals("1")) {
				txt.setTag(R.id.tag_image_pos, "0");
				txt.setTextColor(getResources().getColor(R.color.clDetailMainTitle));
				txt.setBackgroundResource(R.drawable.btn_seller_recomm_list1_selector);
				selectedSizeView = null;
				selectedSize = "";
			} else {
				txt.setTag(R.id.tag_image_pos, "1");
				txt.setTextColor(getResources().getColor(R.color.white));
				txt.setBackgroundResource(R.drawable.btn_seller_recomm_list2_selector);
				selectedSizeView = v;
				selectedSize = (String) v.getTag(R.id.tag_image_data);
			}
			// 调用刷新数量标签
			refreshAttribSelection();
		}
	}

	/**
	 * Type 0 styles a color button and any other type a size button; a button whose name equals
	 * the current pick is drawn as selected and stored as the selected view, so a pick survives
	 * rebuilding the dialog.
	 */
	private void styleAttribButton(int type, TextView btn, String btnName) {
		boolean isSelected = false;
		btn.setText(btnName);
		if (type == 0) {
			if (btnName.equals(selectedColor)) {
				this.selectedColorView = btn;
				isSelected = true;
			}
		} else {
			if (btnName.equals(selectedSize)) {
				this.selectedSizeView = btn;
				isSelected = true;
			}
		}
		// 修改样式设置数据
		btn.setTag(R.id.tag_image_data, btnName);
		if (isSelected) {
			btn.setTag(R.id.tag_image_pos, "1");
			btn.setTextColor(getResources().getColor(R.color.white));
			btn.setBackgroundResource(R.drawable.btn_seller_recomm_list2_selector);
		} else {
			btn.setTag(R.id.tag_image_pos, "0");
			btn.setTextColor(getResources().getColor(R.color.clDetailMainTitle));
			btn.setBackgroundResource(R.drawable.btn_seller_recomm_list1_selector);
		}
	}

	/**
	 * Looks up the combination for the picked color and size, sets stock and attribId, updates the
	 * summary line, and clamps buyNums and the plus and minus states.
	 */
	public void refreshAttribSelection() {
		// 修改商品选择框中标题
		TextView txtSelected = (TextView) findViewById(R.id.txtSelAttrib);
		if (this.selectedColor.length() > 0 && this.selectedSize.length() > 0) {
			// 设置属性
			// A colour and size that are not sold together have no stock.
			this.stock = 0;
			this.attribId = "";
			// Scans every combination without stopping, so when a color and size pair appears
			// twice the last one sets stock and attribId.
			for (int i = 0; i < attribList.size(); i++) {
				if (((Map<String, String>) attribList.get(i)).get("colorName").equals(this.selectedColor)
						&& ((Map<String, String>) attribList.get(i)).get("sizeName").equals(this.selectedSize)) {
					this.stock = Integer.parseInt(((Map<String, String>) attribList.get(i)).get("nums"));
					this.attribId = ((Map<String, String>) attribList.get(i)).get("attribId");
				}
			}
			txtSelected.setText(String.format(getString(R.string.MallDetail_BuySelAttribHint), this.selectedColor,
					this.selectedSize, this.stock));

			// 设置默认购买数量
			if (this.stock > 0 && this.buyNums <= 0) {
				this.buyNums = 1;
				this.buyNumsEdit.setText(String.valueOf(this.buyNums));
			}

			// 根据预留数量设置加减号状态
			if (this.buyNums >= this.stock) {
				this.buyNums = this.stock;
				this.buyNumsEdit.setText(String.valueOf(this.buyNums));
				this.btnAddNum.setBackgroundResource(R.drawable.btn_gray_square);
			} else {
				this.btnAddNum.setBackgroundResource(R.drawable.btn_red_square_n);
			}
			// The minus button is gray at a count of 1 or less.
			if (this.buyNums <= 1) {
				this.btnDecNum.setBackgroundResource(R.drawable.btn_gray_square);
			} else {
				this.btnDecNum.setBackgroundResource(R.drawable.btn_red_square_n);
			}
		} else {
			// 颜色或尺码未选择
			txtSelected.setText(R.string.MallDetail_ChoiceHint);
		}
		// Runs in both branches so the stock line follows every pick change.
		refreshNumsLeave();
	}

	/**
	 * 设置库存数据
	 */
	private void refreshNumsLeave() {
		// The stock line is visible only when both a color and a size are picked, and shows a
		// no-stock hint when stock is 0.
		if (this.selectedColor.length() > 0 && this.selectedSize.length() > 0) {
			this.numsLeaveText.setVisibility(View.VISIBLE);
			if (this.stock > 0) {
				this.numsLeaveText.setText(String.format(getString(R.string.MallDetail_DispNumsLeaveHint), stock));
			} else {
				this.numsLeaveText.setText(getString(R.string.MallDetail_NoNumsLeaveHint));
			}
		} else {
			this.numsLeaveText.setVisibility(View.GONE);
		}
	}

	/**
	 * 收藏或取消收藏商品
	 */
	private void toggleFavorite() {
		// Sends the same credential and product payload to the delete call when favorite is
		// already set, otherwise to the add call.
		JSONObject root = new JSONObject();
		String txtJson = "";
		try {
			root.put("userId", GlobalConfig.userId);
			root.put("userPwd", GlobalConfig.userPwd);
			root.put("productId", productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		txtJson = root.toString();

		ApiRequest apiRequest = new ApiRequest(favoriteHandler);
		// 校对收藏返回
		if (favorite) {
			// 提交删除收藏接口
			apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
					"delScoreProductFavorite", txtJson);
		} else {
			// 提交添加收藏接口
			apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
					"setScoreProductFavorite", txtJson);
		}

	}

	/**
	 * 收藏返回
	 * 
	 * @param responseMsg
	 */
	protected void onFavoriteResponse(String responseMsg) {
		// favorite still holds the value from before the request, which picks the message, and it
		// is flipped only on success.
		try {
			JSONObject root = new JSONObject(responseMsg);
			String status = "0", statusMsg = "";
			if (root.has("status")) {
				status = root.getString("status");
			}
			if (root.has("statusMsg")) {
				statusMsg = root.getString("statusMsg");
			}
			// 当返回正常的时候，执行
			if (status.equals("1")) {
				// 提交成功，修改收藏标签
				if (favorite) {// 已收藏
					// 提交删除收藏返回成功
					btnCollect.setSelected(false);
					Toast.makeText(this, getString(R.string.MallDetail_FavoriteDelOkHint), Toast.LENGTH_SHORT)
							.show();
				} else {
					// 提交增加收藏返回成功
					btnCollect.setSelected(true);
					Toast.makeText(this, getString(R.string.MallDetail_FavoriteAddOkHint), Toast.LENGTH_SHORT)
							.show();
				}
				// After the flip, RESULT_OK is set when the product was removed from favorites and
				// RESULT_CANCELED when it was added.
				favorite = !favorite;
				if (!favorite) {
					setResult(RESULT_OK);
				} else {
					setResult(RESULT_CANCELED);
				}
			} else {
				// On failure favorite is left unchanged and the server message is added to the
				// toast.
				if (favorite) {
					// 提交删除收藏返回失败
					Toast.makeText(this, getString(R.string.MallDetail_FavoriteDelFailHint) + statusMsg,
							Toast.LENGTH_LONG).show();
				} else {
					// 提交增加收藏返回失败
					Toast.makeText(this, getString(R.string.MallDetail_FavoriteAddFailHint) + statusMsg,
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			AppUtils.showDataError(this);
			e.printStackTrace();
		}
	}

	/**
	 * Hides the review area, then asks for page 1 with page size 1, so at most one review comes
	 * back for the preview.
	 */
	protected void loadReviewPreview() {
		reviewLayout.setVisibility(View.GONE);
		findViewById(R.id.viewReview).setVisibility(View.GONE);
		String sendMessage = "";// 提交参数
		JSONObject root = new JSONObject();
		try {
			root.put("productId", productId);
			root.put("pageIndex", "1");
			root.put("pageSize", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sendMessage = root.toString();

		// 运行刷新消息队列
		new ApiRequest(reviewHandler).request(this, false, "http://app2.mall.example/api.aspx",
				"getScoreProductReview", sendMessage);
	}

	/**
	 * 显示第一条评论页面
	 * 
	 * @param responseMsg
	 */
	protected void onReviewResponse(String responseMsg) {
		// The review area is shown only on success with dataCount above zero; a missing or
		// non-numeric dataCount throws and shows the data error.
		String status = "0", statusMsg = "";
		try {
			JSONObject jsonObject = new JSONObject(responseMsg);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}

			// 当返回正常的时候，执行
			if (status.equals("1")) {
				// 首先完成
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject dataObject = jsonObject.getJSONObject("returnData");
					reviewCount = Integer.valueOf(dataObject.getString("dataCount"));// 获取评论计数
					if (reviewCount > 0) {
						// 处理评论列表
						if (dataObject.has("reviewList")) {
							// The single review row needs a non-empty reviewList; with a count but
							// no list, only the review link is made visible.
							if (dataObject.getString("reviewList").length() > 0) {
								JSONArray reviewList = dataObject.getJSONArray("reviewList");
								if (reviewList.length() > 0) {
									// 只处理第一个
									JSONObject dataItem = (JSONObject) reviewList.opt(0);
									// 开始处理数据
									TextView txtReviewNums = (TextView) findViewById(R.id.txtReviewNums);
									txtReviewNums.setText(String.format(
											getString(R.string.SellerDetail_ScoreNumsHint), reviewCount));// 评论数量

									TextView txtUser = (TextView) findViewById(R.id.txtReviewUser);
									txtUser.setText(URLDecoder.decode(dataItem.getString("user"), "UTF-8"));// 评论人
									TextView txtUserLevel = (TextView) findViewById(R.id.txtReviewUserLevel);
									txtUserLevel.setText(URLDecoder.decode(dataItem.getString("level"), "UTF-8"));// 评论用户等级

									// 评论分数高亮显示
									int dispScore = 0;
									try {
										String txtScore = URLDecoder.decode(dataItem.getString("score"), "UTF-8");
										dispScore = Integer.parseInt(txtScore);
									} catch (Exception et) {
										et.printStackTrace();
										dispScore = 0;
									}
									LinearLayout layStar = (LinearLayout) findViewById(R.id.layReviewStar);
									ImageView imgStar1 = (ImageView) findViewById(R.id.imgReviewStar1);
									ImageView imgStar2 = (ImageView) findViewById(R.id.imgReviewStar2);
									ImageView imgStar3 = (ImageView) findViewById(R.id.imgReviewStar3);
									ImageView imgStar4 = (ImageView) findViewById(R.id.imgReviewStar4);
									ImageView imgStar5 = (ImageView) findViewById(R.id.imgReviewStar5);
									// Star k is lit when the score is above k - 1; a score of 3
									// lights stars 1 to 3 and grays stars 4 and 5.
									if (dispScore > 0) {
										layStar.setVisibility(View.VISIBLE);
										// 字符由数字0到5组成，0为全灰色，5为5星通亮
										if (dispScore > 0) {
											imgStar1.setImageResource(R.drawable.icon_star1_small);
										} else {
											imgStar1.setImageResource(R.drawable.icon_star3_small);
										}

										if (dispScore > 1) {
											imgStar2.setImageResource(R.drawable.icon_star1_small);
										} else {
											imgStar2.setImageResource(R.drawable.icon_star3_small);
										}
										if (dispScore > 2) {
											imgStar3.setImageResource(R.drawable.icon_star1_small);
										} else {
											imgStar3.setImageResource(R.drawable.icon_star3_small);
										}
										if (dispScore > 3) {
											imgStar4.setImageResource(R.drawable.icon_star1_small);
										} else {
											imgStar4.setImageResource(R.drawable.icon_star3_small);
										}
										if (dispScore > 4) {
											imgStar5.setImageResource(R.drawable.icon_star1_small);
										} else {
											imgStar5.setImageResource(R.drawable.icon_star3_small);
										}
									} else {
										layStar.setVisibility(View.GONE);
									}

									// 显示评论内容
									TextView txtReviewCon1 = (TextView) findViewById(R.id.txtReviewContent1);
									txtReviewCon1.setText(URLDecoder.decode(dataItem.getString("advantage"), "UTF-8"));
									TextView txtReviewCon2 = (TextView) findViewById(R.id.txtReviewContent2);
									txtReviewCon2.setText(URLDecoder.decode(dataItem.getString("tips"), "UTF-8"));
									TextView txtReviewCon3 = (TextView) findViewById(R.id.txtReviewContent3);
									txtReviewCon3.setText(URLDecoder.decode(dataItem.getString("defect"), "UTF-8"));

									// 显示时间
									TextView txtReviewTime = (TextView) findViewById(R.id.txtReviewTime);
									txtReviewTime.setText(URLDecoder.decode(dataItem.getString("time"), "UTF-8"));

									// The review row and its divider appear only after every field
									// was set without throwing.
									reviewListLayout.setVisibility(View.VISIBLE);
									findViewById(R.id.viewReview).setVisibility(View.VISIBLE);
								}
							}
						}
						// 可以继续打开
						reviewLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			AppUtils.showDataError(this);
			e.printStackTrace();
		}
	}

	/**
	 * 提交产品属性，加入购物车
	 */
	private void submitCart() {
		// colorId is sent empty and the combination id goes in sizeId, because attribId was read
		// from the reply's sizeId field.
		String sendMessage = "";// 提交参数
		JSONObject root = new JSONObject();
		try {
			root.put("userId", GlobalConfig.userId);
			root.put("userPwd", GlobalConfig.userPwd);
			root.put("productId", productId);
			root.put("colorId", "");
			root.put("sizeId", this.attribId);
			root.put("numsBuy", String.valueOf(buyNums));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sendMessage = root.toString();

		// 运行刷新消息队列
		new ApiRequest(cartHandler).request(this, true, "https://app2.mall.example/api.aspx",
				"setScoreShoppingCart", sendMessage);

	}

	/**
	 * 利用回传功能处理添加购物车
	 * 
	 * @param responseStr
	 */
	protected void onCartResponse(String responseStr) {
		// On success the buy dialog is closed if it is still showing, then a dialog is shown whose
		// positive button only closes it and whose neutral button's listener receives this
		// activity.
		String status = "0", statusMsg = "";
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}

			// 当返回正常的时候，执行
			if (status.equals("1")) {
				// 提交成功
				// 成功添加到购物车页面
				// 将属性选择窗口关闭
				if (buyDialog != null && buyDialog.isShowing()) {
					buyDialog.dismiss();
				}
				new AlertDialog.Builder(this).setTitle(getString(R.string.Alert_Question))
						.setMessage(getString(R.string.MallDetail_AddOkHint))
						.setPositiveButton(getString(R.string.MallDetail_ToBuyAgainHint), null)
						.setNeutralButton(getString(R.string.MallDetail_BtnBalance), new CartOpenDialogListener(this))
						.show();
			} else {
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			AppUtils.showDataError(this);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login repeats the action; code 101 runs toggleFavorite and code 102
		// runs submitCart with the combination and count still stored in the fields.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:// 收藏
				toggleFavorite();
				break;
			case 102:// 加入购物车
				submitCart();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
