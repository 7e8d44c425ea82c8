/*
 * Shows a pull-to-load list of goods for one category. The goods are grouped under their sellers,
 * with a location refresh button and a loading/error overlay laid over the content. onCreate wires
 * the views and listeners and forces sortType to 1, so SellerAdapter backs the list, then calls
 * loadGoods(true). Requests go out through ApiRequest to goodsListHandler or sellerGoodsHandler.
 * The parse methods turn a reply string into goodsList or into the three index-aligned seller
 * lists, then notify the matching adapter. Paging depends on pageNo, and per-seller "more" paging
 * depends on currentSellerIndex and sellerPageInfos. Filters and coordinates are read from fields
 * at request time, so they must be set before a load starts.
 */
package com.zy.zy6618.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.MyApplication;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ListHeaderButton;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in plain fields that the request builders, parsers, adapters and the listener
 * objects (each given this activity) all read and write.
 */
public class GoodsListActivity extends Activity {
    
	/**
	 * Tapping it goes to GoodsListLocationListener; rotateAnimation is bound to it, and
	 * LocationReceiver cancels that animation whenever a location result arrives.
	 */
	private ImageView refreshButton;
	Animation rotateAnimation;
	TextView addressView;
	
	PullDownListView  goodsListView;
	PullDownScroll    listView;
	GoodsAdapter      goodsAdapter;
	SellerAdapter     sellerAdapter;
	
	private ImageView loadingImage;
	
	LinearLayout contentLayout;
	
	private ArrayList categoryList;
	private ArrayList regionList;
	
	/**
	 * Page to request next in the main list. It starts at 1 and is advanced by each successful
	 * parseGoodsList or parseSellerList. While it is 1, those parsers clear their lists before
	 * filling them, so a fresh load needs it reset to 1 first.
	 */
	int pageNo = 1;
	/**
	 * Total reported by the last parsed reply; it is compared with the list's row count to decide
	 * when no pages remain.
	 */
	private int dataCount = 0;
	
	ListHeaderButton headerButton = null;
	
	/**
	 * Filter values sent with every request; they are empty strings by default.
	 */
	String categoryId = "";
	String nearbyRange = "";
	String regionId = "";
	
	private String keyword = "";
	
	/**
	 * Chooses both the API method and the adapter: 1 means seller-grouped (getSellerGoodsListV2
	 * with SellerAdapter), any other value means the flat getGoodsListV2 list with GoodsAdapter.
	 */
	int sortType = 0;
	
	/**
	 * Sent verbatim as noBook, moneyBegin/moneyEnd and scoreBegin/scoreEnd in every request.
	 */
	private String noBookFilter = "0";
	private String minMoney = "0";
	private String maxMoney = "-1";
	
	private String minScore = "0";
	private String maxScore = "-1";
	
	private View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	
	/**
	 * Flat list of goods maps built by parseGoodsList; GoodsAdapter reads this same instance
	 * through the field.
	 */
	List goodsList = null;
	/**
	 * sellerList, sellerGoodsLists and sellerPageInfos are parallel: index i in each refers to the
	 * same seller, so they are cleared together and appended together in parseSellerList.
	 */
	List sellerList = null;
	/**
	 * Each element is a List of goods maps for the seller at the same index; parseSellerGoods
	 * appends to the element at currentSellerIndex.
	 */
	List sellerGoodsLists = null;
	/**
	 * Each element is a HashMap whose "pageIndex" Integer starts at 1, is sent by
	 * loadMoreSellerGoods and is incremented by parseSellerGoods.
	 */
	private List sellerPageInfos = null;
	/**
	 * Seller whose extra goods are being fetched. Both loadMoreSellerGoods and parseSellerGoods
	 * read it, so it must not change between a request and its reply.
	 */
	int currentSellerIndex = 0;
	
	
	/**
	 * Client owned by MyApplication; this activity only adds and removes its own listener on it.
	 */
	LocationClient locationClient = null;
	private LocationReceiver locationReceiver = null;
	private String address = "";
	/**
	 * Coordinates start at zero so onCreate falls back to the last saved ones; LocationReceiver
	 * overwrites them with a new result, and every request sends them as curLon/curLat.
	 */
	private double longitude = 0.0F;
	private double latitude = 0.0F;
	boolean locating = false;
	boolean loadingMore = false;
	
	ProgressBar progressBar = null;
	ImageView emptyImage = null;
	
	/** 店铺商品 */
	@SuppressLint("HandlerLeak")
	Handler sellerGoodsHandler = new GoodsListHandler(this);
	
