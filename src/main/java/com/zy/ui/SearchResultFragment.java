/*
 * A fragment that runs a paged keyword search against a remote API and lists the results either as
 * goods or as sellers. It works in goods mode when the iPage argument is 0 and in sellers mode
 * otherwise. onViewCreated builds the list, the filter header and a loading/error overlay, and it
 * must run before loadData because it creates the lists and views the loaders use. loadPage sends
 * a JSON request through ApiRequest. The matching parse method then fills the list the adapter
 * already holds, advances pageIndex, refreshes the adapter and marks the end of data. The filter
 * fields, pageIndex and serverTimeOffset are shared by the request builders, the parsers and the
 * goods countdown rows.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.ListHeaderButton;
import com.zy.zy6618.widget.SelectableItem;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment {
	PullDownListView pullDownListView;
	/**
	 * 1-based number of the next page to request. It is reset to 1 in onViewCreated and raised by
	 * one after each successful parse. A parser that sees 1 treats the response as the first page
	 * and clears earlier results.
	 */
	int pageIndex = 1;
	private PullDownScroll listView;
	private GoodsAdapter goodsAdapter = null;
	private SellerAdapter sellerAdapter = null;
	/**
	 * Filter options from the goods response, each a HashMap of id, name, nums and children. While
	 * both lists are empty, loadGoods asks the server to include them.
	 */
	private ArrayList categories;
	private ArrayList regions;
	ListHeaderButton headerButton = null;
	View loadingView = null;	
	LinearLayout contentLayout = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	private String keyword = "";
	/**
	 * Filter values sent with every goods request; the sellers request sends empty strings and
	 * zeros in their place.
	 */
	String categoryId = "";
	String nearbyRange = "";
	String regionId = "";
	int sortType = 0;
	int goodsType = 0;
	int grabType = 0;
	/**
	 * True when the iPage argument is 0. It decides which adapter, which request and which parser
	 * are used.
	 */
	boolean isFirstPage = true;
	int searchType = 0;
	/**
	 * Milliseconds of the server clock minus the local clock, set on each goods parse and handed
	 * to every countdown row.
	 */
	long serverTimeOffset = 0;
	private ArrayList goodsList;
	private ArrayList sellerList;
	
	@SuppressLint("HandlerLeak")
    Handler goodsHandler = new SearchResultHandler(this);
    @SuppressLint("HandlerLeak")
    Handler sellerHandler = new SearchResultLoadHandler(this);
    
    /**
     * Arguments go into a Bundle so they are restored when the system recreates the fragment.
     * Passing iPage 0 selects goods mode.
     */
    public static SearchResultFragment newInstance(int iPage, int iSearchType, String sInputWord) {
    	SearchResultFragment fragment = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putInt("iPage", iPage);
        args.putInt("iSearchType", iSearchType);
        args.putString("sInputWord", sInputWord);
        fragment.setArguments(args);

        return fragment;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an iPage of exactly 0 gives goods mode; any other value, including a missing key
        // read as 0 only when absent, is handled by this test.
        isFirstPage = getArguments().getInt("iPage") == 0;
        searchType = getArguments().getInt("iSearchType");
        // This value is replaced in onViewCreated by the activity intent's "input" extra.
        keyword = getArguments().getString("sInputWord");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_search_result, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Intent intent = getActivity().getIntent();
		// The keyword and search type from the hosting activity's intent override the values read
		// from the arguments. The type defaults to 1 when the extra is absent.
		keyword = intent.getStringExtra("input");
		
		TextView textView = (TextView) view.findViewById(R.id.txtSearchRequire);
		textView.setText(keyword);
		
		searchType = intent.getIntExtra("type", 1);
		// Types 2 to 4 map to goodsType 1 to 3; for example, type 3 gives goodsType 2. Any other
		// type leaves goodsType at its current value, which starts at 0.
		if (searchType == 2 || searchType == 3 || searchType == 4) {
			goodsType = searchType - 1;
			grabType = 0;
		}
		headerButton = (ListHeaderButton) view.findViewById(R.id.layHeader);		
		// The filter header is shown only in goods mode, and only when searchType is not 0.
		if (!isFirstPage || searchType == 0) {
			headerButton.setVisibility(View.GONE);
		} else {
			headerButton.setVisibility(View.VISIBLE);
		}
		headerButton.setListType(searchType);
		headerButton.setOnButonClickListener(new SearchSortListener(this));
		
		
		// Paging and lists are reset on every view creation. They are created before the adapters
		// below so each adapter holds the same list objects that the parsers later fill in place.
		pageIndex = 1;
		categories = new ArrayList();
		regions = new ArrayList();
		goodsList = new ArrayList();
		sellerList = new ArrayList();
		pullDownListView = (PullDownListView) view.findViewById(R.id.lvSellerList);
		pullDownListView.setAutoLoadMore(true, 0);
		pullDownListView.setLoadMoreEnabled(true);
	
		// Starts with more data allowed; a parser sets it to true once the loaded rows reach the
		// server's total.
		pullDownListView.setNoMoreData(false);
		
		listView = pullDownListView.getListView();
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(
				getResources().getColor(R.color.clListDivider)));
		// One density unit in pixels, truncated by the cast: density 2.0 gives 2 px and density
		// 1.5 gives 1 px.
		listView.setDividerHeight((int) getResources().getDisplayMetrics().density);
		
		// Only the adapter for the current mode is created and the other stays null, which is why
		// onDestroyView checks for null.
		if (isFirstPage) {
			goodsAdapter = new GoodsAdapter(getActivity(), goodsList);
			listView.setAdapter(goodsAdapter);
		} else {
			sellerAdapter = new SellerAdapter(getActivity(), sellerList);
			listView.setAdapter(sellerAdapter);
		}
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));
		pullDownListView.setOnPullDownListener(new SearchResultRefreshListener(this));
		
		contentLayout = (LinearLayout) view.findViewById(R.id.layDispAll);		
		// The loading/error overlay is inflated separately and stacked in the frame above the
		// content. loadingLayout and errorLayout inside it are toggled while contentLayout is
		// hidden.
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
		FrameLayout layout = (FrameLayout) view.findViewById(R.id.layAll);
		layout.addView(loadingView);		
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		
		Button retryButton = (Button) loadingView.findViewById(R.id.btnNetRetry);
		retryButton.setOnClickListener(new SearchResultRetryListener(this));
	}
	
	@Override
	public void loadData() {
		// The initial load always shows the full overlay.
		loadPage(true);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// goodsAdapter exists only in goods mode. stopTimer drops its pending tick message so no
		// countdown tick stays queued after the view is gone.
		if (goodsAdapter != null) {
			goodsAdapter.stopTimer();
		}
	}
	
	void loadPage(boolean showLoading) {
		if (isFirstPage) {
			loadGoods(showLoading);
		} else {
			loadSellers(showLoading);
		}
	}
	
	private void loadGoods(boolean showLoading) {
		// While a full-screen load is shown, the header buttons are disabled and the content is
		// hidden behind the loading spinner.
		if (showLoading) {
			headerButton.setButtonsEnabled(false);
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingView.findViewById(R.id.imgLoading).post(new SearchFragmentLoadingRunnable(this));
		}
		
		SharedPreferences pref = getActivity().getSharedPreferences("pref_file_name", 0);
		// Location is stored as a float and widened to double. When no value is saved it is 0, so
		// curLon and curLat are sent as "0.0".
		String cityId = pref.getString("select_city_id", "0576");
		double longitude = getActivity().getSharedPreferences("pref_file_name", 0).getFloat("location_longitude", 0);
		double latitude = getActivity().getSharedPreferences("pref_file_name", 0).getFloat("location_latitude", 0);
		
		JSONObject actionData = new JSONObject();
		try {
			actionData.put("pageIndex", String.valueOf(pageIndex));
			// Page size is fixed at 15 for both modes.
			actionData.put("pageSize", String.valueOf(15));
			actionData.put("cityId", cityId);
			actionData.put("curLon", String.valueOf(longitude));
			actionData.put("curLat", String.valueOf(latitude));
			// The server is asked for the category and region lists only while none are held. Once
			// the first response fills either list, later pages send "0".
			if (categories.size() == 0 && regions.size() == 0) {
				actionData.put("getCategoryRegion", "1");
			} else {
				actionData.put("getCategoryRegion", "0");
			}
			actionData.put("sellerId", "");
			actionData.put("categoryId", categoryId);
			actionData.put("nearbyRange", nearbyRange);
			actionData.put("regionId", regionId);
			// The keyword is URL-encoded as UTF-8 inside the JSON. Text fields in the response are
			// decoded with URLDecoder to match.
			actionData.put("keyInput", URLEncoder.encode(keyword, "UTF-8"));
			actionData.put("iSort", String.valueOf(sortType));
			actionData.put("iType", String.valueOf(goodsType));
			actionData.put("iGrab", String.valueOf(grabType));
			actionData.put("iConsume", "0");
			actionData.put("noBook", "0");
			actionData.put("moneyBegin", "0");
			actionData.put("moneyEnd", "-1");
			actionData.put("scoreBegin", "0");
			actionData.put("scoreEnd", "-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new ApiRequest(goodsHandler).send(getActivity(), false,
		        "http://api.example/api.aspx", "getGoodsListV2", actionData.toString());
	}
	
	@SuppressLint("SimpleDateFormat")
	protected void parseGoodsResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				int iCount = 0;
				// returnData is first read as a string so that an empty value skips all parsing.
				// In that case iCount stays 0 and only the no-data toast is shown.
				if (jsonObject.getString("returnData").length() > 0) {
					// A first-page response replaces the old results and also clears the countdown
					// entries that point at their rows.
					if (pageIndex == 1) {
						goodsList.clear();
						goodsAdapter.limitTimeItems.clear();
					}
					jsonObject = jsonObject.getJSONObject("returnData");
					if (jsonObject.has("categoryList")) {
						JSONArray jsonArray = jsonObject.getJSONArray("categoryList");
						// An empty array leaves the previous options in place; only a non-empty
						// one replaces them.
						if (jsonArray.length() > 0) {
							categories.clear();
						}
						JSONObject categoryData;
						HashMap<String, String> item;
						for (int i = 0; i < jsonArray.length(); i++) {
							categoryData = (JSONObject) jsonArray.opt(i);
							item = new HashMap();
							item.put("id", categoryData.getString("id"));
							item.put("name", URLDecoder.decode(categoryData.getString("name"), "UTF-8"));
							item.put("nums", categoryData.getString("nums"));
							// The children array is stored as text wrapped in an object, for
							// example {"children":[...]}.
							item.put("children", "{\"children\":" + categoryData.getString("children") + "}");
							categories.add(item);
						}
					}
					if (jsonObject.has("regionList")) {
						JSONArray jsonArray = jsonObject.getJSONArray("regionList");
						if (jsonArray.length() > 0) {
							regions.clear();
						}
						JSONObject regionData;
						HashMap<String, String> item;
						for (int i = 0; i < jsonArray.length(); i++) {
							regionData = (JSONObject) jsonArray.opt(i);
							item = new HashMap();
							item.put("id", regionData.getString("id"));
							item.put("name", URLDecoder.decode(regionData.getString("name"), "UTF-8"));
							item.put("nums", regionData.getString("nums"));
							item.put("children", "{\"children\":" + regionData.getString("children") + "}");
							regions.add(item);
						}
					}
					headerButton.setData(categories, regions);
					// Offset between the server clock and the local clock, used by the countdowns
					String serverTime = jsonObject.getString("timeServer");
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String currentTime = format.format(new Date());
					// The local time is formatted and parsed back so both sides have whole-second
					// precision. For example, a server time of 12:00:05 against a local 12:00:00
					// gives 5000.
					serverTimeOffset = format.parse(serverTime).getTime() - format.parse(currentTime).getTime();					
					// dataCount is the total number of matches across all pages, not the size of
					// this page.
					iCount = Integer.valueOf(jsonObject.getString("dataCount"));
					if (iCount > 0) {
						if (jsonObject.getString("goodsList").length() > 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("goodsList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject goodsData = (JSONObject) jsonArray.opt(i);
								HashMap<String, String> item = new HashMap();
								item.put("id", goodsData.getString("id"));
								item.put("image", goodsData.getString("image"));
								item.put("title", URLDecoder.decode(goodsData.getString("title"), "UTF-8"));
								item.put("price", goodsData.getString("price"));
								item.put("money", goodsData.getString("money"));
								item.put("score", goodsData.getString("score"));
								item.put("freight", goodsData.getString("freight"));
								item.put("range", goodsData.getString("range"));
								item.put("typeGoods", goodsData.getString("typeGoods"));
								item.put("typeGet", goodsData.getString("typeGet"));
								item.put("book", goodsData.getString("book"));
								item.put("timeBegin", goodsData.getString("timeBegin"));
								item.put("timeEnd", goodsData.getString("timeEnd"));
								item.put("numsLimit", goodsData.getString("numsLimit"));
								item.put("numsLeave", goodsData.getString("numsLeave"));
								item.put("numsJoin", goodsData.getString("numsJoin"));
								goodsList.add(item);
							}
						}
					}

					// The page number advances even for an empty page, and before the isAdded
					// check, so the next request asks for the following page.
					pageIndex += 1;
					// Once the fragment is detached, the method stops before touching the adapter,
					// views or resources.
					if (!isAdded()) {
						return;
					}
					goodsAdapter.notifyDataSetChanged();
					// The list view's count minus one is compared with the total. For example, a
					// count of 31 against a dataCount of 30 turns off further loading.
					if (listView.getCount() - 1 >= iCount) {
						pullDownListView
								.setNoMoreData(true);
					}
				}
				// This also runs when returnData was empty, since iCount is still 0 in that case.
				if (iCount <= 0) {
					if (!isAdded()) {
						return;
					}
					Toast.makeText(getActivity(), getString(R.string.SellerList_NoData),
							Toast.LENGTH_SHORT).show();
				}
			} else if (isAdded()) {
				// The server message is capped at 255 characters. Math.min keeps substring in
				// range when the message is shorter.
				Toast.makeText(
						getActivity(),
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0,
										Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception localException) {
			// Every parse failure lands here, and a toast is shown only if the fragment is still
			// attached.
			if (isAdded()) {
				AppUtils.showErrorToast(getActivity());
			}
			localException.printStackTrace();
		}
	}
	
	/**
	 * Builds the seller request with fixed empty filters and sort 0, and never asks for category
	 * or region lists. The only varying inputs are the page, city, location and keyword.
	 */
	private void loadSellers(boolean showLoading) {
		if (showLoading) {
			headerButton.setButtonsEnabled(false);
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingView.findViewById(R.id.imgLoading).post(new SearchFragmentLoadingAnimRunnable(this));
		}
		
		SharedPreferences pref = getActivity().getSharedPreferences("pref_file_name", 0);
		String cityId = pref.getString("select_city_id", "0576");
		double longitude = getActivity().getSharedPreferences("pref_file_name", 0).getFloat("location_longitude", 0);
		double latitude = getActivity().getSharedPreferences("pref_file_name", 0).getFloat("location_latitude", 0);
		
		JSONObject actionData = new JSONObject();
		try {
			actionData.put("pageIndex", String.valueOf(pageIndex));
			actionData.put("pageSize", String.valueOf(15));
			actionData.put("cityId", cityId);
			actionData.put("curLon", String.valueOf(longitude));
			actionData.put("curLat", String.valueOf(latitude));
			// Seller responses are never parsed for categories or regions, so the request always
			// declines them.
			actionData.put("getCategoryRegion", "0");
			actionData.put("sellerId", "");
			actionData.put("categoryId", "");
			actionData.put("nearbyRange", "");
			actionData.put("regionId", "");
			actionData.put("keyInput", URLEncoder.encode(keyword, "UTF-8"));
			actionData.put("iSort", "0");
			actionData.put("iFavour", "0");
			actionData.put("priceMin", "0");
			actionData.put("priceMax", "-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new ApiRequest(sellerHandler).send(getActivity(), false,
		        "http://api.example/api.aspx", "getSellerListV2", actionData.toString());
	}
	
	/**
	 * Follows the same status, paging and end-of-data rules as parseGoodsResponse. It has no
	 * filter lists, no clock offset and no countdown entries to clear.
	 */
	protected void parseSellerResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = "0";
			String statusMsg = "";
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				int iCount = 0;
				// As with goods, an empty returnData skips parsing and leads to the no-data toast.
				if (jsonObject.getString("returnData").length() > 0) {
					if (pageIndex == 1) {
						sellerList.clear();
					}
					jsonObject = jsonObject.getJSONObject("returnData");
					iCount = Integer.valueOf(jsonObject.getString("dataCount"));
					if (iCount > 0) {
						if (jsonObject.getString("sellerList").length() > 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("sellerList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject sellerData = (JSONObject) jsonArray.opt(i);
								HashMap<String, String> item = new HashMap();
								item.put("id", sellerData.getString("id"));
								item.put("image", sellerData.getString("image"));
								item.put("title", URLDecoder.decode(sellerData.getString("title"), "UTF-8"));
								item.put("price", sellerData.getString("price"));
								item.put("score", sellerData.getString("score"));
								// The keys "postion" and "favour" must match the ones
								// SellerAdapter.getView reads. The title, postion and favour
								// fields are URL-decoded; the numeric fields are kept as raw
								// strings.
								item.put("postion", URLDecoder.decode(sellerData.getString("postion"), "UTF-8"));
								item.put("posLon", sellerData.getString("posLon"));
								item.put("posLat", sellerData.getString("posLat"));
								item.put("range", sellerData.getString("range"));
								item.put("favour", URLDecoder.decode(sellerData.getString("favour"), "UTF-8"));
								sellerList.add(item);
							}
						}
					}
					// The page number advances even when this page is empty, and before the
					// isAdded check.
					pageIndex += 1;
					if (!isAdded()) {
						return;
					}
					sellerAdapter.notifyDataSetChanged();
					// Uses the same end-of-data test as goods: a count minus one that reaches the
					// total stops further loading.
					if (listView.getCount() - 1 >= iCount) {
						pullDownListView
								.setNoMoreData(true);
					}
				}
				if (iCount <= 0) {
					if (!isAdded()) {
						return;
					}
					Toast.makeText(getActivity(), getString(R.string.SellerList_NoData),
							Toast.LENGTH_SHORT).show();
				}
			} else if (isAdded()) {
				Toast.makeText(
						getActivity(),
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0,
										Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception localException) {
			if (isAdded()) {
				AppUtils.showErrorToast(getActivity());
			}
			localException.printStackTrace();
		}
	}
	
	/**
	 * Renders goodsList, which is the same list object the fragment fills. For goods whose
	 * typeGoods is "0" or "1" it also keeps limitTimeItems, one entry per visible countdown row.
	 * tickHandler receives message 1 one second after construction, and stopTimer removes pending
	 * message 1.
	 */
	class GoodsAdapter extends BaseAdapter {
		ArrayList goods;
		Context context;
		List<SelectableItem> limitTimeItems = new ArrayList<SelectableItem>();
		final SearchResultFragment fragment = SearchResultFragment.this;
		
		@SuppressLint("HandlerLeak")
		final Handler tickHandler = new PendingSendHandler(this);
		
		public GoodsAdapter(Context ctx, ArrayList goodsList) {
			goods = goodsList;
			context = ctx;
			// The first tick, with what value 1, is queued 1000 ms after the adapter is built.
			tickHandler.sendMessageDelayed(tickHandler.obtainMessage(1), 1000);
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, so an id changes when the list is cleared and
			// refilled.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_goods_new);
			
			// Common goods fields are bound by AppUtils; this method then adds only the countdown
			// handling.
			AppUtils.bindGoodsItem(context, holder, (Map) goods.get(position));
			
			// Only goods with typeGoods "0" or "1" get a visible countdown and a tracking entry.
			if (((String)((Map)goods.get(position)).get("typeGoods")).equals("0") 
					|| ((String)((Map)goods.get(position)).get("typeGoods")).equals("1")) {
				TextView tvLimitTime = (TextView) holder.findView(R.id.tvLimitTime);
				tvLimitTime.setVisibility(View.VISIBLE);
				// Drop countdown entries whose rows are no longer visible
				for (int i = limitTimeItems.size() - 1; i >= 0; i--) {
					if (((SelectableItem)limitTimeItems.get(i)).getIndex() < listView.getFirstVisiblePosition()
							|| ((SelectableItem)limitTimeItems.get(i)).getIndex() > listView.getLastVisiblePosition())
						limitTimeItems.remove(i);
				}
				// The entry records the row position and its text view, plus timeBegin stored as
				// the id and timeEnd stored as the value.
				SelectableItem item = new SelectableItem();
				item.setIndex(position);
				item.setTextView(tvLimitTime);
				item.setId((String)((Map)goods.get(position)).get("timeBegin"));
				item.setValue((String)((Map)goods.get(position)).get("timeEnd"));
				limitTimeItems.add(item);
				// The countdown is drawn at once, using the server offset, so the row is correct
				// before any tick arrives.
				AppUtils.showCountDown(getActivity(), serverTimeOffset, tvLimitTime,
	            		(String)((Map)goods.get(position)).get("timeBegin"), (String)((Map)goods.get(position)).get("timeEnd"));
			}		
			return holder.getRootView();
		}
		
		public void stopTimer() {
			tickHandler.removeMessages(1);
		}
	}
	
	/**
	 * Renders sellerList, which is the same list object parseSellerResponse fills. It keeps no
	 * timers.
	 */
	private class SellerAdapter extends BaseAdapter {
		ArrayList sellers;
		Context context;

		public SellerAdapter(Context ctx, ArrayList sellerlist) {
			sellers = sellerlist;
			context = ctx;
		}

		@Override
		public int getCount() {
			return sellers.size();
		}

		@Override
		public Object getItem(int position) {
			return sellers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_seller_new);
			
			ImageView ivSellerImg = (ImageView) holder.findView(R.id.ivSellerImg);
			TextView tvSellerName = (TextView) holder.findView(R.id.tvSellerName);
			TextView tvSellerRange = (TextView) holder.findView(R.id.tvSellerRange);
        	ImageView ivStar1 = (ImageView) holder.findView(R.id.imgStart1);
        	ImageView ivStar2 = (ImageView) holder.findView(R.id.imgStart2);
        	ImageView ivStar3 = (ImageView) holder.findView(R.id.imgStart3);
        	ImageView ivStar4 = (ImageView) holder.findView(R.id.imgStart4);
        	ImageView ivStar5 = (ImageView) holder.findView(R.id.imgStart5);
        	TextView tvSellerPrice = (TextView) holder.findView(R.id.tvSellerPrice);
        	TextView tvSellerPostion = (TextView) holder.findView(R.id.tvSellerPostion);
        	TextView tvSellerFavour = (TextView) holder.findView(R.id.tvSellerFavour);
			
        	// The seller image is loaded at the dimension-resource size, with seller_default as
        	// the fallback drawable.
        	ImageLoader.loadImage("/shopapp/cache/", ivSellerImg,
					(String)((Map)sellers.get(position)).get("image"),
					(int)getResources().getDimension(R.dimen.seller_image_width),
					(int)getResources().getDimension(R.dimen.seller_image_height),
					R.drawable.seller_default, null);
			tvSellerName.setText((String)((Map)sellers.get(position)).get("title"));
			// The range string is converted with toIntSafe and then formatted as a distance.
			tvSellerRange.setText(AppUtils.formatDistance(
					AppUtils.toIntSafe(((String)((Map)sellers.get(position)).get("range")).toString())));
        	AppUtils.setSecondRowStars(ivStar1, ivStar2, ivStar3, ivStar4, ivStar5,
        			AppUtils.toDoubleSafe((String)((Map)sellers.get(position)).get("score")));
        	double price = AppUtils.toDoubleSafe((String)((Map)sellers.get(position)).get("price"));
        	// A price of 0 or less hides the text with INVISIBLE rather than GONE, so the row
        	// keeps its layout space.
        	if (price > 0) {
        		tvSellerPrice.setVisibility(View.VISIBLE);
        		tvSellerPrice.setText(String.format(getResources().getString(R.string.SearchResult_SellerPrice), price));
        	} else {
        		tvSellerPrice.setVisibility(View.INVISIBLE);
        	}
        	tvSellerPostion.setText((String)((Map)sellers.get(position)).get("postion"));
        	// A favour text that is blank after trimming gets the gray background and the
        	// no-favour string instead.
        	if (((String)((Map)sellers.get(position)).get("favour")).trim().length() > 0) {
        		tvSellerFavour.setBackgroundResource(R.drawable.bg_seller_favour);
        		tvSellerFavour.setText(((String)((Map)sellers.get(position)).get("favour")).trim());
        	} else {
        		tvSellerFavour.setBackgroundResource(R.drawable.bg_seller_favour_gray);
        		tvSellerFavour.setText(getString(R.string.SellerDetail_NoFavour));
        	}
			
			return holder.getRootView();
		}
	}
	
}
