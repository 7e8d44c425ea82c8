/*
 * Shows a paged, filterable list of sellers and keeps the stored location up to date through a
 * shared location client. onCreate wires the title bar, the filter header, the pull-down list, the
 * loading/error overlay and the location refresh button, then calls loadSellers(true) for the
 * first page. loadSellers builds a JSON query from the current filters, pageIndex, and the city
 * and coordinates saved in the preferences file, then hands it with the activity's handler to
 * ApiRequest. parseSellers turns a returned JSON string into maps that it appends to sellers,
 * refreshes the filter header and advances pageIndex. LocationReceiver writes each usable fix into
 * the same preferences that loadSellers reads, so a new fix only affects later requests.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.MyApplication;
import com.zy.ui.R;
import com.zy.zy6618.widget.ListHeaderButton;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see 商家列表
 * 
 */
public class SellerListActivity extends Activity {

	/**
	 * Page to request next; starts at 1 and is raised only after a successful parse, so a failed
	 * request asks for the same page again.
	 */
	int pageIndex = 1;// 当前页码
	/**
	 * Total seller count reported by the server, compared with the list size to decide when paging
	 * stops.
	 */
	private int dataCount = 0;// 当前总数量
	private PullDownScroll listScroll;// 列表控件

	// 标头
	private TextView titleView = null;
	private ImageButton findButton = null;

	ListHeaderButton header = null;
	// 提示框
	View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	PullDownListView sellerListView;
	SellerAdapter sellerAdapter;

	// 查询条件
	private String sellerId = "";
	/**
	 * Filter values sent with every request; empty strings and sortType 0 are sent as they are.
	 */
	String categoryId = "";
	String regionId = "";
	String nearbyRange = "";
	int sortType = 0;

	/**
	 * Raw lists of HashMap rows: categories and regions feed the filter header, and sellers is the
	 * same list the adapter displays.
	 */
	private ArrayList categories;
	private ArrayList regions;
	private ArrayList sellers;

	// 定位
	LocationClient locationClient = null;
	private LocationReceiver locationReceiver = null;
	TextView addressView = null;
	private ImageView refreshView = null;
	Animation refreshAnimation = null;
	/**
	 * Location request flag; the receiver clears it when a fix or a failure arrives.
	 */
	boolean locating = false;

