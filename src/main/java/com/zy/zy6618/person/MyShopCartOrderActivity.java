/*
 * Builds an order confirmation screen for goods passed in by intent, and submits the order. The
 * order is either a single immediate purchase (type 0) or a cart spread over several sellers.
 * onCreate starts loading with a receive-address request; the address reply picks an address, then
 * either requests delivery fees for orders whose orderType is "1" or renders straight away.
 * Rendering inflates one block per seller, stores that block's TextViews back into the seller's
 * map, and sums subtotals and a grand total. Clicks edit per-seller pay mode, phone and delivery
 * choice in those maps, and submitOrder serialises them into one of two requests whose reply leads
 * to the payment screen.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.AddressEditActivity;
import com.zy.ui.AddressSelActivity;
import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.zy6618.widget.InputTextDialog;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCartOrderActivity extends Activity implements View.OnClickListener{

	/**
	 * Shared by every phone-edit click; each click replaces it with a newly created dialog bound
	 * to the seller that was tapped.
	 */
	InputTextDialog inputDialog;
	/**
	 * Also picks the submit endpoint and the reply format: 0 sends flat fields to setUserBuyGoods,
	 * and any other value sends an orderList array to setMyShopCartOrder.
	 */
	private int type=0; // 订单类型： 0立即购买，1购物车
	/**
	 * One map per seller, read and written by every step: input keys such as sellerId, index,
	 * orderType, goodsList and transitMoney, plus the obj* views, transitId, arrivePay and
	 * receiveTel filled in later.
	 */
	ArrayList<Map<String, Object>> orderList = null;
	/**
	 * Delivery options per seller as returned by the fee request; each entry keeps its id (matched
	 * against an order's "index") and its transitList as raw JSON text.
	 */
	ArrayList<Map<String, Object>> transitOptions = null;
	
	/*收货人地址信息*/
	private String addressId="";
	/**
	 * Together with addressId, these hold the chosen address; they start empty, which submitOrder
	 * treats as "no address yet".
	 */
	private String receiverName="";
	private String receiverTel="";
	private String receiverAddr="";
	
	/**
	 * Kept so renderOrderList can inflate seller and goods rows without looking the inflater up
	 * again for each row.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Overlay added on top of the main content; its loading and error panels are toggled while
	 * requests are pending.
	 */
	View loadingErrorView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart_order);
		MyApplication.getInstance().addActivity(this);
		
		// Replaced by the intent extra a few lines below; only transitOptions keeps the empty list
		// created here.
		orderList = new ArrayList();
		transitOptions = new ArrayList();
		inflater = LayoutInflater.from(this);
		
		Intent intent = getIntent();
		// Defaults to 0, the immediate-purchase form, when the caller sets no type.
		type = intent.getIntExtra("type", 0);
		// Precondition: the caller must supply this list, because every later step indexes into it
		// without a null check.
		orderList = (ArrayList)intent.getSerializableExtra("orderList");
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.Title_ShopCartOrder);
		ImageButton btnBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		RelativeLayout layAddrReceive = (RelativeLayout)findViewById(R.id.layAddrReceive);
		layAddrReceive.setOnClickListener(this);
		layAddrReceive.setFocusable(false);
		Button btnOrderOk = (Button)findViewById(R.id.btnOrderOk);
		btnOrderOk.setOnClickListener(this);
		
		// loading和没网络
		loadingErrorView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null); 
		FrameLayout layAll = (FrameLayout)findViewById(R.id.layAll);
		layAll.addView(loadingErrorView);
		loadingLayout = (LinearLayout)loadingErrorView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingErrorView.findViewById(R.id.layNetError);
		// The real content stays hidden until a reply has been parsed and rendered; only the
		// loading overlay shows at first.
		findViewById(R.id.layDispAll).setVisibility(View.GONE);
		Button btnOk = (Button)loadingErrorView.findViewById(R.id.btnNetRetry);
		btnOk.setOnClickListener(new MyShopCartOrderSubmitListener(this));
		
		// 显示数据
		loadAddress();
		
	}
	

	/**
	 * Each request type gets its own handler instance, so the address, delivery-fee and submit
	 * replies arrive on separate handlers.
	 */
	@SuppressLint("HandlerLeak")
	Handler addressHandler = new ShopCartOrderLoadHandler(this);
	@SuppressLint("HandlerLeak")
	Handler transitHandler = new ShopCartOrderHandler(this);
	@SuppressLint("HandlerLeak")
	Handler orderHandler = new ShopCartOrderMessageHandler(this);
	
	
	/**
	 * Resets the screen to the loading state and re-requests the address list; it is called at
	 * start and again after a new address is added (request 102).
	 */
	protected void loadAddress() {

		findViewById(R.id.layDispAll).setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		View imgLoading = loadingErrorView.findViewById(R.id.imgLoading);
		// Posting to the view runs the runnable on the UI thread's queue once the inflated loading
		// image has been attached, rather than during onCreate.
		imgLoading.post(new MyShopCartOrderLoadingRunnable(this));
		
		JSONObject jsonCode = new JSONObject();
		try {
			jsonCode.put("userId", GlobalConfig.userId);
			jsonCode.put("userPwd", GlobalConfig.userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(addressHandler);
		// The request carries only the user credentials; the reply decides the default address and
		// the next step.
		request.send(this, false, "https://app.shop.example/api.aspx", "getReceiveAddressV2", jsonCode.toString());
		
		
	}

	/**
	 * Parses the address reply; success requires status exactly "1", and a missing status counts
	 * as "0". Any JSON or decoding exception, including a missing returnData key, falls through to
	 * the generic error toast.
	 */
	protected void onAddressLoaded(String result) {
	
		try
		{	
			JSONObject jsonObj = new JSONObject(result);
			String status="0";
			String statusMsg="";
			if(jsonObj.has("status"))
			{
				status = jsonObj.getString("status");
			}
			if(jsonObj.has("statusMsg"))
			{
				statusMsg = jsonObj.getString("statusMsg");
			}
			if(status.equals("1"))
			{
				ArrayList receiveAddrList = new ArrayList();
				// getString returns the JSON text of the nested object, so a non-empty string
				// means there is something to parse as an object.
				if(jsonObj.getString("returnData").length()>0)
				{
					JSONObject returnObj = jsonObj.getJSONObject("returnData");
					if(returnObj.getString("addrList").length()>0)
					{
						JSONArray addrArray = returnObj.getJSONArray("addrList");
						for(int i=0;i<addrArray.length();i++)
						{
							JSONObject addrObj = (JSONObject)addrArray.opt(i);
							Map recvAddr = new HashMap();
							recvAddr.put("id",addrObj.getString("id"));
							// Text fields arrive URL-encoded and are decoded as UTF-8, while ids
							// and the default flag are taken as they are.
							recvAddr.put("name",URLDecoder.decode(addrObj.getString("name"),"UTF-8"));
							recvAddr.put("tel",URLDecoder.decode(addrObj.getString("tel"),"UTF-8"));
							recvAddr.put("provinceId",addrObj.getString("provinceId"));
							recvAddr.put("provinceName",URLDecoder.decode(addrObj.getString("provinceName"),"UTF-8"));
							recvAddr.put("cityId",addrObj.getString("cityId"));
							recvAddr.put("cityName",URLDecoder.decode(addrObj.getString("cityName"),"UTF-8"));
							recvAddr.put("regionId",addrObj.getString("regionId"));
							recvAddr.put("regionName",URLDecoder.decode(addrObj.getString("regionName"),"UTF-8"));
							recvAddr.put("street",URLDecoder.decode(addrObj.getString("street"),"UTF-8"));
							recvAddr.put("zip",URLDecoder.decode(addrObj.getString("zip"),"UTF-8"));
							recvAddr.put("default",addrObj.getString("default"));
							receiveAddrList.add(recvAddr);
						}
					}
				}
				if(receiveAddrList.size()>0)
				{
					/*初始化默认地址*/
					int dfAddrIndex = 0;
					// Picks the first address flagged "1"; with none flagged, index 0 is used.
					// Example: flags "0","1","1" give index 1.
					for(int i=0;i<receiveAddrList.size();i++)
					{
						if(((String)((Map)receiveAddrList.get(i)).get("default")).equals("1"))
						{
							dfAddrIndex = i;
							break;
						}
					}
					addressId = ((String)((Map)receiveAddrList.get(dfAddrIndex)).get("id"));
					receiverName = ((String)((Map)receiveAddrList.get(dfAddrIndex)).get("name"));
					receiverTel = ((String)((Map)receiveAddrList.get(dfAddrIndex)).get("tel"));
					// The display address is region name plus street, joined with no separator;
					// province and city names are parsed but not shown here.
					receiverAddr = ((String)((Map)receiveAddrList.get(dfAddrIndex)).get("regionName"))+((String)((Map)receiveAddrList.get(dfAddrIndex)).get("street"));
				}else
				{// 定位到收货人页面
					// With no saved address, the user is sent to add one (request 102, whose
					// result reloads everything). Rendering below still runs with the empty
					// receiver fields.
					Toast.makeText(this, this.getString(R.string.MallOrder_NoAddressHint), Toast.LENGTH_LONG).show();
					Intent intentAddr=new Intent(this,AddressEditActivity.class);
					intentAddr.putExtra("type", 1);
					startActivityForResult(intentAddr,102);
				}
				
				/*填充页面数据*/
				showReceiveAddress();
				
				// 判断是否存在 orderType 为 1 的订单，获取快递费用
				boolean isTransit = false;
				// One orderType "1" seller is enough to need the fee request; rendering then waits
				// for that reply instead of happening here.
				for(int i=0;i<orderList.size();i++)
				{
					if(((Map)orderList.get(i)).get("orderType").toString().equals("1"))
					{
						isTransit = true;
						break;
					}
				}
				if(isTransit)
				{// 获取快递费
					requestTransitMoney();
				}else
				{// 显示页面
					renderOrderList();
				}
			}else
			{
				// The server message is cut to at most 255 characters. Example: a 300-character
				// message shows its first 255, and a 40-character one shows whole.
				Toast.makeText(this, this.getString(R.string.Error_Plugin_Err)+statusMsg.substring(0, Math.min(statusMsg.length(), 255)), Toast.LENGTH_LONG).show();
			}
		}catch(Exception e)
		{
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}


	/**
	 * Writes the current receiver fields into the header; the name and address lines get fixed
	 * resource prefixes, and the phone line does not.
	 */
	private void showReceiveAddress() {

		TextView txtAddrName = (TextView)this.findViewById(R.id.txtAddrName);
		txtAddrName.setText(this.getString(R.string.ShopCartOrder_ReceiveNameHint)+receiverName);
		TextView txtAddrTel = (TextView)this.findViewById(R.id.txtAddrTel);
		txtAddrTel.setText(receiverTel);
		TextView txtAddrAddress = (TextView)this.findViewById(R.id.txtAddrAddress);
		txtAddrAddress.setText(this.getString(R.string.ShopCartOrder_ReceiveAddrHint)+receiverAddr);

	}
	
	/**
	 * Sends one entry per orderType "1" seller, keyed by that seller's "index", so the reply's ids
	 * can be matched back in findTransitIndex.
	 */
	private void requestTransitMoney()
	{
		loadingLayout.setVisibility(View.VISIBLE);
		
		JSONObject jsonCode = new JSONObject();
		try 
		{
			jsonCode.put("userId", GlobalConfig.userId);
			jsonCode.put("userPwd", GlobalConfig.userPwd);
			// The fees depend on the chosen address, which is why an address change in
			// onActivityResult resends this request.
			jsonCode.put("addressId", addressId);
			
			JSONArray orderArray = new JSONArray();
			for(int i=0;i<orderList.size();i++)
			{
				if(((Map)orderList.get(i)).get("orderType").toString().equals("1"))
				{
					JSONObject sellerObj = new JSONObject();
					sellerObj.put("id", ((Map)orderList.get(i)).get("index").toString());
					ArrayList goodsListTemp = (ArrayList)((Map)orderList.get(i)).get("goodsList");
					JSONArray goodsArray = new JSONArray();
					for(int j=0;j<goodsListTemp.size();j++)
					{
						JSONObject goodsObj = new JSONObject();
						goodsObj.put("goodsId", ((Map)goodsListTemp.get(j)).get("goodsId").toString());
						goodsObj.put("numsBuy", ((Map)goodsListTemp.get(j)).get("numsBuy").toString());
						goodsArray.put(goodsObj);
					}
					sellerObj.put("goodsList", goodsArray);
					orderArray.put(sellerObj);
				}
			}
			jsonCode.put("orderList", orderArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(transitHandler);
		request.send(this, false, "https://app.shop.example/api.aspx", "getGoodsTransitMoney", jsonCode.toString());
		
	}

	/**
	 * Parses the delivery-fee reply into transitOptions and then renders; when returnData is an
	 * empty string, neither rendering nor the error dialog happens.
	 */
	protected void onTransitLoaded(String result) {

		try
		{	
			// Cleared first so a repeat request after an address change replaces the options
			// instead of appending duplicates.
			transitOptions.clear();
			JSONObject jsonObj = new JSONObject(result);
			String status="0";
			String statusMsg="";
			if(jsonObj.has("status"))
			{
				status = jsonObj.getString("status");
			}
			if(jsonObj.has("statusMsg"))
			{
				statusMsg = jsonObj.getString("statusMsg");
			}
			if(status.equals("1"))
			{
				if(jsonObj.getString("returnData").length()>0)
				{
					JSONObject returnObj = jsonObj.getJSONObject("returnData");
					if(returnObj.getString("orderList").length()>0)
					{
						JSONArray transitArray = returnObj.getJSONArray("orderList");
						for(int i=0;i<transitArray.length();i++)
						{
							JSONObject transitObj = (JSONObject)transitArray.opt(i);
							Map transitItem = new HashMap();
							transitItem.put("id", transitObj.getString("id"));
							// Kept as raw text; renderOrderList and the delivery picker each wrap
							// and re-parse it when needed.
							transitItem.put("transitList", transitObj.getString("transitList"));
							transitOptions.add(transitItem);
						}
					}
					if(transitOptions.size()>0)
					{
						// 显示数据
						renderOrderList();
						findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
					}else
					{
						// A success reply with no options leaves the order unpayable, so the
						// dialog's OK listener is given this activity to close the screen.
						AlertDialog.Builder ab = new AlertDialog.Builder(this);
						ab.setTitle(this.getString(R.string.Alert_Error));
						ab.setMessage(this.getString(R.string.MallOrder_GetTransitError));
						ab.setPositiveButton(this.getString(R.string.Alert_Ok), new MyShopCartOrderFinishListener(this));
						ab.show();
					}
				}
			}else
			{
				Toast.makeText(this, this.getString(R.string.Error_Plugin_Err)+statusMsg.substring(0, Math.min(statusMsg.length(), 255)), Toast.LENGTH_LONG).show();
			}
		}catch(Exception e)
		{
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Rebuilds the whole seller list from orderList; it can run again after a delivery-fee reload,
	 * so old views are removed first.
	 */
	private void renderOrderList() {
		
		LinearLayout layOrderList = (LinearLayout)findViewById(R.id.layOrderList);
		layOrderList.removeAllViews();

		// 渲染每家店铺
		for(int sellerIndex=0;sellerIndex<orderList.size();sellerIndex++)
		{
			View seller = inflater.inflate(R.layout.layout_shop_cart_order_seller, null);
			ArrayList goodsList = (ArrayList)((Map)orderList.get(sellerIndex)).get("goodsList");
			
			RelativeLayout layGrabHint = (RelativeLayout)seller.findViewById(R.id.layGrabHint);
			/*首个商品的 goodsType 为 0 或 1 时显示抢货提示*/
			if(((Map)goodsList.get(0)).get("goodsType").toString().equals("0")||((Map)goodsList.get(0)).get("goodsType").toString().equals("1"))
			{
				layGrabHint.setVisibility(View.VISIBLE);
			}
			else
			{
				layGrabHint.setVisibility(View.GONE);
			}
			
			RelativeLayout laySellerFavour = (RelativeLayout)seller.findViewById(R.id.laySellerFavour);
			TextView tvSellerFavour = (TextView)seller.findViewById(R.id.tvSellerFavour);
			if(((Map)orderList.get(sellerIndex)).get("sellerFavour").toString().trim().length()>0)
			{
				tvSellerFavour.setText(((Map)orderList.get(sellerIndex)).get("sellerFavour").toString().trim());
			}else
			{
				tvSellerFavour.setText(this.getString(R.string.SellerDetail_NoFavour));
			}
			
			RelativeLayout layPayType = (RelativeLayout)seller.findViewById(R.id.layPayType);
			TextView tvArrivePay = (TextView)seller.findViewById(R.id.tvArrivePay);
			// The tag records the pay mode (0 normal, 1 on delivery) that onClick toggles; each
			// render resets it to 0.
			tvArrivePay.setTag(0);
			tvArrivePay.setText(R.string.ShopCartOrder_MoenyPayType1);
			((Map)orderList.get(sellerIndex)).put("objArrivePay", tvArrivePay);
			// The seller index goes into each clickable row's tag, and onClick reads it back to
			// pick the seller's map.
			layPayType.setTag(sellerIndex);
			layPayType.setOnClickListener(this);
			
			RelativeLayout layReceiveTel = (RelativeLayout)seller.findViewById(R.id.layReceiveTel);
			layReceiveTel.setTag(sellerIndex);
			layReceiveTel.setOnClickListener(this);
			TextView tvReceiveTel = (TextView)seller.findViewById(R.id.tvReceiveTel);
			((Map)orderList.get(sellerIndex)).put("objReceiveTel", tvReceiveTel);
			
			RelativeLayout layTransitType = (RelativeLayout)seller.findViewById(R.id.layTransitType);
			layTransitType.setTag(sellerIndex);
			layTransitType.setOnClickListener(this);
			TextView tvTransitName = (TextView)seller.findViewById(R.id.tvTransitName);
			((Map)orderList.get(sellerIndex)).put("objTransitName", tvTransitName);
			TextView tvTransitMoney = (TextView)seller.findViewById(R.id.tvTransitMoney);
			((Map)orderList.get(sellerIndex)).put("objTransitMoney", tvTransitMoney);
			
			LinearLayout layBuyerMemo = (LinearLayout)seller.findViewById(R.id.layBuyerMemo);
			TextView etBuyerMemo = (TextView)seller.findViewById(R.id.etBuyerMemo);
			etBuyerMemo.setTag(sellerIndex);
			((Map)orderList.get(sellerIndex)).put("objBuyerMemo", etBuyerMemo);
			// The watcher gets the memo view, whose tag holds the seller index, so typed text can
			// be tied back to the right seller.
			etBuyerMemo.addTextChangedListener(new MyShopCartOrderMemoWatcher(this,etBuyerMemo));

			// orderType "0" shows favour, optional pay-on-delivery and phone rows. Any other type
			// shows the memo, plus the delivery picker only for "1".
			if(((Map)orderList.get(sellerIndex)).get("orderType").toString().equals("0"))
			{
				laySellerFavour.setVisibility(View.VISIBLE);
				// check 是否可以货到付款
				if(((Map)orderList.get(sellerIndex)).get("supportArrivePay").equals("1"))
				{// 支持货到付款，显示 货到付款设置选项
					layPayType.setVisibility(View.VISIBLE);
				}else
				{// 不支持货到付款，隐藏 货到付款设置选项
					layPayType.setVisibility(View.GONE);
				}
				// 显示收货人手机号
				layReceiveTel.setVisibility(View.VISIBLE);
				layTransitType.setVisibility(View.GONE);
				layBuyerMemo.setVisibility(View.GONE);
			}else
			{
				laySellerFavour.setVisibility(View.GONE);
				layPayType.setVisibility(View.GONE);
				layReceiveTel.setVisibility(View.GONE);
				if(((Map)orderList.get(sellerIndex)).get("orderType").toString().equals("1"))
				{
					layTransitType.setVisibility(View.VISIBLE);
				}else
				{
					layTransitType.setVisibility(View.GONE);
				}
				layBuyerMemo.setVisibility(View.VISIBLE);
			}

			TextView tvSellerName = (TextView)seller.findViewById(R.id.tvSellerName);
			tvSellerName.setText(((Map)orderList.get(sellerIndex)).get("sellerName").toString());
			
			LinearLayout layGoodsList = (LinearLayout)seller.findViewById(R.id.layGoodsList);
			float totalMoney = 0;
			int totalScore = 0;
			int goodsTotalNums = 0;

			for(int goodsIndex=0;goodsIndex<goodsList.size();goodsIndex++)
			{
				View goods = inflater.inflate(R.layout.layout_shop_cart_order_goods, null);
				TextView tvGoodsName = (TextView)goods.findViewById(R.id.tvGoodsName);
				tvGoodsName.setText(((Map)goodsList.get(goodsIndex)).get("goodsName").toString());
				
				ImageView ivGoodsImg = (ImageView)goods.findViewById(R.id.ivGoodsImg);
				ImageLoader.loadImage("/shop/cache/", ivGoodsImg, ((Map)goodsList.get(goodsIndex)).get("goodsImage").toString(), (int)getResources().getDimension(R.dimen.seller_image_width), (int)getResources().getDimension(R.dimen.seller_image_height), R.drawable.score_default, null);
				
				TextView tvGoodsNums = (TextView)goods.findViewById(R.id.tvGoodsNums);
				tvGoodsNums.setText(((Map)goodsList.get(goodsIndex)).get("numsBuy").toString());
				
				TextView tvGoodsPrice = (TextView)goods.findViewById(R.id.tvGoodsPrice);
				ImageView ivCoinLeft = (ImageView)goods.findViewById(R.id.ivCoinZuoyou);
				tvGoodsPrice.setText(AppUtils.formatPriceLabel(ivCoinLeft, AppUtils.toDoubleSafe(((Map)goodsList.get(goodsIndex)).get("goodsMoney").toString()),AppUtils.toIntSafe(((Map)goodsList.get(goodsIndex)).get("goodsScore").toString())));
				
				layGoodsList.addView(goods);

				// The last goods row hides its divider; INVISIBLE keeps the row's height, whereas
				// GONE would collapse it.
				if(goodsIndex==goodsList.size()-1)
				{
					LinearLayout laySplitLine = (LinearLayout)goods.findViewById(R.id.laySplit);
					laySplitLine.setVisibility(View.INVISIBLE);
				}

				// 统计每家订单总额，总数量
				goodsTotalNums+=AppUtils.toIntSafe(((Map)goodsList.get(goodsIndex)).get("numsBuy").toString());
				// The seller subtotal excludes delivery. Example: goods 10.0 × 2 and 5.0 × 1 add
				// 25.0.
				totalMoney+=AppUtils.toDoubleSafe(((Map)goodsList.get(goodsIndex)).get("goodsMoney").toString())*AppUtils.toIntSafe(((Map)goodsList.get(goodsIndex)).get("numsBuy").toString());
				// The double product is narrowed to int by the compound assignment. Example: score
				// "3" × 2 adds 6.
				totalScore+=AppUtils.toDoubleSafe(((Map)goodsList.get(goodsIndex)).get("goodsScore").toString())*AppUtils.toIntSafe(((Map)goodsList.get(goodsIndex)).get("numsBuy").toString());
			}
			
			/*填充收货人手机*/
			tvReceiveTel.setText(receiverTel);

			// 显示快递
			int transitIndex = findTransitIndex(sellerIndex);
			// Only sellers with a visible delivery row and a matching option get a default. That
			// default is the first option; its id and money go into the seller's map for submit
			// and totals.
			if(layTransitType.getVisibility()==View.VISIBLE&&transitIndex>=0)
			{
				// The stored text is wrapped as the value of a transitList key so it can be parsed
				// with JSONObject, the same way as in the picker.
				String transitResult = "{\"transitList\":"+((String)((Map)transitOptions.get(transitIndex)).get("transitList")).toString()+"}";
				try
				{
					JSONObject transitObj = new JSONObject(transitResult);
					if(transitObj.getString("transitList").length()>0)
					{
						JSONArray transitArray = (JSONArray)transitObj.getJSONArray("transitList");
						JSONObject transitDefault = (JSONObject)transitArray.opt(0);
						((Map)orderList.get(sellerIndex)).put("transitId", transitDefault.getString("id"));
						((Map)orderList.get(sellerIndex)).put("transitMoney", transitDefault.getString("money"));
						tvTransitName.setText(URLDecoder.decode(transitDefault.getString("name"),"UTF-8"));
						tvTransitMoney.setText(transitDefault.getString("money"));
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// 店铺信息
			TextView tvSellerNums = (TextView)seller.findViewById(R.id.tvSellerNums);
			tvSellerNums.setText(String.format(this.getString(R.string.ShopCartGoods_GoodsNums), goodsTotalNums));
			
			TextView sellerMoney = (TextView)seller.findViewById(R.id.tvSellerMoney);
			ImageView ivSellerCoin = (ImageView)seller.findViewById(R.id.ivCoinZuoyou);
			// This shows the goods-only subtotal, while the screen-wide total from showTotalMoney
			// adds each seller's delivery money.
			sellerMoney.setText(AppUtils.formatPriceLabel(ivSellerCoin,totalMoney, totalScore));
			layOrderList.addView(seller);
		}
		
		/*显示总计费用*/
		showTotalMoney();
		findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);//显示所有页面
	}
	
	/**
	 * Linear search for the first option whose id equals the seller's "index"; it returns -1 when
	 * no option matches, and callers then skip delivery handling.
	 */
	int findTransitIndex(int sellerIndex) {
		
		int transitIndex = -1;
		for(int i=0;i<transitOptions.size();i++)
		{
			if(((String)((Map)transitOptions.get(i)).get("id")).toString().equals(((Map)orderList.get(sellerIndex)).get("index").toString()))
			{
				transitIndex = i;
				break;
			}
		}
		
		return transitIndex;
	}
	
	/**
	 * Grand total of every seller's transitMoney plus goods money × quantity, with scores summed
	 * the same way. Example: 25.0 of goods plus 8 delivery gives 33.0.
	 */
	protected void showTotalMoney() {
		
		float totalMoney=0;
		int totalScore=0;
		
		for(int i=0;i<orderList.size();i++)
		{
			// Precondition: every seller map must hold transitMoney, including sellers without
			// delivery, because toString is called on it directly.
			totalMoney+=AppUtils.toDoubleSafe(((Map)orderList.get(i)).get("transitMoney").toString());
			ArrayList listGoods = (ArrayList)((Map)orderList.get(i)).get("goodsList");
			for(int j=0;j<listGoods.size();j++)
			{
				// 商品费用
				totalMoney+=AppUtils.toDoubleSafe(((Map)listGoods.get(j)).get("goodsMoney").toString())*AppUtils.toIntSafe(((Map)listGoods.get(j)).get("numsBuy").toString());
				totalScore+=AppUtils.toDoubleSafe(((Map)listGoods.get(j)).get("goodsScore").toString())*AppUtils.toIntSafe(((Map)listGoods.get(j)).get("numsBuy").toString());
			}
		}
		
		TextView tvAllMoney = (TextView)findViewById(R.id.tvAllMoney);
		ImageView ivCoinLeft = (ImageView)findViewById(R.id.ivCoinZuoyou);
		tvAllMoney.setText(AppUtils.formatPriceLabel(ivCoinLeft,totalMoney, totalScore));
		
	}
	
	
	@Override
	public void onClick(View view) {

		switch(view.getId())
		{
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.layAddrReceive:
			// 定位到收货人页面
			Intent intentAddr=new Intent(MyShopCartOrderActivity.this,AddressSelActivity.class);
			intentAddr.putExtra("type", 0);
			intentAddr.putExtra("id", addressId);
			// The picker receives the current address id; its result comes back as request 101
			// with id, name, tel and addr extras.
			startActivityForResult(intentAddr,101);
			break;
		case R.id.btnOrderOk:
			submitOrder();
			break;
		case R.id.layPayType:
			// check type
			int sellerIndex = AppUtils.toIntSafe(view.getTag().toString());
			TextView tvArrivePay = (TextView)((Map)orderList.get(sellerIndex)).get("objArrivePay");
			// The tag is an Integer, so its toString is compared with "1"; the render resets it to
			// 0.
			if(tvArrivePay.getTag().toString().equals("1"))
			{
				// 已选货到付款，取消
				tvArrivePay.setTag(0);
				tvArrivePay.setText(R.string.ShopCartOrder_MoenyPayType1);
				// 修改订单数据中的 货到付款字段
				((Map)orderList.get(sellerIndex)).put("arrivePay", "0");
			}else
			{
				tvArrivePay.setTag(1);
				tvArrivePay.setText(R.string.ShopCartOrder_MoenyPayType2);
				// 修改订单数据中的 货到付款字段
				((Map)orderList.get(sellerIndex)).put("arrivePay", "1");
			}

			break;
		case R.id.layReceiveTel:
			// 收货人手机号码
			sellerIndex = AppUtils.toIntSafe(view.getTag().toString());
			TextView tvReceiveTel = (TextView)((Map)orderList.get(sellerIndex)).get("objReceiveTel");
			// inputEditText is read as a static field, so the dialog is created before it is
			// prefilled.
			inputDialog = InputTextDialog.create(this);
			inputDialog.setTitle(R.string.ShopCartOrder_ReciveTelTitle);
			inputDialog.setCancelListener(new MyShopCartOrderDismissListener(this));
			// The OK listener gets the phone view and seller index, so the entered value can be
			// written to the right row and map.
			inputDialog.setOkListener(new MyShopCartOrderReceiverListener(this,tvReceiveTel,sellerIndex));
			InputTextDialog.inputEditText.setText(tvReceiveTel.getText().toString());
			// Puts the cursor after the existing number so the user can edit it straight away.
			InputTextDialog.inputEditText.setSelection(tvReceiveTel.getText().length());
			inputDialog.show();
			break;
		case R.id.layTransitType:
			// 显示快递类型列表
			sellerIndex = AppUtils.toIntSafe(view.getTag().toString());
			int transitIndex = findTransitIndex(sellerIndex);
			// Sellers without a matching option show no picker at all.
			if(transitIndex>=0)
			{
				ArrayList transitItems = new ArrayList();
				String transitResult = "{\"transitList\":"+((String)((Map)transitOptions.get(transitIndex)).get("transitList")).toString()+"}";
				try
				{
					JSONObject transitObj = new JSONObject(transitResult);
					if(transitObj.getString("transitList").length()>0)
					{
						JSONArray transitArray = (JSONArray)transitObj.getJSONArray("transitList");
						for(int i=0;i<transitArray.length();i++)
						{
							JSONObject transitItem = (JSONObject)transitArray.opt(i);
							// Each line shows the decoded name, two spaces, the money and a unit
							// suffix. List positions follow the transitList array order, which the
							// selection listener receives.
							transitItems.add(URLDecoder.decode(transitItem.getString("name"),"UTF-8")+"  "+transitItem.getString("money")+this.getString(R.string.ShopCartOrder_MoneyUnit));
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				// If parsing failed, the list is empty and the dialog still opens with no items.
				String[] outItems = (String[])transitItems.toArray(new String[transitItems.size()]);
				
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle(R.string.ShopCartOrder_TransitListTitle);
				ab.setItems(outItems, new TransitSelectListener(this,sellerIndex));
				ab.show();
			}
			break;
		}
	}

	/**
	 * An empty addressId sends the user to add an address (request 102), and "0" is refused with a
	 * toast; any other id builds and sends the order.
	 */
	private void submitOrder() {
		
		if(addressId.length()>0)
		{
			if(addressId.equals("0"))
			{
				Toast.makeText(this, this.getString(R.string.MallOrder_AddressErrHint), Toast.LENGTH_LONG).show();
			}else
			{
				JSONObject jsonCode = new JSONObject();
				try 
				{
					jsonCode.put("userId", GlobalConfig.userId);
					jsonCode.put("userPwd", GlobalConfig.userPwd);
					jsonCode.put("addressId", addressId);
					
					// The immediate-purchase form sends one seller's fields flat, and goods fields
					// only when that seller has exactly one item.
					if(type==0)
					{
						if(orderList.size()==1)
						{
							jsonCode.put("sellerId", ((Map)orderList.get(0)).get("sellerId").toString());
							jsonCode.put("transitId", ((Map)orderList.get(0)).get("transitId").toString());
							// The memo is URL-encoded as UTF-8 before sending, matching the
							// decoding applied to the text fields received.
							jsonCode.put("buyMemo", URLEncoder.encode(((Map)orderList.get(0)).get("buyMemo").toString(),"UTF-8"));
							jsonCode.put("arrivePay", ((Map)orderList.get(0)).get("arrivePay").toString());
							// Every seller map must already hold sellerId, transitId, buyMemo,
							// arrivePay and receiveTel, since toString is called on each value.
							jsonCode.put("receiveTel", ((Map)orderList.get(0)).get("receiveTel").toString());
							ArrayList goodsList = (ArrayList)((Map)orderList.get(0)).get("goodsList");
							if(goodsList.size()==1)
							{
								jsonCode.put("goodsId", ((Map)goodsList.get(0)).get("goodsId").toString());
								// attribId is always sent as "0", in both request forms.
								jsonCode.put("attribId", "0");
								jsonCode.put("numsBuy", ((Map)goodsList.get(0)).get("numsBuy").toString());
							}
						}
					}else
					{
						JSONArray orderArray = new JSONArray();
						for(int i=0;i<orderList.size();i++)
						{
							JSONObject sellerObj = new JSONObject();
							sellerObj.put("sellerId", ((Map)orderList.get(i)).get("sellerId").toString());
							sellerObj.put("transitId", ((Map)orderList.get(i)).get("transitId").toString());
							sellerObj.put("buyMemo", URLEncoder.encode(((Map)orderList.get(i)).get("buyMemo").toString(),"UTF-8"));
							sellerObj.put("arrivePay", ((Map)orderList.get(i)).get("arrivePay").toString());
							sellerObj.put("receiveTel", ((Map)orderList.get(i)).get("receiveTel").toString());
							
							ArrayList goodsList = (ArrayList)((Map)orderList.get(i)).get("goodsList");
							JSONArray goodsArray = new JSONArray();
							for(int j=0;j<goodsList.size();j++)
							{
								JSONObject goodsObj = new JSONObject();
								goodsObj.put("goodsId",((Map)goodsList.get(j)).get("goodsId").toString());
								goodsObj.put("attribId","0");
								goodsObj.put("numsBuy", ((Map)goodsList.get(j)).get("numsBuy").toString());
								goodsArray.put(goodsObj);
							}
							sellerObj.put("goodsList", goodsArray);
							orderArray.put(sellerObj);
						}
						jsonCode.put("orderList", orderArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ApiRequest request = new ApiRequest(orderHandler);
				// The same handler parses either reply; which endpoint is used, and how the reply
				// is read, both follow type.
				if(type==0)
				{
					request.sendWithMessage(this, true, "https://app.shop.example/api.aspx", "setUserBuyGoods", jsonCode.toString(),"正在提交订单...");
				}else
				{
					request.sendWithMessage(this, true, "https://app.shop.example/api.aspx", "setMyShopCartOrder", jsonCode.toString(),"正在提交订单...");
				}
			}
		}else
		{
			Toast.makeText(this, this.getString(R.string.MallOrder_NoAddressHint), Toast.LENGTH_LONG).show();
			Intent intentAddr=new Intent(MyShopCartOrderActivity.this,AddressEditActivity.class);
			intentAddr.putExtra("type", 1);
			startActivityForResult(intentAddr,102);
		}
		
	}

	/**
	 * Turns the submit reply into the payment step. Reply errors, an empty returnData or a
	 * zero-length order list all end in the generic error toast.
	 */
	protected void onOrderSubmitted(String result) {

		try 
		{
			JSONObject jsonObj = new JSONObject(result);
			String status="0";
			String statusMsg="";
			if(jsonObj.has("status"))
			{
				status = jsonObj.getString("status");
			}
			if(jsonObj.has("statusMsg"))
			{
				statusMsg = jsonObj.getString("statusMsg");
			}
			if(status.equals("1"))
			{
				if(jsonObj.getString("returnData").length()>0)
				{
					JSONObject returnObj = jsonObj.getJSONObject("returnData");
					if(type==0)
					{
						// 跳转到支付页面
						ArrayList orderToPay = new ArrayList();
						// For immediate purchase, returnData itself is the single order, and its
						// fields are named orderId, orderMoney and orderScore.
						JSONObject orderObj = (JSONObject)jsonObj.getJSONObject("returnData");
						Map orderItem = new HashMap();
						orderItem.put("id", orderObj.getString("orderId"));
						orderItem.put("money", orderObj.getString("orderMoney"));
						orderItem.put("score", orderObj.getString("orderScore"));
						orderToPay.add(orderItem);
						
						Intent intentPay = new Intent(MyShopCartOrderActivity.this,OrderPayNewActivity.class);
						intentPay.putExtra("type", 1);
						intentPay.putExtra("orderList", orderToPay);
						// Payment is started for a result (103), so its return closes these
						// screens in onActivityResult.
						startActivityForResult(intentPay,103);
					}else
					{
						if(returnObj.getString("orderList").length()>0)
						{
							ArrayList orderToPay = new ArrayList();
							JSONArray orderArray = returnObj.getJSONArray("orderList");
							// Exactly one created order goes straight to payment. With more than
							// one, the user is told and directed to order management by the
							// dialog's listener.
							if(orderArray.length()==1)
							{
								for(int i=0;i<orderArray.length();i++)
								{
									JSONObject orderObj = (JSONObject)orderArray.opt(i);
									Map orderItem = new HashMap();
									orderItem.put("id", orderObj.getString("id"));
									orderItem.put("money", orderObj.getString("money"));
									orderItem.put("score", orderObj.getString("score"));
									orderToPay.add(orderItem);
								}
								// 跳转到支付页面
								Intent intentPay = new Intent(MyShopCartOrderActivity.this,OrderPayNewActivity.class);
								intentPay.putExtra("type", 1);
								intentPay.putExtra("orderList", orderToPay);
								startActivityForResult(intentPay,103);
							}else if(orderArray.length()>1)
							{
								AlertDialog.Builder ab = new AlertDialog.Builder(this);
								ab.setTitle(this.getString(R.string.Alert_Information));
								ab.setMessage(this.getString(R.string.ShopCartOrder_GotoPayHint));
								ab.setPositiveButton(this.getString(R.string.Alert_Ok), new OrderManageNavigateListener(this));
								ab.show();
							}else
							{
								AppUtils.showErrorToast(this);
							}
						}else
						{
							AppUtils.showErrorToast(this);
						}
					}
				}else
				{
					AppUtils.showErrorToast(this);
				}
				
			}else
			{
				Toast.makeText(this, this.getString(R.string.Error_Plugin_Err)+statusMsg.substring(0, Math.min(statusMsg.length(), 255)), Toast.LENGTH_LONG).show();
			}
		}catch(Exception e)
		{
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK is handled. A cancelled sub-screen leaves all state unchanged, but the
		// payment screen (103) closes the order screens whatever it returns.
		if(resultCode==Activity.RESULT_OK)
		{	// RESULT_OK = -1
			// 101 is the address picker, 102 adding an address and 103 the payment screen.
			switch(requestCode)
			{
			case 101:// 设置收货地址
				addressId = data.getExtras().getString("id");
				receiverName = data.getExtras().getString("name");
				receiverTel = data.getExtras().getString("tel");
				receiverAddr = data.getExtras().getString("addr");
				showReceiveAddress();
				// Fees are refetched only if they were loaded before, that is, when some seller
				// has orderType "1".
				if(transitOptions.size()>0)
				{// 地址变更，重新获取快递费
					requestTransitMoney();
				}
				break;
			case 102:// 添加新地址
				// A full reload follows, because the new address may now be the default and the
				// fees may change.
				loadAddress();
				break;
			case 103:// 支付订单返回
				// Precondition: the payment screen must return an orderOk extra, as equals is
				// called on it directly.
				String result = (String)data.getExtras().get("orderOk");
				if(result.equals("1"))
				{
					Toast.makeText(MyShopCartOrderActivity.this, this.getString(R.string.MallOrderPay_OkHint), Toast.LENGTH_LONG).show();
				}else
				{
					Toast.makeText(MyShopCartOrderActivity.this, this.getString(R.string.get_order_status_err), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		// Runs after the RESULT_OK branch, so the payment toast is shown before finishAll closes
		// the activities.
		if(requestCode==103)
		{
			MyApplication.getInstance().finishAll();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
