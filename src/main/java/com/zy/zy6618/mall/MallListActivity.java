/*
 * Shows a paged, pull-to-refresh list of score-mall products, with popups above the list for
 * choosing a category, a filter and a sort order. onCreate wires the views, reads an optional
 * search keyword from the launching Intent, and starts two API requests: one for categories and
 * one for the first product page. The responses go to the handler objects passed to ApiRequest.
 * parseCategories fills the categories list that the category popup is built from. parseProducts
 * appends rows to the products list, which MallAdapter holds by reference. The request parameters
 * come from fields that the popups and paging change (pageIndex, categoryId, keyword, scoreBegin,
 * scoreEnd, sortIndex), and showState changes the screen only once both load flags are true.
 */
package com.zy.zy6618.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallListActivity extends Activity {
	
	PullDownListView pullDownList;
	private PullDownScroll listView;
	/**
	 * Page number for the next product request, starting at 1. parseProducts clears the list when
	 * it is 1 and increments it after each page it accepts, so a full reload must set it back to 1
	 * first.
	 */
	int pageIndex = 1;
	/**
	 * Total product count reported by the server for the current query. It decides when load-more
	 * stops and whether the no-data toast appears.
	 */
	private int dataCount = 0;
	
	/**
	 * Each row is a HashMap of decoded strings. categories holds id and name; products holds id,
	 * image, title, money, score and nums.
	 */
	ArrayList categories = null;
	ArrayList products = null;
	
	MallAdapter listAdapter;

	private LayoutInflater inflater = null;
	
	private TextView titleText = null;
	private ImageButton findButton = null;
	View loadingView = null;
	private LinearLayout netLoadingLayout = null;
	private LinearLayout netErrorLayout = null;
	private RelativeLayout headerLayout = null;
	
	private RelativeLayout categoryLayout = null;
	private RelativeLayout filterLayout = null;
	private RelativeLayout sortLayout = null;
	TextView categoryText = null;
	TextView filterText = null;
	TextView sortText = null;
	
	/**
	 * Both flags are set false when a request starts, and showState does nothing until both are
	 * true.
	 */
	boolean categoryLoaded = false;
	boolean productsLoaded = false;
	PopupWindow popupWindow = null;
	private ListView popupList = null;
	private FilterAdapter popupAdapter = null;
	private ArrayList popupItems = null;
	/**
	 * Which popup is open: 0 category, 1 filter, 2 sort. FilterAdapter uses it to choose which of
	 * the three indices to highlight.
	 */
	int popupType = 0;
	int categoryIndex = 0;
	int filterIndex = 0;
	int sortIndex = 0;
	
	private String keyword = "";
	String categoryId = "";
	int scoreBegin = 0;
	/**
	 * Sent unchanged as a string in every product request, so the default goes out as "-1".
	 */
	int scoreEnd = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_list);
		
		titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setText(R.string.Title_MallList);
		ImageButton backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new MallListBackClickListener(this));
		findButton = (ImageButton) findViewById(R.id.btnTitleFind);
		findButton.setVisibility(View.VISIBLE);
		TextView getScoreHint = (TextView) findViewById(R.id.txtTitleLeft);
		getScoreHint.setText(R.string.MallList_GetScoreHint);
		getScoreHint.setOnClickListener(new MallListScoreClickListener(this));
		findButton.setOnClickListener(new MallListSearchClickListener(this));

		//---recv init---//
		Intent intent=this.getIntent();
		// A missing extra is replaced by an empty string, because keyword.length() and
		// URLEncoder.encode below would throw on null.
		this.keyword = intent.getStringExtra("input");
		if (this.keyword==null){
			this.keyword = "";  //不能为空
		}
		// A non-empty keyword puts the screen in search-result mode. The title shows the keyword,
		// and the find button and score hint are hidden.
		if (this.keyword.length() > 0) {
			titleText.setText(this.keyword);
			findButton.setVisibility(View.GONE);
			getScoreHint.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}
		else {
			titleText.setText(R.string.Title_MallList);
		}

		popupItems = new ArrayList();
		categories = new ArrayList();
		products = new ArrayList();
		inflater = LayoutInflater.from(this);
		headerLayout = (RelativeLayout) findViewById(R.id.layHeader);
		categoryLayout = (RelativeLayout) findViewById(R.id.btnMallCategory);
		filterLayout = (RelativeLayout) findViewById(R.id.btnMallFilter);
		sortLayout = (RelativeLayout) findViewById(R.id.btnMallSort);
		categoryText = (TextView) findViewById(R.id.txtMallCategory);
		filterText = (TextView) findViewById(R.id.txtMallFilter);
		sortText = (TextView) findViewById(R.id.txtMallSort);
	
		//---click init---//
		categoryLayout.setOnClickListener(new FilterPopupClickListener());
		filterLayout.setOnClickListener(new FilterPopupClickListener());
		sortLayout.setOnClickListener(new FilterPopupClickListener());
			
		//---list init---//
		pullDownList = (PullDownListView) findViewById(R.id.lvMallList);
		pullDownList.enableLoadMore(true, 0);
		pullDownList.setAutoLoadMore(true);

		pullDownList.setNoMoreData(false);
		listView = pullDownList.getListView();
			
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.clListDivider)));
		// Gives a one-dp divider in pixels, truncated. For example, density 1.5 gives 1 px and
		// density 3.0 gives 3 px.
		listView.setDividerHeight((int) this.getResources().getDisplayMetrics().density);
		
		listAdapter = new MallAdapter(this, products);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new MallListItemClickListener(this));
		pullDownList.setOnPullDownListener(new MallListPullDownListener(this));
		
		// The loading and error overlay is added to the root FrameLayout, so it draws on top of
		// the list content.
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout)findViewById(R.id.layAll)).addView(loadingView);
		netLoadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		Button btnReload = (Button)loadingView.findViewById(R.id.btnNetRetry);
		btnReload.setOnClickListener(new MallListReloadClickListener(this));	
		
		// The find button and header stay hidden until showState(1) reveals them after both loads
		// finish.
		findButton.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		
		//---start process---//
		loadCategories();
		loadProducts(true);
	}
	
	final void loadCategories() {
		
		categoryLoaded = false;
		ApiRequest request = new ApiRequest(categoryHandler);
		request.send(this, false, "http://app2.mall.example/api.aspx", "getScoreProductCategory", "{}");
	}

	@SuppressLint("HandlerLeak")
	Handler categoryHandler = new MallListLoadHandler(this);
	
	/**
	 * A missing status defaults to "0", so a response without one takes the error branch. Each
	 * category entry is URL-decoded and appended without clearing the list, so a second successful
	 * load adds the entries again.
	 */
	protected void parseCategories(String strResult) {		
				
		try {
			
			JSONObject responseObject = new JSONObject(strResult);
			String status = "0";
			String statusMsg = "";
			if (responseObject.has("status")){
				status = responseObject.getString("status");
			}
			if (responseObject.has("statusMsg")){
				statusMsg = responseObject.getString("statusMsg");
			}
						
			if (status.equals("1")) {
				
				if (responseObject.getString("returnData").length() > 0) {
					
					JSONObject returnData = responseObject.getJSONObject("returnData");
					if (returnData.has("categoryList") && returnData.getString("categoryList").length() > 0) {
						
						JSONArray categoryList = returnData.getJSONArray("categoryList");
						
						for (int i = 0; i < categoryList.length(); i++) {
							
							JSONObject item = (JSONObject) categoryList.opt(i);
							
							HashMap map = new HashMap();
							map.put("id", URLDecoder.decode(item.getString("id"), "UTF-8"));
							map.put("name", URLDecoder.decode(item.getString("name"), "UTF-8"));
							
							categories.add(map);
						}
					}					
				}
			}
			else {
				// Caps the server message at 255 characters before it goes into the toast. A
				// 300-character message shows only its first 255.
				statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(this, this.getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG).show();	
			}
			
		} catch (Exception e) {
			// Any JSON, cast or decoding failure ends up here, and rows parsed before the failure
			// remain in categories.
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	
	/**
	 * With isRefresh true, the content is hidden and the loading overlay is shown. With false, as
	 * in a load-more, the list stays visible while the next page is fetched.
	 */
	void loadProducts(boolean isRefresh) {
		
		productsLoaded = false;
		
		if (isRefresh) {
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			// Posting to the image view runs the animation start on the UI thread after the view
			// has been attached.
			loadingView.findViewById(R.id.imgLoading).post(new MallListLoadingAnimRunnable(this));
		}
		
		JSONObject params = new JSONObject();
		try {
			params.put("pageIndex", String.valueOf(pageIndex));
			// The page size is fixed at 15, so page n covers items (n-1)*15+1 through n*15.
			params.put("pageSize", String.valueOf(15));
			params.put("categoryId", this.categoryId);
			params.put("keyInput", URLEncoder.encode(this.keyword, "UTF-8"));
			params.put("scoreBegin", String.valueOf(this.scoreBegin));
			params.put("scoreEnd", String.valueOf(this.scoreEnd));
			// The server's sort codes are one-based. Sort popup position 0 is sent as "1".
			params.put("iSort", String.valueOf(this.sortIndex+1));
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		ApiRequest request = new ApiRequest(productHandler);
		request.send(this, false, "http://app2.mall.example/api.aspx", "getScoreProductList", params.toString());
	}	

	@SuppressLint("HandlerLeak")
	Handler productHandler = new MallListRefreshHandler(this);
	
	protected void parseProducts(String strResult) {
		
		try {
			
			JSONObject responseObject = new JSONObject(strResult);
			String status = "0";
			String statusMsg = "";
			if (responseObject.has("status")){
				status = responseObject.getString("status");
			}
			if (responseObject.has("statusMsg")){
				statusMsg = responseObject.getString("statusMsg");
			}
			
			if (status.equals("1")) {
				
				if (responseObject.getString("returnData").length() > 0) {
					
					// Clearing only on page 1 lets refreshes and new filters replace the list,
					// while later pages append.
					if (pageIndex == 1) {
						products.clear();
					}
					
					JSONObject returnData = responseObject.getJSONObject("returnData");
					
					// A non-numeric dataCount throws NumberFormatException, which the catch below
					// handles with the generic error toast.
					dataCount = Integer.valueOf(returnData.getString("dataCount"));
					
					if (dataCount > 0 && returnData.getString("productList").length() > 0) {
						
						JSONArray productList = returnData.getJSONArray("productList");
						
						for (int i = 0; i < productList.length(); i++) {
							
							JSONObject item = (JSONObject) productList.opt(i);
							
							HashMap map = new HashMap(); 
							map.put("id", URLDecoder.decode(item.getString("id"), "UTF-8"));
							map.put("image", URLDecoder.decode(item.getString("image"), "UTF-8"));
							map.put("title", URLDecoder.decode(item.getString("title"), "UTF-8"));
							map.put("money", URLDecoder.decode(item.getString("money"), "UTF-8"));
							map.put("score", URLDecoder.decode(item.getString("score"), "UTF-8"));
							map.put("nums", URLDecoder.decode(item.getString("nums"), "UTF-8"));
							
							products.add(map);
						}
					}
					
					// The page advances whenever returnData is non-empty, even if productList was
					// empty.
					pageIndex++;
					listAdapter.notifyDataSetChanged();
					
					// The list's count is reduced by one before the comparison. For example,
					// dataCount 30 after two pages gives a count of 31, and 30 >= 30 turns
					// load-more off.
					if ((listView.getCount() - 1) >= dataCount) {
						pullDownList.setNoMoreData(true);
					}
				}
				
				// If returnData was empty, dataCount keeps its previous value, so this toast
				// reflects the last parsed total.
				if (dataCount <= 0) {					
					Toast.makeText(this, getString(R.string.SellerList_NoData), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(this, this.getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG).show();	
			}
			
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	
	/**
	 * State 0 hides the loading spinner, 1 reveals the header and content, and 2 swaps the spinner
	 * for the retry panel. The checks are separate ifs, so any other value changes nothing.
	 */
	void showState(int state) {
		
		if (categoryLoaded && productsLoaded) {
			
			if (state == 0) {
				netLoadingLayout.setVisibility(View.GONE);
			}
			
			if (state == 1) {
				
				// In search mode the find button stays hidden.
				if (this.keyword.length() <= 0){
					findButton.setVisibility(View.VISIBLE);
				}
				
				headerLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
			}
			
			if (state == 2) {
				netLoadingLayout.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Caches the child views of a row so that recycled rows skip findViewById.
	 */
	class MallViewHolder{
		
		ImageView image;
		TextView title;
		TextView score;
		TextView nums;	
	}
	
	class MallAdapter extends BaseAdapter{

		/**
		 * This is the activity's products list itself, so the adapter sees appends and clears
		 * after notifyDataSetChanged.
		 */
		ArrayList items;
		
		public MallAdapter(Context context,ArrayList items){
			
			this.items = items;
		}
		
		public int getCount() {

			return items.size();
		}

		public Object getItem(int position) {

			return items.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses convertView and its tagged holder when one is given, and inflates a new row only
		 * when convertView is null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			MallViewHolder viewHolder;
			
			if (convertView == null) {
				
				viewHolder = new MallViewHolder();
				convertView = inflater.inflate(R.layout.list_mall, null);
				
				viewHolder.image = (ImageView) convertView.findViewById(R.id.imgImage);
				viewHolder.title = (TextView) convertView.findViewById(R.id.txtTitle);
				viewHolder.score = (TextView) convertView.findViewById(R.id.txtScore);
				viewHolder.nums = (TextView) convertView.findViewById(R.id.txtNums);
			
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (MallViewHolder) convertView.getTag();
			}
						
			
			// The image is loaded at the size set in the score image dimensions, with
			// score_default as the placeholder.
			String imagePath = ((String)((Map)items.get(position)).get("image")).toString();
			ImageLoader.loadImage("/6618/cache/",viewHolder.image, imagePath, (int)getResources().getDimension(R.dimen.score_image_width), (int)getResources().getDimension(R.dimen.score_image_height), R.drawable.score_default, null);
		
			viewHolder.title.setText(((String)((Map)items.get(position)).get("title")).toString());	
			viewHolder.score.setText(String.format(getString(R.string.MallList_PriceHint), 	
							AppUtils.toDoubleSafe(((String)((Map)items.get(position)).get("money")).toString()), AppUtils.toIntSafe(((String)((Map)items.get(position)).get("score")).toString())));			
			viewHolder.nums.setText(String.format(getString(R.string.MallList_NumsHint), ((String)((Map)items.get(position)).get("nums")).toString()));
			
			return convertView;
		}
		
	}
	
	class FilterViewHolder {
		
		TextView title;
	}
	
	private class FilterAdapter extends BaseAdapter{

		ArrayList items;
		
		public FilterAdapter(Context context,ArrayList items){
			
			this.items = items;
		}
		
		public int getCount() {

			return items.size();
		}

		public Object getItem(int position) {

			return items.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			FilterViewHolder viewHolder;
			
			if (convertView == null) {
				
				viewHolder = new FilterViewHolder();
				convertView = inflater.inflate(R.layout.list_filter_sub_mall, null);
				
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (FilterViewHolder) convertView.getTag();
			}
		
			// Picks the stored index for the open popup so that row can be drawn in the highlight
			// colour. All other rows use the normal title colour.
			int selection = 0;
			selection = popupType == 0 ? categoryIndex : selection;
			selection = popupType == 1 ? filterIndex : selection;
			selection = popupType == 2 ? sortIndex : selection;
			
			if (position == selection) {
				viewHolder.title.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
			}
			else {
				viewHolder.title.setTextColor(getResources().getColor(R.color.clListMainTitle));
			}

			viewHolder.title.setText((String)((Map)items.get(position)).get("name"));
			
			return convertView;
		}
	}

	/**
	 * One class serves all three header buttons and tells them apart by comparing the clicked view
	 * with each layout field.
	 */
	class FilterPopupClickListener implements View.OnClickListener {
		
		final MallListActivity activity = MallListActivity.this;
		private FilterPopupClickListener() {}
		
		public void onClick(View v) {
			
			// The popup and its list are built on the first click and then reused. Only the items
			// and adapter change on later clicks.
			if (popupWindow == null) {
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.dialog_seller_list_sort, null);
				popupList = (ListView) popupView.findViewById(R.id.lstSort);
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				View cancel = popupView.findViewById(R.id.view1);
				cancel.setOnClickListener(new MallListPopupCancelListener(this));
			} 
			
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is what lets outside touches dismiss a PopupWindow on older
			// Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());			
			
			// popupItems is shared, so it is cleared and refilled for whichever popup is opening.
			popupItems.clear();

			int category = 0;
			if (v == categoryLayout) {
				
				popupType = 0;
				category = categoryIndex;
				
				// An "all categories" entry with an empty id is added first. Popup position 0
				// therefore means all, and position i+1 maps to categories.get(i).
				HashMap map = new HashMap();
				map.put("id", "");
				map.put("name", getResources().getString(R.string.SellerList_AllCategoryHint));
				
				popupItems.add(map);
				
				for (int i = 0; i < categories.size(); i++) {
					
					map = new HashMap();
					
					map.put("id", ((Map) categories.get(i)).get("id"));
					map.put("name", ((Map) categories.get(i)).get("name"));
					
					popupItems.add(map);
				}
			}
			
			int filter = 0;
			if (v == filterLayout) {
				
				popupType = 1;
				filter = filterIndex;
				
				String[] filters = getResources().getStringArray(R.array.strMallFilterFlag);	
								
				for (int i = 0; i < (filters.length); i++) {
					
					HashMap map = new HashMap();	
					// Filter and sort entries use their array index as the id, so each popup
					// position equals its index.
					map.put("id", String.valueOf(i));
					map.put("name", filters[i]);
					
					popupItems.add(map);
				}
			}
			
			int sort = 0;
			if (v == sortLayout) {
				
				popupType = 2;
				sort = sortIndex;
				
				String[] sorts = getResources().getStringArray(R.array.strMallSortFlag);	
				
				for (int i = 0; i < sorts.length; i++) {
					
					HashMap map = new HashMap();	
					map.put("id", String.valueOf(i));
					map.put("name", sorts[i]);
					
					popupItems.add(map);
				}
			}

			popupAdapter = new FilterAdapter(MallListActivity.this, popupItems);
			popupList.setAdapter(popupAdapter);
			popupList.setOnItemClickListener(new MallListPopupItemClickListener(this));
			// Only the branch for the clicked button sets its local variable, and the other two
			// stay 0, so the sum is the current index. For example, sortIndex 2 in the sort popup
			// gives 0+0+2=2.
			popupList.setSelection(category+filter+sort);
			
			popupWindow.setAnimationStyle(0);
			popupWindow.showAsDropDown(v);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume is paired with the onPause call below so the statistics library can
		// time each visit to this screen.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
