/*
 * Builds the home screen: a title bar with city and search buttons, category and ad tiles, a
 * hot-buy list and a cloud-buy list, all inside a pull-to-refresh scroll view. onCreate wires the
 * views, shows ad images whose URLs were cached in shared preferences, starts the shared location
 * client and sends three API requests (ad images, hot-buy goods, hot-cloud items), each with its
 * own Handler. The handle…Response methods parse the JSON replies, refill the item lists shared
 * with the adapters and notify them. A location fix is saved to preferences and may trigger a
 * one-time city-list request, whose reply can prompt the user to switch to the detected city. The
 * hot-buy adapter draws countdowns using serverTimeOffset and pauses and resumes its timer with
 * the activity.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.utils.PullRefreshLayout;
import com.zy.zy6618.cloud.CloudListActivity;
import com.zy.zy6618.local.GoodsListActivity;
import com.zy.zy6618.local.LocalBuyActivity;
import com.zy.zy6618.mall.MallListActivity;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.SelectableItem;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every tile and its own pull-refresh listener, so
 * onClick and canPullRefresh/onPullRefresh live here.
 */
public class HomeActivity extends Activity implements View.OnClickListener, PullRefreshLayout.PullRefreshListener {
	/**
	 * Handle on the "pref_file_name" preferences, read for the selected city name and for the last
	 * location city.
	 */
	SharedPreferences appPrefs = null;
	/**
	 * City shown on cityButton; the location callback compares the detected city with it, and the
	 * change prompt names it as the current city.
	 */
	String selectedCityName = "";
	Button cityButton = null;
	/**
	 * Client owned by the application object and possibly null; this activity only registers a
	 * listener, starts it and, in onDestroy, unregisters and stops it.
	 */
	private LocationClient locationClient = null;
	private LocationListener locationListener = null;
	/**
	 * Coordinates of the latest fix with a non-empty city; 0 until then.
	 */
	private double longitude = 0, latitude = 0;
	/**
	 * Trimmed city of the latest fix; handleCityListResponse matches decoded city names against
	 * it.
	 */
	String locationCity = "";
	/**
	 * Only ever set to true, so getCityList is sent at most once per activity instance although
	 * the location callback can fire many times.
	 */
	private boolean cityListRequested = false;

	/**
	 * Registered in onCreate with this activity as its PullRefreshListener.
	 */
	PullRefreshLayout pullContainer;
	
	//app image ad
	private ImageView zeroAdView,huopinAdView,limitAdView;
	private ImageView scoreAdView;
	private ScrollView scrollView;
	/**
	 * Same preferences file as appPrefs; keys ad_score, ad_zero, ad_huopin and ad_limit hold the
	 * last ad image URL stored by cacheAdImage.
	 */
	private SharedPreferences adPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		
		TextView title = (TextView)findViewById(R.id.txtTitle);
		title.setText(getString(R.string.app_name));

		cityButton = (Button)findViewById(R.id.btnTitleCity);
		
		appPrefs = getSharedPreferences( "pref_file_name" , MODE_PRIVATE);
		
		// Empty when no city has been chosen yet, leaving the button blank.
		selectedCityName = appPrefs.getString("select_city_name", "");
		cityButton.setText( selectedCityName );
		cityButton.setVisibility(View.VISIBLE);
		ImageButton searchButton = (ImageButton)findViewById(R.id.btnTitleFind);
		searchButton.setVisibility(View.VISIBLE);
		cityButton.setOnClickListener( new OpenLocationClickListener(this) );
		searchButton.setOnClickListener( new OpenSearchClickListener(this) );

		categoryLayout = (LinearLayout)findViewById(R.id.layCategory1);
		findViewById(R.id.layoutFood).setOnClickListener(this);
		findViewById(R.id.layoutTravel).setOnClickListener(this);
		findViewById(R.id.layoutLife).setOnClickListener(this);
		findViewById(R.id.layoutShop).setOnClickListener(this);
		findViewById(R.id.layoutPlay).setOnClickListener(this);
		findViewById(R.id.layoutHealth).setOnClickListener(this);
		findViewById(R.id.layoutMore).setOnClickListener(this);
		findViewById(R.id.layoutSign).setOnClickListener(this);
		
