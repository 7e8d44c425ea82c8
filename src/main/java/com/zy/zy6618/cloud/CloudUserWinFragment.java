/*
 * Lists the user's won cloud-purchase orders for one status tab and lets the user act on each one.
 * loadList pages getUserCloudWinList 15 at a time, and parseList appends the results to orderList
 * and advances pageIndex. OrderAdapter renders each map with a button chosen by its status: set or
 * edit the address, or confirm receipt. An address result comes back through onActivityResult
 * request 100 to saveAddress, which reads the position field; confirmReceive sends the hashed pay
 * password. A successful address or receipt reply resets pageIndex to 1, reloads the list and
 * calls the activity's Callback.onAction.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的云购界面 - 中奖
 */
public class CloudUserWinFragment extends BaseFragment {
	
	/**
	 * Pull-down wrapper; listScroll, taken from it, is the list that holds the adapter.
	 */
	PullDownListView listView;
	/**
	 * Next page to request. It starts at 1, goes up after each successful parse, and is set back
	 * to 1 before a full reload, which also makes parseList clear orderList.
	 */
	int pageIndex = 1;
	/**
	 * Server dataCount from the last page, used to decide when paging stops.
	 */
	private int totalCount;
	/**
	 * Tab type from the "type" argument, default 1. The request sends it less one, so type 1 asks
	 * for status "0".
	 */
	private int statusType = 1;
	private CloudUserWinFragment.OrderAdapter adapter;
	/**
	 * Order maps built by parseList and handed to the adapter when the view is created.
	 */
	List orderList = new ArrayList();
	private PullDownScroll listScroll;
	

	/**
	 * 加载界面
	 */
	private View loadingView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	private ImageView loadingImage;
	LinearLayout contentLayout;
	boolean loadingMore = false;	
	/**
	 * Dismissed by parseReceiveResult on a successful reply when it is not null.
	 */
	com.zy.zy6618.widget.PayPasswordDialog progressDialog;
	/**
	 * 当前操作的列表项位置
	 */
	int position;
	/**
	 * listHandler serves getUserCloudWinList, receiveHandler serves setUserCloudReceive, and
	 * addressHandler serves setUserCloudAddress.
	 */
	@SuppressLint("HandlerLeak")
	Handler listHandler = new CloudUserWinFragmentHandler(this);
	@SuppressLint("HandlerLeak")
	Handler receiveHandler = new CloudUserWinFragmentDataHandler(this);
	@SuppressLint("HandlerLeak")
	Handler addressHandler = new CloudUserWinFragmentMessageHandler(this);
	
	/**
	 * Activity callback. It stays null when the activity does not implement BaseFragment.Callback,
	 * because the cast failure in onAttach is swallowed.
	 */
	private BaseFragment.Callback listener;
	/**
	 * Stores the tab type in the arguments so onCreate can read it back, including after the
	 * fragment is recreated.
	 */
	public static CloudUserWinFragment newInstance(int type) {
		CloudUserWinFragment fragment = new CloudUserWinFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the tab falls back to type 1.
		statusType=null!=getArguments()?getArguments().getInt("type"):1;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (BaseFragment.Callback) getActivity();
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_single_list, null);
		
		listView = (PullDownListView) rootView.findViewById(R.id.list);
		listView.setRefreshMode(true, 0);
		listView.setAutoLoadMore(true);
		// Paging starts open; parseList closes it once every dataCount row is loaded.
		listView.setNoMoreData(false);
		
		listScroll = listView.getListView(); 

		// 设置分割线
		listScroll.setCacheColorHint(0);
		listScroll.setDivider(getResources().getDrawable(R.color.clActivityBackgroundGray));
		// 10 dp gap between rows, converted to pixels for the current screen.
		listScroll.setDividerHeight(CommonUtils.dipToPx(getActivity(), 10.0F));

		// 设置Adapter
		adapter = new OrderAdapter(getActivity(), orderList);
		listScroll.setAdapter(adapter);

		// 选择列表项事件
		listScroll.setOnItemClickListener(new CloudUserWinFragmentItemClickListener(this));

