/*
 * Lists the goods of one seller, passed as the "sellerId" extra, in a pull-down list that pages 15
 * items at a time. loadGoods sends a goods query for the current pageIndex and city. onGoodsLoaded
 * parses the reply into maps in the goods list that GoodsAdapter also holds, advances pageIndex
 * and marks the list fully loaded once the row count reaches the server total. A reply for page 1
 * replaces the list, so resetting pageIndex to 1 before loading refreshes it.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.AppUtils;
import com.zy.utils.ApiRequest;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.R;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListActivity extends Activity{
	PullDownListView pullDownList;
    private PullDownScroll listView;
	/**
	 * Next page to request, counted from 1; raised after every reply that carries returnData.
	 */
	int pageIndex = 1;
	/**
	 * Server total from the last reply with returnData, kept across replies.
	 */
	private int totalCount = 0;
	private String cityId = "";
	
	private GoodsAdapter adapter;
	private ArrayList goods = null;
	private String sellerId = "";
	
	View loadingView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	
	@SuppressLint("HandlerLeak")
	Handler goodsHandler = new ProductListMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_review_list);
		
		sellerId = getIntent().getStringExtra("sellerId");

		((TextView)findViewById(R.id.txtTitle)).setText(R.string.Title_SellerProductList);
		ImageButton btnTitleBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnTitleBack.setVisibility(View.VISIBLE);
		btnTitleBack.setOnClickListener(new ProductListBackClickListener(this));

		goods = new ArrayList<HashMap<String, String>>();

		// The city comes from the app's shared preferences and falls back to a fixed default id
		// when none is saved.
		cityId = this.getSharedPreferences("pref_file_name", Context.MODE_PRIVATE).getString("select_city_id", "0576");

		pullDownList = (PullDownListView)findViewById(R.id.lvReviewList);
		pullDownList.setRefreshMode(true, 0);
		pullDownList.setLoadMoreEnabled(true);
		pullDownList.setAllLoaded(false);

		listView = pullDownList.getListView();
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// The divider is one dp tall, expressed as density pixels.
		listView.setDividerHeight((int)getResources().getDisplayMetrics().density);

		adapter = new GoodsAdapter(this, goods);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ProductListItemClickListener(this));

		pullDownList.setOnPullDownListener(new ProductListRefreshListener(this));

		//初始化网络失败页面数据
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout)findViewById(R.id.layAll)).addView(loadingView);

		netLoadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		Button retryLayout = (Button)loadingView.findViewById(R.id.btnNetRetry);
		retryLayout.setOnClickListener(new ProductListRetryClickListener(this));

		loadGoods(true);
	}

	void loadGoods(boolean withLoading){
		if (withLoading){
			findViewById(R.id.layDispAll).setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);

			// post queues the animation to run later on the UI thread rather than inline.
			loadingView.findViewById(R.id.imgLoading).post(new ProductListLoadingAnimation(this));
		}
		JSONObject jsonobj = new JSONObject();  

		try {
			// Every value is sent as a string, and pageSize is 15. The remaining fields are fixed,
			// so only pageIndex, cityId and sellerId vary between calls.
			jsonobj.put("pageIndex", String.valueOf(this.pageIndex));
			jsonobj.put("pageSize", String.valueOf(15));
			jsonobj.put("cityId", this.cityId);
			jsonobj.put("curLon", "");
			jsonobj.put("curLat", "");
			jsonobj.put("getCategoryRegion", "0");
			jsonobj.put("sellerId", this.sellerId);
			jsonobj.put("categoryId", "");
			jsonobj.put("nearbyRange", "");
			jsonobj.put("regionId", "");
			jsonobj.put("keyInput", "");
			jsonobj.put("iSort", "0");
			jsonobj.put("iType", "3");
			jsonobj.put("iGrab", "0");
			jsonobj.put("iConsume", "0");
			jsonobj.put("noBook", "0");
			jsonobj.put("moneyBegin", "0");
			jsonobj.put("moneyEnd", "-1");
			jsonobj.put("scoreBegin", "0");
			jsonobj.put("scoreEnd", "-1");
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// The reply goes to goodsHandler.
		new ApiRequest(goodsHandler).request(this, false, "http://api.shop.example/api.aspx", "getGoodsListV2", jsonobj.toString());
	}

	/**
	 * Parses one goods reply. The list changes only for status "1" with a non-empty returnData,
	 * and any parse or decode failure shows the generic error toast instead.
	 */
	protected void onGoodsLoaded(String result){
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
					// Page 1 replaces the list, so a reload from the first page drops the old
					// rows.
					if(this.pageIndex == 1){
						this.goods.clear();
					}

					JSONObject dataobj=jsonobj.getJSONObject("returnData");
					totalCount=Integer.valueOf(dataobj.getString("dataCount"));
					if (totalCount > 0 && dataobj.has("goodsList") && dataobj.getString("goodsList").length() > 0) {
						JSONArray jsongoods=dataobj.getJSONArray("goodsList"); // 返回数据的组

						for (int i = 0; i < jsongoods.length(); i++) { 
							JSONObject jsongood = (JSONObject) jsongoods.opt(i); // 得到每个元素

							HashMap<String, String> good = new HashMap<String, String>();

							// Only title is URL-decoded; the other fields are stored as the server
							// sent them, and a missing key throws into the catch.
							good.put("id", jsongood.getString("id"));
							good.put("image", jsongood.getString("image"));
							good.put("title", URLDecoder.decode(jsongood.getString("title"), "UTF-8"));

							good.put("price", jsongood.getString("price"));
							good.put("money", jsongood.getString("money"));
							good.put("score", jsongood.getString("score"));
							good.put("freight", jsongood.getString("freight"));
							good.put("range", jsongood.getString("range"));
							good.put("typeGoods", jsongood.getString("typeGoods"));
							good.put("typeGet", jsongood.getString("typeGet"));
							good.put("book", jsongood.getString("book"));
							good.put("timeBegin", jsongood.getString("timeBegin"));
							good.put("timeEnd", jsongood.getString("timeEnd"));
							good.put("numsLimit", jsongood.getString("numsLimit"));
							good.put("numsLeave", jsongood.getString("numsLeave"));
							good.put("numsJoin", jsongood.getString("numsJoin"));

							goods.add(good);
						}
					} 

					// pageIndex advances even when the page had no goods.
					pageIndex++;
					adapter.notifyDataSetChanged();
					// Example: with totalCount 30 and a list reporting 31 rows, 31 - 1 = 30 >= 30,
					// so load-more stops.
					if(this.listView.getCount() -1 >= totalCount){
						pullDownList.setAllLoaded(true);
					} 
				} 

				// A zero or negative total shows the no-data toast, as does an empty returnData
				// before any total was read.
				if(totalCount <= 0){
					Toast.makeText(this, getString(R.string.SellerList_NoData), Toast.LENGTH_SHORT).show();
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
	
	private class GoodsAdapter extends BaseAdapter{

		/**
		 * Same list as the activity's goods, so new rows show after notifyDataSetChanged.
		 */
		ArrayList goods;
		Context context;

		public GoodsAdapter(Context context, ArrayList goods){
			this.goods = goods;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.goods.size();
		}

		@Override
		public Object getItem(int position) {
			return this.goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row reuse and binding are delegated: ViewHolder.obtain gets a holder for
			// list_goods_new from convertView, and AppUtils.bindGoodsItem fills it from the good's
			// map.
			ViewHolder holder = ViewHolder.obtain(this.context, convertView, parent, R.layout.list_goods_new);
			AppUtils.bindGoodsItem(this.context, holder, (Map)this.goods.get(position));

			return holder.getRootView();
		}
	}
}
