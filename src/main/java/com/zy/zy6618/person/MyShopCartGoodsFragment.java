/*
 * Shows the user's shopping cart grouped by seller and lets the user tick items, change
 * quantities, delete the ticked items and move on to checkout. loadShopCart posts the user's
 * credentials to the remote API, and showShopCart turns the returned seller and goods JSON into
 * inflated rows. While building the rows it fills sellerGroups with one PersonInfoBean per seller,
 * each holding ShopCartItem entries that keep references to their own checkbox and quantity
 * TextView. onClick reads and writes those widgets, and refreshSellerSummary and refreshTotals
 * recompute sums from the model and the views. A quantity change is held in the editing fields
 * until onModifyNumsResult applies it, a successful delete reloads the whole cart, and submitOrder
 * packs the ticked items into per-seller order maps for the order screen.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.zy6618.seller.SellerDetailActivity;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable widget in every row. The view id gives the kind of widget,
 * and the tag, a seller, item or goods id, gives which row it belongs to.
 */
public class MyShopCartGoodsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static and shared by all instances. showToast reuses it, so repeated hints update one toast
	 * instead of creating a new one for each tap.
	 */
	private static Toast toast = null;

	/**
	 * Raw list of PersonInfoBean, one per seller in response order, so its indexes line up with
	 * the seller views added to sellerListLayout. The index lookups below all search this list.
	 */
	private ArrayList sellerGroups = null;

	private RelativeLayout mainLayout = null;
	private LinearLayout sellerListLayout = null; //购物车商品列表容器
	private LinearLayout buttonLayout = null; //购物车按钮列表容器

	private CheckBox selectAllBox = null;
	private TextView allMoneyView = null;
	private ImageView coinImage = null;

	private Button okButton = null;
	/**
	 * These three fields describe the single pending quantity edit. onClick sets them just before
	 * modifyNums, and onModifyNumsResult reads them to update the view and the model, so only one
	 * edit is tracked at a time.
	 */
	private TextView editingNumsView = null; //正在编辑购买数量的对象
	private String editingItemId = ""; //正在编辑购买数量的商品ID
	private int editingNums = 0; //正在编辑购买数量的商品的数量

	/**
	 * Holds both the loading and the error panels. It is added on top of the layAll frame so it
	 * can cover the cart content.
	 */
	View loadingView = null;

	RelativeLayout dispLayout = null;

	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	//获取购物车中的商品
	@SuppressLint("HandlerLeak")
	Handler shopCartHandler = new ShopCartGoodsLoadHandler(this);

	//修改商品购买数量
	@SuppressLint("HandlerLeak")
	Handler modifyNumsHandler = new ShopCartGoodsMessageHandler(this);

	//删除指定商品
	@SuppressLint("HandlerLeak")
	Handler deleteHandler = new ShopCartGoodsRefreshHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_my_shop_cart_goods, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Created here, before any click listener is attached, so later lookups never see a null
		// list once the view exists.
		sellerGroups = new ArrayList();

		mainLayout = (RelativeLayout) view.findViewById(R.id.layMainForm);
		mainLayout.setBackgroundColor(this.getResources().getColor(R.color.clActivityBackground));

		sellerListLayout = (LinearLayout) view.findViewById(R.id.laySellerList);
		buttonLayout = (LinearLayout) view.findViewById(R.id.layButton);
		// The settlement bar stays hidden until showShopCart finds at least one seller.
		buttonLayout.setVisibility(View.GONE);

		selectAllBox = (CheckBox) view.findViewById(R.id.chkSelAll);
		selectAllBox.setOnClickListener(this);
		allMoneyView = (TextView) view.findViewById(R.id.tvAllMoney);
		coinImage = (ImageView) view.findViewById(R.id.ivCoinZuoyou);
		okButton = (Button) view.findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);

		dispLayout = (RelativeLayout) view.findViewById(R.id.layDispAll);

		//创建Loading和Error窗口
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
		// The loading/error view is added to this frame as an extra child, so its visibility alone
		// decides whether it covers the content.
		FrameLayout layout = (FrameLayout) view.findViewById(R.id.layAll);
		layout.addView(loadingView);

		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);

		dispLayout.setVisibility(View.GONE);

		Button retryButton = (Button) loadingView.findViewById(R.id.btnNetRetry);
		retryButton.setOnClickListener(new ShopCartGoodsRetryListener(this));
	}

	/**
	 * Every load of this fragment's data goes through loadShopCart.
	 */
	@Override
	public void loadData() {
		loadShopCart();
	}

	//加载购物车中的商品
	final void loadShopCart() {
		// Resets to the loading state: the content and error panels are hidden and the loading
		// panel is shown before the request is sent.
		dispLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		View loadingImage = loadingView.findViewById(R.id.imgLoading);
		// Posted to the view's queue, so the animator runs on the UI thread after the current work
		// rather than inside this call.
		loadingImage.post(new ShopCartLoadingAnimator(this));

		// The request body carries only the user id and password taken from GlobalConfig.
		JSONObject o = new JSONObject();
		try {
			o.put("userId", GlobalConfig.userId);
			o.put("userPwd", GlobalConfig.userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequest request = new ApiRequest(shopCartHandler);
		// The action name selects the cart query, and the response goes to shopCartHandler.
		request.request(getActivity(), false, "https://app2.shop.example/api.aspx", "getMyGoodsShopCart", o.toString());
	}

	//显示购物车清单
	protected void showShopCart(String result) {
		// Expected shape: status "1" means success, and returnData is an object with a sellerList
		// array whose entries hold sellerId, sellerName, sellerFavour, arrivePay and an optional
		// goodsList. A missing status stays "0" and takes the failure branch. A missing required
		// key, a bad cast or a decode error throws and ends in the catch, which shows a data
		// error.
		try {
			JSONObject resultObj = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if (resultObj.has("status")) {
				status = resultObj.getString("status");
			}
			if (resultObj.has("statusMsg")) {
				statusMsg = resultObj.getString("statusMsg");
			}
			if (status.equals("1")) {
				// An empty returnData string skips all rendering and shows no message.
				if (resultObj.getString("returnData").length() > 0) {
					JSONObject returnObj = resultObj.getJSONObject("returnData");
					int splitCount = 0;
					// Cleared before rebuilding so that the indexes returned by findSellerIndex
					// and findGoodsSellerIndex match the new rows.
					sellerGroups.clear();
					if (returnObj.has("sellerList")) {
						JSONArray sellerListArray = returnObj.getJSONArray("sellerList");
						splitCount = sellerListArray.length();
						sellerListLayout.removeAllViews();
						for (int i = 0; i < splitCount; i++) {
							JSONObject seller = (JSONObject) sellerListArray.opt(i);
							View splitView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_shop_cart_seller, null);

							CheckBox selectBox = (CheckBox) splitView.findViewById(R.id.chkSellerSel);
							// The seller id in the tag lets onClick map this checkbox back to its
							// group through findSellerIndex.
							selectBox.setTag(seller.getString("sellerId").toString());
							selectBox.setOnClickListener(this);

							TextView sellerName = (TextView) splitView.findViewById(R.id.tvSellerName);
							sellerName.setTag(seller.getString("sellerId").toString());
							// Seller and goods text arrives URL-encoded as UTF-8 and is decoded
							// before display; URLDecoder also turns '+' into a space.
							sellerName.setText(URLDecoder.decode(seller.getString("sellerName"), "UTF-8"));
							sellerName.setOnClickListener(this);

							LinearLayout goodsListLayout = (LinearLayout) splitView.findViewById(R.id.layGoodsList);
							TextView goodsNumsView = (TextView) splitView.findViewById(R.id.tvSellerNums);
							TextView gooodsMoneyView = (TextView) splitView.findViewById(R.id.tvSellerMoney);
							ImageView coinImageView = (ImageView) splitView.findViewById(R.id.ivCoinZuoyou);

							// The bean keeps the seller's data together with references to its
							// checkbox and its count, money and coin views, which
							// refreshSellerSummary and onClick use later.
							PersonInfoBean groupGoods = new PersonInfoBean();
							groupGoods.setSellerId(seller.getString("sellerId"));
							groupGoods.setSellerName(URLDecoder.decode(seller.getString("sellerName"), "UTF-8"));
							groupGoods.setSellerFavour(URLDecoder.decode(seller.getString("sellerFavour"), "UTF-8"));
							groupGoods.setArrivePay(seller.getString("arrivePay"));
							groupGoods.setSelectBox(selectBox);
							groupGoods.setNumsView(goodsNumsView);
							groupGoods.setMoneyView(gooodsMoneyView);
							groupGoods.setCoinView(coinImageView);
							List goods = new ArrayList();

							if (seller.has("goodsList")) {
								JSONArray goodsListArray = seller.getJSONArray("goodsList");
								int goodsCount = goodsListArray.length();
								for (int k = 0; k < goodsCount; k++) {
									JSONObject goodsObj = (JSONObject) goodsListArray.opt(k);

									ShopCartItem goodsItem = new ShopCartItem();

									View goodsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_shop_cart_goods, null);

									CheckBox itemSelectBox = (CheckBox) goodsView.findViewById(R.id.chkGoodsSel);
									// The checkbox and the minus and plus buttons all carry the
									// itemId. Every per-item lookup compares against getItemId,
									// even where the parameter is named goodsId.
									itemSelectBox.setTag(goodsObj.get("itemId").toString());
									itemSelectBox.setOnClickListener(this);

									TextView goodsNameView = (TextView) goodsView.findViewById(R.id.tvGoodsName);
									goodsNameView.setText(URLDecoder.decode(goodsObj.getString("goodsName"), "UTF-8"));

									ImageView iconView = (ImageView) goodsView.findViewById(R.id.ivGoodsImg);
									//设置图片显示
									ImageLoader.loadImage("/shop/cache/", iconView, goodsObj.get("goodsImage").toString(), (int) getResources().getDimension(R.dimen.seller_image_width),
											(int) getResources().getDimension(R.dimen.seller_image_height), R.drawable.score_default, null);

									// The image carries the goodsId rather than the itemId,
									// because it is used only to open the product detail screen.
									iconView.setTag(goodsObj.getString("goodsId").toString());
									iconView.setOnClickListener(this);

									ImageView limitImage = (ImageView) goodsView.findViewById(R.id.ivLimitImg);
									// A numsLimit of "1" only shows the badge. The actual cap for
									// the plus button is numsLeave, read through getGoodsLimit.
									if ("1".equals(goodsObj.get("numsLimit").toString())) { //限制购买数量
										limitImage.setImageResource(R.drawable.icon_limit_buy_one);
										limitImage.setVisibility(View.VISIBLE);
									} else {
										limitImage.setVisibility(View.GONE);
									}

									TextView attribView = (TextView) goodsView.findViewById(R.id.tvGoodsAttrib);
									attribView.setVisibility(View.GONE);

									TextView priceView = (TextView) goodsView.findViewById(R.id.tvGoodsPrice);
									// Reuses the variable for this row's coin icon. The
									// seller-level icon was already stored in groupGoods, so this
									// reassignment does not change it.
									coinImageView = (ImageView) goodsView.findViewById(R.id.ivCoinZuoyou);
									priceView.setText(AppUtils.formatPrice(coinImageView, AppUtils.toFloat(goodsObj.get("goodsMoney").toString()), AppUtils.toInt(goodsObj.get("goodsScore").toString())));

									TextView nums = (TextView) goodsView.findViewById(R.id.tvGoodsNums);
									// Clamps the wanted quantity to the stock. For example,
									// numsBuy 5 with numsLeave 3 shows "3" in red and stores 3,
									// while numsLeave 0 shows "0" and stores 0, so submitOrder
									// later skips that item. Otherwise numsBuy is shown in gray
									// and stored. Only the display and the model are changed; the
									// server is not told.
									if (AppUtils.toInt(goodsObj.get("numsBuy").toString()) > AppUtils.toInt(goodsObj.get("numsLeave").toString())) {
										if (AppUtils.toInt(goodsObj.get("numsLeave").toString()) > 0) {
											nums.setText(String.valueOf(AppUtils.toInt(goodsObj.get("numsLeave").toString())));
											goodsItem.setNumsBuy(AppUtils.toInt(goodsObj.get("numsLeave").toString()));
										} else {
											nums.setText("0");
											goodsItem.setNumsBuy(0);
										}
										nums.setTextColor(getResources().getColor(R.color.clPriceRedText));
									} else {
										nums.setText(String.valueOf(AppUtils.toInt(goodsObj.get("numsBuy").toString())));
										goodsItem.setNumsBuy(AppUtils.toInt(goodsObj.get("numsBuy").toString()));
										nums.setTextColor(getResources().getColor(R.color.clNormalTextGray4));
									}

									ImageView buttonDec = (ImageView) goodsView.findViewById(R.id.btnNumsDec);
									buttonDec.setTag(goodsObj.get("itemId").toString());
									buttonDec.setOnClickListener(this);

									ImageView buttonAdd = (ImageView) goodsView.findViewById(R.id.btnNumsAdd);
									buttonAdd.setTag(goodsObj.get("itemId").toString());
									buttonAdd.setOnClickListener(this);

									goodsListLayout.addView(goodsView);
									// Hides the divider under the seller's last row. INVISIBLE
									// keeps the space it takes up.
									if (k == goodsCount - 1) {
										LinearLayout layout = (LinearLayout) goodsView.findViewById(R.id.laySplit);
										layout.setVisibility(View.INVISIBLE);
									}

									goodsItem.setItemId(goodsObj.get("itemId").toString());
									goodsItem.setGoodsId(goodsObj.get("goodsId").toString());
									goodsItem.setGoodsName(URLDecoder.decode(goodsObj.getString("goodsName"), "UTF-8"));
									goodsItem.setGoodsImage(goodsObj.get("goodsImage").toString());
									// The attribute text is built even though attribView is
									// hidden, because submitOrder copies goodsAttrib into the
									// order maps.
									goodsItem.setGoodsAttrib(String.format(getString(R.string.MyShopCart_AttribGoodsHint), URLDecoder.decode(goodsObj.getString("attrib1Des"), "UTF-8"), URLDecoder
											.decode(goodsObj.getString("attrib1Title"), "UTF-8"),
											URLDecoder.decode(goodsObj.getString("attrib2Des"), "UTF-8"), URLDecoder.decode(goodsObj.getString("attrib2Title"), "UTF-8")));
									goodsItem.setGoodsType(AppUtils.toInt(goodsObj.get("goodsType").toString()));
									goodsItem.setPayType(AppUtils.toInt(goodsObj.get("payType").toString()));
									goodsItem.setGoodsMoney(AppUtils.toFloat(goodsObj.get("goodsMoney").toString()));
									goodsItem.setGoodsScore(AppUtils.toInt(goodsObj.get("goodsScore").toString()));
									goodsItem.setNumsLeave(AppUtils.toInt(goodsObj.get("numsLeave").toString()));

									goodsItem.setSelectBox(itemSelectBox);
									goodsItem.setNumsView(nums);

									goods.add(goodsItem);
								}
							}

							sellerListLayout.addView(splitView);
							groupGoods.setGoodsList(goods);

							sellerGroups.add(groupGoods);
							// Must come after the group is added, because mode 0 finds the group
							// by sellerId in sellerGroups.
							refreshSellerSummary(0, seller.getString("sellerId").toString());
						}
					}
					// Zero sellers, whether from a missing or an empty sellerList, gives a "no
					// data" toast. The isAdded checks skip UI work when the response arrives after
					// the fragment has been detached, since getString needs an attached fragment.
					if (splitCount > 0) {
						mainLayout.setBackgroundColor(getResources().getColor(R.color.clActivityBackgroundGray));
						buttonLayout.setVisibility(View.VISIBLE);
					} else {
						if (isAdded()) {
							Toast.makeText(getActivity(), getString(R.string.MyShopCart_NoData), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				if (isAdded()) {
					// The server message is cut to at most 255 characters. Math.min keeps
					// substring in range for shorter messages.
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			if (isAdded()) {
				AppUtils.showDataError(getActivity());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chkSellerSel: { //选择供应商的全部商品
			// Copies the seller box's state to each of its item boxes. setChecked does not fire
			// the click listener, so this does not re-enter onClick.
			int selDetail = findSellerIndex(view.getTag().toString());
			List selList = ((PersonInfoBean) sellerGroups.get(selDetail)).getGoodsList();
			CheckBox box = (CheckBox) view;
			boolean selState = box.isChecked();
			for (int i = 0; i < selList.size(); i++) {
				CheckBox cb = (CheckBox) ((ShopCartItem) selList.get(i)).getSelectBox();
				cb.setChecked(selState);
			}
			refreshTotals();
		}
			break;
		case R.id.chkGoodsSel: { //选择某一个供应商的商品
			int sellerIndex = findGoodsSellerIndex(view.getTag().toString());
			List selList = ((PersonInfoBean) sellerGroups.get(sellerIndex)).getGoodsList();
			// Becomes a logical AND of all item boxes. For [checked, unchecked, checked] it turns
			// false at the second box and stays false, and the seller box is set to match.
			boolean allselState = true;
			for (int i = 0; i < selList.size(); i++) {
				CheckBox cb = (CheckBox) ((ShopCartItem) selList.get(i)).getSelectBox();
				if (allselState) {
					if (cb.isChecked()) {
						allselState = true;
					} else {
						allselState = false;
					}
				} else {
					allselState = false;
				}
			}
			CheckBox box = (CheckBox) ((PersonInfoBean) sellerGroups.get(sellerIndex)).getSelectBox();
			box.setChecked(allselState);
			refreshTotals();
		}
			break;
		case R.id.chkSelAll: { //全选
			// Select-all cascades its state down to every seller box and every item box.
			boolean selState = ((CheckBox) view).isChecked();
			for (int i = 0; i < sellerGroups.size(); i++) {
				CheckBox box = (CheckBox) ((PersonInfoBean) sellerGroups.get(i)).getSelectBox();
				box.setChecked(selState);
				List selList = ((PersonInfoBean) sellerGroups.get(i)).getGoodsList();
				for (int k = 0; k < selList.size(); k++) {
					CheckBox cb = (CheckBox) ((ShopCartItem) selList.get(k)).getSelectBox();
					cb.setChecked(selState);
				}
			}
			refreshTotals();
		}
			break;
		// Decrement keeps a minimum of 1 and shows a hint at 1. The count is read from the
		// TextView, and the TextView is left unchanged until onModifyNumsResult succeeds.
		// Resetting the color to gray clears the red set by clamping.
		case R.id.btnNumsDec:
			TextView numsDecView = (TextView) findNumsView(view.getTag().toString());
			numsDecView.setTextColor(getResources().getColor(R.color.clNormalTextGray4));
			if (numsDecView != null) {
				int numsDec = AppUtils.toInt(numsDecView.getText().toString());
				if (numsDec > 1) {
					numsDec -= 1;
					editingNumsView = numsDecView;
					editingItemId = view.getTag().toString();
					editingNums = numsDec;
					modifyNums(view.getTag().toString(), numsDec);
				} else {
					MyShopCartGoodsFragment.showToast(getActivity(), getString(R.string.MyShopCart_NumsMinHint), Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.btnNumsAdd:
			TextView numsAddView = (TextView) findNumsView(view.getTag().toString());
			numsAddView.setTextColor(getResources().getColor(R.color.clNormalTextGray4));
			if (numsAddView != null) {
				// The limit is numsLeave. For example, with numsLeave 3 and "3" shown, 3 < 3 is
				// false, so the max hint appears. An unknown item gives a limit of 0, so it can
				// never be increased.
				int addLimit = getGoodsLimit(view.getTag().toString());
				int numsAdd = AppUtils.toInt(numsAddView.getText().toString());
				if (numsAdd < addLimit) {
					numsAdd += 1;
					editingNumsView = numsAddView;
					editingItemId = view.getTag().toString();
					editingNums = numsAdd;
					modifyNums(view.getTag().toString(), numsAdd);
				} else {
					MyShopCartGoodsFragment.showToast(getActivity(), getString(R.string.MyShopCart_NumsMaxHint), Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.tvSellerName: { //点购物车商品列表中的供应商
			String sellerId = view.getTag().toString();
			Intent intent = new Intent(getActivity(), SellerDetailActivity.class);
			intent.putExtra("id", sellerId);
			startActivity(intent);
		}
			break;
		case R.id.ivGoodsImg: { //点购物车商品列表中的商品图标
			String goodsId = view.getTag().toString();
			Intent intent = new Intent(getActivity(), ZeroProductDetailActivity.class);
			intent.putExtra("id", goodsId);
			startActivity(intent);
		}
			break;
		case R.id.btnOk: //点结算按钮
			// At least one ticked item is required. submitOrder still drops ticked items whose
			// quantity is 0.
			if (getCheckedItemIds().size() > 0) {
				submitOrder();
			} else {
				MyShopCartGoodsFragment.showToast(getActivity(), getString(R.string.MyShopCart_NoSelHint), Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	//刷新某个供应商下购物车的清单
	private void refreshSellerSummary(int mode, String strParam) {
		int nums = 0;
		float money = 0;
		int score = 0;
		int sellerIndex = 0;
		if (mode == 0) { //从供应商定位
			sellerIndex = findSellerIndex(strParam);
		} else { //从商品ID定位商品所属的供应商
			sellerIndex = findGoodsSellerIndex(strParam);
		}

		List sellerGoods = ((PersonInfoBean) sellerGroups.get(sellerIndex)).getGoodsList();
		for (int i = 0; i < sellerGoods.size(); i++) {
			nums += ((ShopCartItem) sellerGoods.get(i)).getNumsBuy();
			money += (((ShopCartItem) sellerGoods.get(i)).getGoodsMoney() * ((ShopCartItem) sellerGoods.get(i)).getNumsBuy());
			int goodsScore = ((ShopCartItem) sellerGoods.get(i)).getGoodsScore();
			score += (((ShopCartItem) sellerGoods.get(i)).getNumsBuy() * goodsScore);
		}
		((TextView) ((PersonInfoBean) sellerGroups.get(sellerIndex)).getNumsView()).setText(String.format(getString(R.string.ShopCartGoods_GoodsNums), nums));
		((TextView) ((PersonInfoBean) sellerGroups.get(sellerIndex)).getMoneyView()).setText(
				AppUtils.formatPrice(((ImageView) ((PersonInfoBean) sellerGroups.get(sellerIndex)).getCoinView()), money, score));
	}

	//获取指定商品的购买数量控件
	private Object findNumsView(String goodsId) {
		// Searches only the group chosen by findGoodsSellerIndex and returns null when the item is
		// not in that group.
		int sellerIndex = findGoodsSellerIndex(goodsId);
		List goodsList = ((PersonInfoBean) sellerGroups.get(sellerIndex)).getGoodsList();
		for (int i = 0; i < goodsList.size(); i++) {
			if (((ShopCartItem) goodsList.get(i)).getItemId().equals(goodsId)) {
				return ((ShopCartItem) goodsList.get(i)).getNumsView();
			}
		}
		return null;
	}

	//获取指定的商品编号的购买数量上限
	private int getGoodsLimit(String goodsId) {
		// Returns the item's numsLeave, or 0 when no item has that id.
		for (int i = 0; i < sellerGroups.size(); i++) {
			List goodsList = ((PersonInfoBean) sellerGroups.get(i)).getGoodsList();
			for (int k = 0; k < goodsList.size(); k++) {
				if (((ShopCartItem) goodsList.get(k)).getItemId().equals(goodsId)) {
					return ((ShopCartItem) goodsList.get(k)).getNumsLeave();
				}
			}
		}
		return 0;
	}

	//定位指定的供应商信息在购物车中的索引
	private int findSellerIndex(String id) {
		// Returns 0 when no seller matches, so callers then use the first group.
		for (int i = 0; i < sellerGroups.size(); i++) {
			if (((PersonInfoBean) sellerGroups.get(i)).getSellerId().equals(id)) {
				return i;
			}
		}
		return 0;
	}

	//定位指定的商品信息在购物车中所属供应商的索引
	private int findGoodsSellerIndex(String id) {
		// Same fallback as findSellerIndex: an unknown itemId maps to group 0.
		for (int i = 0; i < sellerGroups.size(); i++) {
			List goodsList = ((PersonInfoBean) sellerGroups.get(i)).getGoodsList();
			for (int k = 0; k < goodsList.size(); k++) {
				if (((ShopCartItem) goodsList.get(k)).getItemId().equals(id)) {
					return i;
				}
			}
		}
		return 0;
	}

	//获取当前选中的商品ID列表
	private ArrayList getCheckedItemIds() {
		// Ids are collected in seller order and then row order. deleteSelected and the checkout
		// check both rely on this list.
		ArrayList ids = new ArrayList();
		for (int i = 0; i < sellerGroups.size(); i++) {
			List goodsItems = ((PersonInfoBean) sellerGroups.get(i)).getGoodsList();
			for (int k = 0; k < goodsItems.size(); k++) {
				CheckBox box = (CheckBox) ((ShopCartItem) goodsItems.get(k)).getSelectBox();
				if (box.isChecked()) {
					ids.add(((ShopCartItem) goodsItems.get(k)).getItemId());
				}
			}
		}
		return ids;
	}

	//通知主窗体当前的选择商品数
	public void notifyActivitySelection() {
		// Passes whether any item is ticked to MyShopCartActivity.setDelButtonVisible.
		ArrayList ids = getCheckedItemIds();
		MyShopCartActivity.setDelButtonVisible((ids.size() > 0));
	}

	//刷新结算信息
	private void refreshTotals() {
		// selAll ends true only if every item box is ticked, and with no items at all it stays
		// true. The money and score totals count only ticked items, using the quantity shown in
		// the TextView rather than the model. For example, a ticked row showing "2" at 4.5 money
		// and 3 score adds 9.0 money and 6 score.
		boolean selAll = true;

		//通知主窗体当前的选择商品数
		notifyActivitySelection();

		float totalMoney = 0;
		int totalScore = 0;
		for (int i = 0; i < sellerGroups.size(); i++) {
			List goodsItems = ((PersonInfoBean) sellerGroups.get(i)).getGoodsList();
			for (int k = 0; k < goodsItems.size(); k++) {
				CheckBox box = (CheckBox) ((ShopCartItem) goodsItems.get(k)).getSelectBox();
				selAll = selAll && box.isChecked();
				if (box.isChecked()) {
					TextView nums = (TextView) ((ShopCartItem) goodsItems.get(k)).getNumsView();
					totalMoney += (((ShopCartItem) goodsItems.get(k)).getGoodsMoney() * AppUtils.toInt(nums.getText().toString()));
					int goodsScore = ((ShopCartItem) goodsItems.get(k)).getGoodsScore();
					totalScore += (AppUtils.toInt(nums.getText().toString()) * goodsScore);
				}
			}
		}
		selectAllBox.setChecked(selAll);
		allMoneyView.setText(AppUtils.formatPrice(coinImage, totalMoney, totalScore));
	}

	//简化版本的Toast消息提示窗口，快速显示消息
	public static void showToast(Context context, String content, int period) {
		if (toast == null) {
			// Uses the application context, so the static toast does not hold on to an activity.
			toast = Toast.makeText(context.getApplicationContext(), content, period);
		} else {
			toast.setText(content);
			toast.setDuration(period);
		}
		toast.show();
	}

	//修改商品购买数量
	protected void modifyNums(String itemId, int nums) {
		// The body sets attribId to "0" and sends the new quantity as a string. The reply goes to
		// modifyNumsHandler.
		JSONObject o = new JSONObject();
		try {
			o.put("userId", GlobalConfig.userId);
			o.put("userPwd", GlobalConfig.userPwd);
			o.put("itemId", itemId);
			o.put("attribId", "0");
			o.put("numsBuy", String.valueOf(nums));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequest request = new ApiRequest(modifyNumsHandler);
		request.requestWithProgress(getActivity(), true, "https://app2.shop.example/api.aspx", "setMyGoodsShopCartAttrib", o.toString(), "正在修改购买数量...");
	}

	//返回修改购买数量的请求结果
	protected void onModifyNumsResult(String result) {
		try {
			JSONObject resultObj = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if (resultObj.has("status")) {
				status = resultObj.getString("status");
			}
			if (resultObj.has("statusMsg")) {
				statusMsg = resultObj.getString("statusMsg");
			}
			// On success the TextView and the model are updated before the refresh calls.
			// refreshSellerSummary reads the model and refreshTotals reads the TextView, so
			// changing this order would show stale sums.
			if (status.equals("1")) {
				MyShopCartGoodsFragment.showToast(getActivity(), getString(R.string.MyShopCart_ModiNumsOkHint), Toast.LENGTH_SHORT);
				if (editingNumsView != null) {
					editingNumsView.setText(String.valueOf(editingNums));
				}
				List editedList = ((PersonInfoBean) sellerGroups.get(findGoodsSellerIndex(editingItemId))).getGoodsList();
				for (int i = 0; i < editedList.size(); i++) {
					if (((ShopCartItem) editedList.get(i)).getItemId().equals(editingItemId)) {
						((ShopCartItem) editedList.get(i)).setNumsBuy(editingNums);
					}
				}
				// Mode 1 finds the seller through the edited itemId.
				refreshSellerSummary(1, editingItemId);
				refreshTotals();
			} else {
				Toast
						.makeText(getActivity(), String.format(getString(R.string.MyShopCart_ModiNumsFailHint), statusMsg),
								Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showDataError(getActivity());
			e.printStackTrace();
		}
	}

	//删除指定商品
	public void showDeleteConfirm() {
		// Asks for confirmation. The positive button goes to ShopCartConfirmListener and the
		// neutral button is used for cancel.
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.Alert_Warnning)).setMessage(getString(R.string.MyShopCart_DelHint)).setPositiveButton(

		getString(R.string.Alert_Ok), new ShopCartConfirmListener(this)).setNeutralButton(getString(R.string.Alert_Cancel), new EmptyDialogListener(this)).show();
	}

	//删除选中的商品
	final void deleteSelected() {
		// Sends one {itemId} object per ticked item. If nothing is ticked, itemList is sent empty.
		JSONObject o = new JSONObject();
		try {
			o.put("userId", GlobalConfig.userId);
			o.put("userPwd", GlobalConfig.userPwd);
			JSONArray array = new JSONArray();
			ArrayList ids = getCheckedItemIds();
			for (int i = 0; i < ids.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put("itemId", ids.get(i));
				array.put(obj);
			}
			o.put("itemList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiRequest request = new ApiRequest(deleteHandler);
		request.requestWithProgress(getActivity(), true, "https://app2.shop.example/api.aspx", "delMyGoodsShopCart", o.toString(), "正在删除选中商品...");
	}

	//删除购物车商品请求结果
	protected void onDeleteResult(String result) {
		try {
			JSONObject resultObj = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if (resultObj.has("status")) {
				status = resultObj.getString("status");
			}
			if (resultObj.has("statusMsg")) {
				statusMsg = resultObj.getString("statusMsg");
			}
			// On success the rows are removed and the whole cart is reloaded, which rebuilds
			// sellerGroups and drops all tick states.
			if (status.equals("1")) {
				sellerListLayout.removeAllViews();
				loadShopCart();
			} else {
				Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showDataError(getActivity());
			e.printStackTrace();
		}
	}

	//提交订单请求
	private void submitOrder() {
		// Only ticked items with a quantity above 0 become part of an order. Each payType 0 item
		// gets its own order map, while a seller's other items are grouped into one map after that
		// seller's loop. index counts maps across all sellers starting at 0. For example, seller
		// items x (payType 0), y (payType 2) and z (payType 0) give x at index 0, z at index 1,
		// then {y} at index 2 with orderType "2".
		List orderGoodsList = new ArrayList();
		// Not reset per seller, but it is only read when orderList is non-empty, so it holds the
		// payType of that seller's last grouped item.
		int orderType = 0;
		int sellerIndex = 0;
		for (int i = 0; i < sellerGroups.size(); i++) {
			List goodsList = ((PersonInfoBean) sellerGroups.get(i)).getGoodsList();
			List orderList = new ArrayList();
			for (int k = 0; k < goodsList.size(); k++) {
				CheckBox box = (CheckBox) ((ShopCartItem) goodsList.get(k)).getSelectBox();
				if ((((ShopCartItem) goodsList.get(k)).getPayType() == 0) && (((ShopCartItem) goodsList.get(k)).getNumsBuy() > 0) && (box.isChecked())) {
					Map orderMap = new HashMap();
					orderMap.put("index", sellerIndex);
					orderMap.put("sellerId", ((PersonInfoBean) sellerGroups.get(i)).getSellerId());
					orderMap.put("sellerName", ((PersonInfoBean) sellerGroups.get(i)).getSellerName());
					// An empty seller favour is replaced by the SellerDetail_NoFavour text.
					if (((PersonInfoBean) sellerGroups.get(i)).getSellerFavour().length() > 0) {
						orderMap.put("sellerFavour", ((PersonInfoBean) sellerGroups.get(i)).getSellerFavour());
					} else {
						orderMap.put("sellerFavour", getString(R.string.SellerDetail_NoFavour));
					}
					orderMap.put("supportArrivePay", ((PersonInfoBean) sellerGroups.get(i)).getArrivePay());
					orderMap.put("orderType", "0");

					List orderGoodsDetail = new ArrayList();
					Map orderGoodsMap = new HashMap();
					orderGoodsMap.put("goodsId", ((ShopCartItem) goodsList.get(k)).getGoodsId());
					orderGoodsMap.put("goodsName", ((ShopCartItem) goodsList.get(k)).getGoodsName());
					orderGoodsMap.put("goodsImage", ((ShopCartItem) goodsList.get(k)).getGoodsImage());
					orderGoodsMap.put("goodsType", String.valueOf(((ShopCartItem) goodsList.get(k)).getGoodsType()));
					orderGoodsMap.put("goodsAttrib", ((ShopCartItem) goodsList.get(k)).getGoodsAttrib());
					orderGoodsMap.put("goodsMoney", ((ShopCartItem) goodsList.get(k)).getGoodsMoney());
					orderGoodsMap.put("goodsScore", ((ShopCartItem) goodsList.get(k)).getGoodsScore());
					orderGoodsMap.put("numsBuy", ((ShopCartItem) goodsList.get(k)).getNumsBuy());
					orderGoodsDetail.add(orderGoodsMap);
					orderMap.put("goodsList", orderGoodsDetail);
					// Transit, memo, arrive-pay and phone fields start as placeholders: "0", empty
					// strings and null obj* entries.
					orderMap.put("transitId", "0");
					orderMap.put("transitMoney", "0");
					orderMap.put("buyMemo", "");
					orderMap.put("arrivePay", "0");
					orderMap.put("receiveTel", "");

					orderMap.put("objArrivePay", null);
					orderMap.put("objReceiveTel", null);
					orderMap.put("objTransitName", null);
					orderMap.put("objTransitMoney", null);
					orderMap.put("objBuyerMemo", null);
					orderGoodsList.add(orderMap);

					sellerIndex++;
				} else {
					if ((((ShopCartItem) goodsList.get(k)).getNumsBuy() > 0) && (box.isChecked())) {
						orderType = ((ShopCartItem) goodsList.get(k)).getPayType();

						Map orderGoodsMap = new HashMap();
						orderGoodsMap.put("goodsId", ((ShopCartItem) goodsList.get(k)).getGoodsId());
						orderGoodsMap.put("goodsName", ((ShopCartItem) goodsList.get(k)).getGoodsName());
						orderGoodsMap.put("goodsImage", ((ShopCartItem) goodsList.get(k)).getGoodsImage());
						orderGoodsMap.put("goodsType", String.valueOf(((ShopCartItem) goodsList.get(k)).getGoodsType()));
						orderGoodsMap.put("goodsAttrib", ((ShopCartItem) goodsList.get(k)).getGoodsAttrib());
						orderGoodsMap.put("goodsMoney", ((ShopCartItem) goodsList.get(k)).getGoodsMoney());
						orderGoodsMap.put("goodsScore", ((ShopCartItem) goodsList.get(k)).getGoodsScore());
						orderGoodsMap.put("numsBuy", ((ShopCartItem) goodsList.get(k)).getNumsBuy());
						orderList.add(orderGoodsMap);
					}
				}
			}

			if (orderList.size() > 0) {
				Map orderMap = new HashMap();
				orderMap.put("index", sellerIndex);
				orderMap.put("sellerId", ((PersonInfoBean) sellerGroups.get(i)).getSellerId());
				orderMap.put("sellerName", ((PersonInfoBean) sellerGroups.get(i)).getSellerName());
				if (((PersonInfoBean) sellerGroups.get(i)).getSellerFavour().length() > 0) {
					orderMap.put("sellerFavour", ((PersonInfoBean) sellerGroups.get(i)).getSellerFavour());
				} else {
					orderMap.put("sellerFavour", getString(R.string.SellerDetail_NoFavour));
				}
				orderMap.put("supportArrivePay", ((PersonInfoBean) sellerGroups.get(i)).getArrivePay());
				orderMap.put("orderType", String.valueOf(orderType));

				orderMap.put("goodsList", orderList);
				orderMap.put("transitId", "0");
				orderMap.put("transitMoney", "0");
				orderMap.put("buyMemo", "");
				orderMap.put("arrivePay", "0");
				orderMap.put("receiveTel", "");

				orderMap.put("objArrivePay", null);
				orderMap.put("objReceiveTel", null);
				orderMap.put("objTransitName", null);
				orderMap.put("objTransitMoney", null);
				orderMap.put("objBuyerMemo", null);
				orderGoodsList.add(orderMap);

				sellerIndex++;
			}
		}

		Intent intent = new Intent(getActivity(), MyShopCartOrderActivity.class);
		intent.putExtra("type", 1);
		// ArrayList and HashMap are Serializable, and every value placed in the maps is a String,
		// boxed number, list of maps or null, so the list can travel as an Intent extra.
		intent.putExtra("orderList", (ArrayList) orderGoodsList);
		startActivity(intent);
	}

}