		// 配置下拉刷新
		listView.setOnPullDownListener(new CloudUserWinFragmentPullListener(this));

		// Same overlay as the detail screen, stacked over the list inside layAll.
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);		
		((FrameLayout) rootView.findViewById(R.id.layAll)).addView(loadingView);
		netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		loadingImage =  (ImageView) loadingView.findViewById(R.id.imgLoading);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.layDispAll);
		
		((Button) loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new CloudUserWinFragmentRefreshClickListener(this));

		return rootView;
	}
	@Override
	public void loadData() {
		// Loads the current page with the loading panel shown and the progress flag off.
		loadList(true, false);
	}
	@Override
	public void clearDataLoaded() {
		super.clearDataLoaded();
		// Back to page 1, so parseList clears the old rows before adding new ones.
		pageIndex = 1;
		// This load counts as the view's load, so opening the tab does not ask for page 1 again.
		viewCreated = false;
		loadList(true, false); 
	}
	/**
	 * 确认收货
	 * @param transpwd 密码
	 * @param orderId 订单号
	 */
	void confirmReceive(String transpwd, String orderId) {
		JSONObject params = new JSONObject();		
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);			
			params.put("orderId", orderId);
			// The pay password is MD5-hashed three times in a row before it goes into the request.
			params.put("pwdPay", AppUtils.md5(AppUtils.md5(AppUtils.md5(transpwd))));
		} catch (Exception e) {
		}
		
		ApiRequest api = new ApiRequest(receiveHandler);
		api.request(getActivity(), true, "https://app2.shop.example/api.aspx", "setUserCloudReceive", params.toString());
	}
	/**
	 * 加载中奖列表 
	 * @param bLoading 是否有加载图片旋转
	 */
	void loadList(boolean bLoading, boolean bProgress) {
		// With bLoading the list and error panels are hidden and the spinner starts; the image
		// background must be an AnimationDrawable.
		if(bLoading){
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable)loadingImage.getBackground()).start();
		}
		
		JSONObject params = new JSONObject();
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
			// Page number and size go as strings. pageSize is fixed at 15, so a dataCount of 40
			// takes pages 1, 2 and 3.
			params.put("pageIndex", "" + pageIndex);
			params.put("pageSize", "15");
			// Evaluated as a number first and then turned into text: type 2 sends "1".
			params.put("status", statusType-1+"");
		} catch (Exception e) {
		}
		
		ApiRequest api = new ApiRequest(listHandler);
		api.request(getActivity(), bProgress, "https://app2.shop.example/api.aspx", "getUserCloudWinList", params.toString());
	}

	/**
	 * 保存地址信息
	 * @param data 包含地址信息的参数
	 */
	private void saveAddress(Bundle data) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
			// Reads the position field, so it must still index the order whose button opened the
			// address screen. Keys here are lowercase orderid and addressid, unlike the other
			// requests.
			params.put("orderid", ((HashMap) this.orderList.get(this.position)).get("orderId"));
			params.put("addressid", data.getString("id"));
		} catch (Exception e) {
		}
		
		ApiRequest api = new ApiRequest(addressHandler);
		api.request(getActivity(), false, "https://app2.shop.example/api.aspx", "setUserCloudAddress", params.toString());
	}	

	/**
	 * 加载中奖列表并解析显示
	 * @param response 响应数据
	 */
	final void parseList(String response) {
		String status = "0";
		String statusMsg = "";		

		try {
			JSONObject jsoResult = new JSONObject(response);
			if (jsoResult.has("status"))
				status = jsoResult.getString("status");
			if (jsoResult.has("statusMsg"))
				statusMsg = jsoResult.getString("statusMsg");
			
			if (status.equals("1")){
				// An empty-string returnData ends parsing with no change to the list.
				if (jsoResult.getString("returnData").length() > 0){
					// Page 1 replaces the list; later pages append to it.
					if (this.pageIndex == 1)
						this.orderList.clear();

					JSONObject jsoData = jsoResult.getJSONObject("returnData");
					// dataCount arrives as a string and is parsed; a non-numeric value throws into
					// the catch.
					this.totalCount = Integer.valueOf(jsoData.getString("dataCount"));

					JSONArray lstGood = jsoData.getJSONArray("orderList");
					if(lstGood.length() > 0){
						for (int i = 0; i < lstGood.length(); ++i){
							JSONObject jsoGood = lstGood.getJSONObject(i);
							
							HashMap cloudInfo = new HashMap();
							cloudInfo.put("orderId", jsoGood.getString("orderId"));
							cloudInfo.put("cloudId", jsoGood.getString("cloudId"));
							cloudInfo.put("title", URLDecoder.decode(jsoGood.getString("title"), "UTF-8"));
							cloudInfo.put("image", jsoGood.getString("image"));
							cloudInfo.put("address", jsoGood.getString("address"));
							// cloudStage is optional. When it is absent the map has no entry, and
							// the adapter's title format receives null.
							if(jsoGood.has("cloudStage")){
								cloudInfo.put("cloudStage", jsoGood.getString("cloudStage"));
							}
							cloudInfo.put("status", jsoGood.getString("status"));
							cloudInfo.put("codeUnveil", jsoGood.getString("codeUnveil"));
							cloudInfo.put("timeUnveil", jsoGood.getString("timeUnveil"));
							
							orderList.add(cloudInfo);
						}
					}
					// Advances even when the page was empty, so the next load asks for the
					// following page.
					++this.pageIndex;

					// View updates run only while the fragment is attached; a reply that arrives
					// after detach still changes orderList and pageIndex.
					if (this.isAdded()){
						adapter.notifyDataSetChanged();
						// Stops paging once the list's count less one reaches dataCount; for
						// example, a count of 21 with a dataCount of 20 sets no-more-data.
						if (listScroll.getCount() - 1 >= this.totalCount)
							listView.setNoMoreData(true);
						orderList.size();
					}
				}
			}else{
				if (this.isAdded())
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			if (this.isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}        
	}
	/**
	 * 处理确认收货响应数据
	 * @param response 响应数据
	 */
	final void parseReceiveResult(String response) {
		String status = "0";
		String statusMsg = "";		
		
		try {
			JSONObject jsoResult = new JSONObject(response);
			if (jsoResult.has("status"))
				status = jsoResult.getString("status");
			if (jsoResult.has("statusMsg"))
				statusMsg = jsoResult.getString("statusMsg");
			
			if (status.equals("1")){
				if (progressDialog!=null){
					progressDialog.dismiss();
				}
				CommonUtils.showToast(getActivity(), getString(R.string.cloud_win_query_success));
				// Reloads from page 1 without the loading overlay but with the progress flag, then
				// notifies the activity through the callback.
				this.pageIndex = 1;
				loadList(false,true);
				listener.onAction();
			}else{
				if (this.isAdded())
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			if (this.isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}        
	}	

	/**
	 * 处理地址输入响应数据
	 * @param response 响应数据
	 */
	final void parseAddressResult(String response) {
		String status = "0";
		String statusMsg = "";		

		try {
			JSONObject jsoResult = new JSONObject(response);
			if (jsoResult.has("status"))
				status = jsoResult.getString("status");
			if (jsoResult.has("statusMsg"))
				statusMsg = jsoResult.getString("statusMsg");
			
			if (status.equals("1")){
				CommonUtils.showToast(getActivity(), getString(R.string.cloud_win_set_addr));
				// Same reload path as a confirmed receipt: page 1 without the overlay, then the
				// activity callback.
				this.pageIndex = 1;
				loadList(false, true);
				listener.onAction();
			}else{
				if (this.isAdded())
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			if (this.isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}        
	}	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with request code 100 saves an address; other codes and
		// cancelled results are ignored.
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 100:
				this.saveAddress(data.getExtras());
				break;
			}
	}		
	
	/**
	 * 中奖列表制作类
	 */
	class OrderAdapter extends BaseListAdapter {
		/**
		 * Outer fragment reference; getView also uses the fragment's getString for the title and
		 * time formats.
		 */
		final CloudUserWinFragment fragment = CloudUserWinFragment.this;

		public OrderAdapter(Context context, List<HashMap> list) {
			super(context, list);
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
					R.layout.list_cloud_win);
			ImageView ivIcon = (ImageView) holder.findView(R.id.ivIcon);
			TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);	
			TextView tvCode = (TextView) holder.findView(R.id.tvCode);	
			TextView tvTime = (TextView) holder.findView(R.id.tvTime);
			TextView tvState = (TextView) holder.findView(R.id.tvState);
			RelativeLayout layoutBtn = (RelativeLayout) holder.findView(R.id.layoutBtn);
			View vDivider = holder.findView(R.id.vDivider);
			Button btn = (Button) holder.findView(R.id.btn);
			
			// Row data is the map that parseList built for this position.
			HashMap good = (HashMap) dataList.get(position);			

			// 设置商品图标
			ImageLoader.load("/shop/cache/", ivIcon, (String) good.get("image"), (int)context.getResources().getDimension(R.dimen.cloud_detail_image_width), 
					(int)context.getResources().getDimension(R.dimen.cloud_detail_image_height), R.drawable.seller_default, null);

			// Title format takes the stage, then the title; a missing cloudStage prints as "null".
			tvTitle.setText(String.format(getString(R.string.cloud_win_title), good.get("cloudStage"), (String)good.get("title")));
			//设置中奖编号
			tvCode.setText(Html.fromHtml(context.getResources().getString(R.string.cloud_win_code) + "<font color='#f12016'>"
							+ (String) good.get("codeUnveil") + "</font>"));
						
			// Keeps the first two colon-separated parts, so "10:30:45" shows "10:30"; a value
			// without a colon is shown whole.
			String[] unveilTime = ((String)good.get("timeUnveil")).split(":");
			if(unveilTime.length >= 2){
				tvTime.setText(String.format(getString(R.string.cloud_win_unveil), unveilTime[0] + ":" + unveilTime[1]));
			}
			else{
				tvTime.setText(String.format(getString(R.string.cloud_win_unveil), good.get("timeUnveil")));
			}				
			// Status "1", "2" and "3" pick the three status strings; other values show an empty
			// red span.
			String status = ((String)good.get("status")).equals("1")  ? context.getResources().getString(R.string.cloud_win_good_status_type1) : 
				((String)good.get("status")).equals("2") ? context.getResources().getString(R.string.cloud_win_good_status_type2) : 
					((String)good.get("status")).equals("3") ? context.getResources().getString(R.string.cloud_win_good_status_type3) : "";
			tvState.setText(Html.fromHtml(context.getResources().getString(R.string.cloud_win_status) + 
					"<font color='#f12016'>" + status + "</font>"));									

			// Status 1 offers an address button, labelled edit when the order already has an
			// address. Status 2 offers confirm receipt. Status 3 hides the button row and its
			// divider.
			if(((String)good.get("status")).equals("1")){				
				layoutBtn.setVisibility(View.VISIBLE);
				vDivider.setVisibility(View.VISIBLE);
				if(!((String)good.get("address")).equals("")){
					btn.setText(context.getString(R.string.cloud_win_addr_edit));
				}				
				else{
					btn.setText(context.getString(R.string.cloud_win_addr));
				}

				// The listener gets this row's position; saveAddress later finds the order through
				// the fragment's position field.
				btn.setOnClickListener(new AddressSelectClickListener(this, position));
			}
			else if(((String)good.get("status")).equals("2")){
				layoutBtn.setVisibility(View.VISIBLE);
				vDivider.setVisibility(View.VISIBLE);
				btn.setText(context.getString(R.string.cloud_win_query_reciver));
				btn.setOnClickListener(new PayDialogOpenListener(this, position, good));
			}
			else if(((String)good.get("status")).equals("3")){
				layoutBtn.setVisibility(View.GONE);
				vDivider.setVisibility(View.GONE);
			}
			
			return holder.getRootView();
		}
	}
}
