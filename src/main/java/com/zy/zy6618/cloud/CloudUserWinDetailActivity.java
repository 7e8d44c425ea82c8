/*
 * Shows the detail of one won cloud-purchase order, whose id comes from the "orderId" intent
 * extra. onCreate builds the header and a loading/error overlay. loadDetail then posts
 * getUserCloudWinDetail through ApiRequest with detailHandler, and parseDetail turns such a
 * response into orderDetail, buyTimes and serialGroups before calling showDetail. showDetail fills
 * the product, status, code, time and receiver views, sends getUserOrderTransit with
 * transitHandler, and hands the purchase times and serial groups to the CloudUserJoinLayout.
 * parseTransit turns a transit response into transitInfo, and showTransit prints the carrier and
 * tracking number.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.CloudUserJoinLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云购中奖信息详情界面
 */
public class CloudUserWinDetailActivity extends Activity {

	/**
	 * Order id from the launching intent, sent unchanged in both the detail and the transit
	 * request; it is null when the extra is absent.
	 */
	private String orderId;
	LinearLayout contentLayout;
	/**
	 * Fields of the last parsed detail, keyed by their JSON names; title and buyer fields are
	 * URL-decoded while image, price, codeUnveil, timeUnveil and status are kept raw. showDetail
	 * reads it, so parseDetail must fill it first.
	 */
	private HashMap orderDetail;
	/**
	 * Carrier name (URL-decoded) and tracking number from the last transit response, read by
	 * showTransit.
	 */
	private HashMap transitInfo;
	/**
	 * Purchase time strings, one per buyList entry in response order; entry i pairs with
	 * serialGroups entry i.
	 */
	private List buyTimes;
	/**
	 * One list per buyList entry, each holding maps with a single "serial" key.
	 */
	private List serialGroups;
	/**
	 * Running total of serials added by parseDetail, passed as text to the join layout; for
	 * example, groups of 3 and 1 serials add 4.
	 */
	private int serialCount;
	
	/**
	 * 加载界面
	 */
	private View loadingView = null;
	/**
	 * Panels inside the overlay: loadDetail shows the loading one and hides the error one together
	 * with the content.
	 */
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	private ImageView loadingImage;
	