	/** 商品 */
	@SuppressLint("HandlerLeak")
	Handler goodsListHandler = new GoodsListDataHandler(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        
        Intent intent = getIntent();
        // getStringExtra returns null when the "id" extra is absent, and a null value makes
        // JSONObject.put drop the categoryId key from requests.
        categoryId    = intent.getStringExtra("id");
        
        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(getString(R.string.Title_GoodsList));
        
        // 返回 查找 图标
        ImageButton back = (ImageButton) findViewById(R.id.btnTitleBack);
        back.setVisibility(ImageButton.VISIBLE);
        back.setOnClickListener(new GoodsListFinishListener(this));
		
        ImageButton btnFind = (ImageButton) findViewById(R.id.btnTitleFind);
      	btnFind.setVisibility(ImageButton.VISIBLE);
      	btnFind.setOnClickListener(new GoodsListSearchListener(this));
      	
      	// Set before setFilter and before the adapter choice below, so the header and the list
      	// both see seller mode; with 1, the branch at the adapter choice always picks
      	// sellerAdapter.
      	sortType = 1;
        headerButton = (ListHeaderButton) findViewById(R.id.layTop);
        headerButton.setFilter(4, categoryId, sortType);
        headerButton.setOnButonClickListener(new GoodsListFilterListener(this));
        
		goodsListView = (PullDownListView)findViewById(R.id.lvGoodList);
		
		// Load-more runs automatically; setAllLoaded(false) keeps paging active until a parser
		// finds the row count has reached dataCount.
		goodsListView.enableLoadMore(true, 0);
		goodsListView.setAutoLoadMore(true);
		goodsListView.setAllLoaded(false);
		
		goodsListView.setOnPullDownListener(new GoodsListPullListener(this));
		
	    listView = goodsListView.getListView();
	    
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
        // Divider height is one density unit in pixels, e.g. density 2.0 gives a 2px line, i.e.
        // 1dp on any screen.
        listView.setDividerHeight((int) getResources().getDisplayMetrics().density);
        

        // Both adapters are built and hold the same list instances as these fields, so the parsers
        // can mutate the fields and just call notifyDataSetChanged.
        goodsList    = new ArrayList();
        goodsAdapter = new GoodsAdapter(this, goodsList);
        
        sellerList           = new ArrayList();
        sellerGoodsLists     = new ArrayList();
        sellerPageInfos      = new ArrayList();
        sellerAdapter        = new SellerAdapter(this, sellerList, sellerGoodsLists);
        
        if (sortType == 1) {
        	listView.setAdapter(sellerAdapter);
        } else {
        	listView.setAdapter(goodsAdapter);
        }
        listView.setOnItemClickListener(new GoodsListItemClickListener(this));
        listView.setOnScrollListener(new GoodsListScrollListener(this));
                
        locationClient = ((MyApplication) getApplication()).locationClient;
        // Always true here because the fields start at zero; the saved values are floats widened
        // to double.
        if (longitude == 0.0F) {
        	  longitude = getSharedPreferences("pref_file_name", MODE_PRIVATE).getFloat("location_longitude", 0F);
		}
          
        if (latitude == 0.0F) {
        	  latitude = getSharedPreferences("pref_file_name", MODE_PRIVATE).getFloat("location_latitude", 0F);
 		}
        
        // Registered only when the application has a client; onDestroy removes the listener again.
        if (locationClient != null) {
            locationReceiver = new LocationReceiver();
            locationClient.registerLocationListener(locationReceiver);
        }
		
        addressView     = (TextView) findViewById(R.id.txtAddress);
		refreshButton   = (ImageView) findViewById(R.id.btnRefresh);
		// Binding the animation and then cancelling it leaves it attached to the button without
		// spinning until it is started.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateAnimation.setFillAfter(false);
		refreshButton.setAnimation(rotateAnimation);
		rotateAnimation.cancel();
		
		SharedPreferences sp = this.getSharedPreferences("pref_file_name", MODE_PRIVATE);
		
		// This local shadows the address field, which stays empty until LocationReceiver gets a
		// result; the saved address is shown meanwhile.
		String address = sp.getString("location_address", "");
		addressView.setText(address);
		
		refreshButton.setOnClickListener(new GoodsListLocationListener(this));
		
        
        LayoutInflater inflater = LayoutInflater.from(this);	
		// The loading/error overlay is inflated without a parent and added on top of layAll, so it
		// can cover contentLayout during a refresh.
		loadingView             = inflater.inflate(R.layout.layout_loading_error, null);
		((FrameLayout)findViewById(R.id.layAll)).addView(loadingView);
		
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		
		// 载入动画
		loadingImage  = (ImageView) loadingView.findViewById(R.id.imgLoading);
		
		contentLayout = (LinearLayout) findViewById(R.id.layDispAll);
		
		// 错误页面注册
		Button btnRetry = (Button)loadingView.findViewById(R.id.btnNetRetry);
		btnRetry.setOnClickListener(new GoodsListLoadMoreListener(this));
		
        // Empty lists make the first request ask for category and region data (getCategoryRegion
        // "1").
        categoryList = new ArrayList();       
        regionList   = new ArrayList();   
                                            
        // First load shows the overlay; pageNo is still 1, so the parser replaces rather than
        // appends.
        loadGoods(true);             
    }
    
    /**
	 * 【商家分组】载入当前商家的更多商品
	 */
	final void loadMoreSellerGoods() 
	{
		// Builds a getGoodsListV2 request restricted to the seller at currentSellerIndex, six
		// items per page, starting at that seller's stored pageIndex. The reply goes to
		// sellerGoodsHandler, keeping it apart from main-list pages.
		JSONObject     params  = new JSONObject();
		SharedPreferences setting  = getSharedPreferences("pref_file_name", MODE_PRIVATE);
		ApiRequest        request  = new ApiRequest(sellerGoodsHandler);
		
		try {
			// pageIndex is the stored Integer turned into text by concatenation; e.g. a seller's
			// first extra request sends "1".
			params.put("pageIndex",  "" + ((HashMap) sellerPageInfos.get(currentSellerIndex)).get("pageIndex"));
			params.put("pageSize",   "6");
			params.put("cityId",     setting.getString("select_city_id", ""));
			params.put("curLon",     String.valueOf(longitude));
			params.put("curLat",     String.valueOf(latitude));
			// Category and region lists are already held, so the server is asked not to repeat
			// them.
			params.put("getCategoryRegion",        "0");
			params.put("sellerId",   ((HashMap) sellerList.get(currentSellerIndex)).get("id"));
			
			// Carries the same filters as the main list, so a seller's extra goods are filtered
			// the same way.
			params.put("categoryId", categoryId);
			params.put("nearbyRange",nearbyRange);
			params.put("regionId",   regionId);		
			
			params.put("keyInput",   keyword);
			params.put("iSort",      String.valueOf(sortType));
			params.put("iType",      "3");
			params.put("iGrab",      "0");
			params.put("iConsume",   "0");
			
			params.put("noBook",     noBookFilter);
			params.put("moneyBegin", minMoney);
			params.put("moneyEnd",   maxMoney);
			
			params.put("scoreBegin", minScore);
			params.put("scoreEnd",   maxScore);	
		} catch (Exception e) {}
		request.send(this, false, "http://app2.shopapp.example/api.aspx", "getGoodsListV2", params.toString());
	}
    