		findViewById(R.id.layoutAdScore).setOnClickListener(this);
		findViewById(R.id.layoutAdHuoPin).setOnClickListener(this);
		findViewById(R.id.layoutAdLimit).setOnClickListener(this);
		findViewById(R.id.layoutAdZero).setOnClickListener(this);
		
		scoreAdView = (ImageView)findViewById(R.id.ivScore);
		zeroAdView = (ImageView)findViewById(R.id.ivZero);
		huopinAdView = (ImageView)findViewById(R.id.ivHuopin);
		limitAdView = (ImageView)findViewById(R.id.ivLimit);
		adPrefs = getSharedPreferences("pref_file_name",MODE_PRIVATE);
		// Shows the cached ad URLs at once, before handleAdResponse delivers fresh ones; an empty
		// key skips the load for that view.
		if( !adPrefs.getString("ad_score", "").equals("") ){
			ImageLoader.load("/shopapp/cache/", scoreAdView, adPrefs.getString("ad_score", ""),
					(int)getResources().getDimension(R.dimen.home_ad_score_width),
					(int)getResources().getDimension(R.dimen.home_ad_score_height), R.drawable.icon_home_score_default, null);
		}
		if( !adPrefs.getString("ad_zero", "").equals("") ){
			ImageLoader.load("/shopapp/cache/", zeroAdView, adPrefs.getString("ad_zero", ""),
					(int)getResources().getDimension(R.dimen.home_ad_zero_width),
					(int)getResources().getDimension(R.dimen.home_ad_zero_height), R.drawable.icon_home_zero_default, null);
		}
		if( !adPrefs.getString("ad_huopin", "").equals("") ){
			ImageLoader.load("/shopapp/cache/", huopinAdView, adPrefs.getString("ad_huopin", ""),
					(int)getResources().getDimension(R.dimen.home_ad_huopin_width),
					(int)getResources().getDimension(R.dimen.home_ad_huopin_height), R.drawable.icon_home_huoping_default, null);
		}
		if( !adPrefs.getString("ad_limit", "").equals("") ){
			ImageLoader.load("/shopapp/cache/", limitAdView, adPrefs.getString("ad_limit", ""),
					(int)getResources().getDimension(R.dimen.home_ad_limit_width),
					(int)getResources().getDimension(R.dimen.home_ad_limit_height), R.drawable.icon_home_limit_default, null);
		}
		
		hotBuyProgress = (ProgressBar)findViewById(R.id.pbLoading);
		loadErrorView = (TextView)findViewById(R.id.tvShowLoadError);
		hotBuyMore = (TextView)findViewById(R.id.tvHotBuyMore);
		findViewById(R.id.layoutMoreHotBuy).setOnClickListener(this);
		hotBuyList = (ListView)findViewById(R.id.lvHotBuy);
		// The adapter keeps this same list object, so the response handlers clear and refill it in
		// place rather than replacing it.
		hotBuyItems = new ArrayList();
		hotBuyAdapter = new HomeSection( this, hotBuyItems );
		hotBuyList.setAdapter(hotBuyAdapter);
		hotBuyList.setDivider(getResources().getDrawable(R.color.clDetailSubDivider));
		hotBuyList.setDividerHeight(1);
		hotBuyList.setOnItemClickListener( new ZeroProductItemClickListener(this) );

		cloudBuyProgress = (ProgressBar)findViewById(R.id.pbLoadCloud);
		cloudBuyMore = (TextView)findViewById(R.id.tvCloudBuyMore);
		findViewById(R.id.layoutCloudBuy).setOnClickListener(this);
		cloudBuyList = (ListView)findViewById(R.id.lvHotCloud);
		cloudBuyItems = new ArrayList();
		cloudBuyAdapter = new CloudBuyAdapter( this, cloudBuyItems );
		cloudBuyList.setAdapter(cloudBuyAdapter);
		cloudBuyList.setDivider(getResources().getDrawable(R.color.clDetailSubDivider));
		cloudBuyList.setDividerHeight(1);
		cloudBuyList.setOnItemClickListener( new CloudItemClickListener(this) );

