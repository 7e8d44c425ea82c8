/*
 * Shows a paged, filterable list of cloud goods. Each request posts the page number, a page size
 * of 15 and the category, keyword, sort and range filters as JSON to the getCloudGoodsList API,
 * and passes this fragment's handler to the request. handleResponse parses a reply, fills the
 * category list on page 1, appends goods to the list the adapter reads, and advances pageIndex.
 * dataLoaded2 records whether a good reply has arrived since the fragment was last paused or
 * hidden; onResume and onUserVisible use it to refresh quietly from page 1 when items are already
 * shown. onViewCreated must run before any load, because loading uses the header button, the
 * layouts and the category list.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.CloudBuyHeadButton;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudListFragment extends BaseFragment {
	
	PullDownListView pullDownListView;
	private PullDownScroll listView;
	private CloudListAdapter adapter;
	/**
	 * Raw list of HashMap rows shared with the adapter; handleResponse changes it in place, so the
	 * list view updates only after notifyDataSetChanged.
	 */
	private List goodsList;
	/**
	 * Category rows (id, decoded name, nums) taken from page-1 replies; it is cleared whenever a
	 * page-1 request is built.
	 */
	private List categoryList;
	private ImageView loadingImage;
	
	CloudBuyHeadButton headButton;
	/**
	 * 1-based page to request next; it is incremented after each good non-empty reply, and callers
	 * set it back to 1 before a fresh load.
	 */
	int pageIndex = 1;
	
	String categoryId = "";
	private String keyword = "";
	String sort = "0";
	String justice = "0";
	
	private String moneyBegin = "0";
	private String moneyEnd = "-1";
	
	LinearLayout contentLayout;
	private String scoreBegin = "0";
	private String scoreEnd = "-1";
	private View loadingView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new CloudListMessageHandler(this);

	boolean loadingMore = false;
	
	/**
	 * True once a reply has loaded since the last pause or hide; while true, resume and visibility
	 * do not trigger another refresh.
	 */
	private boolean dataLoaded2 = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
        return inflater.inflate(R.layout.fragment_cloud_buy, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		pullDownListView = (PullDownListView)view.findViewById(R.id.lvCloudBuy);
        pullDownListView.setPullRefreshEnabled(true, 0);
		pullDownListView.setLoadMoreEnabled(true);
		pullDownListView.setAllLoaded(false);
		pullDownListView.setOnPullDownListener(new CloudListRefreshListener(this));
		
		headButton = (CloudBuyHeadButton)view.findViewById(R.id.layoutTopButton);
		// Category selection stays disabled until a reply supplies at least one category.
		headButton.setCategoryEnabled(false);
		headButton.setButtonClickListener(new CloudBuyHeadListener(this));

		listView = pullDownListView.getListView();
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// One density unit in pixels, e.g. 3 px at density 3.0.
		listView.setDividerHeight((int)getResources().getDisplayMetrics().density);
		
		goodsList = new ArrayList();
        // The adapter reads goodsList itself, so later additions to goodsList reach the list view
        // without building a new adapter.
        adapter = new CloudListAdapter(getActivity(), goodsList);
		listView.setAdapter(adapter);
		
        listView.setOnItemClickListener(new CloudListItemClickListener(this));
        
        contentLayout = (LinearLayout) view.findViewById(R.id.layDispAll);
		// The loading/error overlay is placed on top of the content inside the layAll frame;
		// loadData switches which of its sublayouts is visible.
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
		((FrameLayout) view.findViewById(R.id.layAll)).addView(loadingView);
		netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		loadingImage = (ImageView)loadingView.findViewById(R.id.imgLoading);
		((Button)loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new CloudListLoadClickListener(this));
		
		categoryList = new ArrayList();
	}
	
	@Override
	public void loadData() {
		// Keeps the current pageIndex; callers that want to start over set it to 1 first.
		loadData(true);
	}
	
	@Override
	public void onUserVisible() {
		// Refreshes only when items are already shown and nothing has loaded since the fragment
		// was hidden; an empty list is left for an explicit load.
		if (!dataLoaded2 && goodsList != null && goodsList.size() > 0) {
			pageIndex = 1;
			loadData(false);		
		}
	};

	@Override
	public void onUserHidden() {
		dataLoaded2 = false;
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Same refresh as onUserVisible, but also requires the fragment to be attached and tab 1
		// to be selected in CloudListActivity.
		if (!dataLoaded2 && goodsList != null && goodsList.size() > 0 && isAdded() && CloudListActivity.selectedTab == 1) {
			System.out.println("cloud_list_onResume_1");
			pageIndex = 1;
			loadData(false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		dataLoaded2 = false;
	}
	
	/**
	 * forceClearData true hides the list and shows the animated loading view; false refreshes
	 * while the current content stays visible. Neither case resets pageIndex.
	 */
	final void loadData(boolean forceClearData){
		if (forceClearData) {
			headButton.setCategoryEnabled(false);
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable)loadingImage.getBackground();
			anim.start();
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageIndex", Integer.valueOf(pageIndex));
			jsonObject.put("pageSize", Integer.valueOf(15));
			// Categories are requested only for page 1, and the old ones are cleared at that point
			// so the reply replaces them instead of adding to them.
			if (pageIndex == 1) {
				categoryList.clear();
				jsonObject.put("getCategory", "1");
			}
			else {
				jsonObject.put("getCategory", "0");
			}
			
			jsonObject.put("categoryId", categoryId);
			
			jsonObject.put("keyInput", keyword);
			
			jsonObject.put("iSort", sort);
			jsonObject.put("iJustice", justice);
			
			jsonObject.put("moneyBegin", moneyBegin);
			jsonObject.put("moneyEnd", moneyEnd);
			
			jsonObject.put("scoreBegin", scoreBegin);
			jsonObject.put("scoreEnd", scoreEnd);
			
		} catch (Exception e) {}

		// The request is sent with this fragment's handler; this method returns without waiting
		// for a reply.
		ApiRequest request = new ApiRequest(handler);
		request.send(getActivity(), false, "http://app2.cloudshop.example/api.aspx", "getCloudGoodsList", jsonObject.toString());
 	}
	
	@SuppressLint("SimpleDateFormat")
	final void handleResponse(String response) {
		// A reply with no status keeps "0" and goes to the error toast branch.
		String statusStr = "0";
		String statusMsg = "";
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("status")) {
				statusStr = jsonObj.getString("status");
			}
			if (jsonObj.has("statusMsg")) {
				statusMsg = jsonObj.getString("statusMsg");
			}
			
			if (statusStr.equals("1")) {
				// An empty returnData changes nothing: pageIndex and dataLoaded2 stay as they were.
				if (jsonObj.getString("returnData").length() > 0) {
					if (pageIndex == 1) {
						// Page 1 replaces the goods list; later pages append to it.
						goodsList.clear();
					}
					
					JSONObject returnObject = jsonObj.getJSONObject("returnData");
					JSONArray categoryArray = returnObject.getJSONArray("categoryList");
					if (categoryArray.length() > 0) {
						
						for (int i = 0; i < categoryArray.length(); i ++) {
							JSONObject cate = categoryArray.getJSONObject(i);
							HashMap groupItemMap = new HashMap();
							groupItemMap.put("id", cate.getString("id"));
							groupItemMap.put("name", URLDecoder.decode(cate.getString("name"), "UTF-8"));
							groupItemMap.put("nums", cate.getString("nums"));
							
							categoryList.add(groupItemMap);
						}
						
						headButton.setCategoryEnabled(true);
						headButton.setCategoryList(categoryList);
					}

					// dataCount is the server's total; a non-numeric value throws and lands in the
					// catch below, which shows the generic error toast.
					int dataCount = Integer.valueOf(returnObject.getString("dataCount"));
					
					JSONArray array = returnObject.getJSONArray("cloudList");
					if (array.length() > 0) {
						for (int i=0; i<array.length(); i++) {
							JSONObject ret = array.getJSONObject(i);
							
							HashMap map = new HashMap();
							map.put("id", ret.getString("id"));
							map.put("stage", ret.getString("stage"));
							map.put("title", URLDecoder.decode(ret.getString("title"), "UTF-8"));
							map.put("image", ret.getString("image"));
							map.put("price", ret.getString("price"));
							map.put("timeReveal", ret.getString("timeReveal"));
							map.put("addrReveal", ret.getString("addrReveal"));
							map.put("numsAll", ret.getString("numsAll"));
							map.put("numsJoin", ret.getString("numsJoin"));

							goodsList.add(map);
						}
					}
					
					dataLoaded2 = true;

					// The page number advances only after a good reply, so a failed page is
					// requested again with the same index.
					pageIndex++;

					// UI updates are skipped once the fragment is detached. Example: with
					// dataCount 30, if listView.getCount() reports 31 then 31 - 1 >= 30 and
					// load-more is switched off.
					if (isAdded()) {
						adapter.notifyDataSetChanged();

						// every item of the server's list has been loaded
						if (listView.getCount() - 1 >= dataCount) {
							pullDownListView.setAllLoaded(true);
						}
					}
				}
			}
			else {
				if (isAdded()) {
					// Server-reported failure: the status message is cut to its first 255
					// characters, e.g. a 300-character message shows only 255.
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// Parse errors, missing keys and decode failures all end here; rows added before the
			// failure stay in goodsList.
			if (isAdded()) {
				AppUtils.showErrorToast(getActivity());
			}
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case 101:
				 // Request code 101 with RESULT_OK restarts from page 1 with the full loading
				 // view; other results are ignored.
				 pageIndex = 1;
				 loadData(true);
				 break;
			}
		 }
		 super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each row is bound by AppUtils.bindCloudItem onto a view that ViewHolder.obtain may reuse.
	 */
	class CloudListAdapter extends BaseListAdapter {
		public CloudListAdapter(Context context, List list) {
			super(context, list);
		}

		@Override
		public View getView(final int pos, View cv, ViewGroup p) {
			ViewHolder vh = ViewHolder.obtain(context, cv, p, R.layout.list_cloud_buy);
			AppUtils.bindCloudItem(context, vh, (HashMap)list.get(pos), 0);
			return vh.getRootView();
		}
	}
}