    /**
     * refresh为true时先显示载入页面，再请求列表数据。
     */
    void loadGoods(boolean refresh) {
		
    	// A refresh disables the header buttons, hides content and error views behind the loading
    	// overlay and starts its frame animation. Paging (refresh false) leaves the current list
    	// visible and only sends the request.
    	if (refresh) {
    		// header 【排序   分类   筛选】
    		headerButton.setButtonsEnabled(false);
    		contentLayout.setVisibility(LinearLayout.GONE);
			errorLayout.setVisibility(LinearLayout.GONE);
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
			// 载入动画
			((AnimationDrawable)loadingImage.getBackground()).start();
    	}
    	
		JSONObject     params  = new JSONObject();
		SharedPreferences setting  = getSharedPreferences("pref_file_name", MODE_PRIVATE);
		ApiRequest request  = new ApiRequest(goodsListHandler);
		// Seller mode uses getSellerGoodsListV2 with page size 10; unlike the flat branch it sends
		// no keyInput, iSort, iType, iGrab or sellerId.
		if (sortType == 1) {
			try {                                      
	    		params.put("pageIndex",  		 String.valueOf(pageNo));
	    		params.put("pageSize",   		 String.valueOf(10));
	    		params.put("cityId",     		 setting.getString("select_city_id", ""));
	    		params.put("curLon",     		 String.valueOf(longitude));
	    		params.put("curLat",     		 String.valueOf(latitude));
	    				                        
	    		// Category and region data are requested only while both lists are empty; once
	    		// either is filled, the flag becomes "0".
	    		if (categoryList.size() == 0 && regionList.size() == 0) {
	    			params.put("getCategoryRegion",  "1");
	    		} else {
	    			params.put("getCategoryRegion",  "0");
	    		}
	    		
	    		params.put("categoryId", 		 categoryId);
				params.put("nearbyRange",		 nearbyRange);
				params.put("regionId",   		 regionId);
				params.put("iConsume",   		 "0");
				
				params.put("noBook",             noBookFilter);
				params.put("moneyBegin",         minMoney);
				params.put("moneyEnd",           maxMoney);
				
				params.put("scoreBegin",         minScore);
				params.put("scoreEnd",           maxScore);	
	    	}catch (Exception e) {
	    		e.printStackTrace();
	    	}		
			request.send(this, false, "http://app2.shopapp.example/api.aspx", "getSellerGoodsListV2", params.toString());
		} else {
			// Flat mode sends the keyword, sort type and an empty sellerId to list goods across
			// all sellers; both branches reply through goodsListHandler.
			try {                                      
	    		params.put("pageIndex",  		 String.valueOf(pageNo));
	    		params.put("pageSize",   		 String.valueOf(10));
	    		params.put("cityId",     		 setting.getString("select_city_id", ""));
	    		params.put("curLon",     		 String.valueOf(longitude));
	    		params.put("curLat",     		 String.valueOf(latitude));
	    				                        
	    		if (categoryList.size() == 0 && regionList.size() == 0) {
	    			params.put("getCategoryRegion",  "1");
	    		} else {
	    			params.put("getCategoryRegion",  "0");
	    		}
	    		
	    		params.put("sellerId",           "");
	    		params.put("categoryId", 		 categoryId);
				params.put("nearbyRange",		 nearbyRange);
				params.put("regionId",   		 regionId);
				params.put("keyInput",   		 keyword);
				params.put("iSort",      		 String.valueOf(sortType));
				params.put("iType",      		 "3");
				params.put("iGrab",      		 "0");
				               
				params.put("iConsume",   		 "0");
				
				params.put("noBook",             noBookFilter);
				params.put("moneyBegin",         minMoney);
				params.put("moneyEnd",           maxMoney);
				
				params.put("scoreBegin",         minScore);
				params.put("scoreEnd",           maxScore);	
	    	}catch (Exception e) {}
			request.send(this, false, "http://app2.shopapp.example/api.aspx", "getGoodsListV2", params.toString());
		}
    	   	
    } 
    