	/**
	 * detailHandler is the handler given to the getUserCloudWinDetail request, and transitHandler
	 * is the one given to getUserOrderTransit.
	 */
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new CloudUserWinDetailHandler(this);
	@SuppressLint("HandlerLeak")
	Handler extraHandler = new CloudUserWinDetailDataHandler(this);	
	@SuppressLint("HandlerLeak")
	Handler transitHandler = new CloudUserWinDetailTransitHandler(this);	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_user_win_detail);
		
		orderId = getIntent().getStringExtra("orderId");
		initView();
	}

	/**
	 * 界面功能初始化
	 */
	private void initView() {

		//设置header信息
		((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.title_person_cloud_win_detail));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(new CloudUserWinDetailCloseClickListener(this));
		
		// Overlay inflated without a parent and added to the layAll FrameLayout, where it stacks
		// over the other children.
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);		
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);
		netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		loadingImage =  (ImageView) loadingView.findViewById(R.id.imgLoading);
		contentLayout = (LinearLayout) findViewById(R.id.layDispAll);
		
		((Button) loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new CloudUserWinDetailReloadClickListener(this));
		

		loadDetail(true);
	}
	
	/**
	 * 加载中奖明细
	 * @param bLoading
	 */
	void loadDetail(boolean bLoading) {
		// With bLoading the content and error panels are hidden and the spinner starts; the image
		// background must be an AnimationDrawable or the cast throws.
		if(bLoading){
			contentLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable)loadingImage.getBackground()).start();
		}
		
		JSONObject params = new JSONObject();
		// A null orderId or credential leaves its key out, since JSONObject.put with a null value
		// removes the key instead of storing it.
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
			params.put("orderId", orderId);
		} catch (Exception e) {
		}
		
		ApiRequest api = new ApiRequest(detailHandler);
		api.request(this, false, "https://app2.shop.example/api.aspx", "getUserCloudWinDetail", params.toString());
	}
	
	/**
	 * 加载中奖明细并解析显示
	 * @param response 响应数据
	 */
	void parseDetail(String response) {
		// status defaults to "0", so a response without a status key goes to the error toast
		// branch.
		String status = "0";
		String statusMsg = "";		
		
		try {
			JSONObject jsoResult = new JSONObject(response);
			if (jsoResult.has("status"))
				status = jsoResult.getString("status");
			if (jsoResult.has("statusMsg"))
				statusMsg = jsoResult.getString("statusMsg");
			
			if (status.equals("1")){
				// An empty-string returnData ends parsing with nothing shown; a value that is not
				// an object makes getJSONObject throw and lands in the catch.
				if (jsoResult.getString("returnData").length() > 0){
					JSONObject jsoCloud = jsoResult.getJSONObject("returnData");
					orderDetail = new HashMap();

					// Every key read here is required: getString throws on a missing one, the
					// catch shows the generic error toast, and showDetail is never reached.
					orderDetail.put("title", URLDecoder.decode(jsoCloud.getString("title"), "UTF-8"));
					orderDetail.put("buyerName", URLDecoder.decode(jsoCloud.getString("buyerName"), "UTF-8"));
					orderDetail.put("buyerTel", URLDecoder.decode(jsoCloud.getString("buyerTel"), "UTF-8"));
					orderDetail.put("buyerAddr", URLDecoder.decode(jsoCloud.getString("buyerAddr"), "UTF-8"));
					orderDetail.put("buyerZip", URLDecoder.decode(jsoCloud.getString("buyerZip"), "UTF-8"));					
					orderDetail.put("image", jsoCloud.getString("image"));
					orderDetail.put("price", jsoCloud.getString("price"));
					orderDetail.put("codeUnveil", jsoCloud.getString("codeUnveil"));
					orderDetail.put("timeUnveil", jsoCloud.getString("timeUnveil"));
					orderDetail.put("status", jsoCloud.getString("status"));
					

					// Both lists are rebuilt on each parse. Example: buyList [{time:t1, serialList
					// of 3}, {time:t2, serialList of 1}] gives buyTimes [t1, t2] and serialGroups
					// [[3 maps], [1 map]], and adds 4 to serialCount.
					this.serialGroups = new ArrayList();
					this.buyTimes = new ArrayList();
					JSONArray lstBuy = jsoCloud.getJSONArray("buyList");
					for(int i = 0; i < lstBuy.length(); ++i){
						JSONObject jsoBuy = lstBuy.getJSONObject(i);
						this.buyTimes.add(jsoBuy.getString("time"));
						
						JSONArray lstSerial = jsoBuy.getJSONArray("serialList");	
						List serials = new ArrayList();
						for(int j = 0; j < lstSerial.length(); ++j){
							HashMap serial = new HashMap();
							serial.put("serial", lstSerial.getJSONObject(j).getString("serial"));
							serials.add(serial);
							++this.serialCount;
						}
						
						this.serialGroups.add(serials);
					}
					
					//加载图片信息
					showDetail();	
				}				
			}else{
				// The server message is cut to its first 255 characters, so a 300-character
				// statusMsg shows characters 0 to 254.
				Toast.makeText(CloudUserWinDetailActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(CloudUserWinDetailActivity.this);
			e.printStackTrace();
		}        
	}
	
	/**
	 * 解析物流信息并显示
	 * @param response 响应数据
	 */
	final void parseTransit(String response) {
		String status = "0";
		String statusMsg = "";		
		
		try {
			JSONObject jsoResult = new JSONObject(response);
			if (jsoResult.has("status"))
				status = jsoResult.getString("status");
			if (jsoResult.has("statusMsg"))
				statusMsg = jsoResult.getString("statusMsg");
			
			if (status.equals("1")){
				// Here returnData must be an object. Its length() counts keys, so {} shows
				// nothing, and a string value throws into the catch.
				if (jsoResult.getJSONObject("returnData").length() > 0){
					JSONObject jsoTransit = jsoResult.getJSONObject("returnData");
					transitInfo = new HashMap();

					transitInfo.put("transitUnit", URLDecoder.decode(jsoTransit.getString("transitUnit"), "UTF-8"));
					// The tracking number is kept raw, unlike the URL-decoded carrier name.
					transitInfo.put("transitNo", jsoTransit.getString("transitNo"));
			
					showTransit();	
				}				
			}else{
				Toast.makeText(CloudUserWinDetailActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(CloudUserWinDetailActivity.this);
			e.printStackTrace();
		}        
	}
	
	/**
	 * 显示物流信息
	 */
	private void showTransit(){
		TextView tvTransitCompany = (TextView)findViewById(R.id.tvTransitCompany);
		TextView tvTransitOrder = (TextView)findViewById(R.id.tvTransitOrder);
		
		// An empty carrier shows the no-info string instead. Either way the text sits in a red
		// font tag that Html.fromHtml renders.
		String company = ((String)transitInfo.get("transitUnit")).equals("") ? getString(R.string.cloud_win_detail_transit_company)
				+ "<font color='#e84c3d'>" + getString(R.string.cloud_win_detail_transit_no_info) + "</font>"
			: getString(R.string.cloud_win_detail_transit_company)
				+ "<font color='#e84c3d'>" + (String)transitInfo.get("transitUnit") + "</font>";
		
		// Same rule for the tracking number: an empty value shows the no-info string in red.
		String transitNo = ((String)transitInfo.get("transitNo")).equals("") ? getString(R.string.cloud_win_detail_transit_order)
			+ "<font color='#e84c3d'>" + getString(R.string.cloud_win_detail_transit_no_info) + "</font>"
			: getString(R.string.cloud_win_detail_transit_order)
				+ "<font color='#e84c3d'>" + (String)transitInfo.get("transitNo") + "</font>";
				
		tvTransitCompany.setText(Html.fromHtml(company));
		tvTransitOrder.setText(Html.fromHtml(transitNo));
	}
	
	/**
	 * 显示中奖信息
	 */
	private void showDetail(){
		//设置商品图标信息
		ImageLoader.load("/shop/cache/", ((ImageView) findViewById(R.id.ivImg)), (String)orderDetail.get("image"), 
				(int)getResources().getDimension(R.dimen.cloud_image_width), 
				(int)getResources().getDimension(R.dimen.cloud_image_height), R.drawable.seller_default, null);

		//设置商品名称
		((TextView) findViewById(R.id.tvTitle)).setText((String)orderDetail.get("title"));
		
		//设置中奖状态
		TextView tvStatus = (TextView)findViewById(R.id.tvStatus);
		// Status "1", "2" and "3" pick the three status strings; any other value shows an empty
		// red span.
		String status = ((String)orderDetail.get("status")).equals("1")  ? getResources().getString(R.string.cloud_win_good_status_type1) : 
			((String)orderDetail.get("status")).equals("2") ? getResources().getString(R.string.cloud_win_good_status_type2) : 
				((String)orderDetail.get("status")).equals("3") ? getResources().getString(R.string.cloud_win_good_status_type3) : "";
		tvStatus.setText(Html.fromHtml(getResources().getString(R.string.cloud_win_status) + 
				"<font color='#f12016'>" + status + "</font>"));		
		
		//设置中奖编号
		TextView tvAnnounceCode = (TextView)findViewById(R.id.tvAnnounceCode);
		tvAnnounceCode.setText(Html.fromHtml(getResources().getString(R.string.cloud_win_code) + "<font color='#f12016'>" +
				(String)orderDetail.get("codeUnveil") + "</font>"));		

		//设置揭晓时间
		TextView tvAnnounceTime = (TextView)findViewById(R.id.tvAnnounceTime);
		if(null != orderDetail.get("timeUnveil")){
			// Keeps only the first two colon-separated parts, so "10:30:45" shows "10:30"; a value
			// without a colon is shown whole.
			String[] unveilTime = ((String)orderDetail.get("timeUnveil")).split(":");
			if(unveilTime.length >= 2){
				tvAnnounceTime.setText(String.format(getString(R.string.cloud_win_unveil), unveilTime[0] + ":" + unveilTime[1]));
			}
			else{
				tvAnnounceTime.setText(String.format(getString(R.string.cloud_win_unveil), orderDetail.get("timeUnveil")));
			}						
		}
		

		//设置收货人名称
		((TextView) findViewById(R.id.tvName)).setText(String.format(getString(R.string.cloud_win_detail_reciver_name), (String)orderDetail.get("buyerName")));
		//设置收货人手机
		((TextView) findViewById(R.id.tvTel)).setText((String)orderDetail.get("buyerTel"));
		//设置配送地址
		((TextView) findViewById(R.id.tvAddr)).setText((String)orderDetail.get("buyerAddr"));
		
		//获取物流信息
		requestTransit();
		
		//设置云购时间
		((CloudUserJoinLayout) findViewById(R.id.layoutJoin)).setData(this.buyTimes, this.serialGroups, String.valueOf(this.serialCount));
	}

	/**
	 * Asks for this order's carrier and tracking number with orderType "2". The reply goes to
	 * transitHandler, so it updates only the two transit views.
	 */
	private void requestTransit() {
		JSONObject params = new JSONObject();
		
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
			params.put("orderType", "2");
			params.put("orderId", orderId);
		} catch (Exception e) {
		}
		
		ApiRequest api = new ApiRequest(transitHandler);
		api.request(this, false, "https://app2.shop.example/api.aspx", "getUserOrderTransit", params.toString());
	}
	
}
