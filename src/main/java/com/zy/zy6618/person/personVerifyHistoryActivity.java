/*
 * Shows the user's verification history one page at a time. onCreate wires a pull-down list, its
 * adapter and a loading/error overlay, then loadVerifyList posts a page request. The reply reaches
 * parseVerifyList through VerifyHistoryHandler. Parsing appends rows to verifyList, advances
 * pageIndex, and marks the list finished once enough rows are shown.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class personVerifyHistoryActivity extends Activity implements View.OnClickListener {
	/**
	 * This is the next page to request, starting at 1. It advances only after a status "1" reply
	 * with non-empty returnData.
	 */
	private int pageIndex = 1;
	private PullDownScroll listView;
	private VerifyHistoryAdapter adapter;
	/**
	 * These are the rows shown by the adapter, one map per entry. parseVerifyList appends to this
	 * list and then notifies the adapter.
	 */
	List<HashMap<String, Object>> verifyList;
	PullDownListView pullListView;

	private View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	LinearLayout dispLayout = null;

	private ImageView loadingImage;

	@SuppressLint("HandlerLeak")
	Handler handler = new VerifyHistoryHandler(this);
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_verify_history);

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(getString(R.string.title_person_my_verify));

		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		pullListView = (PullDownListView) findViewById(R.id.lvMyVerifyList);
		pullListView.setAutoLoadMore(true, 0);
		// Its pull-to-refresh listener does nothing, so a pull would only leave the header spinning.
		pullListView.setPullRefreshEnabled(false);
		// The list starts with no footer and no end-of-data flag. parseVerifyList sets the flag
		// once all entries are shown.
		pullListView.setShowFooter(false);
		pullListView.setNoMoreData(false);
		pullListView.setOnPullDownListener(new VerifyHistoryRefreshListener(this));
		listView = pullListView.getListView();

		// A zero cache color hint stops rows from drawing a solid background while scrolling.
		listView.setCacheColorHint(0);
		verifyList = new ArrayList();
		adapter = new VerifyHistoryAdapter(personVerifyHistoryActivity.this, verifyList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new VerifyHistoryItemClickListener(this));

		LayoutInflater inflater = LayoutInflater.from(this);
		// The overlay is inflated without a parent and added last to layAll, so it is drawn over
		// the list while visible.
		loadingView = inflater.inflate(R.layout.layout_loading_error, null);
		ViewGroup layAll = (FrameLayout)findViewById(R.id.layAll);
		layAll.addView(loadingView);

		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		Button bt = (Button) loadingView.findViewById(R.id.btnNetRetry);
		dispLayout = (LinearLayout)findViewById(R.id.layDispAll);
		loadingImage = (ImageView)loadingView.findViewById(R.id.imgLoading);

		bt.setOnClickListener(new VerifyHistoryReloadListener(this));

		loadVerifyList(true);
	}

	@SuppressWarnings("deprecation")
	void loadVerifyList(boolean isShowLoadinView){
		// When false, the panels are left as they are, so rows already on screen stay visible
		// during the request.
		if(isShowLoadinView){
			dispLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// The loading image's background must be an AnimationDrawable, or this cast throws.
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
			animationDrawable.start();
		}

		JSONObject data = new JSONObject();
		try {
			data.put("userId", GlobalConfig.userId);
			data.put("userPwd", GlobalConfig.userPwd);
			data.put("pageIndex", String.valueOf(pageIndex));
			data.put("pageSize", String.valueOf(15));
		} catch (Exception e) {}
		ApiRequest req = new ApiRequest(handler);
		// The reply arrives later on handler, not as a return value.
		req.request(this, false, "https://app2.example/api.aspx", "getUserOrderVerifyList", data.toString());
	}

	/**
	 * Status "1" with non-empty returnData appends rows. Any other status shows the server message
	 * in a toast. Malformed replies show the generic error toast.
	 */
	void parseVerifyList(String jsonInput) {
		// The default is "0", so a reply without a status is treated as a failure.
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonInput);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}
			if (jsonObject.has("statusMsg")) {
				statusMsg = jsonObject.getString("statusMsg");
			}

			if (status.equals("1")) {
				// An empty returnData string skips the page, leaving pageIndex unchanged.
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject returnData = jsonObject.getJSONObject("returnData");
					// dataCount is compared below with the rows shown, so it serves as the total
					// across all pages.
					int dataCount = Integer.valueOf(returnData.getString("dataCount"));
					if (dataCount > 0) {
						if (returnData.getString("verifyList").length() > 0) {
							JSONArray itemArray = returnData.getJSONArray("verifyList");
							for (int i = 0; i < itemArray.length(); i++) {
								JSONObject itemInfo = itemArray.getJSONObject(i);
								HashMap itemMap = new HashMap();
								itemMap.put("id", itemInfo.getString("id"));
								itemMap.put("image", itemInfo.getString("image"));
								// Titles are URL-decoded as UTF-8. serialList is kept as raw JSON
								// text for the adapter to parse.
								itemMap.put("title", java.net.URLDecoder.decode(itemInfo.getString("title"), "UTF-8"));
								itemMap.put("moneyLeave", itemInfo.getString("moneyLeave"));
								itemMap.put("endTime", itemInfo.getString("endTime"));
								itemMap.put("serialList", itemInfo.getString("serialList"));
								verifyList.add(itemMap);
							}
						}
					}

					// This advances even when dataCount is 0, so the next request asks for the
					// following page.
					pageIndex = pageIndex + 1;
					adapter.notifyDataSetChanged();

					// One is taken off the list count before comparing. With dataCount 30, a count
					// of 31 marks the list finished and a count of 30 does not.
					if (listView.getCount() - 1 >= dataCount) {
						pullListView.setNoMoreData(true);
					}
				}

			} else {
				// The server message is cut to at most 255 characters before it is added to the
				// error text.
				Toast.makeText(personVerifyHistoryActivity.this, getString(R.string.Error_Plugin_Err)+ statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnTitleBack:
				this.finish();
				break;
		}
	}

	/**
	 * 验证记录列表的适配器
	 */
	class VerifyHistoryAdapter extends BaseListAdapter {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public VerifyHistoryAdapter(Context context, List list) {
			super(context, list);
		}

		/**
		 * Fills one row from the map at position with the title, a time-limit line and the number
		 * of codes in serialList. The pay-money line is hidden.
		 */
		@SuppressWarnings({ "unchecked", "unused", "deprecation", "deprecation" })
		@SuppressLint("SimpleDateFormat")
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_person_verify); // item根布局文件
			TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
			TextView tvLimitTime = (TextView) holder.findView(R.id.tvLimitTime);
			TextView tvNum = (TextView) holder.findView(R.id.tvNum);

			tvTitle.setText((String) ((HashMap) list.get(position)).get("title"));

			TextView tvPayMoneyInfo = (TextView) holder.findView(R.id.tvPayMoneyInfo);

			// An empty endTime selects the no-limit text. Otherwise the time is formatted into the
			// limit string.
			if (((String) ((HashMap) list.get(position)).get("endTime")).equals("")) {
				tvLimitTime.setText(getString(R.string.person_verify_no_limit));
			} else {
				tvLimitTime.setText(String.format(getString(R.string.person_verify_limit_time), ((HashMap) list.get(position)).get("endTime")));
			}

			try {
				// For example, an array with three entries shows 3, and an empty array shows
				// nothing.
				JSONArray serialList = new JSONArray((String) ((HashMap) list.get(position)).get("serialList"));
				if (serialList.length() > 0) {
					tvNum.setText(String.valueOf(serialList.length()));
				} else {
					tvNum.setText(String.valueOf(""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			tvPayMoneyInfo.setVisibility(View.GONE);

			return holder.getRootView();
		}
	}
}