    /**
     * Parses a getGoodsListV2 reply into goodsList. Status defaults to "0", so a reply without
     * "status" counts as failure and shows statusMsg. On success with non-empty returnData, it
     * clears goodsList on page 1, replaces category/region lists only when non-empty arrays
     * arrive, appends each goods map, hands filter data to the header on page 1, and advances
     * pageNo. Any exception before the increment, such as a missing key or non-numeric dataCount,
     * shows the generic error toast and leaves pageNo unchanged.
     */
    void parseGoodsList(String result) {
    	
		try {
			String status    = "0";
			String statusMsg = "";
			
			JSONObject json    = new JSONObject(result);
			
			if (json.has("status")) {
				status = json.getString("status");
			}
					
			if (json.has("statusMsg")) {
				statusMsg = json.getString("statusMsg");
			}
			if (status.equals("1")) {
				
				// An empty returnData string skips the whole update, including the pageNo
				// increment.
				if (json.getString("returnData").length() > 0) {
					
					if (pageNo == 1) {
						goodsList.clear();
					}
					
					JSONObject returnJson = json.getJSONObject("returnData");
					
					// Old entries are cleared only when the new array has items, so an empty array
					// keeps the previous list.
					if (returnJson.getString("categoryList").length() > 0) {
   		 	   			JSONArray jsonCategory = returnJson.getJSONArray("categoryList");
   		 	   					
   		 	   			if (jsonCategory.length() > 0) {
   		 	   				categoryList.clear();
   		 	   			}
   		 	   			
						for (int i = 0; i < jsonCategory.length(); i++) {
							JSONObject jsonObj = jsonCategory.getJSONObject(i);
							HashMap hashMap = new HashMap();
							hashMap.put("id", jsonObj.getString("id"));
							hashMap.put("name", URLDecoder.decode(jsonObj.getString("name"), "UTF-8"));
							hashMap.put("nums", jsonObj.getString("nums"));										
							// The children value is wrapped as object text, e.g. [{...}] becomes
							// {"children":[{...}]}, so it can later be parsed as a JSONObject with
							// one "children" key.
							hashMap.put("children", "{\"children\":" + jsonObj.getString("children") + "}"); 
							categoryList.add(hashMap);
						}
					}
   		 		    
					if (returnJson.getString("regionList").length() > 0) {
   		 	   			JSONArray jsonRegion = returnJson.getJSONArray("regionList");
   		 	   				
   		 	   			if (jsonRegion.length() > 0) {
   		 	   				regionList.clear();
   		 	   			}
   		 	   			
						for (int i = 0; i < jsonRegion.length(); i++) {
							JSONObject jsonObj = jsonRegion.getJSONObject(i);
							HashMap hashMap = new HashMap();
							hashMap.put("id", jsonObj.getString("id"));
							hashMap.put("name", URLDecoder.decode(jsonObj.getString("name"), "UTF-8"));
							hashMap.put("nums", jsonObj.getString("nums"));										
							hashMap.put("children", "{\"children\":" + jsonObj.getString("children") + "}"); 
							regionList.add(hashMap);
						}
					}
					
					dataCount = Integer.parseInt(returnJson.getString("dataCount"));
					
					// Goods are appended unless pageNo was 1, so each later page extends the list.
					if (dataCount > 0) {
						if (returnJson.getString("goodsList").length() > 0) {
		 				        
	 						JSONArray jsonArray = returnJson.getJSONArray("goodsList");
	 						for (int j = 0; j < jsonArray.length(); j++) {
	 							HashMap  hashMap = new HashMap();
	 							JSONObject jsonObj = jsonArray.getJSONObject(j);
	 							
	 							hashMap.put("id", jsonObj.getString("id"));
	 							hashMap.put("image", jsonObj.getString("image"));
	 							hashMap.put("title", URLDecoder.decode(jsonObj.getString("title"), "UTF-8"));
	 							hashMap.put("price", jsonObj.getString("price"));
	 							hashMap.put("money", jsonObj.getString("money"));
	 							hashMap.put("score", jsonObj.getString("score"));
	 							hashMap.put("freight", jsonObj.getString("freight"));
	 							hashMap.put("range", jsonObj.getString("range"));
	 							hashMap.put("typeGoods", jsonObj.getString("typeGoods"));
	 							
	 							hashMap.put("typeGet", jsonObj.getString("typeGet"));
	 							hashMap.put("book", jsonObj.getString("book"));
	 							hashMap.put("timeBegin", jsonObj.getString("timeBegin"));
	 							hashMap.put("timeEnd", jsonObj.getString("timeEnd"));
	 							hashMap.put("numsLimit", jsonObj.getString("numsLimit"));
	 							hashMap.put("numsLeave", jsonObj.getString("numsLeave"));
	 							hashMap.put("numsJoin", jsonObj.getString("numsJoin"));
	 							
	 							goodsList.add(hashMap);
	 						}
		 				}
					}
					
	 				// 设置下拉列表参数
					if (pageNo == 1) {
						// Filter data reaches the header only on the first page, after the lists
						// may have been refreshed above.
						headerButton.setData(categoryList, regionList);	
					}
					
					
					// Advanced after every successful parse, even when dataCount was 0, so the
					// next loadGoods asks for the following page.
					pageNo++;
					goodsAdapter.notifyDataSetChanged();
					// Example: with dataCount 25 and 26 rows reported by the list, 26 - 1 >= 25
					// marks everything loaded and stops automatic loading.
					if (listView.getCount() - 1 >= dataCount) {
						goodsListView.setAllLoaded(true);
					}

					listView.getCount();
				}
				
			} else {
				// Math.min keeps substring in range, e.g. a 40-character message is shown whole
				// and a 300-character one is cut to 255.
				Toast.makeText(GoodsListActivity.this, getString(R.string.Error_Plugin_Err) + 
						statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	
    	
    }
    
    /**
	 * 【商家分组】商品列表解析 
	 */
	@SuppressLint("SimpleDateFormat") 
	final void parseSellerList(String result) 
	{
		// Parses a getSellerGoodsListV2 reply into the three parallel seller lists. It follows the
		// same status, category/region, page-1 and pageNo rules as parseGoodsList, then notifies
		// sellerAdapter.
		String status;
		String statusMsg;
		try {
    		status           = "0";
    		statusMsg        = "";
    	        		
    		JSONObject json = new JSONObject(result);
    		if (json.has("status")) {
    			status = json.getString("status");
    		}
    		if (json.has("statusMsg")) {
    			statusMsg = json.getString("statusMsg");
    		}
    		        		           	
	        if (status.equals("1")) {
	        	
	        	if(json.getString("returnData").length() > 0){	
	        		         
	        		// The three lists are cleared together so their indexes stay aligned.
	        		if (pageNo == 1) {
	        			sellerList.clear();
	        			sellerGoodsLists.clear();
	        			sellerPageInfos.clear();
	        			
	        		}
	        		
	        		JSONObject returnJson = json.getJSONObject("returnData");
	        		
	        		if (returnJson.getString("categoryList").length() > 0) {
	   		 	   		JSONArray jsonCategory = returnJson.getJSONArray("categoryList");
	   		 	   					
	   		 	   		if (jsonCategory.length() > 0) {
	   		 	   			categoryList.clear();
	   		 	   		}
	   		 	   			
						for (int i = 0; i < jsonCategory.length(); i++) {
							JSONObject jsonObj = jsonCategory.getJSONObject(i);
							HashMap hashMap = new HashMap();
							hashMap.put("id", jsonObj.getString("id"));
							hashMap.put("name", URLDecoder.decode(jsonObj.getString("name"), "UTF-8"));
							hashMap.put("nums", jsonObj.getString("nums"));										
							hashMap.put("children", "{\"children\":" + jsonObj.getString("children") + "}"); 
							categoryList.add(hashMap);
						}
					}
	   		 		    
					if (returnJson.getString("regionList").length() > 0) {
	   		 	   		JSONArray jsonRegion = returnJson.getJSONArray("regionList");
	   		 	   				
	   		 	   		if (jsonRegion.length() > 0) {
	   		 	   			regionList.clear();
	   		 	   		}
	   		 	   			
						for (int i = 0; i < jsonRegion.length(); i++) {
							JSONObject jsonObj = jsonRegion.getJSONObject(i);
							HashMap hashMap = new HashMap();
							hashMap.put("id", jsonObj.getString("id"));
							hashMap.put("name", URLDecoder.decode(jsonObj.getString("name"), "UTF-8"));
							hashMap.put("nums", jsonObj.getString("nums"));										
							hashMap.put("children", "{\"children\":" + jsonObj.getString("children") + "}"); 
							regionList.add(hashMap);
						}
					}
					
					// Integer.valueOf is unboxed into the int field; a non-numeric value throws
					// and ends in the error toast.
					dataCount = Integer.valueOf(returnJson.getString("dataCount"));
					if (dataCount > 0) {
						if (returnJson.getString("sellerList").length() > 0) {
		 				    
							JSONArray sellerJsonArray = returnJson.getJSONArray("sellerList");
			    			
			    			// 解析列表
			    			for (int i = 0; i < sellerJsonArray.length(); i++) {
			    				JSONObject sellerJsonObj = sellerJsonArray.getJSONObject(i);
			    				
			    				// getJSONArray throws if a seller has no goodsList array, ending
			    				// the whole parse; a seller with an empty array is skipped, so no
			    				// seller row is built without goods.
			    				JSONArray tmpGoodJsonArray = sellerJsonObj.getJSONArray("goodsList");
			    				if (tmpGoodJsonArray.length() == 0) continue;
			    				
								HashMap   sellerHashMap    = new HashMap();
				    			sellerHashMap.put("id", sellerJsonObj.getString("id"));
				    			sellerHashMap.put("title", URLDecoder.decode(sellerJsonObj.getString("title"), "UTF-8"));
				    			sellerHashMap.put("range", sellerJsonObj.getString("range"));
				    			sellerHashMap.put("dataCount", sellerJsonObj.getString("dataCount"));
				    			// Each kept seller adds exactly one seller map, one page record
				    			// and one goods list, so index i matches across the three lists.
				    			sellerList.add(sellerHashMap);
				    			
				    			HashMap sellerPageHashMap = new HashMap();
				    			// Each seller's extra-goods paging starts at page 1.
				    			sellerPageHashMap.put("pageIndex", 1);
				    			sellerPageInfos.add(sellerPageHashMap);
				    			
	 							List      goodsLists = new ArrayList();
	 							// Always true here, because the same array was checked non-empty
	 							// above.
	 							if(sellerJsonObj.getString("goodsList").length() > 0) {
	 							    JSONArray jsonArray = sellerJsonObj.getJSONArray("goodsList");                           
	 							    for (int j = 0; j < jsonArray.length(); j++) {
	 							        HashMap   hashMap = new HashMap();
	 							        JSONObject jsonObj = jsonArray.getJSONObject(j);
	 	 								
	 	 								hashMap.put("id", jsonObj.getString("id"));
	 	 								hashMap.put("image", jsonObj.getString("image"));
	 	 								hashMap.put("title", URLDecoder.decode(jsonObj.getString("title"), "UTF-8"));
	 	 								hashMap.put("price", jsonObj.getString("price"));
	 	 								hashMap.put("money", jsonObj.getString("money"));
	 	 								hashMap.put("score", jsonObj.getString("score"));	 	 								
	 	 								// typeGoods is fixed to "2" rather than read from the
	 	 								// reply, which sends SellerAdapter to its second price
	 	 								// layout (struck-through price in tvCostPrice2).
	 	 								hashMap.put("typeGoods", "2");
	 	 								
	 	 								hashMap.put("freight", jsonObj.getString("freight"));
	 	 								hashMap.put("typeGet", jsonObj.getString("typeGet"));
	 	 								hashMap.put("book", jsonObj.getString("book"));
	 	 								// numsLimit, range and time fields are not stored for
	 	 								// these items, so SellerAdapter hides the limit badge for
	 	 								// them.
	 	 								hashMap.put("numsJoin", jsonObj.getString("numsJoin"));
	 	 								
	 	 								goodsLists.add(hashMap);
	 	 								
	 	 							}    
	 							} 
	 	 						sellerGoodsLists.add(goodsLists);
	 	 						
			    			}
		 				    
					    }
				    }
					
					if (pageNo == 1) {
						headerButton.setData(categoryList, regionList);	
					}
					
					
					pageNo++;
					sellerAdapter.notifyDataSetChanged();
					// Here the list's rows are seller rows, compared with the reply's dataCount.
					if (listView.getCount() - 1 >= dataCount) {
						goodsListView.setAllLoaded(true);
					}

					listView.getCount();
				}
				
			} else {
				Toast.makeText(GoodsListActivity.this, getString(R.string.Error_Plugin_Err) + 
						statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
    
    
    
    /**
	 * 商品列表解析 
	 */
	final void parseSellerGoods(String result) 
	{
		// Parses a seller-specific getGoodsListV2 reply and appends its goods to the list at
		// currentSellerIndex. It writes the dataCount field and stores it as sumGood in each new
		// item. Items whose id matches one of the seller's first two goods are skipped. It then
		// bumps that seller's pageIndex and refreshes sellerAdapter, without touching pageNo or
		// the all-loaded state.
		String status;
		String statusMsg;
		try {
    		status           = "0";
    		statusMsg        = "";
    	        		
    		JSONObject json = new JSONObject(result);
    		if (json.has("status")) {
    			status = json.getString("status");
    		}
    		if (json.has("statusMsg")) {
    			statusMsg = json.getString("statusMsg");
    		}
    		        		           	
	        if (status.equals("1")) {
	        	
	        	if(json.getString("returnData").length() > 0){	
	        		JSONObject returnJson = json.getJSONObject("returnData");
    		 	   		
					// This writes the field; a local of the same name is declared below, so
					// this.dataCount is used where the field is meant.
					dataCount = Integer.parseInt(returnJson.getString("dataCount"));
					if (dataCount > 0) {
						if (returnJson.getString("goodsList").length() > 0) {
		 				        
	 						JSONArray jsonArray = returnJson.getJSONArray("goodsList");
	 						
	 						List        goodsLists  = (List)sellerGoodsLists.get(currentSellerIndex);
	 						List<String>resultLists = new ArrayList<String>();
	 						
	 						// 已显示的前两个商品不再重复添加
	 						int dataCount = goodsLists.size() > 2 ? 2 : goodsLists.size();
	 						for (int i = 0; i < dataCount; i++) {
	 							resultLists.add(((Map<String, String>)goodsLists.get(i)).get("id"));
	 						}
	 						
	 						for (int j = 0; j < jsonArray.length(); j++) {
	 							HashMap  hashMap = new HashMap();
	 							JSONObject jsonObj = jsonArray.getJSONObject(j);
	 							
	 							hashMap.put("id", jsonObj.getString("id"));
	 							hashMap.put("image", jsonObj.getString("image"));
	 							hashMap.put("title", URLDecoder.decode(jsonObj.getString("title"), "UTF-8"));
	 							hashMap.put("price", jsonObj.getString("price"));
	 							hashMap.put("money", jsonObj.getString("money"));
	 							hashMap.put("score", jsonObj.getString("score"));
	 							hashMap.put("freight", jsonObj.getString("freight"));
	 							hashMap.put("range", jsonObj.getString("range"));
	 							hashMap.put("typeGoods", jsonObj.getString("typeGoods"));
	 							
	 							hashMap.put("typeGet", jsonObj.getString("typeGet"));
	 							hashMap.put("book", jsonObj.getString("book"));
	 							hashMap.put("timeBegin", jsonObj.getString("timeBegin"));
	 							hashMap.put("timeEnd", jsonObj.getString("timeEnd"));
	 							hashMap.put("numsLimit", jsonObj.getString("numsLimit"));
	 							hashMap.put("numsLeave", jsonObj.getString("numsLeave"));
	 							hashMap.put("numsJoin", jsonObj.getString("numsJoin"));
	 							
	 							hashMap.put("sumGood", "" + this.dataCount);
	 							
	 							Boolean flag = false;
	 							for (String id : resultLists) {
									if (jsonObj.getString("id").equals(id)) {
										flag = true;
									}
								}
	 							
	 							if (!flag) {
	 								((List)sellerGoodsLists.get(currentSellerIndex)).add(hashMap);
	 							}
	 						}
		 				}
					}
					
					// Expects the Integer that parseSellerList stored; the seller's page is bumped
					// once per successful reply, even when no goods were added.
					int pageIndex = (Integer)((HashMap) sellerPageInfos.get(currentSellerIndex)).get("pageIndex");
					((HashMap) sellerPageInfos.get(currentSellerIndex)).put("pageIndex", pageIndex + 1);
					
					sellerAdapter.notifyDataSetChanged();		
				}
				
			} else {
				Toast.makeText(GoodsListActivity.this, getString(R.string.Error_Plugin_Err) + 
						statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
    
    /**
     * Baidu mobile statistics are told when the page becomes visible here and hidden in onPause;
     * the two calls are paired.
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

	/**
	 * The listener is removed before super.onDestroy so the shared client stops calling into this
	 * activity; clearing the field makes a second call do nothing.
	 */
	@Override
	protected void onDestroy() {
	    if (locationClient != null && locationReceiver != null) {
	        locationClient.unRegisterLocationListener(locationReceiver);
	        locationReceiver = null;
	    }
	    super.onDestroy();
	}
    
	/**
	 * 定位结果处理
	 */
	public class LocationReceiver implements BDLocationListener {
		/**
		 * A result counts only when it has a non-empty city; then the coordinates and address are
		 * replaced and the shared client is stopped. Otherwise the coordinates stay as they were
		 * and an error hint is shown. Either way the spin animation stops and locating is reset.
		 * New coordinates reach the next request built from the fields and are not written to
		 * preferences here.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			if(location != null && location.getCity() != null && location.getCity().length() > 0){
				latitude  = location.getLatitude();
				longitude = location.getLongitude();
				
				// City, district, street and number are joined with no separators.
				address   = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
				addressView.setText(address);
				
				locationClient.stop();
			}else{
				addressView.setText(R.string.SellerList_LocationErrHint);
			}
			
			rotateAnimation.cancel();
			
			locating  = false;
		}

		/**
		 * POI results are ignored.
		 */
		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}
    
    /**
     * 商品Adapter
     */
	class GoodsAdapter extends BaseListAdapter {

		/**
		 * Passes the list to BaseListAdapter, but getView reads the activity's goodsList field,
		 * which is the same instance given in onCreate.
		 */
		public GoodsAdapter(Context context, List list) {
			super(context, list);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// ViewHolder.obtain is handed convertView, and AppUtils.bindGoodsItem fills the row
			// from the goods map at this position.
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_goods_new);
			AppUtils.bindGoodsItem(context, holder, (Map)(GoodsListActivity.this.goodsList.get(position)));
			return holder.getRootView();
		}
	}
    /**
	 * 【商家分组】商品Adapter
	 */
	class SellerAdapter extends BaseAdapter
	{
		/**
		 * One row per seller; that seller's goods come from the parallel sellerGoods list and are
		 * laid out inside the row, and the item id is just the position.
		 */
		final GoodsListActivity activity = GoodsListActivity.this;
		private Context context;
		/**商家列表*/
		private List 	sellers;
		/**商品列表*/
		private List 	sellerGoods;
		
		public SellerAdapter(Context context, List sellers, List sellerGoods)
		{
			this.context     	  		= context;
			this.sellers	  	  	  	= sellers;
			this.sellerGoods	  	  	= sellerGoods;
		}
		
		@Override
		public int getCount() {
			return this.sellers.size();
		}

		@Override
		public Object getItem(int position) {
			return this.sellers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills the seller name and formatted distance, a "more" bar with the count of unshown
		 * goods, and one inflated goods view per held item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_seller_good_item);
			
			TextView     sellerName      = (TextView)    holder.findView(R.id.tvSellerName);
			TextView     distance     	 = (TextView)    holder.findView(R.id.tvRange);
			LinearLayout goodsLayout 	 = (LinearLayout)holder.findView(R.id.layoutDynamic);
			RelativeLayout rlOtherSellerGood = (RelativeLayout)holder.findView(R.id.layoutOtherSellerGood);
			TextView      limitGoodNum      = (TextView)    holder.findView(R.id.tvLimitGoodNum);
			ImageView      ivArrowDown      = (ImageView)   holder.findView(R.id.ivArrowDown);
			ProgressBar pbLoad             = (ProgressBar) holder.findView(R.id.pbLoad); 
			
			View vDividerMore              = (View)        holder.findView(R.id.VDividerMore);
			
			sellerName.setText((CharSequence) (((HashMap)sellers.get(position)).get("title")));
			
			distance.setText(AppUtils.formatDistance(AppUtils.toIntSafe((String) ((HashMap)sellers.get(position)).get("range"))));
			
			// Sellers built by parseSellerList always hold at least one good, so this branch runs
			// for them.
			if (((List) sellerGoods.get(position)).size() > 0) {
				// The "more" bar appears only when the seller's dataCount exceeds 2; its tag
				// carries the position for the click listener, which also gets the arrow and
				// progress bar.
				if (Integer.valueOf((String) ((HashMap)sellers.get(position)).get("dataCount")) > 2) {
					rlOtherSellerGood.setVisibility(View.VISIBLE);
					rlOtherSellerGood.setTag(Integer.valueOf(position));
					rlOtherSellerGood.setOnClickListener(new GoodsListCellClickListener(this, ivArrowDown, pbLoad));
					vDividerMore.setVisibility(View.VISIBLE);
				} else {
					rlOtherSellerGood.setVisibility(View.GONE);
					vDividerMore.setVisibility(View.GONE);
				}
				
				String num = (String) ((HashMap)sellers.get(position)).get("dataCount");
				// Remaining count is dataCount minus goods already held; e.g. dataCount 8 with 2
				// goods shows 6.
				limitGoodNum.setText(String.format(getString(R.string.seller_good_list_others), 
						Integer.valueOf(num) - ((List) sellerGoods.get(position)).size()));
				
				if (num != null) {
					// Arrow shown and spinner hidden, resetting any loading look a reused row may
					// carry.
					ivArrowDown.setVisibility(View.VISIBLE);
					pbLoad.setVisibility(View.GONE);
					// 商品已全部显示时隐藏“更多”
					if (Integer.valueOf(num) <= ((List) sellerGoods.get(position)).size()) {
						rlOtherSellerGood.setVisibility(View.GONE);
						vDividerMore.setVisibility(View.GONE);
					}
				}
				
				// Goods views are rebuilt on each getView, so a reused row's children from another
				// seller are removed first.
				if(goodsLayout.getChildCount() > 0){
					goodsLayout.removeAllViews();
				}
				
				for (int ii = 0; ii < ((List) sellerGoods.get(position)).size(); ii++) {
					
					LayoutInflater inflater      = LayoutInflater.from(context);
					View           goodsView     = inflater.inflate(R.layout.list_goods_new, null);
					Map   		   goodInfo      = (Map)((List) sellerGoods.get(position)).get(ii);
					
					TextView    goodsTitle    = (TextView)   goodsView.findViewById(R.id.tvGoodsName);
					ImageView   goodsImg      = (ImageView)  goodsView.findViewById(R.id.ivGoodsImg);
					ImageView   limitImg      = (ImageView)  goodsView.findViewById(R.id.ivLimitImg);
					TextView    goodRanage    = (TextView)   goodsView.findViewById(R.id.tvDistance);
					TextView    goodsPrice    = (TextView)   goodsView.findViewById(R.id.tvPrice);
					ImageView   coinZuoyou    = (ImageView)  goodsView.findViewById(R.id.ivCoinZuoyou);
					TextView    tvCostPrice   = (TextView)   goodsView.findViewById(R.id.tvCostPrice);
					TextView    tvTransitFee  = (TextView)   goodsView.findViewById(R.id.tvTransitFee);
					
					TextView    tvLimitTime   = (TextView)   goodsView.findViewById(R.id.tvLimitTime);
					TextView    tvCostPrice2  = (TextView)   goodsView.findViewById(R.id.tvCostPrice2);
					TextView    tvTransitFee2 = (TextView)   goodsView.findViewById(R.id.tvTransitFee2);
					
					ImageView  resumeImg      = (ImageView)  goodsView.findViewById(R.id.ivTypeResume);
					ImageView  bookImg        = (ImageView)  goodsView.findViewById(R.id.ivTypeBook);
					TextView   allSellTxt     = (TextView)   goodsView.findViewById(R.id.tvJoinNum);
					
					goodsTitle.setText((CharSequence)goodInfo.get("title"));
					
					ImageLoader.displayImage("/shopapp/cache/", goodsImg, (String)goodInfo.get("image"), (int)context.getResources().getDimension(R.dimen.seller_image_width), (int)context.getResources().getDimension(R.dimen.seller_image_height), 
							R.drawable.seller_default, null);
					
					// Only "1" shows the buy-one badge; a missing numsLimit hides it.
					if ("1".equals(goodInfo.get("numsLimit"))) {
						limitImg.setImageResource(R.drawable.icon_limit_buy_one);
						limitImg.setVisibility(View.VISIBLE);
					} else {
						limitImg.setVisibility(View.GONE);
					}
					
					// Per-good distance is always hidden; the seller's distance is shown in the
					// row header.
					goodRanage.setVisibility(View.GONE);
					
					// typeGoods "0" shows only the score as price; other types use
					// CommonUtils.formatPrice with money and score.
					if(((String)goodInfo.get("typeGoods")).equals("0")){
						goodsPrice.setText((CharSequence)goodInfo.get("score"));
					}else{
						goodsPrice.setText(CommonUtils.formatPrice(context, (String)goodInfo.get("money"), (String)goodInfo.get("score")));
					}
					
					// INVISIBLE keeps the coin icon's space in the layout when the score is not
					// positive.
					if (AppUtils.toIntSafe((String)goodInfo.get("score")) > 0) {
					    coinZuoyou.setVisibility(View.VISIBLE);
					} else {
					    coinZuoyou.setVisibility(View.INVISIBLE);
					}
					
					// For typeGoods "0", a struck-through original price is shown, plus a delivery
					// line for typeGet "1" or "2". "2" always shows the receive text; "1" shows
					// the freight when it exceeds 0 (e.g. "5.0"), and the no-freight text
					// otherwise (e.g. "0").
					if(((String)goodInfo.get("typeGoods")).equals("0")){
						tvCostPrice.setVisibility(View.VISIBLE);
						tvCostPrice.setText(String.format(context.getResources().getString(R.string.zero_product_Rmb), goodInfo.get("price")));
						tvCostPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						
						// 有无快递标志
						if(((String)goodInfo.get("typeGet")).equals("1") || ((String)goodInfo.get("typeGet")).equals("2")){
							String freight   = (String)goodInfo.get("freight");
							tvTransitFee.setVisibility(View.VISIBLE);
							if(((String)goodInfo.get("typeGet")).equals("2")){
								tvTransitFee.setText(context.getString(R.string.Home_hot_buy_transit_receive));
							} else if (AppUtils.toDoubleSafe(freight) > 0) {
								tvTransitFee.setText(String.format(context.getString(R.string.Home_hot_buy_transit), freight));
							}else {
								tvTransitFee.setText(context.getString(R.string.Home_hot_buy_no_transit));
							}
						}else{
							tvTransitFee.setVisibility(View.GONE);
						}
						
					}else{
						tvCostPrice.setVisibility(View.GONE);
						tvTransitFee.setVisibility(View.GONE);
					}
					
					
					// Types "0" and "1" hide the second price/fee pair. Any other type, including
					// the "2" set by parseSellerList, hides the time text and shows the second
					// struck-through price, with a fee line only for typeGet "1".
					if(((String)goodInfo.get("typeGoods")).equals("0") || ((String)goodInfo.get("typeGoods")).equals("1")){
						tvCostPrice2.setVisibility(View.GONE);
						tvTransitFee2.setVisibility(View.GONE);
					}else{
						tvLimitTime.setVisibility(View.GONE);
						tvCostPrice2.setVisibility(View.VISIBLE);
						tvCostPrice2.setText(String.format(context.getResources().getString(R.string.zero_product_Rmb), goodInfo.get("price")));
						tvCostPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						
						if(((String)goodInfo.get("typeGet")).equals("1")){
							String freight   = (String)goodInfo.get("freight");
							tvTransitFee2.setVisibility(View.VISIBLE);
							
							if (AppUtils.toDoubleSafe(freight) > 0) {
								tvTransitFee2.setText(String.format(context.getString(R.string.Home_hot_buy_transit), freight));
							} else {
								tvTransitFee2.setText(context.getString(R.string.Home_hot_buy_no_transit));
							}
						}else{
							tvTransitFee2.setVisibility(View.GONE);
						}
					}
					
					
					// typeGet "0" and "1" pick the offline and online icons; any other value hides
					// the icon.
					if(((String)goodInfo.get("typeGet")).equals("0")){
						resumeImg.setImageResource(R.drawable.icon_resume_offline); 
					}else if(((String)goodInfo.get("typeGet")).equals("1")){
						resumeImg.setImageResource(R.drawable.icon_resume_online); 
					}else{
						resumeImg.setVisibility(View.GONE);
					}
					
					// book "0" shows the book icon; any other value hides it.
					if(((String)goodInfo.get("book")).equals("0")){
						bookImg.setVisibility(View.VISIBLE);
					}else{
						bookImg.setVisibility(View.GONE);
					}
					
					// Join count is shown only when it parses above zero.
					if (AppUtils.toIntSafe((String)goodInfo.get("numsJoin")) > 0) {
						allSellTxt.setVisibility(View.VISIBLE);
						allSellTxt.setText(String.format(context.getString(R.string.Home_hot_buy_join_num),  goodInfo.get("numsJoin")));
					} else {
						allSellTxt.setVisibility(View.GONE);
					}
					
					
					// Each good gets its own tap listener holding its map.
					goodsView.setOnClickListener(new GoodsListItemDetailListener(this, goodInfo));
					
					goodsLayout.addView(goodsView);
					
					// A 1-pixel divider goes between goods but not after the last; e.g. three
					// goods get two dividers.
					if(ii < ((List) sellerGoods.get(position)).size() - 1){
						View divLine = new View(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						
						divLine.setLayoutParams(params);
			        	divLine.setBackgroundResource(R.color.clDetailSubDivider); 
						
						goodsLayout.addView(divLine);
					}
				}
			}
			
			
			return holder.getRootView();
		}
	}  
}
