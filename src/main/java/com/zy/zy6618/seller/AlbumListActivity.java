/*
 * Shows one seller's photo albums in a grid, filtered by a row of category tabs. onCreate wires
 * the grid adapter and a loading/error overlay, then loadCategories requests the category list.
 * onCategoriesLoaded builds one tab per category plus a trailing "all" tab, selects the first tab
 * and calls loadAlbums. Pages of 20 albums arrive in onAlbumsLoaded, which appends them to the
 * albums list that AlbumAdapter shares. That list may end in a null placeholder, and while the
 * adapter's loadingMore flag is set its last position draws the footer instead of an album.
 * Switching tabs resets pageIndex to 1 and empties the list before loading again.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.ui.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumListActivity extends Activity {
	/**
	 * Next album page to request, counted from 1; reset to 1 for a new category and raised after
	 * each album response that carries returnData.
	 */
	private int pageIndex = 1;
	/**
	 * Server-reported number of albums in the current category, compared with albums.size() to
	 * decide whether more pages remain.
	 */
	int totalCount = 0;

	private String sellerId = "";
	/**
	 * Category sent with album requests; the empty id belongs to the appended "all" tab.
	 */
	private String categoryId = "";

	private View scrollBar;
	/**
	 * Width of one tab in pixels, the screen width divided by the number of tabs, used as the
	 * scroll bar's step.
	 */
	private int tabWidth;

	private ArrayList categories = null;
	/**
	 * Same list object as albumAdapter's items; holds album maps, and its last entry may be a null
	 * placeholder for the footer.
	 */
	ArrayList albums = null;

	private GridView albumGrid = null;
	AlbumAdapter albumAdapter = null;
	/**
	 * Cleared by loadAlbums; while false, CategoryClickListener ignores taps.
	 */
	boolean categoryEnabled = true;
	/**
	 * Pixel x the scroll bar was last animated to; the next slide starts here because the
	 * animation never moves the view's layout position.
	 */
	private int scrollOffset = 0;
	View loadingView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;

	/**
	 * Handlers given to ApiRequest for the category request and the album request.
	 */
	@SuppressLint("HandlerLeak")
	Handler categoryHandler = new AlbumListMessageHandler(this);
	@SuppressLint("HandlerLeak")
	Handler albumHandler = new AlbumListLoadHandler(this);

	/**
	 * Reads sellerId from the launching Intent. The lists must exist before initAdapter hands
	 * albums to the adapter, and the overlay must be inflated before loadCategories toggles its
	 * layouts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_album);

		sellerId = getIntent().getStringExtra("sellerId");

		categories = new ArrayList<HashMap<String, String>>();
		albums = new ArrayList<HashMap<String, String>>();

		scrollBar = findViewById(R.id.viewScollBar);
		albumGrid = (GridView) findViewById(R.id.gridAlbum);

		((TextView)findViewById(R.id.txtTitle)).setText(R.string.Title_SellerAlbumList);
		ImageButton btnTitleBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnTitleBack.setVisibility(View.VISIBLE);
		btnTitleBack.setOnClickListener(new AlbumListBackClickListener(this));
		
		initAdapter();

		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout)findViewById(R.id.layAll)).addView(loadingView);

		netLoadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		Button retryLayout = (Button)loadingView.findViewById(R.id.btnNetRetry);
		retryLayout.setOnClickListener(new AlbumListRetryClickListener(this));

		loadCategories(true);
	}

	/**
	 * With withLoading true, hides the content, shows the loading panel and starts its animation
	 * before sending the request; with false, it only sends the request.
	 */
	protected void loadCategories(boolean withLoading){
		if(withLoading){
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);

			// post queues the animation to run later on the UI thread rather than inline.
			loadingView.findViewById(R.id.imgLoading).post(new AlbumListLoadingAnimation(this));
		}

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sellerId", sellerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request body carries only sellerId; the response goes to categoryHandler.
		new ApiRequest(categoryHandler).request(this, false, "http://api.shop.example/api.aspx", "getSellerAlbumCategory", jsonObj.toString());
	}

	/**
	 * Parses a category response. Tabs are built and albums loaded only for status "1" with a
	 * non-empty returnData; a parse failure, a missing key or a bad escape ends in the catch and
	 * its generic error toast.
	 */
	protected void onCategoriesLoaded(String result){
		try{
			JSONObject jsonobj = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if(jsonobj.has("status")){
				status = jsonobj.getString("status");
			}
			if(jsonobj.has("statusMsg")){
				statusMsg = jsonobj.getString("statusMsg");
			}

			if(status.equals("1")){
				if(jsonobj.getString("returnData").length() > 0){
					JSONObject dataobj=jsonobj.getJSONObject("returnData");				

					// A missing or empty categoryList still leaves the "all" entry, so categories
					// holds at least one element and the division for tabWidth never divides by
					// zero.
					if(dataobj.has("categoryList") && dataobj.getString("categoryList").length() > 0){
						JSONArray jsoncategories = dataobj.getJSONArray("categoryList"); 

						for (int i = 0; i < jsoncategories.length(); i++) {
							JSONObject jsoncategory = (JSONObject) jsoncategories.opt(i);
							HashMap<String, String> category = new HashMap<String, String>();
							// Ids and names are URL-decoded as UTF-8; a malformed escape throws
							// and reaches the catch.
							category.put("id", URLDecoder.decode(jsoncategory.getString("id"), "UTF-8"));
							category.put("name", URLDecoder.decode(jsoncategory.getString("name"), "UTF-8"));
							categories.add(category);
						}
					}

					// The "all" entry goes last, so tab 0 is the first server category when there
					// is one.
					HashMap<String, String> category = new HashMap<String, String>();
					category.put("id", "");
					category.put("name", getString(R.string.SellerAlbumList_AllHint));
					categories.add(category);

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Example: a 1080-pixel screen with three server categories plus "all" gives
					// 1080 / 4 = 270 pixels per tab.
					tabWidth = dm.widthPixels / categories.size();
					// Gives viewNull a weight of size - 1, which is 3 for four tabs.
					findViewById(R.id.viewNull).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, categories.size() - 1));

					// One-pixel dividers with a 5 dp margin above and below, converted to pixels
					// with the screen density.
					LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
					splitParams.setMargins(0, (int)(5 * getResources().getDisplayMetrics().density), 0, (int)(5 * getResources().getDisplayMetrics().density));

					LinearLayout categoryLayout = (LinearLayout)findViewById(R.id.layCategory);
					categoryLayout.removeAllViews();
					for(int i = 0; i < categories.size(); i ++){
						// Dividers go only between tabs and get no id, so tab i keeps id 10000 +
						// i, which CategoryClickListener turns back into an index.
						if(i > 0){
							View viewSplit = new View(this);
							viewSplit.setBackgroundColor(getResources().getColor(R.color.clDetailSubDivider));
							categoryLayout.addView(viewSplit, splitParams);
						}

						TextView tabView = new TextView(this);
						tabView.setId(10000 + i);
						tabView.setGravity(Gravity.CENTER);
						tabView.setSingleLine(true);
						tabView.setEllipsize(TextUtils.TruncateAt.END);
						tabView.setPadding(0, (int)(15 * getResources().getDisplayMetrics().density), 0, (int)(15 * getResources().getDisplayMetrics().density));
						// Tab 0 starts in the selected color to match the categoryId chosen below.
						if(i > 0){
							tabView.setTextColor(getResources().getColor(R.color.clListHeadTitle));
						} else {
							tabView.setTextColor(getResources().getColor(R.color.clTabTxtSelect));
						}
						// setTextSize(float) takes scaled pixels, so the pixel dimension is
						// divided by the density first.
						tabView.setTextSize(getResources().getDimensionPixelSize(R.dimen.list_sub_text_size)/getResources().getDisplayMetrics().density);
						tabView.setText((CharSequence) ((Map) categories.get(i)).get("name"));
						tabView.setOnClickListener(new CategoryClickListener());
						// Equal weights give every tab the same width, matching tabWidth.
						categoryLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}

					// Starts the first tab's album list from page 1 with an empty grid.
					this.pageIndex = 1;
					albums.clear();
					albumAdapter.notifyDataSetChanged();
					categoryId = (String) ((Map) categories.get(0)).get("id");
					loadAlbums();
				} 
			}
			else {
				// Failure, or a missing status that defaults to "0", shows statusMsg cut to at
				// most 255 characters.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),Toast.LENGTH_LONG).show();
			}
		}catch (Exception e){
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * Animates the view from FromX to ToX over 200 ms. fillAfter keeps it drawn at the end
	 * position while its layout position stays the same, which is why callers track scrollOffset.
	 */
	private void slideScrollBar(View scrollView, int FromX, int ToX, int FromY, int ToY){
		TranslateAnimation anim = new TranslateAnimation(FromX, ToX, FromY, ToY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		scrollView.startAnimation(anim);
	}

	/**
	 * 加载当前分类的下一页相册
	 *
	 */
	public void loadAlbums(){
		// Blocks tab switches while this request is out and shows the footer in loading state 2.
		this.categoryEnabled = false;
		albumAdapter.setFooterState(2);
		// An empty list gets a null placeholder so the adapter has a last position in which to
		// draw the footer.
		if(albums.size() <= 0) {
			albums.add(null);
		}
		albumAdapter.setLoadingMore(true);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sellerId", sellerId);
			jsonObj.put("categoryId", categoryId);
			jsonObj.put("pageIndex", pageIndex);
			// Pages hold 20 albums, and pageIndex counts from 1.
			jsonObj.put("pageSize", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(albumHandler).request(this, false, "http://api.shop.example/api.aspx", "getSellerAlbum", jsonObj.toString());
	}

	/**
	 * Parses one album page. With status "1" and a non-empty returnData, it drops the trailing
	 * entry while loading more, appends the page and uses dataCount to decide whether another
	 * placeholder and footer are needed; pageIndex advances only on this path.
	 */
	protected void onAlbumsLoaded(String result){
		try{
			JSONObject jsonobj=new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if(jsonobj.has("status")){
				status = jsonobj.getString("status");
			}
			if(jsonobj.has("statusMsg")){
				statusMsg = jsonobj.getString("statusMsg");
			}

			if(status.equals("1")){
				if(jsonobj.getString("returnData").length() > 0){
					if (albumAdapter.isLoadingMore() && (albums.size() > 0)) {//删除正在加载
						albums.remove(albums.get(albums.size() - 1));
					}

					JSONObject dataobj=jsonobj.getJSONObject("returnData");
					// dataCount is the category's total, not this page's size; a non-numeric value
					// throws NumberFormatException into the catch.
					totalCount=Integer.valueOf(dataobj.getString("dataCount"));
					if (totalCount > 0 && dataobj.has("imgList") && dataobj.getString("imgList").length() > 0) {
						JSONArray jsonAlbums = dataobj.getJSONArray("imgList"); // 返回数据的组
						for (int i = 0; i < jsonAlbums.length(); i++) { 
							JSONObject jsonalbum = (JSONObject) jsonAlbums.opt(i);

							HashMap<String, String> album = new HashMap<String, String>();
							album.put("id", URLDecoder.decode(jsonalbum.getString("id"), "UTF-8"));
							album.put("title", URLDecoder.decode(jsonalbum.getString("title"), "UTF-8"));
							album.put("imgSmall", URLDecoder.decode(jsonalbum.getString("imgSmall"), "UTF-8"));
							// The server's imgBig is stored under "image", while the grid itself
							// shows imgSmall.
							album.put("image", URLDecoder.decode(jsonalbum.getString("imgBig"), "UTF-8"));
							album.put("categoryId", URLDecoder.decode(jsonalbum.getString("categoryId"), "UTF-8"));
							album.put("user", URLDecoder.decode(jsonalbum.getString("user"), "UTF-8"));
							album.put("time", URLDecoder.decode(jsonalbum.getString("time"), "UTF-8"));
							albums.add(album);
						}
					} 
					// Example: with dataCount 45 and 20 per page, the first two pages leave 20 and
					// then 40 albums, each followed by a placeholder in footer state 1; the third
					// page brings 45 and the footer is dropped.
					if(albums.size()>=totalCount){
						albumAdapter.setLoadingMore(false);
					}else{
						albums.add(null);
						albumAdapter.setLoadingMore(true);
						albumAdapter.setFooterState(1);
					}

					albumAdapter.notifyDataSetChanged();
					pageIndex++;
				} 

				// A list left empty, as with dataCount 0, gets one placeholder shown in the
				// no-data footer state 4.
				if (albums.size() <= 0) {
					albums.add(null);
					albumAdapter.setLoadingMore(true);
					albumAdapter.setFooterState(4);
				}
			}
			else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),Toast.LENGTH_LONG).show();
			}
		}catch (Exception e){
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * Must run after albums and albumGrid exist. The adapter starts with loadingMore set, so the
	 * first placeholder is drawn as the footer.
	 */
	private void initAdapter(){
		albumAdapter = new AlbumAdapter(this, albums);
		albumAdapter.setLoadingMore(true);
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(new AlbumListItemClickListener(this));
		albumGrid.setOnScrollListener(new AlbumListScrollListener(this));
	}

/**
 * Switches the album list to the tapped tab. Taps are ignored while categoryEnabled is false or
 * when the tab's category is already current; otherwise every tab is recolored, the scroll bar
 * slides, the list empties and page 1 loads.
 */
private class CategoryClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if(!AlbumListActivity.this.categoryEnabled){
				return;
			}
			
			// Tabs carry ids 10000 + i, so subtracting recovers the tab index.
			int index = v.getId() - 10000;
			
			if(categoryId.equals(((Map) categories.get(index)).get("id"))){
				return;
			}
			
			for(int i =0; i < categories.size(); i ++){
				TextView tabView = (TextView)findViewById(10000 + i);
				if(i == index){
					tabView.setTextColor(getResources().getColor(R.color.clTabTxtSelect));
				} else {
					tabView.setTextColor(getResources().getColor(R.color.clListHeadTitle));
				}
			}
			
			// Example: moving from tab 0 to tab 2 with 270-pixel tabs slides the bar from 0 to
			// 540.
			slideScrollBar(scrollBar, scrollOffset, tabWidth*index, 0, 0);
			scrollOffset = tabWidth*index;
			
			pageIndex = 1;
			albums.clear();
			albumAdapter.notifyDataSetChanged();
			
			categoryId = (String) ((Map) categories.get(index)).get("id");
			loadAlbums();
		}
	};
	
	//加载更多脚布局=========================================================================================
	class FooterView extends LinearLayout {
		private ProgressBar loadingBar;
		private TextView footerText;
		/**
		 * Last value passed to setState; AlbumAdapter.getView reads it back and applies it again.
		 */
		private int state;
		private Context context;

		public FooterView(Context context) {
			super(context);
			this.context = context;
			initView();
		}

		private void initView() {
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.grid_more_footerview, this, true);

			loadingBar = (ProgressBar) findViewById(R.id.footer_loading);
			footerText = (TextView) findViewById(R.id.footview_text);

			// A new footer starts in the "more" state 1.
			setState(1);
		}

		/**
		 * Shows the footer with the matching hint for states 1 to 4, with the spinner only in
		 * state 2. State 0 hides it, and any other value is stored without changing the view.
		 */
		public void setState(int nextState) {
			state=nextState;
			switch (nextState) {
			case 0: //禁用
				setVisibility(View.GONE);
				break;
			case 1: //加载更多
				loadingBar.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.SellerAlbumList_MoreHint));	
				setVisibility(View.VISIBLE);
				break;
			case 2: //正在加载
				loadingBar.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.SellerAlbumList_LoadingHint));
				setVisibility(View.VISIBLE);
				break;
			case 3: //加载失败
				loadingBar.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.SellerAlbumList_LoadErrHint));
				setVisibility(View.VISIBLE);
				break;
			case 4: //没有数据
				loadingBar.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.SellerAlbumList_NoDataHint));
				setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		public int getState() {
			return state;
		}
	}

	/**
	 * Holds a cell's views so that a recycled album cell skips findViewById.
	 */
	class AlbumViewHolder{
		public ImageView image;
		public TextView title;
	}

	/**
	 * 自定义Adapter 作用:显示item
	 * 
	 */
	class AlbumAdapter extends BaseAdapter {
		final AlbumListActivity activity = AlbumListActivity.this;
		/**
		 * Same list object as the activity's albums, so changes made there show after
		 * notifyDataSetChanged.
		 */
		ArrayList items;
		private boolean loadingMore=false;
		private Context context;
		/**
		 * One footer view, reused at every footer position.
		 */
		private FooterView footerView;

		/**
		 * 初始化构造器
		 * 
		 * @param context 上下文
		 * @param items ArrayList
		 */
		public AlbumAdapter(Context context, ArrayList items) {
			if (items != null) {
				this.items = items;
			}
			this.context = context;

			// The footer spans the full screen width through AbsListView.LayoutParams, the type a
			// grid child needs, and its clicks go to AlbumListFooterClickListener.
			footerView = new FooterView(context);
			footerView.setLayoutParams(new AbsListView.LayoutParams(screenWidth((Activity)this.context), AbsListView.LayoutParams.WRAP_CONTENT));
			footerView.setOnClickListener(new AlbumListFooterClickListener(this));
		}

		/*
		 * 最后一项是否显示为加载更多脚布局
		 * 
		 */
		public boolean isLoadingMore() {
			return loadingMore;
		}

		/*
		 * 设置是否显示加载更多脚布局
		 * 
		 */
		public void setLoadingMore(boolean loadingMore) {
			this.loadingMore = loadingMore;
		}

		/*
		 * 获取屏幕宽度
		 * 
		 */
		private int screenWidth(Activity activity){
			return activity.getWindowManager().getDefaultDisplay().getWidth();
		}

		/**
		 * 返回数据项数量，脚布局占用最后一个位置
		 *
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 返回位置本身
		 * 
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * 获取行号
		 * 
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 获取控件
		 * 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// With loadingMore set, the last position is drawn as the shared footer instead of an
			// album, and the footer's stored state is applied again to refresh its views.
			if (loadingMore && position == items.size() - 1) {
				setFooterState(AlbumListActivity.this.albumAdapter.getFooterView().getState());
				convertView = footerView;
			} else {
				AlbumViewHolder viewHolder=null;
				// 判断是否有缓存数据
				if (convertView == null || (convertView != null && convertView == footerView)) {
					convertView=LayoutInflater.from(context).inflate(R.layout.grid_seller_album, parent, false);
					viewHolder=new AlbumViewHolder();
					viewHolder.image=(ImageView)convertView.findViewById(R.id.imgAlbum);
					viewHolder.title=(TextView)convertView.findViewById(R.id.txtAlbumTitle);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (AlbumViewHolder) convertView.getTag();
				} 
				
	        	String imgUrl = ((String)((Map<String, String>)items.get(position)).get("imgSmall")).toString();
	     		ImageLoader.loadImage("/shopapp/cache/", viewHolder.image, imgUrl, 150, 150, R.drawable.score_default, null); 
	     		viewHolder.title.setText(((String)((Map<String, String>)items.get(position)).get("title")).toString());
			}

			return convertView;
		}

		public FooterView getFooterView() {
			return footerView;
		}

		/**
		 * 设置脚步局显示状态
		 *
		 */
		public void setFooterState(int state) {
			if (footerView != null) {
				footerView.setState(state);
			}		
		}
	}
	//加载更多脚布局=========================================================================================
	
}