	/**
	 * The same handler instance is passed to every ApiRequest made by loadSellers.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SellerListMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);

		titleView = (TextView) findViewById(R.id.txtTitle);

		// 返回按钮
		ImageButton backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		backButton.setOnClickListener(new SellerListBackClickListener(this));

		findButton = (ImageButton) findViewById(R.id.btnTitleFind);
		findButton.setVisibility(View.VISIBLE);
		findButton.setOnClickListener(new SellerListSearchClickListener(this));

		header = (ListHeaderButton) findViewById(R.id.layHeader);
		header.setListType(0);
		header.setOnButonClickListener(new SellerListFilterListener(this));

		// 取得参数
		Intent intent = this.getIntent();
		// A sellerId extra hides the filter header, since the list is then limited to that seller;
		// a missing extra becomes "" so the request field is never null.
		sellerId = intent.getStringExtra("sellerId");
		if (sellerId == null) {
			sellerId = "";
		} else {
			header.setVisibility(View.GONE);
		}

		// Only the presence of isNearby matters, not its value: any non-null value shows the back
		// button and the second title.
		String isNearby = intent.getStringExtra("isNearby");
		if (isNearby != null) {
			backButton.setVisibility(View.VISIBLE);
			titleView.setText(R.string.Title_SellerList2);
		} else {
			backButton.setVisibility(View.GONE);
			titleView.setText(R.string.Title_SellerList1);
		}

		// 初始化
		categories = new ArrayList();
		regions = new ArrayList();
		sellers = new ArrayList();

		// The client belongs to the application object; stop() leaves it idle with the listener
		// attached until the refresh button asks for a fix.
		locationClient = ((MyApplication) getApplication()).locationClient;
		if (locationClient != null) {
			locationReceiver = new LocationReceiver();
			locationClient.registerLocationListener(locationReceiver);
			locationClient.stop();// 停止LocationClient
		}

		addressView = (TextView) findViewById(R.id.txtAddress);
		// This hint is replaced two lines below by the saved address, which is blank when none has
		// been stored.
		addressView.setText(R.string.SellerList_LocationHint);

		refreshView = (ImageView) findViewById(R.id.btnRefresh);
		// The rotate animation is attached and then cancelled so the refresh icon starts still;
		// setFillAfter(false) returns it to its resting angle when stopped.
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		refreshAnimation.setFillAfter(false);
		refreshView.setAnimation(refreshAnimation);
		refreshAnimation.cancel();

		refreshView.setOnClickListener(new SellerListLocationClickListener(this));

		String address = getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).getString("location_address", "");
		addressView.setText(address);

		sellerListView = (PullDownListView) findViewById(R.id.lvSellerList);
		// Auto load-more is on and "no more data" is cleared, so reaching the list end triggers
		// the next page until parseSellers sets the flag.
		sellerListView.setLoadMoreEnabled(true, 0);
		sellerListView.setAutoLoadMore(true);
		sellerListView.setNoMoreData(false);

		listScroll = sellerListView.getListView();
		listScroll.setCacheColorHint(0);
		listScroll.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));// 设置分隔线的颜色
		// Divider height equals the display density in pixels, which is one dp (for example 3px at
		// density 3.0).
		listScroll.setDividerHeight((int) getResources().getDisplayMetrics().density); // 设置分隔线的高度

		// The adapter holds the sellers list itself, so parseSellers only mutates it and calls
		// notifyDataSetChanged.
		sellerAdapter = new SellerAdapter(this, sellers);
		listScroll.setAdapter(sellerAdapter);

		listScroll.setOnItemClickListener(new SellerListItemClickListener(this));

		sellerListView.setOnPullDownListener(new SellerListRefreshListener(this));

		// 提示框
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		// The loading/error overlay is added to the root frame after the other children, so it
		// draws on top of the list.
		FrameLayout content = (FrameLayout) findViewById(R.id.layAll);
		content.addView(loadingView);

		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);

		Button brnRetry = (Button) loadingView.findViewById(R.id.btnNetRetry);
		brnRetry.setOnClickListener(new SellerListRetryClickListener(this));

		// First page, with the loading overlay shown.
		loadSellers(true);
	}

	/**
	 * With showLoading true, the filter buttons are disabled and the content is hidden behind the
	 * loading overlay; pull-down refresh and load-more can pass false to keep the list visible.
	 */
	void loadSellers(boolean showLoading) {
		if (showLoading) {
			header.setButtonsEnabled(false);// 失效
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			View imgLoading = loadingView.findViewById(R.id.imgLoading);
			imgLoading.post(new SellerListLoadingAnimation(this));
		}

		// City falls back to the literal id "0576" when none was chosen; coordinates fall back to
		// 0.0 until a location fix has been saved.
		String cityId = getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).getString("select_city_id", "0576");
		double longitude = 0.0;
		if (longitude == 0.0) {
			longitude = getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).getFloat("location_longitude", 0.0f);
		}

		double latitude = 0.0;
		if (latitude == 0.0) {
			latitude = getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).getFloat("location_latitude", 0.0f);
		}

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("pageIndex", String.valueOf(pageIndex));
			jsonRequest.put("pageSize", String.valueOf(15));
			jsonRequest.put("cityId", cityId);
			jsonRequest.put("curLon", String.valueOf(longitude));
			jsonRequest.put("curLat", String.valueOf(latitude));

			// Filter lists are requested only while both are still empty, which in practice means
			// the first successful load.
			if (categories.size() == 0 && regions.size() == 0) {
				jsonRequest.put("getCategoryRegion", "1");
			} else {
				jsonRequest.put("getCategoryRegion", "0");
			}

			jsonRequest.put("sellerId", sellerId);
			jsonRequest.put("categoryId", categoryId);
			jsonRequest.put("nearbyRange", nearbyRange);
			jsonRequest.put("regionId", regionId);
			jsonRequest.put("keyInput", "");
			// iSort goes as a number, while the other fields are sent as strings.
			jsonRequest.put("iSort", sortType);

			jsonRequest.put("iFavour", "0");
			jsonRequest.put("priceMin", "0");
			jsonRequest.put("priceMax", "-1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// pageSize is fixed at 15 per request.
		ApiRequest apiRequest = new ApiRequest(handler);
		apiRequest.sendRequest(this, false, "http://app2.shop-portal.example/api.aspx", "getSellerListV2", jsonRequest.toString());
	}

	/**
	 * Expects {status, statusMsg, returnData}; only status "1" with a non-empty returnData changes
	 * the lists, and any parse or type failure falls to the generic error toast.
	 */
	protected void parseSellers(String returnJson) {

		try {
			JSONObject jsonObject = new JSONObject(returnJson);

			String status = "0";
			String returnMsg = "";

			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}

			if (jsonObject.has("statusMsg")) {
				returnMsg = jsonObject.getString("statusMsg");
			}

			// A missing status counts as "0", so it takes the error branch.
			if (status.equals("1")) {
				if (jsonObject.getString("returnData").length() > 0) {

					// 只有首页清空数据
					if (pageIndex == 1) {
						// Page 1 replaces the list, for example after a refresh that reset
						// pageIndex; later pages append.
						sellers.clear();
					}

					JSONObject returnData = jsonObject.getJSONObject("returnData");

					if (returnData.has("categoryList")) {
						JSONArray categoryList = returnData.getJSONArray("categoryList");

						// An empty list from the server keeps the filters already loaded instead
						// of clearing them.
						if (categoryList.length() > 0) {
							categories.clear();
						}

						for (int iIndex = 0; iIndex < categoryList.length(); iIndex++) {
							JSONObject item = (JSONObject) categoryList.opt(iIndex);

							HashMap store = new HashMap();

							store.put("id", item.getString("id"));
							store.put("name", URLDecoder.decode(item.getString("name"), "UTF-8"));
							store.put("nums", item.getString("nums"));
							// The children array text is wrapped as {"children":[...]} so it can
							// later be parsed as a JSON object.
							store.put("children", "{\"children\":" + item.getString("children") + "}");

							categories.add(store);
						}
					}

					if (returnData.has("regionList")) {
						JSONArray regionList = returnData.getJSONArray("regionList");

						if (regionList.length() > 0) {
							regions.clear();
						}

						for (int iIndex = 0; iIndex < regionList.length(); iIndex++) {
							JSONObject item = (JSONObject) regionList.opt(iIndex);

							HashMap store = new HashMap();

							store.put("id", item.getString("id"));
							store.put("name", URLDecoder.decode(item.getString("name"), "UTF-8"));
							store.put("nums", item.getString("nums"));
							store.put("children", "{\"children\":" + item.getString("children") + "}");

							regions.add(store);
						}
					}
					
					// The header is refreshed on every successful page, even when neither filter
					// list came back.
					header.setData(categories, regions);

					// Integer.valueOf throws on a non-numeric count, which ends in the catch block
					// with the error toast.
					dataCount = Integer.valueOf(returnData.getString("dataCount"));

					if (dataCount > 0) {
						if (returnData.getString("sellerList").length() > 0) {
							JSONArray sellerList = returnData.getJSONArray("sellerList");

							for (int iIndex = 0; iIndex < sellerList.length(); iIndex++) {
								JSONObject item = (JSONObject) sellerList.opt(iIndex);

								HashMap store = new HashMap();

								store.put("id", item.getString("id"));
								store.put("image", item.getString("image"));
								store.put("title", URLDecoder.decode(item.getString("title"), "UTF-8"));
								store.put("price", item.getString("price"));
								store.put("score", item.getString("score"));
								store.put("postion", URLDecoder.decode(item.getString("postion"),"UTF-8"));
								store.put("posLon", item.getString("posLon"));
								store.put("posLat", item.getString("posLat"));
								store.put("range", item.getString("range"));
								store.put("favour", URLDecoder.decode(item.getString("favour"), "UTF-8"));

								sellers.add(store);
							}
						}
					}

					// The page advances whenever returnData was non-empty, even if sellerList was
					// empty.
					pageIndex++;
					sellerAdapter.notifyDataSetChanged();

					// Compares the list's count minus one with dataCount; for example, with
					// dataCount 20 and a count of 21, 20 >= 20 stops auto load-more.
					if (listScroll.getCount() - 1 >= dataCount) {
						sellerListView.setNoMoreData(true);
					}
				}

				// dataCount is a field, so an empty returnData keeps the value from the previous
				// response.
				if (dataCount <= 0) {
					Toast.makeText(SellerListActivity.this, getString(R.string.SellerList_NoData), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Math.min caps the message at 255 characters without going past the end of a
				// shorter string.
				Toast.makeText(SellerListActivity.this, getString(R.string.Error_Plugin_Err) + returnMsg.substring(0, Math.min(255, returnMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Covers JSON errors, unsupported encoding and a bad dataCount alike.
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * 定位
	 * 
	 */
	public class LocationReceiver implements BDLocationListener {

		/**
		 * A fix counts only when it carries a non-empty city name; anything else shows the error
		 * hint and leaves the stored values unchanged.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && location.getCity() != null && location.getCity().length() > 0) {
				double latitude = location.getLatitude();
				// magLatitude holds the value of getLongitude and is stored under
				// location_longitude.
				double magLatitude = location.getLongitude();
				String locationPosition = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();

				// Address, longitude and latitude are committed separately; the coordinates are
				// narrowed to float to match the getFloat reads in loadSellers.
				getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).edit().putString("location_address", locationPosition).commit();
				getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).edit().putFloat("location_longitude", (float) magLatitude).commit();
				getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE).edit().putFloat("location_latitude", (float) latitude).commit();

				addressView.setText(locationPosition);
				refreshView.setVisibility(View.VISIBLE);

				// Updates stop after the first usable fix; a failed fix leaves the client running.
				locationClient.stop();
			} else {
				addressView.setText(R.string.SellerList_LocationErrHint);
				refreshView.setVisibility(View.VISIBLE);
			}

			// Both outcomes stop the spinner and clear locating, so the refresh button can start
			// another request.
			refreshAnimation.cancel();
			locating = false;
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	}

	/**
	 * Binds one HashMap per row from the shared sellers list; position doubles as the item id.
	 */
	class SellerAdapter extends BaseAdapter {
		ArrayList items;
		Context context;

		public SellerAdapter(Context context, ArrayList items) {
			this.items = items;
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int index) {
			return items.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View origin, ViewGroup parent) {
			// Each row is filled from the map at index; every key read here was set for every row
			// by parseSellers.
			ViewHolder holder = ViewHolder.obtain(context, origin, parent, R.layout.list_seller_new);

			ImageView imgSeller = (ImageView) holder.findView(R.id.ivSellerImg);
			TextView txtSellerName = (TextView) holder.findView(R.id.tvSellerName);
			TextView txtRange = (TextView) holder.findView(R.id.tvSellerRange);

			ImageView imgStart1 = (ImageView) holder.findView(R.id.imgStart1);
			ImageView imgStart2 = (ImageView) holder.findView(R.id.imgStart2);
			ImageView imgStart3 = (ImageView) holder.findView(R.id.imgStart3);
			ImageView imgStart4 = (ImageView) holder.findView(R.id.imgStart4);
			ImageView imgStart5 = (ImageView) holder.findView(R.id.imgStart5);

			TextView txtSellerPrice = (TextView) holder.findView(R.id.tvSellerPrice);
			TextView txtSellerPostion = (TextView) holder.findView(R.id.tvSellerPostion);
			TextView txtSellerFavour = (TextView) holder.findView(R.id.tvSellerFavour);


			// 加载图片
			ImageLoader.loadImage("/shopportal/cache/", imgSeller, (String) ((Map) items.get(index)).get("image"), (int) getResources().getDimension(R.dimen.seller_image_width), (int) getResources()
					.getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);

			txtSellerName.setText((String) ((Map) items.get(index)).get("title"));
			// The raw range string is turned into an int and then into display text.
			txtRange.setText(AppUtils.formatDistance(AppUtils.toIntSafe(((String) ((Map) items.get(index)).get("range")).toString())));

			double scoreValue = AppUtils.toDoubleSafe((String) ((Map) items.get(index)).get("score"));
			// A score of 0, including one that cannot be parsed, is shown as a full five stars.
			if (scoreValue == 0) {
				scoreValue = 5;// 无评分时显示5分
			}
			AppUtils.setFirstRowStars(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5, scoreValue);

			double iPrice = AppUtils.toDoubleSafe((String) ((Map) items.get(index)).get("price"));
			// Price text appears only for a price above 0; INVISIBLE keeps its space so the row
			// layout stays the same.
			if (iPrice > 0) {
				txtSellerPrice.setVisibility(View.VISIBLE);
				txtSellerPrice.setText(String.format(getResources().getString(R.string.SearchResult_SellerPrice), iPrice));
			} else {
				txtSellerPrice.setVisibility(View.INVISIBLE);
			}

			txtSellerPostion.setText((String) ((Map) items.get(index)).get("postion"));

			// Favour text is trimmed, so whitespace alone counts as empty and shows the grey
			// no-favour label.
			if( ((String) ((Map) items.get(index)).get("favour")).trim().length() > 0){
				txtSellerFavour.setBackgroundResource(R.drawable.bg_seller_favour);
				txtSellerFavour.setText(((String) ((Map) items.get(index)).get("favour")).trim());
			}else{
				
				txtSellerFavour.setBackgroundResource(R.drawable.bg_seller_favour_gray);
				txtSellerFavour.setText(getString(R.string.SellerDetail_NoFavour));
			}
			
			return holder.getRootView();
		}
	}

	/**
	 * Statistics resume and pause calls are paired with the activity's visible lifetime.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The client is held by the application object and outlives this activity, so the listener
		// must be removed here or it would keep a reference to this activity.
		if (locationClient != null && locationReceiver != null) {
			locationClient.unRegisterLocationListener(locationReceiver);
			locationReceiver = null;
		}
		super.onDestroy();
	}
}
