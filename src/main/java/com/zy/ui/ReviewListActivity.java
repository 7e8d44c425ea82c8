/*
 * Shows a paged list of reviews for one target id, where the "type" intent extra picks the kind: 0
 * asks for seller reviews, 1 for zero product reviews, and any other value for score product
 * reviews. onCreate sets up the pull-down list and a loading/error overlay, then calls
 * loadReviews. loadReviews builds a JSON request for the current pageIndex and hands it to a new
 * ApiRequest together with the activity's handler. onReviewsLoaded turns a response page into
 * string maps, appends them to the shared reviews list, advances pageIndex and notifies whichever
 * adapter was installed.
 */
package com.zy.ui;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListActivity extends Activity {
	PullDownListView pullDownListView;
	private PullDownScroll listView;
	private SellerReviewAdapter sellerAdapter;
	private MallReviewAdapter mallAdapter;

	/**
	 * Starts at 1 and is sent with every request; onReviewsLoaded increments it after each page
	 * with status "1" and non-empty returnData, so the next loadReviews call asks for the
	 * following page.
	 */
	int pageIndex = 1;
	/**
	 * Total review count reported by the server; it is compared with the list view's count to end
	 * paging, and zero or less shows the no-data toast.
	 */
	private int dataCount = 0;
	/**
	 * Each element is a Map<String,String> from field name to URL-decoded value. The same list
	 * object is given to the adapter, so new rows appear by appending here and calling
	 * notifyDataSetChanged.
	 */
	ArrayList reviews = null;	
	/**
	 * Overwritten by every seller-row getView call with the images of the row being drawn; each
	 * image view keeps its own reference to that row's bigImages list through a tag.
	 */
	private ArrayList smallImages = null;
	private ArrayList bigImages = null;
	private LayoutInflater inflater = null;	
	// 0: seller reviews, 1: zero product reviews, otherwise: score product reviews
	private int reviewType = 0;
	/**
	 * Taken from the "id" extra and sent under sellerId, zeroId or productId depending on
	 * reviewType.
	 */
	private String targetId = "";		

    /**
     * The overlay is added on top of layAll in onCreate; loadingLayout and errorLayout are its two
     * states, and loadReviews(true) shows the first and hides the second.
     */
    View loadingView = null;
    LinearLayout loadingLayout = null;
    LinearLayout errorLayout = null;    
	
	/**
	 * Passed to every ApiRequest that loadReviews creates.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ReviewListMessageHandler(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_review_list);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.Title_SellerReviewList);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new ReviewListBackClickListener(this));
		
		Intent intent = this.getIntent();
		// Defaults to 0, seller reviews, when the extra is absent.
		reviewType = intent.getIntExtra("type", 0);
		targetId = intent.getStringExtra("id");
		
		// Created before the adapters because each adapter keeps this exact list reference rather
		// than a copy.
		reviews = new ArrayList();
		smallImages = new ArrayList();
		bigImages = new ArrayList();
		inflater = LayoutInflater.from(this);
		pullDownListView = (PullDownListView) findViewById(R.id.lvReviewList);
		pullDownListView.setRefreshEnabled(true, 0);
		pullDownListView.setLoadMoreEnabled(true);
		// Paging stays open until onReviewsLoaded sees the list reach dataCount.
		pullDownListView.setEndOfList(false);
		listView = pullDownListView.getListView();
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// The density factor turns one dp into pixels, truncated by the int cast; for example
		// density 2.0 gives 2 px and 1.5 gives 1 px.
		listView.setDividerHeight((int)getResources().getDisplayMetrics().density);
		// Only type 2 gets the mall adapter; every other type, including 0 and 1, uses the seller
		// adapter, whose rows read content, imgList and price.
		if (reviewType == 2) {
			mallAdapter = new MallReviewAdapter(this, reviews);
			listView.setAdapter(mallAdapter);
		} else {
			sellerAdapter = new SellerReviewAdapter(this, reviews);
			listView.setAdapter(sellerAdapter);
		}
		listView.setOnItemClickListener(new ReviewListItemClickListener(this));		
		pullDownListView.setOnPullDownListener(new ReviewListRefreshListener(this));
		
		// reload feature
	    loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
	    FrameLayout layAll = (FrameLayout) findViewById(R.id.layAll);
	    layAll.addView(loadingView);
	    loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
	    errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
	    Button btnRetry = (Button) loadingView.findViewById(R.id.btnNetRetry);
	    btnRetry.setOnClickListener(new ReviewListReloadClickListener(this));

		// The first load passes true so the main content is hidden behind the loading state until
		// a response arrives.
		loadReviews(true);
	}

	/**
	 * With reload true the main content is hidden and the loading state is shown; with false the
	 * current list stays visible while the next page is requested.
	 */
	void loadReviews(boolean reload) {
		if (reload) {
			findViewById(R.id.layDispAll).setVisibility(View.GONE);

	        errorLayout.setVisibility(View.GONE);
	        loadingLayout.setVisibility(View.VISIBLE);
	        // Posting defers the animation runner until the image view's message queue runs it,
	        // rather than starting it during this call.
	        loadingView.findViewById(R.id.imgLoading).post(new ReviewListLoadingAnimationRunner(this));			
		}
		JSONObject jReq = new JSONObject();		
		try {			
			// The id key follows the same type rule as the API method chosen below, so the two
			// must be changed together.
			if (reviewType == 0)
				jReq.put("sellerId", targetId);
			else if (reviewType == 1)
				jReq.put("zeroId", targetId);
			else
				jReq.put("productId", targetId);
			// Both paging values go as strings, and the page size is fixed at 15; onReviewsLoaded
			// relies on the server's dataCount rather than on this size.
			jReq.put("pageIndex", String.valueOf(pageIndex));		
			jReq.put("pageSize", String.valueOf(15));		
		} catch (JSONException e) {
			// If a put fails, the request is still sent with whatever keys were added before the
			// failure.
			e.printStackTrace();
		}
		ApiRequest api = new ApiRequest(handler);
		if (reviewType == 0)
			api.request(this, false, "http://api.shop.example/api.aspx", "getSellerReview", jReq.toString());
		else if (reviewType == 1)
			api.request(this, false, "http://api.shop.example/api.aspx", "getZeroProductReview", jReq.toString());
		else
			api.request(this, false, "http://api.shop.example/api.aspx", "getScoreProductReview", jReq.toString());
	}	
	
	/**
	 * Parses one page and appends it to reviews. A missing "status" counts as failure. A missing
	 * review field throws, and the catch shows a generic error. No row of that page is added to
	 * the list, and pageIndex is not advanced.
	 */
	protected void onReviewsLoaded(String result) {		
		try {
			JSONObject json = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if (json.has("status"))
				status = json.getString("status");
			if (json.has("statusMsg"))
				statusMsg = json.getString("statusMsg");
			// Only the exact string "1" counts as success; every other value shows statusMsg.
			if (status.equals("1")) {
				// An empty returnData string skips parsing, leaves pageIndex unchanged and does
				// not notify the adapter.
				if (json.getString("returnData").length() > 0) {
					JSONObject jReturnData = json.getJSONObject("returnData");
					// dataCount arrives as a string; a non-numeric value throws
					// NumberFormatException into the catch below.
					dataCount = Integer.valueOf(jReturnData.getString("dataCount"));
					// A page with no reviewList still counts as loaded, so pageIndex advances even
					// though no rows are added.
					if (dataCount > 0 && jReturnData.has("reviewList") && jReturnData.getString("reviewList").length() > 0) {
						JSONArray jReviewList = jReturnData.getJSONArray("reviewList");
						JSONObject jReview = null;
						ArrayList pageReviews = new ArrayList();
						for (int i=0; i<jReviewList.length(); i++) {
							// A list element that is not a JSON object makes this cast throw,
							// which the outer catch handles.
							jReview = (JSONObject)jReviewList.opt(i);
							Map<String, String> review = new HashMap<String, String>(); 
							// Every field is URL-decoded as UTF-8, so "+" becomes a space and
							// %-escapes become characters.
							review.put("id", URLDecoder.decode(jReview.getString("id"), "UTF-8")); 
							review.put("user", URLDecoder.decode(jReview.getString("user"), "UTF-8")); 
							review.put("level", URLDecoder.decode(jReview.getString("level"), "UTF-8")); 
							review.put("score", URLDecoder.decode(jReview.getString("score"), "UTF-8")); 
							review.put("time", URLDecoder.decode(jReview.getString("time"), "UTF-8")); 
							// Type 0 also stores price; types 0 and 1 store content and imgList,
							// where imgList is JSON array text parsed later by parseImages; all
							// other types store advantage, tips and defect, the keys
							// MallReviewAdapter reads.
							if (reviewType == 0 || reviewType == 1) {
								if (reviewType == 0)
									review.put("price", URLDecoder.decode(jReview.getString("price"), "UTF-8")); 
								review.put("content", URLDecoder.decode(jReview.getString("content"), "UTF-8")); 
								review.put("imgList", URLDecoder.decode(jReview.getString("imgList"), "UTF-8")); 
							}  
							else {
								review.put("advantage", URLDecoder.decode(jReview.getString("advantage"), "UTF-8")); 
								review.put("tips", URLDecoder.decode(jReview.getString("tips"), "UTF-8")); 
								review.put("defect", URLDecoder.decode(jReview.getString("defect"), "UTF-8")); 
							}
							pageReviews.add(review);
						}
						reviews.addAll(pageReviews);
					}
					pageIndex++;
					if (reviewType == 2)
						mallAdapter.notifyDataSetChanged();
					else
						sellerAdapter.notifyDataSetChanged();
					// The list view's count minus one must reach dataCount; for example, with
					// dataCount 20 a getCount() of 21 ends paging, while 16 does not.
					if (listView.getCount() - 1 >= dataCount) 
						pullDownListView.setEndOfList(true);
				}
				// This check also runs when returnData was empty, and then it sees the dataCount
				// kept from the previous page, which is 0 before any page has loaded.
				if (dataCount <= 0) 
					Toast.makeText(this, getString(R.string.SellerList_NoData), Toast.LENGTH_SHORT).show();
			} else {
				// Long server messages are cut to their first 255 characters; a 300-character
				// statusMsg shows only characters 0 to 254.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch(Exception e) {
			// Any JSON, number-format, decoding or cast failure in the page ends here with a
			// generic toast.
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Binds list_seller_review rows from the shared reviews maps; it is installed for every type
	 * except 2.
	 */
	class SellerReviewAdapter extends BaseAdapter {
		ArrayList items;
		final ReviewListActivity reviewListActivity = ReviewListActivity.this;

		/**
		 * The context argument is not used; items is kept by reference, so appends made by
		 * onReviewsLoaded are seen here.
		 */
		public SellerReviewAdapter(Context context, ArrayList items) {
			this.items = items;
		}

		@Override
		public int getCount() {						
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SellerReviewHolder holder = null;
			
			// The holder caches view lookups on the row's tag; recycled rows keep the values of
			// their previous item, so every field below is set again on each call.
			if (convertView == null) {
				holder = new SellerReviewHolder();
				convertView = inflater.inflate(R.layout.list_seller_review, null);
				holder.userName = (TextView) convertView.findViewById(R.id.txtReviewUser);
				holder.userLevel = (TextView) convertView.findViewById(R.id.txtReviewUserLevel);
				holder.star1 = (ImageView) convertView.findViewById(R.id.imgStart1);			
				holder.star2 = (ImageView) convertView.findViewById(R.id.imgStart2);			
				holder.star3 = (ImageView) convertView.findViewById(R.id.imgStart3);			
				holder.star4 = (ImageView) convertView.findViewById(R.id.imgStart4);			
				holder.star5 = (ImageView) convertView.findViewById(R.id.imgStart5);
				holder.priceHint = (TextView)convertView.findViewById(R.id.txtReviewPriceHint);
				holder.price = (TextView)convertView.findViewById(R.id.txtReviewPrice);
				holder.time = (TextView) convertView.findViewById(R.id.txtReviewTime);
				holder.content = (TextView) convertView.findViewById(R.id.txtReviewContent);
				holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.layReviewPhoto);
				holder.photo1 = (ImageView) convertView.findViewById(R.id.imgPhoto1);
				holder.photo2 = (ImageView) convertView.findViewById(R.id.imgPhoto2);
				holder.photo3 = (ImageView) convertView.findViewById(R.id.imgPhoto3);
				holder.photo4 = (ImageView) convertView.findViewById(R.id.imgPhoto4);
				holder.photo5 = (ImageView) convertView.findViewById(R.id.imgPhoto5);
				convertView.setTag(holder);
			}
			else
				holder = (SellerReviewHolder)convertView.getTag();

			holder.userName.setText(((String)((Map)items.get(position)).get("user")).toString());
			holder.userLevel.setText(((String)((Map)items.get(position)).get("level")).toString());
			
			// The score string must parse as an int or getView throws. The first rate stars get
			// icon_star1_small and the rest icon_star3_small: 3 fills stars 1 to 3, values above 5
			// fill all five, and values below 1 fill none.
			int rate = Integer.parseInt(((String)((Map)items.get(position)).get("score")));
			if (rate > 0)
				holder.star1.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star1.setImageResource(R.drawable.icon_star3_small);
			if (rate > 1)
				holder.star2.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star2.setImageResource(R.drawable.icon_star3_small);
			if (rate > 2)
				holder.star3.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star3.setImageResource(R.drawable.icon_star3_small);
			if (rate > 3)
				holder.star4.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star4.setImageResource(R.drawable.icon_star3_small);
			if (rate > 4)
				holder.star5.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star5.setImageResource(R.drawable.icon_star3_small);
			
			// A price shows only for seller reviews and only when above zero; for example 12.5 is
			// shown as "12.50" after the money-unit hint.
			if (reviewType == 0) {
				double price = AppUtils.toDoubleSafe(((String)((Map)items.get(position)).get("price")).toString());
				if (price > 0.0) {
					holder.priceHint.setVisibility(View.VISIBLE);
					holder.priceHint.setText(getString(R.string.Home_MoneyUnit));	
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText(String.format("%.2f", price));
				} else {
					holder.priceHint.setVisibility(View.GONE);
					holder.price.setVisibility(View.GONE);
				}
			} else {
				holder.priceHint.setVisibility(View.GONE);
				holder.price.setVisibility(View.GONE);
			}
			
			holder.time.setText(((String)((Map)items.get(position)).get("time")).toString());
			holder.content.setText(((String)((Map)items.get(position)).get("content")).toString());
			
			// imgList is parsed twice, once for each key; both lists follow the same array order,
			// so index i of bigImages is the large version of small image i.
			smallImages = parseImages(((String)((Map)items.get(position)).get("imgList")).toString(), "imgSmall");
			bigImages = parseImages(((String)((Map)items.get(position)).get("imgList")).toString(), "imgBig");
			// An empty or unparseable imgList hides the whole photo row.
			if (smallImages.size() <= 0) {
				holder.photoLayout.setVisibility(View.GONE);
			} else {
				holder.photoLayout.setVisibility(View.VISIBLE);
				ImageView[] imgViews = {holder.photo1, holder.photo2, holder.photo3, holder.photo4, holder.photo5};
				for (int i=0; i<smallImages.size(); i++) {
					imgViews[i].setVisibility(View.VISIBLE);
					ImageLoader.display("/mallapp/cache/", imgViews[i], (String)((Map)smallImages.get(i)).get("image"), (int)getResources().getDimension(R.dimen.seller_review_list_image_width), (int)getResources().getDimension(R.dimen.seller_review_list_image_height), R.drawable.seller_default, null);
					// The tags carry the tapped index and the row's large-image list to the click
					// listener.
					imgViews[i].setTag(R.id.tag_image_pos, Integer.valueOf(i));
					imgViews[i].setTag(R.id.tag_image_data, bigImages);
					imgViews[i].setOnClickListener(new ReviewImageClickListener(this));
				}
				// Slots past the image count are hidden because a recycled row may have shown more
				// photos.
				for (int i=smallImages.size(); i<5; i++)
					imgViews[i].setVisibility(View.GONE);
			}

			return convertView;
		}
	}
	
	/**
	 * Rows for type 2 show the advantage, tips and defect text; the photo row is always hidden.
	 */
	private class MallReviewAdapter extends BaseAdapter {
		ArrayList items;

		public MallReviewAdapter(Context context, ArrayList items) {
			this.items = items;
		}

		@Override
		public int getCount() {						
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MallReviewHolder holder = null;
			
			if (convertView == null) {
				holder = new MallReviewHolder();
				convertView = inflater.inflate(R.layout.list_mall_review, null);
				holder.userName = (TextView) convertView.findViewById(R.id.txtReviewUser);
				holder.userLevel = (TextView) convertView.findViewById(R.id.txtReviewUserLevel);
				holder.star1 = (ImageView) convertView.findViewById(R.id.imgStart1);			
				holder.star2 = (ImageView) convertView.findViewById(R.id.imgStart2);			
				holder.star3 = (ImageView) convertView.findViewById(R.id.imgStart3);			
				holder.star4 = (ImageView) convertView.findViewById(R.id.imgStart4);			
				holder.star5 = (ImageView) convertView.findViewById(R.id.imgStart5);
				holder.time = (TextView) convertView.findViewById(R.id.txtReviewTime);
				holder.advantage = (TextView) convertView.findViewById(R.id.txtReviewContent1);
				holder.tips = (TextView) convertView.findViewById(R.id.txtReviewContent2);
				holder.defect = (TextView) convertView.findViewById(R.id.txtReviewContent3);
				holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.layReviewPhoto);
				convertView.setTag(holder);
			}
			else
				holder = (MallReviewHolder)convertView.getTag();
			
			holder.userName.setText(((String)((Map)items.get(position)).get("user")).toString());
			holder.userLevel.setText(((String)((Map)items.get(position)).get("level")).toString());
			
			int rate = Integer.parseInt(((String)((Map)items.get(position)).get("score")));
			if (rate > 0)
				holder.star1.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star1.setImageResource(R.drawable.icon_star3_small);
			if (rate > 1)
				holder.star2.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star2.setImageResource(R.drawable.icon_star3_small);
			if (rate > 2)
				holder.star3.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star3.setImageResource(R.drawable.icon_star3_small);
			if (rate > 3)
				holder.star4.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star4.setImageResource(R.drawable.icon_star3_small);
			if (rate > 4)
				holder.star5.setImageResource(R.drawable.icon_star1_small);
			else
				holder.star5.setImageResource(R.drawable.icon_star3_small);
			
			holder.time.setText(((String)((Map)items.get(position)).get("time")).toString());
			holder.advantage.setText(((String)((Map)items.get(position)).get("advantage")).toString());
			holder.tips.setText(((String)((Map)items.get(position)).get("tips")).toString());
			holder.defect.setText(((String)((Map)items.get(position)).get("defect")).toString());
			
			holder.photoLayout.setVisibility(View.GONE);
			
			return convertView;
		}
	}
	
	/**
	 * Caches the seller row's child views so recycled rows skip findViewById.
	 */
	class SellerReviewHolder {
		TextView userName;
		TextView userLevel;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
		TextView priceHint;
		TextView price;
		TextView time;
		TextView content;
		LinearLayout photoLayout;
		ImageView photo1;		
		ImageView photo2;		
		ImageView photo3;		
		ImageView photo4;		
		ImageView photo5;		
	}
	
	/**
	 * Caches the mall row's child views so recycled rows skip findViewById.
	 */
	class MallReviewHolder {
		TextView userName;
		TextView userLevel;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
		TextView time;
		TextView advantage;
		TextView tips;
		TextView defect;
		LinearLayout photoLayout;		
	}

	/**
	 * Wraps the array text in an object under "list" so JSONObject can parse it; for example
	 * [{"imgSmall":"a","imgBig":"b"}] with type "imgSmall" gives one map with image "a". On any
	 * failure it returns the maps collected so far, which may be none, instead of throwing.
	 */
	private ArrayList parseImages(String json, String type) {
		ArrayList obj = new ArrayList();
		
		try {
			json = "{\"list\":" + json + "}";
			JSONObject jSmallImages = new JSONObject(json);
			JSONArray jImageList = jSmallImages.getJSONArray("list");				
			JSONObject jImage = null;
			for (int i=0; i<jImageList.length(); i++) {
				jImage = (JSONObject)jImageList.opt(i);
				Map<String, String> productImage = new HashMap<String, String>(); 
				productImage.put("image", URLDecoder.decode(jImage.getString(type), "UTF-8")); 
				obj.add(productImage);				
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return obj;
	}	
}
