/*
 * Shows the signed-in user's orders for one status filter as a pull-to-refresh, auto-paging list,
 * and handles the order actions reachable from each row. loadOrders, receiveOrder, closeOrder and
 * loadOrderDetail each build a JSON body from GlobalConfig credentials and send it through
 * ApiRequest with their own Handler; the handle*Response methods parse the reply. pageIndex,
 * orders and goodsLists are shared between requests, parsing and the adapter, and a page-1 request
 * replaces the list instead of appending. After a confirm-receipt, a cancel or an OK result from a
 * started activity, the list reloads from page 1 and the host activity's Callback.onAction is
 * invoked.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.AsyncImageLoader;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonOrderManageFragment extends BaseFragment {

	PullDownListView pullListView;
	private PullDownScroll listView;
	private OrderAdapter adapter;
	private List orders;
	List goodsLists;
	LinearLayout contentLayout;

	private ImageView loadingImage;

	private int totalCount;
	int pageIndex = 1;
	private View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	private int orderStatus;
	private int orderType;
	Dialog dialog;
	String orderTitle;
	String orderId;

	/**
	 * Handler passed to ApiRequest by loadOrders for the order-list request.
	 */
	@SuppressLint("HandlerLeak")
	Handler listHandler = new OrderManageFragmentHandler(this);

	/**
	 * 确认收货请求回调函数
	 */
	@SuppressLint("HandlerLeak")
	Handler receiveHandler = new OrderManageRefreshHandler(this);

	/**
	 * 关闭订单请求回调函数
	 */
	@SuppressLint("HandlerLeak")
	Handler closeHandler = new OrderManageListHandler(this);

	/**
	 * 订单详情回调函数
	 */
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new OrderManageStatusHandler(this);

	/**
	 * The index argument becomes orderStatus in onCreate and is sent as the status filter of every
	 * list request.
	 */
	public static PersonOrderManageFragment newInstance(int index) {
		PersonOrderManageFragment f = new PersonOrderManageFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	/** 操作相关列表接口回调 */
	private Callback refreshListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the filter falls back to status 0.
		orderStatus = getArguments() != null ? getArguments().getInt("index")
				: 0;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity does not implement Callback, the cast failure is swallowed and
			// refreshListener stays null, which the response handlers later dereference.
			refreshListener = (Callback) getActivity();
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The loading/error overlay is added on top of this layout inside the layAll FrameLayout,
		// so loadOrders can swap between the content, loading and error panels.
		View view = inflater.inflate(R.layout.fragment_single_list, null);

		pullListView = (PullDownListView) view.findViewById(R.id.list);
		// Auto load-more stays on until handleOrderListResponse marks the list as all loaded.
		pullListView.setPullRefreshEnabled(true, 0);
		pullListView.setAutoLoadMore(true);
		pullListView.setAllLoaded(false);
		pullListView.setOnPullDownListener(new OrderManageRefreshListener(this));
		listView = pullListView.getListView();
		listView.setCacheColorHint(0);

		// orders and goodsLists are parallel lists: the order map at index i and its goods list at
		// index i describe the same row, and bindItem reads both by position.
		orders = new ArrayList();
		goodsLists = new ArrayList();
		adapter = new OrderAdapter(getActivity(), orders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderManageItemClickListener(this));
		loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_loading_error, null);
		FrameLayout layout = (FrameLayout) view.findViewById(R.id.layAll);
		layout.addView(loadingView);

		loadingLayout = (LinearLayout) loadingView
				.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView
				.findViewById(R.id.layNetError);

		contentLayout = (LinearLayout) view.findViewById(R.id.layDispAll);

		Button refreshButton = (Button) loadingView
				.findViewById(R.id.btnNetRetry);
		loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
		refreshButton
				.setOnClickListener(new OrderManageRefreshClickListener(this));
		return view;
	}

	/**
	 * Each load shows the full-screen progress panel.
	 */
	@Override
	public void loadData() {
		loadOrders(true);
	}

	/**
	 * Only resets paging and stores the type; no request is sent here, so the caller must trigger
	 * a load for the new type to take effect.
	 */
	public void setOrderType(int orderType) {
		this.pageIndex = 1;
		this.orderType = orderType;
	}

	@Override
	public void clearDataLoaded() {
		super.clearDataLoaded();
		// Resetting to page 1 makes the response clear the lists instead of appending.
		pageIndex = 1;
		// This load counts as the view's load, so opening the tab does not ask for page 1 again.
		viewCreated = false;
		loadOrders(true);
	}

	// load func

	/**
	 * 加载订单列表 *
	 */
	void loadOrders(boolean dispProgress) {
		// 显示进度框
		if (dispProgress) {
			// The loading image's background must be an AnimationDrawable, or the cast below
			// throws before any request is sent.
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable) loadingImage.getBackground()).start();
		}

		// 拼接json
		JSONObject json = new JSONObject();
		// A JSONException here is swallowed, so the request still goes out with whatever fields
		// were put before the failure.
		try {
			json.put("userId", GlobalConfig.userId);
			json.put("userPwd", GlobalConfig.userPwd);
			json.put("pageIndex", String.valueOf(pageIndex));
			// Ten orders per page; every other paging field is sent as a string while pageSize is
			// sent as a number.
			json.put("pageSize", 10);
			json.put("orderType", String.valueOf(orderType));
			json.put("orderStatus", String.valueOf(orderStatus));
		} catch (Exception e) {
		}

		// 请求数据
		new ApiRequest(listHandler).request(this.getActivity(),
				false, "https://app2.mall.example/api.aspx", "getMyOrderList",
				json.toString());
	}

	/**
	 * 确认收货
	 */
	final void receiveOrder(String id, String password) {
		// 拼接json
		JSONObject json = new JSONObject();
		try {
			json.put("userId", GlobalConfig.userId);
			json.put("userPwd", GlobalConfig.userPwd);
			json.put("orderId", id);
			// The pay password is hashed with MD5 three times in a row before it is sent; the
			// plain password never enters the JSON.
			json.put("pwdPay", AppUtils.md5(AppUtils.md5(AppUtils.md5(password))));
		} catch (Exception e) {
		}
		// 请求数据
		new ApiRequest(receiveHandler).request(
				this.getActivity(), true, "https://app2.mall.example/api.aspx",
				"setUserOrderReceive", json.toString());
	}

	/**
	 * 取消订单
	 */
	final void closeOrder(String id, String text) {
		// 拼接json
		JSONObject json = new JSONObject();
		try {
			json.put("userId", GlobalConfig.userId);
			json.put("userPwd", GlobalConfig.userPwd);
			json.put("orderId", id);
			// The close reason is URL-encoded as UTF-8 before being placed in the JSON body.
			json.put("causeClose", URLEncoder.encode(text, "UTF-8"));
		} catch (Exception e) {
		}
		// 请求数据
		new ApiRequest(closeHandler).request(this
				.getActivity(), true, "https://app2.mall.example/api.aspx",
				"setUserOrderClose", json.toString());
	}

	/**
	 * 获取订单详情
	 */
	void loadOrderDetail(String id) {
		// 拼接json
		JSONObject json = new JSONObject();
		// The reply goes to detailHandler; handleVerifyDetailResponse combines it with the orderId
		// and orderTitle fields, so those must already hold the chosen order.
		try {
			json.put("userId", GlobalConfig.userId);
			json.put("userPwd", GlobalConfig.userPwd);
			json.put("orderId", id);
		} catch (Exception e) {
		}
		// 请求数据
		new ApiRequest(detailHandler).request(this
				.getActivity(), true, "https://app2.mall.example/api.aspx",
				"getMyOrderDetail", json.toString());
	}

	// response func

	/**
	 * 解析订单列表返回的json
	 */
	final void handleOrderListResponse(String retValue) {
		// A missing status key leaves "0", which is treated as an error, as is any value other
		// than "1".
		String status = "0";
		String statusMsg = "";

		try {
			JSONObject json = new JSONObject(retValue);
			if (json.has("status"))
				status = json.getString("status");
			if (json.has("statusMsg"))
				statusMsg = json.getString("statusMsg");

			if (status.equals("1")) { // 成功
				// When the fragment is detached, nothing is parsed and pageIndex is not advanced,
				// so the same page is requested next time.
				if (isAdded()) {
					// An empty returnData string skips parsing but still advances pageIndex and
					// refreshes the adapter.
					if (json.getString("returnData").length() > 0) {
						JSONObject jsonData = json.getJSONObject("returnData");
						// dataCount arrives as a string; a non-numeric value throws and ends up in
						// the catch, showing the generic error toast.
						totalCount = Integer.valueOf(jsonData
								.getString("dataCount")); // 记录总条数
						if (pageIndex == 1) { // 如果是第1页，说明是刷新，否则需要追加
							orders.clear();
							goodsLists.clear();
						}

						// A count of zero after a page-1 request leaves both lists empty, so the
						// list shows no rows.
						if (totalCount > 0) {
							// 循环订单
							JSONArray jsonOrderList = jsonData
									.getJSONArray("orderList");
							for (int i = 0; i < jsonOrderList.length(); i++) {
								JSONObject jsonOrder = jsonOrderList
										.getJSONObject(i);

								// Each order becomes a HashMap of strings; bindItem later reads
								// sellerName, status, money, score and payType from it, and adds
								// an isMore key of its own.
								HashMap order = new HashMap();
								order.put("id", jsonOrder.getString("id"));
								order.put("sellerId",
										jsonOrder.getString("sellerId"));
								// Seller names and goods titles arrive URL-encoded and are decoded
								// as UTF-8 here.
								order.put("sellerName", URLDecoder.decode(
										jsonOrder.getString("sellerName"),
										"UTF-8"));
								order.put("status",
										jsonOrder.getString("status"));
								order.put("money",
										jsonOrder.getString("money"));
								order.put("score",
										jsonOrder.getString("score"));
								order.put("freight",
										jsonOrder.getString("freight"));
								order.put("payType",
										jsonOrder.getString("payType"));
								// 循环商品列表
								JSONArray jsonGoodsList = jsonOrder
										.getJSONArray("goodsList");
								// Any missing key in a goods entry throws, abandoning the rest of
								// the page; orders already added before the failure remain in the
								// lists.
								List goodsList = new ArrayList();
								for (int g = 0; g < jsonGoodsList.length(); g++) {
									JSONObject jsonGoods = jsonGoodsList
											.getJSONObject(g);
									HashMap goods = new HashMap();
									goods.put("id", jsonGoods.getString("id"));
									goods.put("image",
											jsonGoods.getString("image"));
									goods.put("title", URLDecoder.decode(
											jsonGoods.getString("title"),
											"UTF-8"));
									goods.put("money",
											jsonGoods.getString("money"));
									goods.put("score",
											jsonGoods.getString("score"));
									goods.put("nums",
											jsonGoods.getString("nums"));
									goods.put("attrib1Des",
											jsonGoods.getString("attrib1Des"));
									goods.put("attrib1Title",
											jsonGoods.getString("attrib1Title"));
									goods.put("attrib2Des",
											jsonGoods.getString("attrib2Des"));
									goods.put("attrib2Title",
											jsonGoods.getString("attrib2Title"));
									goods.put("review",
											jsonGoods.getString("review"));
									goods.put("refund",
											jsonGoods.getString("refund"));
									goodsList.add(goods);
								}
								// Both lists are appended together so their indexes stay aligned.
								orders.add(order);
								goodsLists.add(goodsList);
							}
						}
					}
					// Advancing after a successful page means the next auto load-more asks for the
					// following page; for example, after page 1 loads pageIndex is 2.
					pageIndex++; // 页数+1
					adapter.notifyDataSetChanged(); // 通知列表刷新
				}

				// 判断是否到底了
				if ((listView.getCount() - 1) >= totalCount) {
					// Once the list's count minus one reaches totalCount, auto load-more stops;
					// with totalCount 25 this happens when getCount returns 26 or more.
					pullListView.setAllLoaded(true);
				}
			} else { // 错误
				// Server messages are cut to at most 255 characters before being appended to the
				// error text.
				if (isAdded())
					Toast.makeText(
							getActivity(),
							getString(R.string.Error_Plugin_Err)
									+ statusMsg.substring(0,
											Math.min(255, statusMsg.length())),
							Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Parse failures, including missing keys and bad numbers, all land here.
			if (isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * 确认收货返回json的处理
	 */
	final void handleReceiveResponse(String retValue) {
		String status = "0";
		String statusMsg = "";

		try {
			JSONObject json = new JSONObject(retValue);
			if (json.has("status"))
				status = json.getString("status");
			if (json.has("statusMsg"))
				statusMsg = json.getString("statusMsg");

			if (status.equals("1")) { // 成功
				CommonUtils.showToast(getActivity(), getString(R.string.person_order_query_reciver_success));
				// The dialog field is dismissed only after a successful receipt, so the user can
				// retry from it on error.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Reload from page 1 so the receipted order shows its new status.
				pageIndex = 1;
				loadOrders(true); // 重新加载数据
				// Lets the host activity refresh other lists that the status change affects.
				refreshListener.onAction(); // 回调refresh
			} else { // 错误
				Toast.makeText(
						getActivity(),
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0,
										Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			if (isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * 取消订单返回json的处理
	 */
	final void handleCancelResponse(String retValue) {
		String status = "0";
		String statusMsg = "";

		try {
			JSONObject json = new JSONObject(retValue);
			if (json.has("status"))
				status = json.getString("status");
			if (json.has("statusMsg"))
				statusMsg = json.getString("statusMsg");

			if (status.equals("1")) { // 成功
				CommonUtils.showToast(getActivity(), getString(R.string.person_order_cancle_success));
				// Same reload-and-notify sequence as after a confirmed receipt.
				pageIndex = 1;
				loadOrders(true); // 重新加载数据
				refreshListener.onAction(); // 回调refresh
			} else { // 错误
				Toast.makeText(
						getActivity(),
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0,
										Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			if (isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * 获取订单详情处理函数
	 */
	final void handleVerifyDetailResponse(String retValue) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject json = new JSONObject(retValue);
			if (json.has("status"))
				status = json.getString("status");
			if (json.has("statusMsg"))
				statusMsg = json.getString("statusMsg");
			if (status.equals("1")) { // 成功
				// An empty returnData on success does nothing: no activity opens and no message is
				// shown.
				if (json.getString("returnData").length() > 0) {
					JSONObject jsonData = json.getJSONObject("returnData");
					// 转入新activity
					Intent intent = new Intent(getActivity(),
							personVerifyHistoryDetailActivity.class);
					intent.putExtra("serialList",
							jsonData.getString("serialList"));
					intent.putExtra("moneyLeave",
							jsonData.getString("moneyLeave"));
					intent.putExtra("endTime", jsonData.getString("endTime"));
					// id and title come from fields, not from the response, so they describe
					// whichever order was last chosen.
					intent.putExtra("id", orderId);
					intent.putExtra("title", orderTitle);
					// Request code 102 is one of the codes onActivityResult treats as a reason to
					// reload.
					startActivityForResult(intent, 102);
				}
			} else { // 错误
				Toast.makeText(
						getActivity(),
						getString(R.string.Error_Plugin_Err)
								+ statusMsg.substring(0,
										Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			if (isAdded())
				AppUtils.showErrorToast(getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * activity返回值回调方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 100, 101 and 102 with RESULT_OK reload page 1 and notify the host; any other
		// result or code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
			case 101:
			case 102:
				pageIndex = 1;
				loadOrders(true); // 重新加载数据
				refreshListener.onAction(); // 回调refresh
				break;
			}
		}
	}

	/**
	 * 普通条目
	 */
	class OrderAdapter extends BaseListAdapter {
		/**
		 * Gives the click listeners created in bindItem access to the enclosing fragment.
		 */
		final PersonOrderManageFragment fragment = PersonOrderManageFragment.this;

		public OrderAdapter(Context context, List lists) {
			super(context, lists);
		}

		/**
		 * Rebinds one row in place without notifyDataSetChanged by mapping the adapter position to
		 * a child index; for example, position 7 with first visible position 5 rebinds child 2.
		 */
		public void refreshItem(int position) {

			final int firstVisiblePosition = listView
					.getFirstVisiblePosition();
			if (position - firstVisiblePosition >= 0) {
				View view = listView
						.getChildAt(position - firstVisiblePosition);
				bindItem((ViewHolder) view.getTag(), position);
			}
		}

		/**
		 * Fills one row from the order at position and its parallel goods list, rebuilding the
		 * goods views each time because the row view may be recycled.
		 */
		private void bindItem(ViewHolder holder, int position) {

			TextView tvName = (TextView) holder.findView(R.id.tvName);
			TextView tvOrderStatus = (TextView) holder
					.findView(R.id.tvOrderStatus);
			LinearLayout layoutGood = (LinearLayout) holder
					.findView(R.id.layoutGood);
			View vDividerOther = holder.findView(R.id.vDividerOther);
			RelativeLayout layoutMoreGood = (RelativeLayout) holder
					.findView(R.id.layoutMoreGood);
			ImageView ivIcon = (ImageView) holder.findView(R.id.ivIcon);
			TextView tvPrice = (TextView) holder.findView(R.id.tvPrice);
			TextView tvSum = (TextView) holder.findView(R.id.tvSum);
			View vOrderAction = holder.findView(R.id.vOrderAction);
			RelativeLayout layoutOrderAction = (RelativeLayout) holder
					.findView(R.id.layoutOrderAction);

			Button btnReciver = (Button) holder.findView(R.id.btnReciver);
			Button btnCancel = (Button) holder.findView(R.id.btnCancel);
			Button btnPay = (Button) holder.findView(R.id.btnPay);
			Button btnVefiry = (Button) holder.findView(R.id.btnVefiry);

			tvName.setText((String) ((HashMap) items.get(position))
					.get("sellerName"));
			// status must be a numeric string, or Integer.valueOf throws inside getView.
			int status = Integer.valueOf((String) ((HashMap) items
					.get(position)).get("status"));

			// 循环添加商品
			if (layoutGood.getChildCount() > 0) {
				// A recycled row may still hold another order's goods, so they are removed before
				// new ones are added.
				layoutGood.removeAllViews();
			}
			List goodsList = (List) goodsLists.get(position);

			HashMap order = (HashMap) items.get(position);
			// If this view is being rebound to the same order map it last showed, the expand state
			// stored on layoutMoreGood is copied into the order as isMore, so it survives later
			// recycling.
			if (layoutMoreGood.getTag() != null && layoutGood.getTag() == order)
				order.put("isMore", layoutMoreGood.getTag().toString());
			// A row for an order never expanded gets a null tag, which reads as collapsed below.
			layoutMoreGood.setTag(order.get("isMore"));
			layoutGood.setTag(order);

			int isMore = 0;
			if (layoutMoreGood.getTag() != null)
				isMore = Integer.valueOf(layoutMoreGood.getTag().toString());

			// Expanded rows show every good; collapsed rows show at most two, so an order with 5
			// goods shows 2 and offers the expand button.
			int showtimes;
			if (isMore == 1)
				showtimes = goodsList.size();
			else
				showtimes = goodsList.size() > 2 ? 2 : goodsList.size();

			for (int g = 0; g < showtimes; g++) {
				View v = LayoutInflater.from(context).inflate(
						R.layout.list_order_manage_good, null);
				TextView title = ((TextView) v.findViewById(R.id.tvTitle));
				title.setText((String) ((HashMap) goodsList.get(g)).get("title"));

				// 设置图标
				ImageView ivGood = (ImageView) v.findViewById(R.id.ivGood);
				String image = (String) ((HashMap) goodsList.get(g))
						.get("image");
				// Images are loaded asynchronously into the cache path given here, with
				// seller_default shown until then or on failure.
				AsyncImageLoader.load("/mall/cache/", ivGood, image,
						(int) getResources().getDimension(
								R.dimen.zero_image_width), (int) getResources()
								.getDimension(R.dimen.zero_image_height),
						R.drawable.seller_default, null);

				// 设置价格
				TextView tvPrice1 = (TextView) v.findViewById(R.id.tvPrice);
				tvPrice1.setText(CommonUtils.formatPrice(
						context,
						(String) ((HashMap) goodsList.get(g)).get("money"),
						(String) ((HashMap) goodsList.get(g)).get("score")));

				// 积分图标
				if (((String) ((HashMap) goodsList.get(g)).get("score"))
						.equals("")
						|| (AppUtils.toDoubleSafe((String) ((HashMap) goodsList
								.get(g)).get("score")) <= 0))
					v.findViewById(R.id.ivIcon).setVisibility(View.GONE);
				else
					v.findViewById(R.id.ivIcon).setVisibility(View.VISIBLE);

				// 设置数量
				((TextView) v.findViewById(R.id.tvNum)).setText((String) ((HashMap) goodsList
						.get(g)).get("nums"));
				// Tapping any good in the row uses the order's position, not the good's index.
				v.setOnClickListener(new OrderDetailOpenClickListener(this,
						position));

				// 每个商品前加一条分隔线
				if (g != showtimes) {
					View vDividerOther1 = new View(context);
					vDividerOther1.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 1));
					vDividerOther1
							.setBackgroundResource(R.color.clDetailSubDivider);
					layoutGood.addView(vDividerOther1);
				}
				layoutGood.addView(v);
			}

			// 显示展开按钮
			if (isMore == 1 || goodsList.size() < 3) {
				// The expand button appears only for collapsed orders with three or more goods,
				// matching the two-item cap above.
				vDividerOther.setVisibility(View.GONE);
				layoutMoreGood.setVisibility(View.GONE);
			} else {
				vDividerOther.setVisibility(View.VISIBLE);
				layoutMoreGood.setVisibility(View.VISIBLE);
				// A new listener is set on every bind so it carries the current position rather
				// than that of a recycled row.
				layoutMoreGood
						.setOnClickListener(new OrderItemTagClickListener(this,
								layoutMoreGood, position));
			}

			// 设置价格
			tvPrice.setText(CommonUtils.formatPrice(
					context,
					(String) ((HashMap) items.get(position)).get("money"),
					(String) ((HashMap) items.get(position)).get("score")));

			// 积分图标
			if (((String) ((HashMap) items.get(position)).get("score"))
					.equals("")
					|| (AppUtils.toDoubleSafe((String) ((HashMap) items
							.get(position)).get("score")) <= 0))
				ivIcon.setVisibility(View.GONE);
			else
				ivIcon.setVisibility(View.VISIBLE);

			// 设置合计数量
			tvSum.setText(String.format(
					getString(R.string.person_order_manage_sum),
					goodsList.size()));

			// 初始化按钮
			switch (status) {
			// Unpaid orders offer cancel and pay.
			case 1: // 未付款
				tvOrderStatus
						.setText(getString(R.string.person_order_manage_status_unpay));
				btnCancel.setVisibility(View.VISIBLE);
				btnPay.setVisibility(View.VISIBLE);
				btnReciver.setVisibility(View.GONE);
				btnVefiry.setVisibility(View.GONE);

				vOrderAction.setVisibility(View.VISIBLE);
				layoutOrderAction.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new OrderCancelClickListener2(
						this, position));
				btnPay.setOnClickListener(new OrderPayClickListener2(this,
						position));
				break;
			case 2: // 未发货
				// Unshipped orders with payType "0" offer the verify button and pass the goods
				// list to its listener; other pay types hide the whole action bar.
				if (((String) ((HashMap) items.get(position)).get("payType"))
						.equals("0")) {
					tvOrderStatus
							.setText(getString(R.string.person_order_manage_status_verify));
					btnCancel.setVisibility(View.GONE);
					btnPay.setVisibility(View.GONE);
					btnReciver.setVisibility(View.GONE);
					btnVefiry.setVisibility(View.VISIBLE);

					layoutOrderAction.setVisibility(View.VISIBLE);
					vOrderAction.setVisibility(View.VISIBLE);
					btnVefiry.setOnClickListener(new OrderSelectClickListener(
							this, goodsList, position));
				} else {
					tvOrderStatus
							.setText(getString(R.string.person_order_manage_status_pay));
					layoutOrderAction.setVisibility(View.GONE);
					vOrderAction.setVisibility(View.GONE);
				}

				break;
			// Awaiting receipt shows only the receive button, whose listener opens the password
			// dialog.
			case 3: // 未收货
				tvOrderStatus
						.setText(getString(R.string.person_order_manage_status_reciver));
				btnCancel.setVisibility(View.GONE);
				btnPay.setVisibility(View.GONE);
				btnReciver.setVisibility(View.VISIBLE);
				btnVefiry.setVisibility(View.GONE);
				layoutOrderAction.setVisibility(View.VISIBLE);
				vOrderAction.setVisibility(View.VISIBLE);
				btnReciver
						.setOnClickListener(new OrderPayDialogOpenListener(
								this, position));
				break;
			// Completed and failed orders keep the action bar visible but hide all four buttons.
			case 5: // 交易成功
				tvOrderStatus
						.setText(getString(R.string.person_order_manage_status_success));
				btnCancel.setVisibility(View.GONE);
				btnPay.setVisibility(View.GONE);
				btnReciver.setVisibility(View.GONE);
				btnVefiry.setVisibility(View.GONE);
				layoutOrderAction.setVisibility(View.VISIBLE);
				vOrderAction.setVisibility(View.VISIBLE);
				break;
			case 6: // 交易失败
				tvOrderStatus
						.setText(getString(R.string.person_order_manage_status_fail));
				btnCancel.setVisibility(View.GONE);
				btnPay.setVisibility(View.GONE);
				btnReciver.setVisibility(View.GONE);
				btnVefiry.setVisibility(View.GONE);
				layoutOrderAction.setVisibility(View.VISIBLE);
				vOrderAction.setVisibility(View.VISIBLE);
				break;
			// Any other status changes nothing, so the status text and buttons keep whatever a
			// recycled row last showed.
			default:
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder.obtain reuses convertView when possible, which is why bindItem resets
			// every child it touches.
			ViewHolder holder = ViewHolder.obtain(context, convertView,
					parent, R.layout.list_person_order_manage);
			bindItem(holder, position);
			return holder.getRootView();
		}


	}
}
