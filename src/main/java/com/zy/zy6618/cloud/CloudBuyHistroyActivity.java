/*
 * Fetches and shows, page by page, the purchase records of one cloud item named by the "cloudId"
 * and "cloudStage" intent extras. initViews wires the title bar, the pull-down list and a
 * loading/error overlay, then loadData posts a "getCloudBuyList" request carrying the current
 * pageIndex through ApiRequest with the activity's handler. parseResponse turns the returned
 * buyList into HashMap rows in historyList, which HistoryAdapter renders. historyList and
 * pageIndex are shared between loading and parsing, so each parsed page advances the index used by
 * the next request.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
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
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ViewHolder;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @fileName CloudBuyHistroyActivity.java
 * @discription 云中心购买纪录Activity
 */
public class CloudBuyHistroyActivity extends Activity
{
	private HistoryAdapter adapter;
	/**
	 * Rows are HashMaps keyed "userName", "userImage", "buyAddress", "numsBuy" and "timeBuy"; the
	 * same list instance is handed to the adapter, so changes show after notifyDataSetChanged.
	 */
	private List historyList;
	PullDownListView pullDownList;
	LinearLayout contentLayout;
	private String cloudId;
	private String cloudStage;
	/**
	 * Next page number to request; parseResponse clears the list when it is 1 and increments it
	 * after each successful page.
	 */
	int pageIndex=1;

	/**
	 * Overlay holding both the loading spinner and the network-error panel with its retry button.
	 */
	private View loadingErrorView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	private ImageView loadingIcon;
	private PullDownScroll  listView;
	boolean isLoading=false;
	
