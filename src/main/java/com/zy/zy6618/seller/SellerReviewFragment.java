/*
 * Loads one seller's reviews page by page into a pull-down list topped by a score header.
 * newInstance stores the image flag and seller id as arguments, onCreate reads them back, and
 * onViewCreated builds the list, adapter, header and loading/error overlay. Nothing loads until
 * loadData (or a listener) calls loadReviews. parseReviews appends the returned rows to reviews,
 * updates the header stars and score, and advances pageIndex.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.AppUtils;
import com.zy.utils.ApiRequest;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerReviewFragment extends BaseFragment {

	/**
	 * Next page to request; it is raised only after a successful parse while the fragment is
	 * attached.
	 */
	int pageIndex = 1;// 当前页码
	private PullDownScroll listScroll;// 列表控件

	PullDownListView reviewListView;
	private ReviewAdapter reviewAdapter;

	private String sellerId = "";
	/**
	 * Holds "0" or "1" as produced by newInstance and is sent unchanged as bImage.
	 */
	private String imageFlag = "0";

	ArrayList reviews = null;

	private View headerView = null;// 顶部视图
	View loadingView = null;
	LinearLayout contentLayout = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	/**
	 * Arguments keep the values on the fragment, so onCreate can read them again when the
	 * framework recreates it.
	 */
	public static SellerReviewFragment newInstance(int bImage, String sellerId) {
		SellerReviewFragment f = new SellerReviewFragment();

		Bundle args = new Bundle();
		args.putString("image", String.valueOf(bImage));
		args.putString("seller", sellerId);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageFlag = getArguments().getString("image");
		sellerId = getArguments().getString("seller");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the fragment manager attaches the returned view.
		View v = inflater.inflate(R.layout.fragment_seller_review, null);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A new, empty list each time the view is built; the adapter below holds this same
		// instance.
		reviews = new ArrayList();

		reviewListView = (PullDownListView) view.findViewById(R.id.lvReviewList);
		reviewListView.setLoadMoreEnabled(true, 0);
		reviewListView.setAutoLoadMore(true);
		reviewListView.setNoMoreData(false);

		listScroll = reviewListView.getListView();
		listScroll.setCacheColorHint(0);
		listScroll.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));// 设置分隔线的颜色
		// One dp divider, the density value in pixels.
		listScroll.setDividerHeight((int) getResources().getDisplayMetrics().density); // 设置分隔线的高度

		// 使用ListView绑定Adapter
		reviewAdapter = new ReviewAdapter(getActivity(), reviews);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seller_review_top, null);

		// The header view holds the stars and the score text that parseReviews fills in.
		listScroll.addHeaderView(headerView);
		listScroll.setAdapter(reviewAdapter);

		// The refresh and retry listeners receive this fragment.
		reviewListView.setOnPullDownListener(new SellerReviewRefreshListener(this));

		contentLayout = (LinearLayout) view.findViewById(R.id.layDispAll);

		// 提示框
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
		FrameLayout content = (FrameLayout) view.findViewById(R.id.layAll);
		content.addView(loadingView);

		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);

		Button brnRetry = (Button) loadingView.findViewById(R.id.btnNetRetry);
		brnRetry.setOnClickListener(new SellerReviewRetryClickListener(this));
	}

	/**
	 * Loading starts from this hook rather than from onViewCreated, with the overlay shown.
	 */
	@Override
	public void loadData() {
		loadReviews(true);
	}

	/**
	 * The handler is given to each ApiRequest made by loadReviews.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SellerReviewMessageHandler(this);

	/**
	 * With showLoading true, the content is hidden and the spinner shown; false leaves the current
	 * list visible.
	 */
	final void loadReviews(boolean showLoading) {
		if (showLoading) {
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			View imgLoading = loadingView.findViewById(R.id.imgLoading);
			imgLoading.post(new SellerReviewLoadingAnimation(this));
		}

		JSONObject jsonRequest = new JSONObject();

		try {
			jsonRequest.put("sellerId", sellerId);
			jsonRequest.put("pageIndex", String.valueOf(pageIndex));
			jsonRequest.put("pageSize", String.valueOf(15));
			// 15 reviews per page, filtered by the image flag.
			jsonRequest.put("bImage", imageFlag);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequest apiRequest = new ApiRequest(handler);
		apiRequest.sendRequest(getActivity(), false, "http://app2.shop-portal.example/api.aspx", "getSellerReviewV2", jsonRequest.toString());
	}

	/**
	 * Rows are always appended, even on page 1, and views are touched only while isAdded() is
	 * true, because a response can arrive after the fragment has left its activity.
	 */
	protected void parseReviews(String returnJson) {
		// A local count starting at 0, so a response without returnData leads to the no-data
		// toast.
		int dataCount = 0;
		try {
			JSONObject jsonObject = new JSONObject(returnJson);

			String status = "0";
			String returnMsg = "";

			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			}

			if (jsonObject.has("statusMsg")) {
				returnMsg = jsonObject.getString("statusMsg");
			}

			if (status.equals("1")) {
				if (jsonObject.getString("returnData").length() > 0) {
					JSONObject returnData = jsonObject.getJSONObject("returnData");

					// A non-numeric count throws and falls to the catch block.
					dataCount = Integer.valueOf(returnData.getString("dataCount"));

					if (dataCount > 0) {
						if (returnData.has("reviewList")) {
							if (returnData.getString("reviewList").length() > 0) {
								JSONArray reviewArray = returnData.getJSONArray("reviewList");

								for (int iIndex = 0; iIndex < reviewArray.length(); iIndex++) {
									JSONObject item = (JSONObject) reviewArray.opt(iIndex);

									HashMap store = new HashMap();

									store.put("id", item.getString("id"));
									store.put("user", item.getString("user"));
									store.put("level", item.getString("level"));
									store.put("score", item.getString("score"));
									store.put("time", item.getString("time"));
									// Content and sellerReplay are URL-decoded as UTF-8, while
									// imgList stays as raw JSON text.
									store.put("content", URLDecoder.decode(item.getString("content"), "UTF-8"));
									store.put("imgList", item.getString("imgList"));
									store.put("sellerReplay", URLDecoder.decode(item.getString("sellerReplay"), "UTF-8"));
									store.put("replayTime", item.getString("replayTime"));

									reviews.add(store);
								}
							}
						}
					}

					// The score is read here, so a missing score field throws even though the rows
					// were already added.
					if (isAdded()) {
						double score = AppUtils.toDoubleSafe(returnData.getString("score"));
						ImageView imgStart1 = (ImageView) headerView.findViewById(R.id.imgStart1);
						ImageView imgStart2 = (ImageView) headerView.findViewById(R.id.imgStart2);
						ImageView imgStart3 = (ImageView) headerView.findViewById(R.id.imgStart3);
						ImageView imgStart4 = (ImageView) headerView.findViewById(R.id.imgStart4);
						ImageView imgStart5 = (ImageView) headerView.findViewById(R.id.imgStart5);

						AppUtils.setThirdRowStars(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5, score);

						TextView txtSellerScore = (TextView) headerView.findViewById(R.id.txtSellerScore);

						// One decimal place; for example, 4.56 shows as "4.6".
						txtSellerScore.setText(String.format("%.1f", score));

						pageIndex++;
						reviewAdapter.notifyDataSetChanged();

						// Example: dataCount 32 with 15 per page gives 15, 30 and then 32 rows, so
						// the third page stops load-more.
						if (reviews.size() >= dataCount) {
							reviewListView.setNoMoreData(true);
						}
					}
				}

				// getString needs an attached fragment, hence the isAdded checks before every
				// toast.
				if (dataCount <= 0 && isAdded()) {
					Toast.makeText(getActivity(), getString(R.string.SellerList_NoData), Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isAdded()) {
					// The message is cut to at most 255 characters.
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + returnMsg.substring(0, Math.min(255, returnMsg.length())), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// Any JSON, decoding or number error ends here.
			if (isAdded()) {
				AppUtils.showErrorToast(getActivity());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Holds the same reviews list as the fragment; each row is filled by AppUtils.bindReviewItem
	 * from that row's map.
	 */
	private class ReviewAdapter extends BaseAdapter {
		ArrayList items;
		Context context;

		public ReviewAdapter(Context context, ArrayList arrayList) {
			this.items = arrayList;
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int index) {
			return items.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View origin, ViewGroup parent) {

			ViewHolder holder = ViewHolder.obtain(context, origin, parent, R.layout.list_review_new);
			
			AppUtils.bindReviewItem(context, holder, (Map) items.get(index));

			return holder.getRootView();
		}
	}

}
