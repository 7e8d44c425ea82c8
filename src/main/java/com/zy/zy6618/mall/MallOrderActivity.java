/*
 * Order confirmation screen for the products passed in as the productList extra. onCreate shows a
 * loading layer and calls loadAddress; handleAddressResponse picks the default receiving address
 * and calls requestTransitFee; handleTransitResponse fills transits, and showTransitPanel renders
 * the products, a transit spinner and the totals; submitOrder posts the order, and
 * handleOrderResponse opens the payment screen. Each request goes through ApiRequest with one of
 * three handler fields. The address fields, transits and transitIndex are shared state read by
 * later steps, so totals and submission require fees to have loaded first. On return from payment,
 * MyApplication's finishAll is called.
 */
package com.zy.zy6618.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.ui.AddressEditActivity;
import com.zy.ui.AddressSelActivity;
import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderActivity extends Activity implements View.OnClickListener {

	/**
	 * Product rows as maps whose values are read as strings, with keys id, nums, name, colorId,
	 * colorName, sizeId, sizeName, priceMoney and priceScore.
	 */
	private ArrayList products = null;
	/**
	 * Transit options from the getTransitMoney reply, each a map of id, name, money (two decimals)
	 * and reachPay; rebuilt on every fee reply.
	 */
	private ArrayList transits = null;
	/**
	 * Index into transits of the chosen option; set by the spinner listener and reset to 0
	 * whenever the panel is rebuilt.
	 */
	int transitIndex = 0;
	/**
	 * Selected receiving address; an empty id means none is chosen yet, which submitOrder checks
	 * before sending.
	 */
	private String addressId = "";
	private String addressName = "";
	private String addressTel = "";
	private String addressText = "";
	private LayoutInflater inflater = null;
	
	View loadingView = null;
	//加载中布局
	LinearLayout netLoadingLayout = null;
	//加载失败布局
	LinearLayout netErrorLayout = null;
	
	/**
	 * Handlers given to ApiRequest for the address, transit fee and order requests respectively.
	 */
	@SuppressLint("HandlerLeak")
	Handler addressHandler = new MallOrderLoadHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler transitHandler = new MallOrderStatusHandler(this);

	@SuppressLint("HandlerLeak")
	Handler orderHandler = new MallOrderErrorHandler(this);
	
	/**
	 * Builds the screen, hides the content until fees arrive, overlays the loading/error view and
	 * starts the address request; the animation is posted so it starts after onCreate returns and
	 * the view is attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		// Registers this activity with MyApplication, whose finishAll is called after payment.
		MyApplication.getInstance().addActivity(MallOrderActivity.this);
		
		products = new ArrayList();
		transits = new ArrayList();
		inflater = LayoutInflater.from(this);

		// Replaces the empty list made above with the caller's list; the loops over
		// products.size() depend on this extra being present.
		products = (ArrayList)this.getIntent().getSerializableExtra("productList");

		((TextView)findViewById(R.id.txtTitle)).setText(R.string.Title_MallOrder);
		ImageButton btnBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(MallOrderActivity.this);
		LinearLayout btnAddr = (LinearLayout)findViewById(R.id.layAddrReceive);
		btnAddr.setOnClickListener(MallOrderActivity.this);
		btnAddr.setFocusable(false);

		// The loading/error layer is added on top of layAll, and its loading and error parts are
		// kept as fields.
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error,null);
		((FrameLayout)findViewById(R.id.layAll)).addView(loadingView);
		netLoadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		//默认隐藏
		findViewById(R.id.layDispAll).setVisibility(View.GONE);
		//开始旋转
		loadingView.findViewById(R.id.imgLoading).post(new MallOrderLoadingAnimRunnable(this));

		//重试
		((Button)loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new MallOrderRefreshClickListener(this));
		
		//加载地址列表
		loadAddress();
	}

	//加载收货地址列表
	protected void loadAddress() {
		//Http请求
		JSONObject jsonRetObj = new JSONObject();
		// Credentials from GlobalConfig go with every request; a JSONException is only logged, and
		// the request is still sent with whatever was put.
		try {
			jsonRetObj.put("userId", GlobalConfig.userId);
			jsonRetObj.put("userPwd", GlobalConfig.userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest apiRequest = new ApiRequest(addressHandler);
		// Calls the getReceiveAddress method, with addressHandler as the handler given to
		// ApiRequest.
		apiRequest.send(MallOrderActivity.this, false, "https://app2.mall.example/api.aspx", "getReceiveAddress", jsonRetObj.toString());
	}

	//处理收货地址响应
	@SuppressWarnings("unchecked")
	protected void handleAddressResponse(String strRet){
		// Any parse error, missing key or decode failure lands in the catch, which shows the
		// generic error toast.
		try
		{
			Map item;
			//创建整体的Json对象
	    	JSONObject jsonRet = new JSONObject(strRet);
	    	//读取结果状态
	    	String status = "0";
	    	// A missing status stays "0" and is treated as failure.
	    	if(jsonRet.has("status")){
	    		status = jsonRet.getString("status");
	    	}
	    	//读取结果状态消息
	    	String statusMsg = "";
	    	if(jsonRet.has("statusMsg")){
	    		statusMsg = jsonRet.getString("statusMsg");
	    	}
	    	
	    	// Only status "1" is success; anything else shows Error_Plugin_Err followed by at most
	    	// the first 255 characters of statusMsg.
	    	if(status.equals("1"))
	    	{
	    		List listMyAddress = new ArrayList();
		    	
		    	// An empty returnData or addrList string skips parsing and leads to the no-address
		    	// branch; getString still throws if the key is absent.
		    	if(jsonRet.getString("returnData").length() > 0)
		    	{
		    		JSONObject jsonReturnData = jsonRet.getJSONObject("returnData");
		    		if(jsonReturnData.getString("addrList").length() > 0)
		    		{
			    		JSONArray jsonArrMyAddress = jsonReturnData.getJSONArray("addrList");
			    		for(int i=0;i<jsonArrMyAddress.length();i++)
			    		{
			    			JSONObject obj = (JSONObject)jsonArrMyAddress.opt(i);
			    			
			    			item = new HashMap();
		    				// Each field is URL-decoded as UTF-8, so "a%20b" or "a+b" becomes "a
		    				// b".
		    				item.put("id", URLDecoder.decode(obj.getString("id"),"UTF-8"));
		    				item.put("name",URLDecoder.decode(obj.getString("name"),"UTF-8"));
		    				item.put("tel", URLDecoder.decode(obj.getString("tel"),"UTF-8"));
		    				item.put("regionId", URLDecoder.decode(obj.getString("regionId"),"UTF-8"));
		    				item.put("regionName", URLDecoder.decode(obj.getString("regionName"),"UTF-8"));
		    				item.put("street", URLDecoder.decode(obj.getString("street"),"UTF-8"));
		    				item.put("zip", URLDecoder.decode(obj.getString("zip"),"UTF-8"));
		    				item.put("default", URLDecoder.decode(obj.getString("default"),"UTF-8"));
		    				//添加到集合
		    				listMyAddress.add(item);
			    		}
		    		}
		    	}
		    	
		    	if(listMyAddress.size() > 0)
		    	{
		    		//获取默认地址
		    		int defaultIndex = 0;
		    		// Takes the first address whose default is "1", falling back to index 0:
		    		// defaults "0","1","1" give index 1, and "0","0" give 0.
		    		for(int i=0;i<listMyAddress.size();i++)
		    		{
		    			if(((String)((Map)listMyAddress.get(i)).get("default")).equals("1"))
		    			{
		    				defaultIndex = i;
		    				break;
		    			}
		    		}
		    		addressId = (String)((Map)listMyAddress.get(defaultIndex)).get("id");
		    		addressName = (String)((Map)listMyAddress.get(defaultIndex)).get("name");
		    		addressTel = (String)((Map)listMyAddress.get(defaultIndex)).get("tel");
		    		// The display text is the region name followed directly by the street, with no
		    		// separator.
		    		addressText = (String)((Map)listMyAddress.get(defaultIndex)).get("regionName")+(String)((Map)listMyAddress.get(defaultIndex)).get("street");
		    		//显示地址信息
		    		showAddress();
		    	}
		    	else{
		    		//提示
		    		Toast.makeText(MallOrderActivity.this, this.getString(R.string.MallOrder_NoAddressHint), Toast.LENGTH_LONG).show();
		    		//跳转
		    		Intent addrIntent = new Intent(MallOrderActivity.this,AddressEditActivity.class);
		    		addrIntent.putExtra("type", 1);
		    		// With no address, the edit screen opens with type 1 under request code 102,
		    		// and onActivityResult reloads the list on OK; the fee request below still
		    		// runs, with an empty addressId.
		    		startActivityForResult(addrIntent, 102);
		    	}
		    	
		    	//运费信息
		    	requestTransitFee();
	    	}
	    	else{
	    		//Toast提示
	    		Toast.makeText(MallOrderActivity.this, this.getString(R.string.Error_Plugin_Err)+statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
	    	}
		}
		catch (Exception e) {
			AppUtils.showErrorToast(MallOrderActivity.this);
			e.printStackTrace();
		}
	}
	
	//显示地址信息
	private void showAddress(){
		//收货人姓名
		TextView txtName = (TextView)findViewById(R.id.txtAddrName);
		txtName.setText(addressName);
		//收货人电话
		TextView txtTel = (TextView)findViewById(R.id.txtAddrTel);
		txtTel.setText(addressTel);
		//收货人地址
		TextView txtAddress = (TextView)findViewById(R.id.txtAddrAddress);
		txtAddress.setText(addressText);
	}
	
	//运费信息
	private void requestTransitFee(){
		//显示等待动画
		netLoadingLayout.setVisibility(View.VISIBLE);
		//Http请求
    	JSONObject jsonRetObj = new JSONObject(); 
		// Sends the current addressId and each product's id and nums; color and size are not part
		// of this request.
		try {
			jsonRetObj.put("userId", GlobalConfig.userId);
			jsonRetObj.put("userPwd", GlobalConfig.userPwd);
			jsonRetObj.put("addressId", addressId);
			JSONArray jsonBuyObj = new JSONArray();
	    	for(int i=0; i<products.size(); i++)
	    	{
				JSONObject itemObj = new JSONObject();
				itemObj.put("productId", ((Map)products.get(i)).get("id"));
				itemObj.put("productNums", ((Map)products.get(i)).get("nums"));
				jsonBuyObj.put(itemObj);
	    	}
	    	jsonRetObj.put("productList", jsonBuyObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    ApiRequest apiRequest = new ApiRequest(transitHandler);
	    apiRequest.send(MallOrderActivity.this, false, "https://app2.mall.example/api.aspx", "getTransitMoney", jsonRetObj.toString());
	}
	
	//处理运费响应
	@SuppressWarnings("unchecked")
	protected void handleTransitResponse(String strRet){
		// Clears transits first, so a repeated fee request (after choosing another address, for
		// example) replaces the options instead of appending to them.
		try
		{
			//清空列表
			transits.clear();
			//创建整体的Json对象
	    	JSONObject jsonRet = new JSONObject(strRet);
	    	//读取结果状态
	    	String status = "0";
	    	if(jsonRet.has("status")){
	    		status = jsonRet.getString("status");
	    	}
	    	//读取结果状态消息
	    	String statusMsg = "";
	    	if(jsonRet.has("statusMsg")){
	    		statusMsg = jsonRet.getString("statusMsg");
	    	}
			
			//成功
			if(status.equals("1"))
			{
				Map item;
				// An empty returnData skips both the panel and the error dialog, leaving the
				// content hidden.
				if(jsonRet.getString("returnData").length() > 0)
				{
					JSONObject jsonReturnData = jsonRet.getJSONObject("returnData");
					if(jsonReturnData.getString("transitList").length() > 0)
					{
						JSONArray jsonArrTransit = jsonReturnData.getJSONArray("transitList");
						for(int i=0;i<jsonArrTransit.length();i++){
							JSONObject obj = (JSONObject)jsonArrTransit.opt(i);
							
							item = new HashMap();
							item.put("id", URLDecoder.decode(obj.getString("id"),"UTF-8"));
							item.put("name",URLDecoder.decode(obj.getString("name"),"UTF-8"));
							double money = AppUtils.toDoubleSafe(URLDecoder.decode(obj.getString("money"),"UTF-8"));
							item.put("money", String.format("%.2f", money));			
							item.put("reachPay",URLDecoder.decode(obj.getString("reachPay"),"UTF-8"));
							//添加到集合
							transits.add(item);
						}
					}
					// Content is revealed only when at least one option exists; otherwise a
					// dialog's OK button finishes the activity, since totals and submission read
					// transits at transitIndex.
					if(transits.size() > 0){
						//显示运费相关信息面板
						showTransitPanel();
						//显示内容
						findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
					}
					else{
						//显示提示
						new AlertDialog.Builder(MallOrderActivity.this)
					    .setTitle(getString(R.string.Alert_Error))
					    .setMessage(getString(R.string.MallOrder_GetTransitError))
						.setPositiveButton(getString(R.string.Alert_Ok), new FinishDialogListener(this)).show();
					}
				}
			}
			else {
	    		//Toast提示
	    		Toast.makeText(MallOrderActivity.this, this.getString(R.string.Error_Plugin_Err)+statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e) {
			AppUtils.showErrorToast(MallOrderActivity.this);
			e.printStackTrace();
		}
	}

	//显示运费信息面板
	private void showTransitPanel(){
		TextView txtName;
		TextView txtAttrib;
		TextView txtPrice;

		//商品列表
		LinearLayout layProductList = (LinearLayout)findViewById(R.id.layProductList);
		// Removes old rows so that re-rendering after another fee reply does not duplicate the
		// products.
		layProductList.removeAllViews();
		for(int i=0;i<products.size();i++)
		{
			View listView = inflater.inflate(R.layout.layout_mall_order_product,null);
			//标题
			txtName = (TextView)listView.findViewById(R.id.txtProductName);
			txtName.setText((CharSequence)((Map)products.get(i)).get("name"));
			//规格
			txtAttrib = (TextView)listView.findViewById(R.id.txtProductAttrib);
			// nums goes through Integer.parseInt, so a non-numeric value throws here and is caught
			// by handleTransitResponse's catch.
			txtAttrib.setText(String.format(getString(R.string.MallOrder_AttribHint),
					Integer.parseInt((String)((Map)products.get(i)).get("nums")),
					((Map)products.get(i)).get("colorName"),
					((Map)products.get(i)).get("sizeName")));
			//价格
			txtPrice = (TextView)listView.findViewById(R.id.txtProductPrice);
			// Row price is unit price times quantity for both money and score: priceMoney "9.9",
			// priceScore "100" and nums "2" give 19.8 and 200.
			txtPrice.setText(String.format(getString(R.string.MallList_PriceHint),
					AppUtils.toDoubleSafe((String)((Map)products.get(i)).get("priceMoney"))*AppUtils.toIntSafe((String)((Map)products.get(i)).get("nums")),
					AppUtils.toIntSafe((String)((Map)products.get(i)).get("priceScore"))*AppUtils.toIntSafe((String)((Map)products.get(i)).get("nums"))));
			
			layProductList.addView(listView);
		}
		
		//运输方式下拉列表
		List items = new ArrayList();
		for(int i=0;i<this.transits.size();i++){
			try {
				// Spinner labels are built in transits order, so a spinner position is used as an
				// index into transits.
				items.add((String)((Map)transits.get(i)).get("name")+" "+(String)((Map)transits.get(i)).get("money")+getString(R.string.MallOrder_MoneyUnit1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Spinner spnTransit = (Spinner)findViewById(R.id.spnTransit);
		ArrayAdapter adapter = new ArrayAdapter(MallOrderActivity.this,android.R.layout.simple_spinner_item,items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTransit.setAdapter(adapter);
		spnTransit.setOnItemSelectedListener(new TransitSelectListener(MallOrderActivity.this));
		// Resets the selection to the first option because transits was rebuilt; updateTotals
		// below then uses option 0.
		transitIndex = 0;
		spnTransit.setSelection(transitIndex, true);

		//更新总金额与积分
		updateTotals();
	}
	
	//更新总金额与积分
	protected void updateTotals(){
		//商品金额、积分
		double priceMoney = 0;
		int priceScore = 0;
		for(int i=0;i<products.size();i++){
			//单价*数量
			priceMoney += AppUtils.toDoubleSafe((String)((Map)products.get(i)).get("priceMoney"))*AppUtils.toIntSafe((String)((Map)products.get(i)).get("nums"));
			priceScore += AppUtils.toIntSafe((String)((Map)products.get(i)).get("priceScore"))*AppUtils.toIntSafe((String)((Map)products.get(i)).get("nums"));
		}
		//运费
		double transitMoney = AppUtils.toDoubleSafe((String)((Map)transits.get(transitIndex)).get("money"));
		//是否货到付款
		if(((String)((Map)transits.get(transitIndex)).get("reachPay")).equals("1")){
			transitMoney = 0;
		}
		//运费
		TextView txtTransit = (TextView) findViewById(R.id.txtMnyTransit);
		txtTransit.setText(this.getString(R.string.MallOrder_MoneyUnit2) + String.format("%.2f", transitMoney));
		//订单总计
		TextView txtMnyAll = (TextView) findViewById(R.id.txtMnyAll);
		txtMnyAll.setText(String.format(getString(R.string.MallList_PriceHint),
				priceMoney+transitMoney,
				priceScore));
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
		case R.id.btnTitleBack:
			finish();
			break;
		//地址选择
		case R.id.layAddrReceive:
			Intent addrSelIntent = new Intent(MallOrderActivity.this,AddressSelActivity.class);
			addrSelIntent.putExtra("type", 0);
			addrSelIntent.putExtra("id", addressId);
			// Opens address selection with the current id under request code 101; an address
			// returned with OK triggers a new fee request.
			startActivityForResult(addrSelIntent, 101);
			break;
			
		//订单提交
		case R.id.btnOrderOk:
			//订单提交
			submitOrder();
			break;
		}
	}
	
	//订单提交
	private void submitOrder(){
		//给卖家留言
		EditText edtComment = (EditText)findViewById(R.id.edtComment);
		// The buyer memo is trimmed here and URL-encoded as UTF-8 when put, so "a b" is sent as
		// "a+b".
		String buyMemo = edtComment.getText().toString().trim();
		// Without an address id the order is not sent, and the user is taken to add an address
		// instead (request 102).
		if(addressId.length()>0){
			//Http请求
	    	JSONObject jsonRetObj = new JSONObject();
			try {
				jsonRetObj.put("userId", GlobalConfig.userId);
				jsonRetObj.put("userPwd", GlobalConfig.userPwd);
				jsonRetObj.put("addressId", addressId);
				JSONArray jsonBuyObj = new JSONArray();
		    	for(int i=0; i<products.size(); i++){
					JSONObject itemObj = new JSONObject();
					itemObj.put("productId", ((Map)products.get(i)).get("id"));
					itemObj.put("colorId", ((Map)products.get(i)).get("colorId"));
					itemObj.put("sizeId", ((Map)products.get(i)).get("sizeId"));
					// Unlike the fee request, each line carries colorId and sizeId, and the
					// quantity goes under numsBuy.
					itemObj.put("numsBuy", ((Map)products.get(i)).get("nums"));
					jsonBuyObj.put(itemObj);
		    	}
		    	jsonRetObj.put("productList", jsonBuyObj);
				// Uses the id of the transit option currently selected in the spinner.
				jsonRetObj.put("transitId", ((Map)transits.get(transitIndex)).get("id"));
				jsonRetObj.put("buyMemo", URLEncoder.encode(buyMemo, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		    ApiRequest apiRequest = new ApiRequest(orderHandler);
			apiRequest.send(MallOrderActivity.this, true, "https://app2.mall.example/api.aspx",
					"setScoreOrderConfirm", jsonRetObj.toString());
		}
		else{
			Toast.makeText(MallOrderActivity.this, this.getString(R.string.MallOrder_NoAddressHint), Toast.LENGTH_LONG).show();
			//跳转
    		Intent addrIntent = new Intent(MallOrderActivity.this,AddressEditActivity.class);
    		addrIntent.putExtra("type", 1);
    		startActivityForResult(addrIntent, 102);
		}
	}
	
	//处理订单提交响应
	@SuppressWarnings("unchecked")
	protected void handleOrderResponse(String strRet) {
		// As with the other replies, any parse failure falls to the catch and shows the generic
		// error toast.
		try
		{
			//创建整体的Json对象
	    	JSONObject jsonRet = new JSONObject(strRet);
	    	//读取结果状态
	    	String status = "0";
	    	if(jsonRet.has("status")){
	    		status = jsonRet.getString("status");
	    	}
	    	//读取结果状态消息
	    	String statusMsg = "";
	    	if(jsonRet.has("statusMsg")){
	    		statusMsg = jsonRet.getString("statusMsg");
	    	}
			
			//成功
			if(status.equals("1")){
				JSONObject jsonReturnData = null;
				// A success reply with an empty returnData does nothing further.
				if(jsonRet.getString("returnData").length() > 0){
					jsonReturnData = jsonRet.getJSONObject("returnData");
					//订单信息
			    	Map item;
			    	List orders = new ArrayList();
			    	item = new HashMap();
			    	// Payment receives a single order whose money includes the transit fee: money
			    	// "20" and transit "8" give "28.0" via String.valueOf.
			    	item.put("id",jsonReturnData.getString("id"));
			    	//订单金额包含运费
			    	item.put("money",String.valueOf(AppUtils.toDoubleSafe(jsonReturnData.getString("money"))
			    			+AppUtils.toDoubleSafe(jsonReturnData.getString("transit"))));
			    	item.put("score",jsonReturnData.getString("score"));
			    	orders.add(item);
			    	//跳转支付页面
			    	Intent payIntent = new Intent(MallOrderActivity.this,OrderPayNewActivity.class);
			    	payIntent.putExtra("type", 0);
			    	payIntent.putExtra("orderList", (ArrayList)orders);
					// Request code 103; whatever the result, onActivityResult then calls
					// finishAll.
					startActivityForResult(payIntent, 103);
				}
			}
			else{
	    		//Toast提示
	    		Toast.makeText(MallOrderActivity.this, this.getString(R.string.Error_Plugin_Err)+statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e) {
			AppUtils.showErrorToast(MallOrderActivity.this);
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results update state, but code 103 is also handled below regardless of
		// resultCode.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			//地址选择
			case 101:
				// Reads the selection screen's extras id, name, tel and addr; the fee request is
				// repeated because addressId is sent with it.
				addressId = data.getExtras().getString("id");
				addressName = data.getExtras().getString("name");
				addressTel = data.getExtras().getString("tel");
				addressText = data.getExtras().getString("addr");
				//显示地址信息
				showAddress();
				//运费信息
				requestTransitFee();
		    	break;
			//地址新增
			case 102:
				// After an address is added, the whole list is reloaded so the default is picked
				// again.
				loadAddress();
				break;
			//支付结果查看
			case 103:
				//返回参数
				String orderOk = (String)data.getExtras().get("orderOk");
				// orderOk "1" shows the paid hint; any other value shows the order-status error
				// toast.
				if(orderOk.equals("1")){
					Toast.makeText(MallOrderActivity.this, this.getString(R.string.MallOrderPay_OkHint), Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(MallOrderActivity.this, this.getString(R.string.get_order_status_err), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		// Leaving payment, with any result, calls MyApplication's finishAll.
		if(requestCode==103){
			//全部退出
			MyApplication.getInstance().finishAll();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
