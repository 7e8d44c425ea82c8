/*
 * Shows the signed-in user's cloud-buy records for one status type as a paged list with
 * pull-to-refresh. Every fetch goes through loadList, which sends the user credentials, the page
 * number, a page size of 15, the status and the time to the getUserCloudBuyList API. The reply
 * arrives in handler, which switches the loading or error overlay and passes the body to
 * parseResponse. parseResponse fills items, the list shared with CloudBuyAdapter, advances
 * pageIndex and turns load-more off once all rows are present. Refresh, retry and reloadWithTime
 * reset pageIndex to 1 first, so the next successful reply replaces items instead of appending to
 * them.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.AppUtils;
import com.zy.utils.ApiRequest;
import com.zy.utils.CommonUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownListView.OnPullDownListener;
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

public class CloudMyHistroyFragment extends BaseFragment {
	PullDownListView pullDownList;
	private PullDownScroll listView;
	LinearLayout contentLayout;
	// 当前页
	int pageIndex = 1;
	// 购买记录的状态类型
	private int statusType = 1;
	/**
	 * Total row count from the server's dataCount; onLoadMore compares it with items.size() before
	 * asking for another page.
	 */
	private int totalCount;
	/**
	 * Sent as the time parameter of every request; starts at "0" and is replaced by
	 * markDataLoadedWith or reloadWithTime.
	 */
	private String time = "0";
	/**
	 * Holds one HashMap<String, String> per record and is shared with the adapter, so
	 * parseResponse changes it in place and then notifies the adapter.
	 */
	private List items = new ArrayList();
	private CloudBuyAdapter adapter;
	private View loadingView = null;
	// 网络加载
	LinearLayout netLoadingLayout = null;
	// 网络错误
	LinearLayout netErrorLayout = null;
	private ImageView loadingImage;
	// 是否正在加载中
	boolean isLoading = false;

	/**
	 * Stores the status type in the arguments; onCreate reads it back and falls back to 1 when
	 * there are no arguments.
	 */
	public static CloudMyHistroyFragment newInstance(int type) {
		CloudMyHistroyFragment cmhf = new CloudMyHistroyFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		cmhf.setArguments(args);
		return cmhf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusType = getArguments() != null ? getArguments().getInt("type") : 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_single_list, null);
		pullDownList = (PullDownListView) view.findViewById(R.id.list);
		pullDownList.setAutoLoadMore(true, 0);
		pullDownList.setPullRefreshEnabled(true);
		pullDownList.setNoMoreData(false);
		listView = pullDownList.getListView();
		
		listView.setCacheColorHint(0);
		listView.setDivider(getResources().getDrawable(
				R.color.clDetailSubDivider));
		listView.setDividerHeight(1);

		adapter = new CloudBuyAdapter(getActivity(), items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 最后一行是列表尾
				if (items.size() <= position)
					return;

				Intent intent = new Intent(getActivity(),
						CloudMyHistroyDetailActivity.class);
				// Row maps keep id and stage as strings, and both are handed to the detail screen.
				intent.putExtra("id", ((HashMap<String, String>) items
						.get(position)).get("id"));
				intent.putExtra("stage", ((HashMap<String, String>) items
						.get(position)).get("stage"));
				startActivity(intent);
			}
		});

		pullDownList.setOnPullDownListener(new OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes parseResponse clear items before adding rows; the
				// current rows stay visible because showLoading is false.
				pageIndex = 1;
				loadList(false);
			}

			@Override
			public void onLoadMore() {
				// Before the first successful reply both values are 0, so this check also stops
				// load-more at that point.
				if (totalCount == items.size()) {
					pullDownList.setNoMoreData(true);
					return;
				}
				// Blocks a second page request while one is in flight. It is cleared whenever the
				// request returns.
				if (!isLoading) {
					isLoading = true;
					loadList(false);
				}
			}

		});

		// The loading/error overlay is stacked over the content inside the layAll FrameLayout;
		// loadList and handler toggle its two panels and contentLayout.
		loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_loading_error, null);
		FrameLayout framelayout = (FrameLayout) view.findViewById(R.id.layAll);
		framelayout.addView(loadingView);
		netLoadingLayout = (LinearLayout) loadingView
				.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingView
				.findViewById(R.id.layNetError);

		loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
		contentLayout = (LinearLayout) view.findViewById(R.id.layDispAll);

		Button retryButton = (Button) loadingView.findViewById(R.id.btnNetRetry);
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry starts again from page 1 and shows the full loading overlay.
				pageIndex = 1;
				loadList(true);
			}
		});

		return view;
	}

	@Override
	public void loadData() {
		// Uses the current pageIndex, which stays 1 until a page has been parsed.
		loadList(true);
	}
	
	@Override
	public void markDataLoadedWith(String aTime) {
		super.markDataLoadedWith(aTime);
		// Keeps the time so that later page requests send it.
		time = aTime;
	}

	/**
	 * Replaces the time filter and reloads from page 1 behind the loading overlay.
	 */
	public void reloadWithTime(String aTime) {
		time = aTime;
		pageIndex = 1;
		loadList(true);
	}

	/**
	 * With showLoading true, hides the content and error panels and starts the loading animation;
	 * loadingImage's background must be an AnimationDrawable or the cast throws. The request runs
	 * asynchronously and its result comes back through handler.
	 */
	void loadList(boolean showLoading) {
		if (showLoading) {
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingImage.getBackground()).start();
		}

		// 用户基本信息
		JSONObject params = new JSONObject();
		try {
			// All values go out as strings; status is statusType minus one, so type 1 sends "0"
			// and type 2 sends "1". An exception from put is swallowed and the request is still
			// sent.
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
			params.put("pageIndex", "" + pageIndex);
			params.put("pageSize", "15");
			params.put("status", String.valueOf(statusType - 1));
			params.put("time", time);
		} catch (Exception e) {
		}

		// handler treats a Message with a null obj as a network failure and any other obj as the
		// response body.
		new ApiRequest(handler).request(getActivity(), false,
				"https://app2.cloudshop.example/api.aspx", "getUserCloudBuyList",
				params.toString());
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared on both success and failure so that onLoadMore can request again.
			isLoading = false;
			if (msg.obj != null) {
				netLoadingLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				parseResponse(msg.obj.toString());
			} else {
				// A null payload shows the error panel, whose retry button reloads from page 1.
				netLoadingLayout.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Only status "1" with a non-empty returnData changes the list. Any other status shows a
	 * generic error prefix followed by statusMsg, and a parse exception shows a generic error
	 * toast; rows added before the exception stay in items.
	 */
	final void parseResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A reply with no status field defaults to "0" and is handled as a failure.
			String status = "0";
			String statusReturn = "";
			if (json.has("status")) {
				status = json.getString("status");
			}
			if (json.has("statusMsg")) {
				statusReturn = json.getString("statusMsg");
			}
			if (status.equals("1")) {
				// returnData is read as a string only to check that it is not empty; getJSONObject
				// then parses it as an object.
				if (json.getString("returnData").length() > 0) {

					// Only the first page replaces the list; later pages append to it.
					if (pageIndex == 1) {
						items.clear();
					}

					JSONObject returnData = json.getJSONObject("returnData");

					// dataCount arrives as a string; a non-numeric value makes Integer.valueOf
					// throw, which lands in the catch.
					totalCount = Integer.valueOf(returnData
							.getString("dataCount"));
					JSONArray cloudBuyarray = returnData
							.getJSONArray("cloudList");

					if (cloudBuyarray.length() > 0) {
						for (int i = 0; i < cloudBuyarray.length(); i++) {
							JSONObject currentobj = cloudBuyarray
									.getJSONObject(i);
							HashMap<String, String> curHashMap = new HashMap<String, String>();
							curHashMap.put("id", currentobj
									.getString("id"));
							curHashMap.put("stage", currentobj
									.getString("stage"));
							// The title arrives URL-encoded and is decoded as UTF-8, e.g. "a+b%21"
							// becomes "a b!".
							curHashMap.put("title", URLDecoder.decode(
									currentobj.getString("title"), "UTF-8"));
							curHashMap.put("image",
									currentobj.getString("image"));
							curHashMap.put("price",
									currentobj.getString("price"));
							curHashMap.put("nums", currentobj.getString("nums"));
							curHashMap.put("numsAll",
									currentobj.getString("numsAll"));
							curHashMap.put("numsJoin",
									currentobj.getString("numsJoin"));
							curHashMap.put("buyer",
									currentobj.getString("buyer"));
							// An empty timeReveal means the result is not yet revealed; the
							// adapter picks the row layout from it.
							curHashMap.put("timeReveal",
									currentobj.getString("timeReveal"));

							items.add(curHashMap);
						}
					}

					// Advanced after every successful page, even an empty one, so the next
					// load-more asks for the following page.
					pageIndex = pageIndex + 1;
					if (isAdded()) {
						adapter.notifyDataSetChanged();
						// The last list row is the footer, so count minus one is the number of
						// data rows. Once that reaches dataCount, load-more is turned off.
						int s = listView.getCount() - 1;
						// For example, dataCount 30 and two pages of 15 rows give a count of 31,
						// so s is 30 and load-more stops.
						if (s >= totalCount) {
							pullDownList.setNoMoreData(true);
						}
						if (items.size() >= totalCount) {

						}
					}
				}
			} else {
				if (isAdded()) {
					// statusMsg is cut to at most 255 characters.
					Toast.makeText(
							getActivity(),
							getString(R.string.Error_Plugin_Err)
							+ statusReturn.substring(0,
									Math.min(255, statusReturn.length())), Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (Exception e) {
			if (isAdded()) {
				AppUtils.showErrorToast(getActivity());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Renders one record per row from the shared items list, using the progress layout or the
	 * revealed layout depending on timeReveal.
	 */
	class CloudBuyAdapter extends BaseListAdapter {

		public CloudBuyAdapter(Context context, List List) {
			super(context, List);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
					R.layout.list_user_cloud_buy);
			HashMap<String, String> curHashMap = (HashMap<String, String>) dataList
					.get(position);
			ImageView ivImg = (ImageView) holder.findView(R.id.ivImg);
			TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
			LinearLayout layoutAnnounce = (LinearLayout) holder
					.findView(R.id.layoutAnnounce);
			TextView tvAnnounceTime = (TextView) holder
					.findView(R.id.tvAnnounceTime);
			TextView tvWinner = (TextView) holder.findView(R.id.tvWinner);
			RelativeLayout layoutJoin = (RelativeLayout) holder
					.findView(R.id.layoutJoin);
			TextView tvNum = (TextView) holder.findView(R.id.tvNum);
			ImageView ivBuyNum = (ImageView) holder.findView(R.id.ivBuyNum);
			TextView tvJoin = (TextView) holder.findView(R.id.tvJoin);
			TextView tvSum = (TextView) holder.findView(R.id.tvSum);
			TextView tvLimit = (TextView) holder.findView(R.id.tvLimit);

			// Loads the image at the cloud_image width and height dimensions, with seller_default
			// as the placeholder.
			ImageLoader.loadImage("/6618/cache/", ivImg, curHashMap.get("image"),
					(int) context.getResources().getDimension(
							R.dimen.cloud_image_width), (int) context.getResources()
							.getDimension(R.dimen.cloud_image_height),
					R.drawable.seller_default, null);
			tvTitle.setText(curHashMap.get("title"));

			// An empty timeReveal shows the join progress; any other value shows the reveal time
			// and the winner.
			if (curHashMap.get("timeReveal").equals("")) {
				// 未公告
				layoutJoin.setVisibility(View.VISIBLE);
				layoutAnnounce.setVisibility(View.GONE);

				// The nums value is shown in orange between two string resources.
				tvNum.setText(Html.fromHtml(getResources().getString(
						R.string.cloud_buy_histroy_join_num_1)
						+ "<font color='#ff9900'>"
						+ curHashMap.get("nums").toString() + "</font>"
						+ getResources().getString(
								R.string.cloud_buy_histroy_join_num_2)));

				// sumWidth holds numsAll, the total count; value holds numsJoin, the joined count.
				int sumWidth = AppUtils.toIntSafe(curHashMap
						.get("numsAll"));
				int value = AppUtils.toIntSafe(curHashMap
						.get("numsJoin"));

				// The bar's full width is the screen width minus 40dp and the image width.
				int totalWidth = context.getResources().getDisplayMetrics().widthPixels
						- CommonUtils.dipToPx(context, 40.0F)
						- (int) context.getResources().getDimension(
								R.dimen.cloud_image_width);

				int width = 0;
				
				// Integer math scales the bar by joined/total, and a non-zero join count gets at
				// least 15px. For example, totalWidth 600 with 3 of 200 joined gives 9, which is
				// raised to 15. With a total of 0 there is no division and the bar stays 0 wide.
				if (sumWidth != 0) {
					width = totalWidth * value / sumWidth;
					System.out.println("sumWidth:" + totalWidth);
					if (value > 0 && width < 15) {
						width = 15;
					}
				}


				ViewGroup.LayoutParams params = ivBuyNum.getLayoutParams();
				params.width = width;
				// The layout's background is kept in the tag on first bind, so a recycled view
				// that was turned yellow can get it back.
				if (ivBuyNum.getTag() == null)
					ivBuyNum.setTag(ivBuyNum.getBackground());
				// A fully subscribed item gets the yellow bar background; others get the layout's
				// own background back.
				if (value == sumWidth)
					ivBuyNum
							.setBackgroundResource(R.drawable.bg_cloud_buy_yellow);
				else
					ivBuyNum.setBackgroundDrawable((Drawable) ivBuyNum.getTag());
				ivBuyNum.setLayoutParams(params);

				tvJoin.setText(String.valueOf(value));
				tvSum.setText(String.valueOf(sumWidth));
				// Remaining count is total minus joined.
				tvLimit.setText(String.valueOf(sumWidth - value));
			} else {
				// 已公告
				layoutJoin.setVisibility(View.GONE);
				layoutAnnounce.setVisibility(View.VISIBLE);
				
				// With at least two ':' parts only the first two are kept, e.g. "10:30:45" shows
				// as "10:30"; otherwise the whole value is shown.
				String time[] = curHashMap.get("timeReveal").split(":");
				if (time.length >= 2){
					tvAnnounceTime.setText(String.format(
						getString(R.string.cloud_win_unveil),
						time[0] + ":" + time[1]));
				}
				else{
					tvAnnounceTime.setText(String.format(
							getString(R.string.cloud_win_unveil),
							curHashMap.get("timeReveal")));
				}

				// The buyer field is shown as the winner.
				tvWinner.setText(curHashMap.get("buyer"));
			}
			return holder.getRootView();
		}

	};
}
