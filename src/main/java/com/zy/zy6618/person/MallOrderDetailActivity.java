/*
 * Shows the detail of one mall order whose id and status arrive as Intent extras. onCreate builds
 * the title bar and an overlay of loading and error panels, then calls loadDetail, which sends the
 * user's credentials and the order id to the server through ApiRequest with the activity's
 * handler. showDetail parses a JSON response string, URL-decodes each field into the matching
 * TextView and rebuilds the product list. A refund click opens MallOrderRefundActivity with
 * request code 101, and onActivityResult relabels the button that was clicked once that screen
 * returns RESULT_OK.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderDetailActivity extends Activity implements View.OnClickListener {

	View loadingView = null;
	LinearLayout loadingLayout = null;	//加载中对象
	LinearLayout errorLayout = null;	//错误对象
	private LayoutInflater inflater = null;

	/**
	 * Read by loadDetail for the request and by onClick for the refund Intent, so it must be set
	 * before either runs.
	 */
	private String orderId = "";
	/**
	 * Defaults to 1 when the extra is absent; showDetail uses it as a 1-based index into
	 * strOrderStatusHint.
	 */
	private int orderStatus=0;
	/**
	 * Holds the button of the last refund started, so onActivityResult can change that button's
	 * text.
	 */
	private Button refundButton = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new MallOrderDetailHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_detail);
		
		inflater = LayoutInflater.from(MallOrderDetailActivity.this);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("id");
		// With the default of 1, the status hint shown is entry 0 of the array.
		orderStatus = intent.getIntExtra("status", 1);
		
		//绑定事件
		((TextView)this.findViewById(R.id.txtTitle)).setText(R.string.Title_MallOrderDetail);
		ImageButton backButton = (ImageButton)this.findViewById(R.id.btnTitleBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		//加载中码
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout)this.findViewById(R.id.layAll)).addView(loadingView);
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		Button retryButton = (Button)loadingView.findViewById(R.id.btnNetRetry);
		retryButton.setOnClickListener(new MallOrderDetailRetryListener(this));
		
		// Passing true hides the content and shows the spinner for the first load.
		loadDetail(true);
	}

	/**
	 * @Description: 请求数据
	 * @param show
	 * @return void
	 */
	protected void loadDetail(boolean show) {
		// When show is false the current content stays visible while the request runs, and no
		// spinner appears.
		if(show){
			this.findViewById(R.id.layDispAll).setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			//开始处理加载中动画
			View imgLoading = loadingView.findViewById(R.id.imgLoading);
			// Posting to the image view defers the animation until the view is attached and laid
			// out.
			imgLoading.post(new MallOrderDetailLoadingRunnable(this));
		}
		
		//request参数
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			param.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//发送请求
		ApiRequest request = new ApiRequest(handler);
		// The reply arrives through handler rather than as a return value, so this method returns
		// before any data exists.
		request.send(this, false, "https://app.example/api.aspx", "getMallOrderDetail", param.toString());
	}

	/**
	 * @Description: 将获取到的详细内容显示
	 * @param rStr
	 * @return void
	 */
	protected void showDetail(String rStr) {
		//解析返回来的json
		try {
			JSONObject respObj = new JSONObject(rStr);
			String result = "0";
			String message = "";
			// Missing keys leave status as "0", which takes the error branch.
			if(respObj.has("status"))result = respObj.getString("status");
			if(respObj.has("statusMsg"))message = respObj.getString("statusMsg");
			
			//判断是否成功
			if(result.equals("1")){
				//加载数据
				if(respObj.getString("returnData").length()>0){
					JSONObject obj = respObj.getJSONObject("returnData");
					
					//订单编号
					if(obj.has("orderNo")){
						((TextView)this.findViewById(R.id.txtOrderNo)).setText(URLDecoder.decode(obj.getString("orderNo"),"UTF-8"));
					}
					
					//订单状态
					((TextView)this.findViewById(R.id.txtOrderStatus)).setText(this.getResources().getStringArray(R.array.strOrderStatusHint)[orderStatus-1]);
					
					//订单金额与积分
					if(obj.has("orderScore")){
						double price = AppUtils.toDoubleSafe(URLDecoder.decode(obj.getString("orderMoney"),"UTF-8"));
						int score = AppUtils.toIntSafe(URLDecoder.decode(obj.getString("orderScore"),"UTF-8"));
						((TextView)this.findViewById(R.id.txtOrderScores)).setText(String.format(this.getString(R.string.MallList_PriceHint), price, score));
					}
					
					//运输方式
					if(obj.has("transitType")){
						((TextView)this.findViewById(R.id.txtOrderTransitType)).setText(URLDecoder.decode(obj.getString("transitType"),"UTF-8"));
					}
					
					//运输费用
					if(obj.has("tansitMoney")){
						((TextView)this.findViewById(R.id.txtOrderTransitMoney)).setText(this.getString(R.string.MallDetail_TransitHint2)+String.format("%.2f", AppUtils.toDoubleSafe(URLDecoder.decode(obj.getString("tansitMoney"),"UTF-8"))));
					}
					
					//买家备注
					if(obj.has("buyMemo")){
						((TextView)this.findViewById(R.id.txtBuyerMemo)).setText(URLDecoder.decode(obj.getString("buyMemo"),"UTF-8"));
					}
					
					//处理产品列表
					if(obj.getString("productList").length()>0){
						//容器
						LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.layOrderList);
						// Clearing first keeps a repeated call from adding a second copy of the
						// list.
						contentLayout.removeAllViews();
						
						//列表
						JSONArray productList = obj.getJSONArray("productList");
						for(int i=0;i<productList.length();i++){
							JSONObject product = (JSONObject)productList.opt(i);
							// A divider goes only before each item after the first, so three
							// products get two dividers.
							if(i > 0){
								View line = new View(MallOrderDetailActivity.this);
								line.setBackgroundColor(MallOrderDetailActivity.this.getResources().getColor(R.color.clListDivider));
								// The height and margins are in dp converted to pixels: at density
								// 2.0 the line is 2 px tall with 6 px above and below.
								LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(1 * getResources().getDisplayMetrics().density));
								lineLp.setMargins(0,(int)(3 * getResources().getDisplayMetrics().density),0,(int)(3 * getResources().getDisplayMetrics().density));
								contentLayout.addView(line,lineLp);
							}
							View productView = inflater.inflate(R.layout.layout_mall_order_detail, null);
							//产品容器
							LinearLayout productLayout = (LinearLayout)productView.findViewById(R.id.layProductDisp);
							// The decoded product id is stored as the tag for the product's click
							// listener.
							productLayout.setTag(URLDecoder.decode(product.getString("id"),"UTF-8"));
							productLayout.setOnClickListener(new MallOrderDetailProductListener(this));
							//标题
							((TextView)productView.findViewById(R.id.txtTitle)).setText(URLDecoder.decode(product.getString("title"),"UTF-8"));
							//数量
							((TextView)productView.findViewById(R.id.txtNums)).setText(URLDecoder.decode(product.getString("nums"),"UTF-8"));
							//属性
							((TextView)productView.findViewById(R.id.txtAttrib)).setText(URLDecoder.decode(product.getString("color"),"UTF-8")+";"+URLDecoder.decode(product.getString("size"),"UTF-8"));
							//价格
							double price = AppUtils.toDoubleSafe(URLDecoder.decode(product.getString("moneys"),"UTF-8"));
							int score = AppUtils.toIntSafe(URLDecoder.decode(product.getString("scores"),"UTF-8"));
							((TextView)productView.findViewById(R.id.txtScores)).setText(String.format(this.getString(R.string.MallList_PriceHint), price, score));
							//退货按钮隐藏
							((LinearLayout)productView.findViewById(R.id.layRefund)).setVisibility(View.GONE);
							//加入到容器中显示
							contentLayout.addView(productView);
						}
					}
					
					//买家名字
					if(obj.has("buyName")){
						((TextView)this.findViewById(R.id.txtBuyerName)).setText(URLDecoder.decode(obj.getString("buyName"),"UTF-8"));
					}
					
					//买家电话
					if(obj.has("buyTel")){
						((TextView)this.findViewById(R.id.txtBuyerTel)).setText(URLDecoder.decode(obj.getString("buyTel"),"UTF-8"));
					}
					
					//买家地址
					if(obj.has("buyAddress")){
						((TextView)this.findViewById(R.id.txtBuyerAddress)).setText(URLDecoder.decode(obj.getString("buyAddress"),"UTF-8"));
					}
					
					//买家邮编
					if(obj.has("buyZip")){
						((TextView)this.findViewById(R.id.txtBuyerZip)).setText(URLDecoder.decode(obj.getString("buyZip"),"UTF-8"));
					}
				}
			}else{
				// Long server messages are cut to 255 characters: a 300-character message shows
				// its first 255, and a 40-character one shows whole.
				Toast.makeText(MallOrderDetailActivity.this, MallOrderDetailActivity.this.getString(R.string.Error_Plugin_Err)+message.substring(0,Math.min(255, message.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.btnTitleBack:
				this.finish();
				break;
			//退货
			case R.id.btnRefund:
				Button txtRefund = (Button)v;
				// Only a button still showing the first refund hint starts a refund; after a
				// successful return it shows the second hint and further clicks do nothing.
				if(txtRefund.getText().toString().equals(this.getResources().getStringArray(R.array.strOrderRefundHint)[0])){
					refundButton = txtRefund;
					//产品Id
					String productId = v.getTag(R.id.tag_product_id).toString();
					Intent intent = new Intent(MallOrderDetailActivity.this,MallOrderRefundActivity.class);
					intent.putExtra("id", orderId);
					intent.putExtra("productId", productId);
					int maxScores = AppUtils.toIntSafe(v.getTag(R.id.tag_product_scores).toString());
					intent.putExtra("maxScores", maxScores);
					// Request code 101 is matched in onActivityResult.
					this.startActivityForResult(intent, 101);
				}
				break;
		}
	}
	
	
	/**
	 * @Description: 相应返回
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed refunds leave the button text unchanged.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case 101:
					if(refundButton != null){
						refundButton.setText(this.getResources().getStringArray(R.array.strOrderRefundHint)[1]);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