		// Only starts location when the application provides a client; otherwise the city prompt
		// can never appear.
		locationClient = ((MyApplication)getApplication()).locationClient;
		if (locationClient != null) {
			locationListener = new LocationListener();
			locationClient.registerLocationListener(locationListener);
			locationClient.start();
			locationClient.requestLocation();
		}

		scrollView = (ScrollView)findViewById( R.id.scrollView1);
		scrollView.setOnTouchListener( new HomeScrollTouchListener(this) );
		
		pullContainer = (PullRefreshLayout)findViewById(R.id.pull_container);
		pullContainer.setPullRreshListener(this);

		// Initial loads; onPullRefresh repeats only the two list loads, so ad images are requested
		// only when the activity is created.
		loadBanner();
		loadHotBuy();
		loadHotCloud();
	}
	
	
	/* -------------------------------------------------------------------------------------------------------------- */
	/* --------------------------------------------------CATEGORY CLICK BEGIN----------------------------------------- */

	private LinearLayout categoryLayout = null;
	/**
	 * Id of the last category opened, taken from R.array.home_good_category_id.
	 */
	private String categoryId = "";

	/**
	 * Category tiles map to indexes 0 to 5 of the category id array; ad and "more" tiles open list
	 * screens with a "popup"=1 extra, and the limit tile adds "limit"=1 to the same
	 * LocalBuyActivity that the zero tile opens.
	 */
	@Override
	public void onClick( View v ) {
		switch( v.getId() ) {
		case R.id.layoutFood:
			openCategory(0);
			break;
		case R.id.layoutTravel:
			openCategory(1);
			break;
		case R.id.layoutLife:
			openCategory(2);
			break;
		case R.id.layoutShop:
			openCategory(3);
			break;
		case R.id.layoutPlay:
			openCategory(4);
			break;
		case R.id.layoutHealth:
			openCategory(5);
			break;
		case R.id.layoutMore:
			CommonUtils.startActivity(this, MoreGoodActivity.class);
			break;
		case R.id.layoutSign:
			// Signing in needs a logged-in user; otherwise request code 100 is used so
			// onActivityResult sends the sign request after a RESULT_OK return.
			if(GlobalConfig.loggedIn) {
				requestSignScore();
			} else {
				CommonUtils.startActivityForResult(this,100);
			}
			break;
		case R.id.layoutAdScore:
			CommonUtils.startActivity(this,MallListActivity.class);
			break;
		case R.id.layoutAdHuoPin:
			CommonUtils.startActivity(this, CloudListActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("popup","1")});
			break;
		case R.id.layoutAdLimit:
			CommonUtils.startActivity(this, LocalBuyActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("limit","1"),new BasicNameValuePair("popup","1")});
			break;
		case R.id.layoutAdZero:
			CommonUtils.startActivity(this, LocalBuyActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("popup","1")});
			break;
		case R.id.layoutCloudBuy:
			// Acts only while the "more" text is shown; loadHotCloud and loadHotBuy set it to GONE
			// when a request starts, so clicks then do nothing.
			if( cloudBuyMore.isShown() ){
				CommonUtils.startActivity(this, CloudListActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("popup","1")});
			}
			break;
		case R.id.layoutMoreHotBuy:
			if( hotBuyMore.isShown() ){
				CommonUtils.startActivity(this, LocalBuyActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("popup","1")});
			}
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	Handler signHandler = new HomeMessageHandler(this);
	/**
	 * Posts the user id and password from GlobalConfig as JSON to setUserSignScore, with true as
	 * the second request argument; the reply is delivered through signHandler.
	 */
	private void requestSignScore() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(signHandler);
		request.request(this, true,
				"https://app2.shop.example/api.aspx", "setUserSignScore", params.toString());
	}
	/**
	 * Expects status "1" with returnData.score, which is formatted into R.string.Home_sign_score.
	 * A missing status counts as "0"; any other status shows Error_Plugin_Err followed by
	 * statusMsg cut to 255 characters, e.g. a 300-character message keeps characters 0 to 254.
	 * Malformed JSON or a missing score falls to the generic error toast.
	 */
	protected void handleSignResponse(String result) {
		try {
			JSONObject returnData = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if( returnData.has("status") ){ status = returnData.getString("status"); }
			if( returnData.has("statusMsg") ){ statusMsg = returnData.getString("statusMsg"); }
			if( status.equals("1") ) {//success
				JSONObject singleItem = returnData.getJSONObject("returnData");
				int score = AppUtils.toIntSafe( singleItem.getString("score") );
				Toast.makeText(this, String.format(getString(R.string.Home_sign_score), score), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg.substring(0,Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch( Exception e ) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	/**
	 * index must be within the category id array; onClick passes only 0 to 5.
	 */
	private void openCategory(int index) {
		categoryId = getResources().getStringArray(R.array.home_good_category_id)[index];
		Intent categoryDetailPage = new Intent( this, GoodsListActivity.class );
		categoryDetailPage.putExtra("id", categoryId);
		startActivity(categoryDetailPage);
	}

	/* --------------------------------------------------CATEGORY CLICK END----------------------------------------- */
	/* -------------------------------------------------------------------------------------------------------------- */

	/* -------------------------------------------------------------------------------------------------------------- */
	/* --------------------------- ACTIVITY RESULT DELIVERY BEGIN------------------------------------------------------ */

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Non-OK results are ignored. Request code 1 rereads select_city_name, deletes the cached
		// getCurRegion.json, empties the hot-buy list at once so goods of the old city vanish, and
		// reloads it for the city id now in preferences.
		if( resultCode == RESULT_OK ){
			if (requestCode == 1) {
				selectedCityName = appPrefs.getString("select_city_name", "");
				cityButton.setText( selectedCityName );
				AppUtils.deleteAppFile(this, "getCurRegion.json");
				hotBuyItems.clear();
				hotBuyAdapter.notifyDataSetChanged();
				loadHotBuy();
			} else if( requestCode == 100 ) {
				requestSignScore();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* --------------------------- ACTIVITY RESULT DELIVERY END -------------------------------------------------------- */
	/* -------------------------------------------------------------------------------------------------------------- */

	/* -------------------------------------------------------------------------------------------------------------- */
	/* ----------------------------------------------LOAD BANNER BEGIN---------------------------------------------------- */

	private void loadBanner() {
		// Sends empty params to getHomeComandImage; the reply goes to adHandler.
		JSONObject params = new JSONObject();
		ApiRequest request = new ApiRequest(adHandler);
		request.request(this, false, 
				"http://app2.shop.example/api.aspx", "getHomeComandImage", params.toString());

	}

	/* ----------------------------------------------LOAD BANNER END---------------------------------------------------- */
	/* -------------------------------------------------------------------------------------------------------------- */

	/* -------------------------------------------------------------------------------------------------------------- */
	/* --------------------------------------------- LISTING BEGIN--------------------------------------------------- */
	private ListView hotBuyList = null;
	HomeSection hotBuyAdapter;
	ArrayList hotBuyItems = null;
	ProgressBar hotBuyProgress = null;
	TextView loadErrorView = null;
	TextView hotBuyMore = null;

	private ListView cloudBuyList = null;
	private CloudBuyAdapter cloudBuyAdapter;
	private ArrayList cloudBuyItems = null;
	ProgressBar cloudBuyProgress = null;
	TextView cloudBuyMore = null;

	/**
	 * Both are read by canPullRefresh; each load method sets loading to true when it sends its
	 * request.
	 */
	boolean loading = false, pendingRefresh = false;
	
	/**
	 * Shows the spinner, hides the "more" link and requests getHomeHotGrab for select_city_id from
	 * preferences, an empty string when no city is stored; the reply goes to hotBuyHandler.
	 */
	final void loadHotBuy() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		hotBuyProgress.setVisibility(View.VISIBLE);
		hotBuyMore.setVisibility(View.GONE);
		SharedPreferences preferences = getSharedPreferences("pref_file_name", MODE_PRIVATE);
		String cityId = preferences.getString("select_city_id", "");
		loading = true;

		JSONObject params = new JSONObject();
		try {
			params.put("cityId", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(hotBuyHandler);
		request.request(this, false, "http://app2.shop.example/api.aspx", "getHomeHotGrab", params.toString());
	}

	/**
	 * Same pattern as loadHotBuy but without a city parameter; the reply goes to hotCloudHandler.
	 */
	private void loadHotCloud() {
		cloudBuyProgress.setVisibility(View.VISIBLE);
		cloudBuyMore.setVisibility(View.GONE);
		loading = true;

		JSONObject params = new JSONObject();
		ApiRequest request = new ApiRequest(hotCloudHandler);
		request.request(this, false, "http://app2.shop.example/api.aspx", "getHomeHotCloud", params.toString());
	}

	// pull-to-refresh is allowed only when requested and nothing is loading
	@Override 
	public boolean canPullRefresh() { 
		return (pendingRefresh && !loading); 
	} 
	@Override 
	public void onPullRefresh() { 
		// Reloads both lists; the ad images are not requested again.
		loadHotBuy();
		loadHotCloud();
	} 
	@SuppressLint("HandlerLeak")
	Handler hotBuyHandler = new HomeDataHandler(this);
	@SuppressLint("HandlerLeak") 
	Handler hotCloudHandler = new HomeBannerHandler(this);

	@SuppressLint("HandlerLeak") 
	Handler cityListHandler = new HomeRegionHandler(this);
	@SuppressLint("HandlerLeak") 
	Handler adHandler = new HomeFooterHandler(this);

	/**
	 * On status "1", clears the hot-buy adapter's timerItems, then walks returnData.allList,
	 * URL-decoding each name and id. Every entry whose name equals locationCity and whose id is
	 * non-empty opens a dialog naming selectedCityName and locationCity; OK hands that id to
	 * CityConfirmListener, the neutral button goes to HomeLocationSaveListener. Example: allList
	 * [{name "X", id "7"}] with locationCity "X" shows one dialog carrying "7". Errors are only
	 * logged.
	 */
	protected void handleCityListResponse(String result) {
		try {
			JSONObject returnData = new JSONObject(result);
			String status = "0";
			if( returnData.has("status") ){ status = returnData.getString("status"); }
			if( status.equals("1") ) {//success
				// getString yields an object's JSON text, so an object passes and only an empty
				// returnData string skips the block.
				if( returnData.getString("returnData").length() > 0 ) {
					hotBuyAdapter.timerItems.clear();
					JSONObject grabInfo = returnData.getJSONObject("returnData");
					if( grabInfo.has("allList") && grabInfo.getString("allList").length() > 0 ){
						JSONArray cityInfoList = grabInfo.getJSONArray("allList");
						int i = 0;
						while( i < cityInfoList.length() ) {
							JSONObject cityInfo = (JSONObject)cityInfoList.opt(i);
							String cityName = URLDecoder.decode(cityInfo.getString("name"), "UTF-8");
							String cityId = URLDecoder.decode(cityInfo.getString("id"), "UTF-8");
							if( cityName.equals(locationCity) && cityId.length() > 0 ) {
								new AlertDialog.Builder(this)
								.setTitle(getString(R.string.Alert_Question))
								.setMessage(String.format(getString(R.string.Home_LocationChangeHint),selectedCityName,locationCity))
								.setPositiveButton(getString(R.string.Alert_Ok), new CityConfirmListener(this, cityId))
								.setNeutralButton(getString(R.string.Alert_Cancel), new HomeLocationSaveListener(this) )
								.show();
							}
							++i;
						}
					}
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	final void handleHotBuyResponse(String result) {
		try {
			JSONObject returnData = new JSONObject(result);
			String status = "0", statusMsg = "";
			if( returnData.has("status") ){ status = returnData.getString("status"); }
			if( returnData.has("statusMsg") ){ statusMsg = returnData.getString("statusMsg"); }
			if( status.equals("1") ) {//success
				if (hotBuyItems != null) {
					hotBuyItems.clear();
				}
				if( returnData.getString("returnData").length() > 0 ) {
					JSONObject grabInfo = returnData.getJSONObject("returnData");
					// Server and device times are formatted with one pattern and subtracted,
					// giving milliseconds at whole-second precision; e.g. a server clock 90
					// seconds ahead yields serverTimeOffset 90000.
					String timeServer = grabInfo.getString("timeServer");
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String timeLocal = simpleDateFormat.format(new Date());
					serverTimeOffset = simpleDateFormat.parse(timeServer).getTime()-simpleDateFormat.parse(timeLocal).getTime();

					if(grabInfo.has("goodsList")&&grabInfo.getString("goodsList").length()>0){
						JSONArray goodsList = grabInfo.getJSONArray("goodsList");
						// Caps the rows at 9; a reply with 12 goods keeps indexes 0 to 8.
						int i = 0,n=9;//最多9个
						while( i < goodsList.length()&&i<n ) {
							JSONObject singleItem = (JSONObject)goodsList.opt(i);
							HashMap map = new HashMap();
							map.put("id", singleItem.getString("id"));
							map.put("image", singleItem.getString("image"));
							map.put("title", URLDecoder.decode(singleItem.getString("title"), "UTF-8"));
							map.put("price", singleItem.getString("price"));
							map.put("money", singleItem.getString("money"));
							map.put("score", singleItem.getString("score"));
							map.put("freight", singleItem.getString("freight"));
							// range is always empty and typeGoods always "0" for these rows, so
							// HomeSection.getView gives each one a countdown.
							map.put("range", "");
							map.put("typeGoods", "0");
							map.put("typeGet", singleItem.getString("typeGet"));
							map.put("book", singleItem.getString("book"));

							map.put("timeBegin", singleItem.getString("timeBegin"));
							map.put("timeEnd", singleItem.getString("timeEnd"));
							
							map.put("numsLimit",  singleItem.getString("numsLimit"));
							map.put("numsLeave",  singleItem.getString("numsLeave"));
							map.put("numsJoin",  singleItem.getString("numsJoin"));
							
							hotBuyItems.add(map);
							++i;
						}
					}
					hotBuyAdapter.notifyDataSetChanged();
					AppUtils.setListViewHeightBasedOnChildren(hotBuyList);

					//强制将焦点从ListView移除.
					categoryLayout.setFocusable(true);
					categoryLayout.setFocusableInTouchMode(true);
					categoryLayout.requestFocus();
				}
				// Also runs when returnData was empty, since the list was cleared above.
				if (hotBuyItems.size() <= 0) {
					Toast.makeText(this, getString(R.string.Home_NoSellerHint), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg.substring(0,Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch( Exception e ) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	@SuppressLint("SimpleDateFormat")
	final void handleHotCloudResponse(String result) {
		try {
			JSONObject returnData = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if( returnData.has("status") ){ status = returnData.getString("status"); }
			if( returnData.has("statusMsg") ){ statusMsg = returnData.getString("statusMsg"); }
			if( status.equals("1") ) {//success
				if( cloudBuyItems != null ){
					cloudBuyItems.clear();
				}
				if( returnData.getString("returnData").length() > 0 ){
					JSONObject cloudCateInfo = returnData.getJSONObject("returnData");
					JSONArray cloudList = cloudCateInfo.getJSONArray("cloudList");
					if(cloudList.length()>0){
						int i = 0;
						while( i < cloudList.length() ) {
							JSONObject singleItem = cloudList.getJSONObject(i);
							HashMap map = new HashMap();
							map.put("id", singleItem.getString("id"));
							map.put("stage", singleItem.getString("stage"));
							map.put("image", singleItem.getString("image"));
							map.put("title", URLDecoder.decode(singleItem.getString("title"), "UTF-8"));
							map.put("price", singleItem.getString("price"));
							map.put("numsAll", singleItem.getString("numsAll"));
							map.put("numsJoin", singleItem.getString("numsJoin"));
							cloudBuyItems.add(map);
							++i;
						}
					}
					cloudBuyAdapter.notifyDataSetChanged();
					AppUtils.setListViewHeightBasedOnChildren(cloudBuyList);

					categoryLayout.setFocusable(true);
					categoryLayout.setFocusableInTouchMode(true);
					categoryLayout.requestFocus();
				}
				if (cloudBuyItems.size() <= 0) {
					Toast.makeText(this, getString(R.string.Home_NoCloudBuyHint), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg.substring(0,Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch( Exception e ) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * All four image keys must be present, since a missing one throws before any cacheAdImage
	 * call. imgGrab is stored under ad_zero and imgCloud under ad_huopin. Failures are only
	 * logged, leaving the images loaded in onCreate.
	 */
	final void handleAdResponse(String result) {
		try {
			JSONObject returnData = new JSONObject(result);
			String status = "0";
			if( returnData.has("status") ){ status = returnData.getString("status"); }
			if( status.equals("1") ) {//success
				if( returnData.getString("returnData").length() > 0 ) {
					JSONObject imageInfo = returnData.getJSONObject("returnData");
					String imgScore = URLDecoder.decode(imageInfo.getString("imgScore"), "utf-8");
					String imgGrab = URLDecoder.decode(imageInfo.getString("imgGrab"), "utf-8");
					String imgLimit = URLDecoder.decode(imageInfo.getString("imgLimit"), "utf-8");
					String imgCloud = URLDecoder.decode(imageInfo.getString("imgCloud"), "utf-8");
					
					cacheAdImage(imgScore,"ad_score",scoreAdView,
							R.drawable.icon_home_score_default,
							R.dimen.home_ad_score_width,
							R.dimen.home_ad_score_height);
					cacheAdImage(imgGrab,"ad_zero",zeroAdView,
							R.drawable.icon_home_zero_default,
							R.dimen.home_ad_zero_width,
							R.dimen.home_ad_zero_height);
					cacheAdImage(imgLimit,"ad_limit",limitAdView,
							R.drawable.icon_home_limit_default,
							R.dimen.home_ad_limit_width,
							R.dimen.home_ad_limit_height);
					cacheAdImage(imgCloud,"ad_huopin",huopinAdView,
							R.drawable.icon_home_huoping_default,
							R.dimen.home_ad_huopin_width,
							R.dimen.home_ad_huopin_height);
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * Empty url does nothing. A stored URL equal to url also does nothing, keeping the image
	 * loaded in onCreate. A different stored URL is replaced and the image reloaded with 0 instead
	 * of dIcon; no stored URL stores it and loads with dIcon. dWidth and dHeight are dimension
	 * resource ids converted to pixels. Example: ad_score "a", new "b" stores "b" and reloads.
	 */
	private void cacheAdImage(String url,String name,ImageView target,int dIcon,int dWidth,int dHeight){
		if(!url.equals("")){
			if(!adPrefs.getString(name, "").equals("")){
				if(!adPrefs.getString(name, "").equals(url)){//has cache,while update
					adPrefs.edit().putString(name, url).commit();
					ImageLoader.load("/shopapp/cache/", target, url, 
							(int)getResources().getDimension(dWidth),
							(int)getResources().getDimension(dHeight), 0, null);
				}
			}else{//no cache,while update
				adPrefs.edit().putString(name, url).commit();
				ImageLoader.load("/shopapp/cache/", target, url, 
						(int)getResources().getDimension(dWidth),
						(int)getResources().getDimension(dHeight), dIcon, null);
			}
		}
	}
	/**
	 * Fixes without a city are dropped before anything is stored; each accepted fix writes four
	 * preference keys with separate commits and may start the city-list request.
	 */
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation( BDLocation location ) {

			if (location == null)
				return ;

			if (location.getCity() == null)
				return ;
			else if (location.getCity().length() == 0)
				return ;

			longitude = location.getLongitude();
			latitude = location.getLatitude();
			String locationPlace = location.getCity()+location.getDistrict()+location.getStreet()+location.getStreetNumber();
			getSharedPreferences("pref_file_name", MODE_PRIVATE).edit().putString("cur_province_city", 
					location.getProvince()+location.getCity()).commit();
			getSharedPreferences("pref_file_name", MODE_PRIVATE).edit().putString("location_address", 
					locationPlace).commit();
			getSharedPreferences("pref_file_name", MODE_PRIVATE).edit().putFloat("location_longitude", 
					(float)longitude ).commit();
			getSharedPreferences("pref_file_name", MODE_PRIVATE).edit().putFloat("location_latitude", 
					(float)latitude ).commit();

			locationCity = location.getCity().trim();
			String lastLocationCity = appPrefs.getString("last_location_city", "");
			// Example: selected "A", last location "A", detected "B" sends getCityList; detected
			// "A" sends nothing, as does any later fix once the flag is set.
			if( !locationCity.equals(lastLocationCity) && !locationCity.equals(selectedCityName) && !cityListRequested ) {
				cityListRequested = true;
				JSONObject params = new JSONObject();
				ApiRequest request = new ApiRequest(cityListHandler);
				request.request( HomeActivity.this, false,
						"http://app2.shop.example/api.aspx", "getCityList", params.toString() );
			}

			
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// A tab switch pauses and resumes this screen without stopping it, so the countdowns start again here.
		hotBuyAdapter.resumeTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Removes the pending timer message so countdowns stop updating while the screen is
		// hidden.
		hotBuyAdapter.pauseTimer();
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registration in onCreate and runs before super.onDestroy.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Adapter over the same list as hotBuyItems; timerItems records the countdown rows currently
	 * bound. The constructor queues message 1 on timerHandler after 1000 ms, pauseTimer removes it
	 * and resumeTimer removes then sends it at once, so resuming never stacks a second pending
	 * message 1.
	 */
	class HomeSection extends BaseAdapter {
		ArrayList items;
		Context context;
		List<SelectableItem> timerItems = new ArrayList<SelectableItem>();
		final HomeActivity homeActivity = HomeActivity.this;
		@SuppressLint("HandlerLeak")
		final Handler timerHandler = new PollingHandler(this);
		
		public HomeSection( Context context, ArrayList items ) {
			super();
			this.items = items;
			this.context = context;
			timerHandler.sendMessageDelayed(timerHandler.obtainMessage(1), 1000);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem( int position ) {
			return items.get(position);
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder viewHolder = ViewHolder.obtain( context, convertView, parent, R.layout.list_goods_new );
			AppUtils.bindGoodsItem( context, viewHolder, (Map)items.get(position) );

			// Rows with typeGoods "0" or "1" get a countdown; handleHotBuyResponse always sets
			// "0".
			if( ((String) ((Map) items.get(position)).get("typeGoods")).equals("0")
					|| ((String) ((Map) items.get(position)).get("typeGoods")).equals("1")) {
				TextView tvLimitTime = ((TextView)viewHolder.findView(R.id.tvLimitTime));
				tvLimitTime.setVisibility(View.VISIBLE);

				// Walks backwards so removing by index skips no entry; drops rows outside the
				// visible range, e.g. visible 2 to 5 removes entries for rows 0 and 7, so
				// timerItems holds only visible rows plus the one being bound.
				for( int i = timerItems.size()-1; i >= 0; --i ){
					if( ((SelectableItem)timerItems.get(i)).getIndex() < hotBuyList.getFirstVisiblePosition()
							|| ((SelectableItem)timerItems.get(i)).getIndex() > hotBuyList.getLastVisiblePosition() ){
						timerItems.remove(i);
					}
				}

				// Stores the row index, its countdown view, timeBegin as id and timeEnd as value
				// for timerHandler's later updates.
				SelectableItem selectable = new SelectableItem();
				selectable.setIndex(position);
				selectable.setTextView(tvLimitTime);
				selectable.setId( (String) ((Map) items.get(position)).get("timeBegin") );
				selectable.setValue( (String) ((Map) items.get(position)).get("timeEnd") );
				timerItems.add(selectable);
				// Draws the countdown now, shifted by serverTimeOffset, rather than waiting for
				// the next timer message.
				AppUtils.showCountDown(HomeActivity.this, serverTimeOffset, tvLimitTime, 
										(String) ((Map) items.get(position)).get("timeBegin"), 
										(String) ((Map) items.get(position)).get("timeEnd"));
			}
			return viewHolder.getRootView();
		}
		
		public void pauseTimer() {
			timerHandler.removeMessages(1);
		}
		
		public void resumeTimer() {
			timerHandler.removeMessages(1);
			timerHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Binds each HashMap row built by handleHotCloudResponse with AppUtils.bindCloudItem and a
	 * fixed last argument of 1; context and list come from BaseListAdapter.
	 */
	class CloudBuyAdapter extends BaseListAdapter {

		
		public CloudBuyAdapter( Context context, List items ) {
			super(context, items);
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder viewHolder = ViewHolder.obtain( context, convertView, parent, R.layout.list_cloud_buy );
			AppUtils.bindCloudItem( context, viewHolder, (HashMap)list.get(position), 1 );
			return viewHolder.getRootView();
		}

	}

	/**
	 * Server time minus device time in milliseconds, set by handleHotBuyResponse; 0 until its
	 * first successful reply.
	 */
	long serverTimeOffset;
}