	/**
	 * Passed to every ApiRequest built in loadData as the target for its result.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new BuyHistoryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_buy_histroy);
		cloudId = getIntent().getStringExtra("cloudId");
		cloudStage = getIntent().getStringExtra("cloudStage");
		initViews();
	}

	private void initViews()
	{
		TextView txtTitle = ((TextView)findViewById(R.id.txtTitle));
		txtTitle.setText(getString(R.string.title_cloud_buy_histroy));
		txtTitle.setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(new CloudBuyHistoryCloseClickListener(this));

		pullDownList = (PullDownListView) findViewById(R.id.lvCloudHistory);
		pullDownList.setPullRefreshEnabled(true, 0);
		pullDownList.setLoadMoreEnabled(true);
		pullDownList.setAllLoaded(false);
		pullDownList.setOnPullDownListener(new BuyHistoryRefreshListener(this));
		listView = pullDownList.getListView();
		listView.setCacheColorHint(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// Divider height equals the display density, which is one density-independent pixel.
		listView.setDividerHeight((int) getResources().getDisplayMetrics().density);
		historyList = new ArrayList();
		adapter = new HistoryAdapter(this, historyList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BuyHistoryItemClickListener(this));
		
		contentLayout = (LinearLayout)findViewById(R.id.layDispAll);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated without a parent and then added to the FrameLayout, so it stacks on top of the
		// content area.
		loadingErrorView = mInflater.inflate(R.layout.layout_loading_error,null);		
		FrameLayout layAll = (FrameLayout)findViewById(R.id.layAll);
		layAll.addView(loadingErrorView);

		netLoadingLayout = (LinearLayout)loadingErrorView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout)loadingErrorView.findViewById(R.id.layNetError);

		loadingIcon = (ImageView) loadingErrorView.findViewById(R.id.imgLoading);
		Button btnRetry = (Button)loadingErrorView.findViewById(R.id.btnNetRetry);
		btnRetry.setOnClickListener(new BuyHistoryReloadListener(this));

		// The first load uses the full-screen loading state because no rows exist yet.
		loadData(true);
	}

	/**
	 * With isClean true the content is hidden and the animated spinner shown; with false the list
	 * stays visible while more rows load. The page sent is whatever pageIndex currently holds,
	 * because this method never resets it.
	 */
	void loadData(boolean isClean)
	{
		if(isClean)
		{
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);

			((AnimationDrawable) loadingIcon.getBackground()).start();
		}
		JSONObject postData = new JSONObject();
		try 
		{

			postData.put("pageIndex", pageIndex);            
			// Page size is fixed at 15 rows.
			postData.put("pageSize", 15);
			postData.put("cloudId", cloudId);
			postData.put("cloudStage", cloudStage);			
		} catch (Exception e){}
		ApiRequest request = new ApiRequest(handler);
		request.sendRequest(this, false, "http://app2.mall.example/api.aspx", "getCloudBuyList", postData.toString());
	}
	//解析服务器返回的值
	void parseResponse(String content)
	{
		// Defaults to "0", so a response without a status goes to the error toast branch.
		String status="0";
		String statusMsg = "";
		try 
		{
			JSONObject jsObject = new JSONObject(content);
			if(jsObject.has("status")) 
			{
				status=jsObject.getString("status");
			}
			if(jsObject.has("statusMsg")) 
			{
				statusMsg=jsObject.getString("statusMsg");
			}
			String returnVal="";
			if(status.equals("1"))
			{
				returnVal = jsObject.getString("returnData");
				// An empty returnData leaves the list and pageIndex unchanged.
				if(returnVal.length()>0)
				{
					int datasize;
					// Page 1 replaces the rows, as a refresh does; later pages append to them.
					if(pageIndex==1)
					{
						historyList.clear();
					}
					JSONObject returnData = jsObject.getJSONObject("returnData"); 
					// dataCount arrives as a string; a non-numeric value throws and ends in the
					// generic error toast.
					datasize = Integer.valueOf(returnData.getString("dataCount"));					
					JSONArray jsonArray = returnData.getJSONArray("buyList");
					if(jsonArray.length()>0)
					{
						for(int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject item = (JSONObject) jsonArray.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("userName", item.getString("userName"));							
							map.put("userImage", item.getString("userImage"));
							map.put("buyAddress",  URLDecoder.decode(item.getString("buyAddress"), "UTF-8"));	
							map.put("numsBuy",  item.getString("numsBuy"));	
							map.put("timeBuy",  item.getString("timeBuy"));	
							historyList.add(map);
						}
					}
					// Advanced even when buyList is empty, so the next request asks for the
					// following page.
					pageIndex++;
					adapter.notifyDataSetChanged();
					// Example: dataCount 20 and a list view reporting 21 rows gives lastIndex 20,
					// which is at least 20, so load-more is turned off.
					int lastIndex=listView.getCount()-1;
					if(lastIndex>=datasize)
					{			
						pullDownList.setAllLoaded(true);
					}

					historyList.size();
				}
			}
			else
			{
				// The server message is cut to at most 255 characters before being shown.
				Toast.makeText(this,getString(R.string.Error_Plugin_Err)+statusMsg.substring(0,Math.min(255,statusMsg.length())),Toast.LENGTH_LONG).show();
			}
		} 
		catch (Exception e) 
		{
			// Rows added before a parse failure stay in the list, but the adapter is not notified
			// for them.
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	class HistoryAdapter extends BaseListAdapter
	{
		public HistoryAdapter(Context context, List data)
		{
			super(context, data);
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) 
		{
			// Reuses contentView when given, otherwise inflates the row layout.
			ViewHolder vh = ViewHolder.obtain(context, contentView, parent, R.layout.fragment_cloud_histroy);
			ImageView userImage = (ImageView) vh.findView(R.id.ivUserIcon);
			TextView user = (TextView) vh.findView(R.id.tvUser);		
			TextView address = (TextView) vh.findView(R.id.tvAddr);		
			TextView num = (TextView) vh.findView(R.id.tvNum);			
			TextView time = (TextView) vh.findView(R.id.tvTime);			

			int width = (int) context.getResources().getDimension(R.dimen.cloud_image_width);
			int height = (int) context.getResources().getDimension(R.dimen.cloud_image_height);	
			// Avatar size comes from dimension resources; the default user icon is passed to the
			// loader.
			ImageLoader.loadImage("/mall/cache/", userImage, (String) ((HashMap) dataList.get(position)).get("userImage"), width, height, R.drawable.icon_user_defalut, null);
			user.setText((String) ((HashMap) dataList.get(position)).get("userName"));	
			// Rows with an empty address hide the address line.
			if(((String) ((HashMap) dataList.get(position)).get("buyAddress")).length()>0)
			{
				address.setText(String.format(getString(R.string.cloud_buy_history_addr), ((HashMap) dataList.get(position)).get("buyAddress")));
				address.setVisibility(View.VISIBLE);
			}
			else
			{
				address.setVisibility(View.GONE);	
			}
			// The count is HTML-escaped before it goes inside the colored font tag, so its text
			// cannot alter the markup.
			num.setText(Html.fromHtml(context.getResources().getString(R.string.cloud_buy_history_num_1)
	                +" <font color='#e84c3d'>"+TextUtils.htmlEncode((String) ((HashMap) dataList.get(position)).get("numsBuy"))+"</font> "
	                +getResources().getString(R.string.cloud_buy_history_num_2)));
			time.setText((String) ((HashMap) dataList.get(position)).get("timeBuy"));	
			return vh.getRootView();
		}
	}
}
