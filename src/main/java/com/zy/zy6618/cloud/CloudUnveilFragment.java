/*
 * Shows a paged, pull-to-refresh list of rows fetched from a remote API, where each row is either
 * counting down to a reveal or already revealed. loadList posts the current pageIndex with
 * listHandler as the reply target. parseList turns the reply into string maps in items, advances
 * pageIndex and sets hasLoaded. onPause clears hasLoaded, so a later resume or becoming visible
 * reloads page one. The adapter tracks each bound countdown TextView in countDowns and draws it
 * with updateCountDown, which corrects the row time by timeOffset, the server-minus-device clock
 * gap set by parseServerTime.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.SelectableItem;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudUnveilFragment extends BaseFragment {
	PullDownListView listView;
	private PullDownScroll listViewContent;
	private CloudUnveilAdapter adapter;
	LinearLayout contentLayout;
	/**
	 * Rows are HashMaps with string values for id, stage, title, image, price, status, time, buyer
	 * and nums. The adapter shares this list, so it is changed in place rather than reassigned.
	 */
	private List items;
	/**
	 * Next page to request, starting at 1. parseList adds one after each non-empty reply, and a
	 * value of 1 makes parseList clear items before appending.
	 */
	int pageIndex = 1;
	/**
	 * Server time minus device time in milliseconds; it stays 0 until parseServerTime sets it.
	 */
	long timeOffset;
	
	private View loadingView = null;
	LinearLayout loadingLayout = null,errorLayout = null;
	private ImageView loadingImage;
	/**
	 * hasLoaded is set by parseList and cleared by onPause; the resume and visible hooks reload
	 * only while it is false.
	 */
	boolean isLoading = false,isShown = false,hasLoaded = false;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_cloud_unveil, null);
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullDownListView)view.findViewById(R.id.lvCloudUnveil);
 		listView.setAutoLoadMore(true, 0);
 		listView.setRefreshEnabled(true);
 		listView.setNoMoreData(false);
 		listView.setOnPullDownListener(new CloudUnveilFragmentPullListener(this));
 		listViewContent = listView.getListView();
 		listViewContent.setCacheColorHint(android.R.color.transparent);
		listViewContent.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// The divider is one density-independent pixel: density 2.0 gives 2 px, and 1.5 truncates
		// to 1 px.
		listViewContent.setDividerHeight((int) getResources().getDisplayMetrics().density);
        
 		items = new ArrayList();
		adapter = new CloudUnveilAdapter(getActivity(), items);
		listViewContent.setAdapter(adapter);
		listViewContent.setOnItemClickListener(new CloudUnveilFragmentItemClickListener(this));
		contentLayout = (LinearLayout)view.findViewById(R.id.layDispAll);
		// loading / error overlay
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
		((FrameLayout)view.findViewById(R.id.layAll)).addView(loadingView);
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		loadingImage = (ImageView)loadingView.findViewById(R.id.imgLoading);
		((Button)loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new CloudUnveilFragmentRefreshClickListener(this));
		// Marks the page as on screen; onPause and onUserHidden clear it.
		isShown = true;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Quietly reloads page one, without the overlay, only when rows are already shown, nothing
    	// has loaded since the last pause, and the parent activity's selected tab is 2.
    	if (hasLoaded == false && items != null && items.size() > 0  && CloudListActivity.selectedTab == 2) {
	    	pageIndex = 1;
    		loadList(false);
		}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	isShown = false;
    	// Clearing hasLoaded makes the next onResume or onUserVisible refetch page one.
    	hasLoaded = false;
    }
    
    @SuppressLint("HandlerLeak") 
	Handler refreshHandler = new CloudUnveilFragmentHandler(this);
    
    @Override
	public void loadData() {
		refreshHandler.sendEmptyMessage(1);
	}
    
    @Override
	public void onUserHidden() {
		super.onUserHidden();
		isShown = false;
	}
	
    @Override
	public void onUserVisible() {
		isShown = true;
		// The same reload as onResume, but without checking the activity's tab.
		if (hasLoaded == false && items != null && items.size() > 0) {
	    	pageIndex = 1;
    		loadList(false);
		}
	}
    
	
	/**
	 * Binds each row map to list_cloud_unveil and switches between the countdown and revealed
	 * layouts by the row's status string.
	 */
	class CloudUnveilAdapter extends BaseListAdapter {
		final CloudUnveilFragment fragment = CloudUnveilFragment.this;
		
		/**
		 * One entry per bound counting-down TextView, holding its position, TextView and time
		 * string; rebinding the TextView replaces its entry.
		 */
		List countDowns = new ArrayList();
		@SuppressLint("HandlerLeak") 
		Handler tickHandler = new CloudUnveilAdapterHandler(this);
		
		public CloudUnveilAdapter(Context context, List data) {
			super(context, data);
			// Schedules message 1 to tickHandler one second after the adapter is built.
			Message message = tickHandler.obtainMessage(1);
			tickHandler.sendMessageDelayed(message, 1000);
			
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_cloud_unveil);
			ImageView ivImg = (ImageView) holder.findView(R.id.ivImg);
			LinearLayout layoutCountDown = (LinearLayout) holder.findView(R.id.layoutCountDown);
			TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
			TextView tvPrice = (TextView) holder.findView(R.id.tvPrice);
			TextView tvCountDown = (TextView) holder.findView(R.id.tvCountDown);
			LinearLayout layoutHasUnveil = (LinearLayout) holder.findView(R.id.layoutHasUnveil);
			TextView tvWinner = (TextView) holder.findView(R.id.tvWinner);
			TextView tvNum = (TextView) holder.findView(R.id.tvNum);
			TextView tvPrice1 = (TextView) holder.findView(R.id.tvPrice1);
			TextView tvUnveilTime = (TextView) holder.findView(R.id.tvUnveilTime);
			// The tag is how the entry from the TextView's previous row is found; removing it
			// here, before a new one is added below, keeps countDowns from growing as views are
			// recycled.
			Object oldCountDown = tvCountDown.getTag();
			if (oldCountDown != null) {
				countDowns.remove(oldCountDown);
				tvCountDown.setTag(null);
			}
			
			@SuppressWarnings("unchecked")
			HashMap map = (HashMap) data.get(position);
			
			ImageLoader.loadImage("/demoapp/cache/", ivImg,
					(String) map.get("image"),
					(int)context.getResources().getDimension(R.dimen.cloud_image_width), 
					(int)context.getResources().getDimension(R.dimen.cloud_image_height), R.drawable.seller_default, null);
			
			// Status is compared as a string. Any status other than "0" or "1" changes neither
			// layout, so a recycled row keeps whatever it showed before.
			if (((String) map.get("status")).equals("0")){
				//倒计时
				layoutCountDown.setVisibility(View.VISIBLE);
				layoutHasUnveil.setVisibility(View.GONE);
				// 修改布局
				tvTitle.setText((CharSequence) map.get("title"));
				tvPrice.setText(String.format(context.getResources().getString(R.string.cloud_unveil_price), map.get("price")));
				SelectableItem item = new SelectableItem();
				item.setIndex(position);
				item.setTextView(tvCountDown);
				item.setValue((String) map.get("time"));
				countDowns.add(item);
				tvCountDown.setTag(item);
				
				// Draws the remaining time at bind time, using the fragment's current timeOffset.
				updateCountDown(getActivity(), timeOffset,
						tvCountDown, (String) map.get("time"), position);
				
			} else if (((String) map.get("status")).equals("1")) {
				// 已揭晓
				layoutCountDown.setVisibility(View.GONE);
				layoutHasUnveil.setVisibility(View.VISIBLE);
				// 修改布局
				tvWinner.setText((CharSequence) map.get("buyer"));
				tvNum.setText(String.format(context.getString(R.string.cloud_unveil_num), map.get("nums")));
				tvPrice1.setText(String.format(context.getString(R.string.cloud_unveil_price), map.get("price")));
				// Rejoining the first two colon-separated parts drops the seconds, so "…
				// 10:15:30.0" shows as "… 10:15". A time with no colon is shown whole.
				String[] times = ((String) map.get("time")).split(":");
				if (times.length >= 2) {
					tvUnveilTime.setText(String.format(
							context.getString(R.string.cloud_unveil_time),
							times[0] + ":" + times[1]));
				}else{
					tvUnveilTime.setText(String.format(context.getString(R.string.cloud_unveil_time), map.get("time")));
				}
				
					
			}
			
			return holder.getRootView();
		}
		

	}
	
	
	//请求时间
	final void requestServerTime() {
		// The request body is an empty JSON object, and the reply is delivered to
		// serverTimeHandler.
		ApiRequest mRequest = new ApiRequest(serverTimeHandler);
		JSONObject json = new JSONObject();
		mRequest.request(getActivity(), false, "http://api.example/api.aspx", "getSqlServerTime", json.toString());
	}

	// 请求列表
	final void loadList(boolean refresh) {
		// Only a refresh hides the list and starts the animated loading overlay; paging and quiet
		// reloads keep the list on screen.
		if (refresh) {
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getBackground();
			animationDrawable.start();
		}
		ApiRequest mRequest = new ApiRequest(listHandler);
		JSONObject json = new JSONObject();
		try {
			// pageIndex is sent as a string and pageSize as the number 15.
			json.put("pageIndex", String.valueOf(pageIndex));
			json.put("pageSize", 15);
		} catch (Exception e) {
		}
		mRequest.request(getActivity(), false, "http://api.example/api.aspx", "getCloudUnveilList", json.toString());
	}
	
	@SuppressLint("HandlerLeak") 
	Handler listHandler = new CloudUnveilFragmentMessageHandler(this);
	
	@SuppressLint("HandlerLeak") 
	Handler serverTimeHandler = new CloudUnveilFragmentDataHandler(this);
	
	@SuppressLint("SimpleDateFormat") 
	final void parseServerTime(String data){
		String status = "0";
		try {
			JSONObject result = new JSONObject(data);
			if (result.has("status"))
				status = result.getString("status");
			// timeOffset changes only when the reply has a statusMsg key and status "1"; otherwise
			// it keeps its earlier value.
			if (result.has("statusMsg") && status.equals("1")) {
				String time = result.getJSONObject("returnData").getString("time");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
				Date remoteDate = sdf.parse(time);
				Date clientDate = new Date();
				// difference between server clock and device clock
				long offset = remoteDate.getTime() - clientDate.getTime();
				// Example: if the server reads 5000 ms ahead of the device, the offset is 5000,
				// and updateCountDown subtracts it from each row time.
				timeOffset = offset;
			}
			
		}catch(Exception e){
			// A failure shows an error toast only while the fragment is attached, and it leaves
			// timeOffset unchanged.
			if (isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}
	}

	final void parseList(String data) {
		String status = "0";
		String msg = "";
		try {
			JSONObject result = new JSONObject(data);
			if (result.has("status"))
				status = result.getString("status");
			if (result.has("statusMsg"))
				msg = result.getString("statusMsg");
			if (status.equals("1")) {
				// An empty returnData changes nothing: the list, pageIndex and hasLoaded all stay
				// as they are.
				String list = result.getString("returnData");
				if (list.length() > 0) {
					// Page 1 replaces the list; later pages append to it.
					if (pageIndex == 1) {
						items.clear();
					}
					// returnData, just read as a string, is parsed again as an object. dataCount
					// is the server's total row count.
					JSONObject returnData = result.getJSONObject("returnData");
					int dataCount = Integer.valueOf(returnData.getString("dataCount"));
					JSONArray jsonItems = returnData.getJSONArray("cloudList");
					if (jsonItems.length() > 0) {
						for (int i = 0; i < jsonItems.length(); i++) {
							JSONObject jsonItem = jsonItems.getJSONObject(i);
							HashMap map = new HashMap();
							map.put("id", jsonItem.getString("id"));
							map.put("stage", jsonItem.getString("stage"));
							// Titles arrive URL-encoded and are decoded as UTF-8.
							map.put("title", URLDecoder.decode(jsonItem.getString("title"), "UTF-8"));
							map.put("image", jsonItem.getString("image"));
							map.put("price", jsonItem.getString("price"));
							map.put("status", jsonItem.getString("status"));
							map.put("time", jsonItem.getString("time"));
							map.put("buyer", jsonItem.getString("buyer"));
							map.put("nums", jsonItem.getString("nums"));
							items.add(map);
						}
					}
					hasLoaded = true;
					pageIndex++;
					
					if (isAdded()) {
						adapter.notifyDataSetChanged();
						// Example: after 15 rows, if the list view reports 16 entries and
						// dataCount is 15, then 15 >= 15 and paging stops.
						if ((listViewContent.getCount() - 1) >= dataCount) {// 到最后一项
							listView.setNoMoreData(true);
						}
						if (items.size() > 0) { //有数据
							
						}else {
						}
					}
					
					
				}
			}else {
				if (isAdded())
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + msg.substring(0, Math.min(255, msg.length())), Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
			if (isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
			
		}
	}
	
	//设置倒计时
	@SuppressLint("SimpleDateFormat") 
	final void updateCountDown(Context context,long timeOffset,TextView tvCountDown,String time,int position) {
		String formatTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		Date rDate;
		try {
			rDate = sdf.parse(time);
			// the result is revealed three minutes after the given time
			Long realTime = rDate.getTime() - timeOffset - new Date().getTime() + 3*60000;
			if (realTime > 0) {
				formatTime = String.format(context.getString(R.string.cloud_unveil_countDown), formatDuration(context,realTime));
			}else {
				// An expired row queues message 3, ten seconds out, once per time: the tag marks it done.
				if (!time.equals(tvCountDown.getTag(R.id.tag_cloud_unveil))) {
					tvCountDown.setTag(R.id.tag_cloud_unveil, time);
					refreshHandler.sendEmptyMessageDelayed(3, 10000);
				}
				formatTime = context.getString(R.string.cloud_unveil_countDown_finish);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A time that fails to parse shows the exception string instead of a countdown.
			formatTime = context.getString(R.string.cloud_unveil_countDown_exception);
		}
		
		tvCountDown.setText(formatTime);
	}
	
	//格式化
	private static String formatDuration(Context context, long realTime) {
		StringBuilder mSB = new StringBuilder();
		
		// Days and hours are computed only to strip them from the remainder. The output shows
		// minutes, seconds and hundredths, so 1 h 5 min displays as 05 minutes.
		long day = realTime / (24*60*60*1000);
		long hour = (realTime-day*24*60*60*1000) / (60*60*1000);
		long min = (realTime-day*24*60*60*1000-hour*60*60*1000) / (60*1000);
		long second = (realTime-day*24*60*60*1000-hour*60*60*1000-min*60*1000) / 1000;
		// mis is hundredths of a second, from 0 to 99. For example, 176000 ms gives min 2, second
		// 56 and mis 0, shown as "02", "56" and "00" joined by the divider string.
		long mis = (realTime-day*24*60*60*1000-hour*60*60*1000-min*60*1000-second*1000) / 10;
		
		// Each part is zero-padded to two digits.
		if (min < 10) {
			mSB.append("0" + min);
		}else {
			mSB.append(min);
		}
		mSB.append(context.getString(R.string.cloud_unveil_time_divider));
		
		if (second < 10) {
			mSB.append("0" + second);
		}else {
			mSB.append(second);
		}
		mSB.append(context.getString(R.string.cloud_unveil_time_divider));
		
		if (mis < 10) {
			mSB.append("0" + mis);
		}else {
			mSB.append(mis);
		}
		
		return mSB.toString();
		
	}
	
}
