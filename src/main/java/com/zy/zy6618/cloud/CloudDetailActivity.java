/*
 * Loads one stage of an item from the server API and renders it in one of several states chosen by
 * the returned justice and status fields: a buy-progress bar (status 0), a three-minute countdown
 * (justice 0, status 1), a justice web panel (justice 1, status 1), or the drawn winner (status
 * 2). Purchase flows from the buy button through an optional login, the quantity dialog, submitBuy
 * and onBuyResponse into a payment screen, whose result returns in onActivityResult. Fields such
 * as totalNums, remainingNums, buyNums, money and score are filled by onDetailLoaded and then read
 * by the dialog and submitBuy, so buying relies on a detail load having succeeded first.
 * serverTimeOffset shifts the local clock so that countdown maths follows the server's time.
 */
package com.zy.zy6618.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.zy6618.person.PersonLoginActivity;
import com.zy.zy6618.person.WebActivity;
import com.zy.zy6618.widget.GifView;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.image.ImageLoader;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDetailActivity extends Activity implements View.OnClickListener{
	
	private String cloudId = "";
	private String cloudStage = "",newStage = "";
	/**
	 * Counts for the current stage; onDetailLoaded sets them, and buyNums then tracks the quantity
	 * chosen in the buy dialog.
	 */
	int totalNums = 0, remainingNums = 0, buyNums = 1;
	/**
	 * A money of exactly 0 means the price is shown and totalled in score with a coin icon instead
	 * of currency.
	 */
	double money = 0;
	int score = 0;
	/**
	 * Set after a confirmed payment; every exit path checks it and returns RESULT_OK to the
	 * caller.
	 */
	private boolean resultChanged = false;
	private Dialog buyDialog = null;
	EditText buyNumsEdit = null;
	private ImageView numsAddView = null, numsDecView = null;
	/**
	 * Epoch millis parsed from the server's timeOver field; updateCountDown counts down the three
	 * minutes that follow this instant.
	 */
	private long countDownEnd = 0;
	/**
	 * Raised in onResume and in the waiting branches of the countdown, lowered in onPause and at
	 * the start of each detail render.
	 */
	boolean active = false;
	private LayoutInflater inflater = null;
	private LinearLayout allBuyLayout = null;
	/**
	 * Decoded urlJustice value; btnLookResult passes it on as either a url or a content extra
	 * depending on justice.
	 */
	private String resultUrl = "";
	/**
	 * Decoded HTML detail; an empty value hides webDetailLayout, and the click handler also checks
	 * it before opening WebActivity.
	 */
	private String content = "";
	private LinearLayout webDetailLayout = null, popLayout = null;
	private ViewPager pager = null;
	/**
	 * Holds one map per album image under the key "image"; refilled by onDetailLoaded before
	 * setupImageAlbum reads it.
	 */
	ArrayList imageList;
	List<View> albumViews;
	int dotIndex = 0;
	View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	List<View> dotViews;
	private String orderTime;
	private String cloudTitle;
	/**
	 * Server time minus device time in millis; it starts from the caller's "offset" extra and is
	 * replaced whenever syncServerTime parses a server reply.
	 */
	private long serverTimeOffset;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_detail);
		Intent intent = getIntent();		
		cloudId = intent.getStringExtra("id");
		cloudStage = intent.getStringExtra("stage");
		// Defaults to 0 so that countdowns use the device clock until a server time arrives.
		serverTimeOffset = intent.getLongExtra("offset", 0);
		
	    /*设置标题*/
		((TextView)this.findViewById(R.id.txtTitle)).setText(R.string.Title_MallDetail);
		
		/*返回按钮*/
		ImageButton btn = (ImageButton) findViewById(R.id.btnTitleBack);  
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        
        popLayout = (LinearLayout) findViewById(R.id.layoutPopWindow);  
        TextView tv = (TextView) findViewById(R.id.tvPopText);
		tv.setText(String.format(getString(R.string.CloudDetail_StageHint), cloudStage));
        popLayout.setOnClickListener(this);
        
        inflater = LayoutInflater.from(this);
		imageList = new ArrayList();
		pager =(ViewPager)findViewById(R.id.viewpager);
        
        webDetailLayout = (LinearLayout)findViewById(R.id.layWebDetail);
        webDetailLayout.setOnClickListener(this);
        
        allBuyLayout = (LinearLayout)findViewById(R.id.layAllBuy);
        allBuyLayout.setOnClickListener(this);
        
        // The loading/error overlay is placed on top of layAll, so it can cover the content while
        // layDispAll stays hidden.
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout)findViewById(R.id.layAll)).addView(loadingView);
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		Button retry = ((Button)loadingView.findViewById(R.id.btnNetRetry));
		// Retry reuses the same loading path through the listener built on this activity.
		retry.setOnClickListener(new DetailReloadClickListener(this));	
						
		//显示“正在加载”，并且开始获取数据	        
		loadDetail(true);
	}
	
	/**
	 * Starts a detail fetch; with showLoading the content is hidden and the spinner is shown, and
	 * the spinner animation is posted to the view so it runs after layout.
	 */
	void loadDetail(boolean showLoading){
		if(showLoading){		    
		    this.findViewById(R.id.layDispAll).setVisibility(View.GONE);
		    errorLayout.setVisibility(View.GONE);
		    loadingLayout.setVisibility(View.VISIBLE);
		    loadingView.findViewById(R.id.imgLoading).post(new DetailLoadingAnimationTask(this));
		}	
		
		// A fresh server time is requested on every load, issued before the detail request, so
		// later countdown calculations can use an updated offset.
		requestServerTime();
		
		JSONObject extInfo = new JSONObject();
    	// Credentials and the item id and stage go into the request payload; a JSONException is
    	// only logged and the request is still sent with whatever was added.
    	try {
    		extInfo.put("userId", GlobalConfig.userId);
    		extInfo.put("userPwd", GlobalConfig.userPwd);
    		extInfo.put("cloudId", cloudId);
    		extInfo.put("cloudStage", cloudStage);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
    	ApiRequest api = new ApiRequest(detailHandler);
    	api.request(this, false, "https://app2.mall.example/api.aspx", "getCloudGoodsDetail", extInfo.toString());
	}
	
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new DetailMessageHandler(this);
	
	@SuppressLint("SimpleDateFormat")
	protected void onDetailLoaded(String result){
		try {    		
			JSONObject obj = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if(obj.has("status")){
				status = obj.getString("status");
			}
			if(obj.has("statusMsg")){
				statusMsg = obj.getString("statusMsg");
			}
        	
			if(status.equals("1")){
				// An empty returnData string skips the whole render, so no section's visibility is
				// changed.
				if(obj.getString("returnData").length()>0){
					JSONObject objData = obj.getJSONObject("returnData");										
				
					// Cleared at the start of each render; only the countdown's waiting branch
					// raises it again here.
					active=false;
					int justice = AppUtils.toIntSafe(objData.getString("justice"));
					int cloudStatus = AppUtils.toIntSafe(objData.getString("status"));
					newStage = objData.getString("newStage");
					//要进入新一期的商品信息界面，购买按钮显示为前往下一期
					LinearLayout countDownLayout = (LinearLayout)this.findViewById(R.id.layTopCountDown);
					LinearLayout justiceLayout = (LinearLayout)this.findViewById(R.id.layTopJusticeInfor);
					LinearLayout unveilResultLayout = (LinearLayout)this.findViewById(R.id.layTopUnveilResult);
					LinearLayout buySelectLayout = (LinearLayout)this.findViewById(R.id.layButton);
					Button btnCloudBuy = (Button)this.findViewById(R.id.btnCloudBuy);
					// In each of the finished states, when the server reports a newer stage than
					// the one shown, the buy button is relabelled to point there; otherwise the
					// whole buy bar is hidden.
					if(justice == 1&&cloudStatus==1){
						if(!cloudStage.equals(newStage)){
							btnCloudBuy.setText(String.format(getString(R.string.CloudDetail_BtnNewStage), newStage));							
						}else{
							buySelectLayout.setVisibility(View.GONE);	
						}
						
						((LinearLayout)this.findViewById(R.id.layTopJusticeInfor)).setVisibility(View.VISIBLE);
                	
						WebView webViewTitle = (WebView)this.findViewById(R.id.webJustice);
						webViewTitle .setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
						webViewTitle.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
						WebSettings settings = webViewTitle.getSettings();
						settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//如果适应屏幕内容的话直接 new WebSettings.LayoutAlgorithm
						//设置是否支持缩放，这个属性对下面两个的设置很重要，应为如果该参数不设置为true的话下面两个参数设置了也无效果
						settings.setSupportZoom(true);
						//设置内置的缩放控件，应为上面设置支持缩放了，所以这里也可以true,若上面不设置支持缩放，这一直接屏蔽，技术设置也是无法缩放的
						settings.setBuiltInZoomControls(true);
						// The justice HTML arrives URL-encoded and is decoded as UTF-8 before
						// being loaded with no base URL.
						String webText = URLDecoder.decode(objData.getString("imgJustice"), "UTF-8");
						webViewTitle.loadDataWithBaseURL(null, webText, "text/html", "UTF-8", null);
                                                
		                allBuyLayout.setVisibility(View.VISIBLE);
					}else{
						justiceLayout.setVisibility(View.GONE);
					}
					
					if (justice == 0&&cloudStatus==1) {
						if(!cloudStage.equals(newStage)){
							btnCloudBuy.setText(String.format(getString(R.string.CloudDetail_BtnNewStage), newStage));						
						}else{
							buySelectLayout.setVisibility(View.GONE);
						}
						
						
						countDownLayout.setVisibility(View.VISIBLE);						
						
						// Server times use this pattern with one fractional digit, for example
						// "2000-01-01 12:00:00.5".
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss.S");
						String countDownTime = objData.getString("timeOver");
						// The current time is corrected by serverTimeOffset so that it is compared
						// on the server's clock.
						long now = (new Date()).getTime()+serverTimeOffset;
						try {
							countDownEnd = format.parse(countDownTime)
									.getTime();
						} catch (Exception e) {
							e.printStackTrace();
							// On a parse failure the end is set 99999 ms ahead of now, which makes
							// now minus countDownEnd negative and selects the countdown-error
							// branch below.
							countDownEnd = now + 99999L;
						}
						
						LinearLayout layoutthis = (LinearLayout)this.findViewById(R.id.layCountDown);
						RelativeLayout layoutover = (RelativeLayout)this.findViewById(R.id.layCountOver);
						GifView gifView = (GifView)this.findViewById(R.id.gifView1);
						// Three cases: an end still in the future shows the error text; less than
						// 180 s past the end runs the live countdown; anything later shows the
						// progress gif and schedules a retry 10 s out. For example, 60 s past the
						// end gives 120 s left, shown as 02:00:00.
						if (now - countDownEnd < 0) {
							layoutthis.setVisibility(View.GONE);
							layoutover.setVisibility(View.VISIBLE);
							gifView.setVisibility(View.GONE);
							TextView tvover = (TextView)this.findViewById(R.id.tvCountDownErr);
							tvover.setText(R.string.CloudDetail_CountDownErr);
						} else if (now - countDownEnd < 180 * 1000) {
							layoutover.setVisibility(View.GONE);							
							layoutthis.setVisibility(View.VISIBLE);
							Message message = countDownHandler
									.obtainMessage(1);
							// The first tick is queued after 10 ms, and updateCountDown paints the
							// initial value straight away so the display does not start blank.
							countDownHandler.sendMessageDelayed(message,
									10);
							updateCountDown();
						} else {
							layoutthis.setVisibility(View.GONE);
							layoutover.setVisibility(View.VISIBLE);							
							
							gifView.setMovieResource(R.raw.progress_bar);
							Message msg = timeOverHandler.obtainMessage(1);
							// Message 1 on timeOverHandler fires after 10 s, while the gif runs in
							// the meantime.
							timeOverHandler.sendMessageDelayed(msg, 10000);
							active = true;							
						}
						
						allBuyLayout.setVisibility(View.VISIBLE);
					}else{
						countDownLayout.setVisibility(View.GONE);
					}
					
					if(cloudStatus==2){
						//已开奖，显示显示开奖结果
						if(!cloudStage.equals(newStage)){
							btnCloudBuy.setText(String.format(getString(R.string.CloudDetail_BtnNewStage), newStage));							
						}else{
							buySelectLayout.setVisibility(View.GONE);	
						}
						
						unveilResultLayout.setVisibility(View.VISIBLE);
						
						Button btnLookResult = (Button)this.findViewById(R.id.btnLookResult);
						// The justice value is stored as the tag so onClick can choose between the
						// url and content extras; its toString is compared with "0".
						btnLookResult.setTag(justice);
						btnLookResult.setOnClickListener(this);
						if(justice == 0){
							btnLookResult.setText(R.string.CloudDetail_BtnLookCalcDetail);
						}else{
							btnLookResult.setText(R.string.CloudDetail_BtnLookJusticeDetail);
						}
						resultUrl = URLDecoder.decode(objData.getString("urlJustice"),"UTF-8");
						
						ImageLoader.loadImage("/mall/cache/",(ImageView)this.findViewById(R.id.ivUserPhoto),
								objData.getString("winImage"),(int)getResources().getDimension(R.dimen.person_has_login_pic_width),
								(int)getResources().getDimension(R.dimen.person_has_login_pic_height),R.drawable.icon_user_defalut,null);
						
						((TextView)this.findViewById(R.id.tvUserName)).setText(objData.getString("winName"));
						((TextView)this.findViewById(R.id.tvBuyNums)).setText(objData.getString("numsBuy"));
						String unveilTime = objData.getString("timeUnveil");
						if(unveilTime.length()>0){
							TextView tv1 = ((TextView)this.findViewById(R.id.tvUnveilDate));
							TextView tv2 = ((TextView)this.findViewById(R.id.tvUnveilTime));
							// Both times are expected as "date time" separated by one space;
							// arr[0] goes to the date label and arr[1] to the time label.
							String[] arr = unveilTime.split(" ");
							tv1.setText(arr[0]);
							tv2.setText(arr[1]);							
						}
						
						String buyTime = objData.getString("timeBuy");
						if(buyTime.length()>0){
							TextView tv1 = ((TextView)this.findViewById(R.id.tvBuyDate));
							TextView tv2 = ((TextView)this.findViewById(R.id.tvBuyTime));
							String[] arr = buyTime.split(" ");
							tv1.setText(arr[0]);
							tv2.setText(arr[1]);							
						}
						((TextView)this.findViewById(R.id.tvWinCode)).setText(objData.getString("codeUnveil"));
						allBuyLayout.setVisibility(View.VISIBLE);						
					}else{
						unveilResultLayout.setVisibility(View.GONE);
					} 							
	                        					
					// getString returns the array's JSON text, so any present array that is not an
					// empty string rebuilds the album from scratch.
					if(objData.getString("imgList").length()>0){
						imageList.clear();
							//显示买家秀	                				
						JSONArray jsonArr = objData.getJSONArray("imgList");	                        	
	                    for(int i=0;i<jsonArr.length();i++){
	                        Object opt = jsonArr.opt(i);
	                        JSONObject itemObj = (JSONObject)opt;
	                        // Each entry keeps only its "image" value, the one key that
	                        // setupImageAlbum reads.
	                        HashMap map = new HashMap();
	                        map.put("image",itemObj.getString("image"));	                                
	                        imageList.add(map);
	                    }	                    	             
	                    setupImageAlbum();
					}
					
                    //设置界面中产品相关静态文本
                    TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
					// cloudTitle is kept because the pay-success screen receives it as "name".
					cloudTitle = URLDecoder.decode(objData.getString("title"),"UTF-8");
                    tvTitle.setText(String.format(getString(R.string.CloudDetail_TitleHint), cloudStage,cloudTitle));
                    
	                String profile = URLDecoder.decode(objData.getString("profile"),"UTF-8");
					TextView tvProfile = (TextView) this.findViewById(R.id.tvProfile);
	                if(profile.length()>0){
	                	tvProfile.setText(String.format(getString(R.string.CloudDetail_ProfileHint), profile));
	                }else{
	                	tvProfile.setVisibility(View.GONE);
	                }
	                
	                TextView tvPrice = (TextView) this.findViewById(R.id.tvCloudPrice);
	                double price = AppUtils.toDoubleSafe(objData.getString("price"));
	                tvPrice.setText(String.format(getString(R.string.MallList_PriceHint2), price));
	                
	                money = AppUtils.toDoubleSafe(objData.getString("money"));
	        		score = AppUtils.toIntSafe(objData.getString("score"));
	        		
	        		TextView tvBuyPrice = (TextView) this.findViewById(R.id.tvBuyPrice);
	        		ImageView ivCoin = (ImageView) this.findViewById(R.id.ivCoinZuoyou);
	        		// For example, money 0 with score 50 shows "50" beside the coin, while money
	        		// 1.5 shows "1.50元" with the coin hidden.
	        		if(money == 0){
	        			ivCoin.setVisibility(View.VISIBLE);
	        			tvBuyPrice.setText(String.format("%d", score));
	        		}else{
	        			ivCoin.setVisibility(View.GONE);
	        			tvBuyPrice.setText(String.format("%.2f元", money));
	        		}
	        		
	                totalNums = AppUtils.toIntSafe(objData.getString("numsAll"));
	                int hasBuyNums = AppUtils.toIntSafe(objData.getString("numsJoin"));
	                // remainingNums caps both the default quantity and the validation in
	                // submitBuy.
	                remainingNums = totalNums - hasBuyNums;
	                // The default quantity grows with price; for example, a price of 5000 falls in
	                // the over-4000 band, giving min(remaining, 3), and when nothing remains
	                // buyNums becomes 0.
	                if(price>300000){
						buyNums = (int)Math.min(remainingNums, 10);
					}else if(price>10000){
						buyNums = (int)Math.min(remainingNums, 5);
					}else if(price>6000){
						buyNums = (int)Math.min(remainingNums, 4);
					}else if(price>4000){
						buyNums = (int)Math.min(remainingNums, 3);
					}else if(price>2000){
						buyNums = (int)Math.min(remainingNums, 2);
					}else{
						buyNums = (int)Math.min(remainingNums, 1);
					}
					
	                RelativeLayout layBuyProgress = (RelativeLayout)this.findViewById(R.id.layBuyProgress);
	                if(cloudStatus==0){
	                	layBuyProgress.setVisibility(View.VISIBLE);
	                	ImageView ivProgress = (ImageView)findViewById(R.id.ivBuyNum);
	            		TextView tvHasBuy = (TextView)findViewById(R.id.tvJoin);
	                    TextView tvAllNums = (TextView)findViewById(R.id.tvSum);
	                    TextView tvLeaveNums = (TextView)findViewById(R.id.tvLimit);
	                                    
		                // The bar's full width is the screen width minus the left and right detail
		                // margins.
		                int sumWidth = this.getResources().getDisplayMetrics().widthPixels - ((int)getResources().getDimension(R.dimen.detail_margin_left))
								- ((int)getResources().getDimension(R.dimen.detail_margin_right));
						int drawWidth = 0;
						
	                	if(totalNums!=0){
		                	// Integer arithmetic: a sumWidth of 1000 with 3 of 1000 bought gives 3
		                	// px, which the next check raises to 15 so that any purchase stays
		                	// visible; a total of 0 leaves the width at 0.
		                	drawWidth = sumWidth * hasBuyNums / totalNums;	            	            	         
		                	System.out.println("sumWidth:"+sumWidth);
		                	if (hasBuyNums > 0 && drawWidth < 15) {
								drawWidth = 15;
							}
	                	}
				            
						ViewGroup.LayoutParams params = ivProgress.getLayoutParams();
						params.width  = drawWidth;
						// A sold-out stage swaps the bar to the yellow background.
						if(hasBuyNums==totalNums){
							ivProgress.setBackgroundResource(R.drawable.bg_cloud_buy_yellow);
						}
						ivProgress.setLayoutParams(params);
	            		
	                    
	                	tvHasBuy.setText(String.valueOf(hasBuyNums));
	                    tvAllNums.setText(String.valueOf(totalNums));
	                    tvLeaveNums.setText(String.valueOf(remainingNums));	  
	                    
	                    // Buyer history is only reachable once someone has bought into this stage.
	                    if(hasBuyNums>0){
	                    	allBuyLayout.setVisibility(View.VISIBLE);
	                    }else{
	                    	allBuyLayout.setVisibility(View.GONE);
	                    }
	                }else{
	                	layBuyProgress.setVisibility(View.GONE);
	                }
	                	                	                
	                // tvType is hidden here, but its text is still set below from justice.
	                TextView tvType = (TextView)this.findViewById(R.id.tvType);
	                tvType.setVisibility(View.GONE);
	                TextView tvTransitHint = (TextView)this.findViewById(R.id.tvTransitHint);
	                if(justice == 0){
	                	tvTransitHint.setVisibility(View.VISIBLE);
	                	tvType.setText(R.string.CloudDetail_LineUpHint);
	                }else{
	                	tvTransitHint.setVisibility(View.GONE);
	                	tvType.setText(R.string.CloudDetail_LineDownHint);
	                }
	                // content is kept decoded for the layWebDetail click, which passes it to
	                // WebActivity.
	                content = URLDecoder.decode(objData.getString("content"), "UTF-8");
	              
	                if(content.length()<=0){
	                	webDetailLayout.setVisibility(View.GONE);
	                }else{
	                	webDetailLayout.setVisibility(View.VISIBLE);
	                }
	        		// The stage selector pop and the main content are only revealed after a
	        		// successful parse.
	        		popLayout.setVisibility(View.VISIBLE);
	        		this.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
				}			
            }else{
            	// The server's message is appended to the error prefix, truncated to at most 255
            	// characters.
            	Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg.substring(0,Math.min(255,statusMsg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        	AppUtils.showErrorToast(this);
            e.printStackTrace();
        }        
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler countDownHandler = new DetailPollHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler timeOverHandler = new DetailRetryHandler(this);
	
	/**
	 * Refreshes the mm:ss:cc labels from the corrected clock and returns true once the
	 * three-minute window is over; at that point it cancels further ticks, shows the waiting gif
	 * and queues a retry on timeOverHandler after 5 s.
	 */
	final boolean updateCountDown(){
		
		TextView countDownMinute = (TextView)this.findViewById(R.id.tvCountDownMin);
		TextView countDownSecond = (TextView)this.findViewById(R.id.tvCountDownSec);
		TextView countDownMillisecond = (TextView)this.findViewById(R.id.tvCountDownMs);
		// Millis left equals 180000 minus the time elapsed since countDownEnd on the server clock.
		long time = 3 * 60 * 1000L
				- (Long.valueOf((new Date()).getTime()+serverTimeOffset) - countDownEnd);
		boolean finish = false;
		
		// The display keeps updating down to -4 ms, so the final frame can show 00:00:00 before
		// the finish branch runs.
		if(time>-5){
			int nowTime = (int) (time / (1000 * 60));
			int nowSecond = (int) ((time - nowTime * 60 * 1000) / 1000);
			// For example, time 125430 gives minute 2, second 5 and (125430 - 120000 - 5000)/10 =
			// 43 hundredths, shown as 02:05:43.
			int nowMillisecond = (int) ((time - nowTime * 60 * 1000 - nowSecond * 1000) / 10);
			if (nowTime < 10) {
				countDownMinute.setText("0" + String.valueOf(nowTime));
			} else {
				countDownMinute.setText(String.valueOf(nowTime));
			}
			if (nowSecond < 10) {
				countDownSecond.setText("0" + String.valueOf(nowSecond));
			} else {
				countDownSecond.setText(String.valueOf(nowSecond));
			}
			if (nowMillisecond < 10) {
				countDownMillisecond.setText("0" + String.valueOf(nowMillisecond));
			} else {
				countDownMillisecond.setText(String.valueOf(nowMillisecond));
			}
		}else{
			//倒计时完毕
			countDownHandler.removeMessages(1);			

			LinearLayout layoutthis = (LinearLayout)this.findViewById(R.id.layCountDown);
			RelativeLayout layoutover = (RelativeLayout)this.findViewById(R.id.layCountOver);
			GifView gifView = (GifView)this.findViewById(R.id.gifView1);
				
			layoutthis.setVisibility(View.GONE);
			layoutover.setVisibility(View.VISIBLE);
			
			gifView.setMovieResource(R.raw.progress_bar);
			Message msg = timeOverHandler.obtainMessage(1);
			timeOverHandler.sendMessageDelayed(msg, 5000);
			active = true;

			finish = true;
		}
		System.out.println(time);
		return finish;
	}
		
	/**
	 * Builds up to five album pages and their indicator dots from imageList; images past the fifth
	 * get no page, and an empty list leaves the pager untouched.
	 */
	protected void setupImageAlbum() {
		if (imageList.size() > 0) {
			dotViews = new ArrayList();
			albumViews = new ArrayList();
			LayoutInflater mLi = getLayoutInflater();
			
			int[] dotIds = new int[]{R.id.dot1,R.id.dot2,R.id.dot3,R.id.dot4,R.id.dot5};
			for(int i=0;i<5;i++){
				View dot = findViewById(dotIds[i]);
				// The first dot starts in the selected style and the rest unselected, matching the
				// pager's initial page.
				if(i<Math.min(5, imageList.size())){
					dot.setVisibility(View.VISIBLE);
					if (i == 0)
						dot.setBackgroundResource(R.drawable.icon_circle_p);
					else
						dot.setBackgroundResource(R.drawable.icon_circle_n);
					dotViews.add(dot);
					
					View v = mLi.inflate(R.layout.list_cloud_album,null);
					ImageView image1 = ((ImageView) v.findViewById(R.id.image1));
					// The page index is stored as the tag so the shared click listener can tell
					// which image was tapped.
					image1.setTag(i);
					image1.setOnClickListener(new DetailImageClickListener(this));
					ImageLoader.loadImage("/mall/cache/", image1, ((String) ((Map) imageList.get(i)).get("image")).toString(), 
							(int)getResources().getDimension(R.dimen.cloud_detail_image_width), (int)getResources().getDimension(R.dimen.cloud_detail_image_height), 
							R.drawable.seller_default, null);
					albumViews.add(v);
				}else{
					dot.setVisibility(View.GONE);
				}
			}

			// The adapter and page listener are built over this activity and read albumViews and
			// dotViews, so both lists must be filled first.
			DetailPagerAdapter mPagerAdapter = new DetailPagerAdapter(this);
			pager.setAdapter(mPagerAdapter);
			pager.setOnPageChangeListener(new DetailPageChangeListener(this));			
		}
	}
	
	//购买弹窗
	private void showBuyDialog(){		
		// Inflates a new dialog each time, replacing buyDialog and the quantity controls, and
		// seeds them from the current buyNums, money and score.
		View view = inflater.inflate(R.layout.dialog_cloud_choice_buy, null);
		buyDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);		
		
		buyDialog.setCanceledOnTouchOutside(false);
		
		//中奖机率
		TextView tvWinPercent = (TextView)view.findViewById(R.id.tvWinChance);
		//购买总价
		TextView tvBuySum = (TextView)view.findViewById(R.id.tvBuySum);
		ImageView ivCoin = (ImageView)view.findViewById(R.id.ivCoinZuoyou2);
		
		TextView tvCloudNums = (TextView)view.findViewById(R.id.tvAllNums);
		TextView tvToBuyNums = (TextView)view.findViewById(R.id.tvLeaveNums);					
		tvCloudNums.setText(String.valueOf(totalNums));
		tvToBuyNums.setText(String.valueOf(remainingNums));
		
		ImageView ivCloseDialog = (ImageView)view.findViewById(R.id.ivBuyClose);
		ivCloseDialog.setOnClickListener(this);
		
		Button btnDialogBuy = (Button)view.findViewById(R.id.btnCloudBuy2);
		btnDialogBuy.setOnClickListener(this);
		
		TextView tvBuyPrice = (TextView) view.findViewById(R.id.tvBuyPrice);
		ImageView ivCoin2 = (ImageView) view.findViewById(R.id.ivCoinZuoyou);
		if(money == 0){
			ivCoin2.setVisibility(View.VISIBLE);
			tvBuyPrice.setText(String.format("%d", score));
		}else{
			ivCoin2.setVisibility(View.GONE);
			tvBuyPrice.setText(String.format("%.2f元", money));						
		}
		
		numsDecView = (ImageView)view.findViewById(R.id.btnNumsDec);
		// The minus, plus and text-watcher helpers each receive the chance, coin and total views
		// so they can refresh them when the quantity changes.
		numsDecView.setOnClickListener(new DetailDecreaseListener(this,tvWinPercent,ivCoin,tvBuySum));
		numsAddView = (ImageView)view.findViewById(R.id.btnNumsAdd);
		numsAddView.setOnClickListener(new DetailIncreaseListener(this,tvWinPercent,ivCoin,tvBuySum));
		buyNumsEdit = (EditText)view.findViewById(R.id.edtBuyNums);
		buyNumsEdit.setText(String.valueOf(buyNums));
		buyNumsEdit.addTextChangedListener(new DetailCountWatcher(this,tvWinPercent,ivCoin,tvBuySum));
		// Win chance is the quantity as a percentage of totalNums with a floor of 0.01; for
		// example, 3 of 1000 gives 0.3.
		tvWinPercent.setText(String.format(getString(R.string.CloudDetail_BuyWinChanceHint), Math.max(0.01, buyNums*1.0f/totalNums*100)));
		
		if(money == 0){
			ivCoin.setVisibility(View.VISIBLE);
			tvBuySum.setText(String.format("%d", score*buyNums));
		}else{
			ivCoin.setVisibility(View.GONE);
			// For example, money 1.00 and buyNums 3 give ￥3.00, while in score mode a score of 50
			// and 3 units give 150.
			tvBuySum.setText(String.format("￥%.2f", money*buyNums));						
		}
		
		buyDialog.show();
        // The window is styled and given the inflated view after show(), filling the screen with a
        // transparent background and bottom gravity.
        buyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//获取window 
        buyDialog.getWindow().setGravity(Gravity.BOTTOM);
        buyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//设置window的宽度                
        buyDialog.getWindow().setContentView(view);
	}
	
	/**
	 * Accepts only a quantity between 1 and remainingNums inclusive; anything else opens an alert
	 * instead of sending a request.
	 */
	private void submitBuy() {
		boolean numOk = true;
		if(buyNums>0){
			if(buyNums>remainingNums){
				numOk = false;
			}
		}else{
			numOk = false;
		}
		if(numOk){
			SharedPreferences prefs = getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE);
			// The stored province/city string, or an empty string if none is saved, is sent in the
			// localIp field.
			String cityName = prefs.getString("cur_province_city", "");
			JSONObject extInfo = new JSONObject();
			try {
				extInfo.put("userId", GlobalConfig.userId);
				extInfo.put("userPwd", GlobalConfig.userPwd);
				extInfo.put("localIp", cityName);
				extInfo.put("cloudId", cloudId);
				extInfo.put("cloudStage", cloudStage);
				extInfo.put("numsBuy", String.valueOf(buyNums));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			ApiRequest api = new ApiRequest(buyResultHandler);
			// The request call is given true here, where the detail and server-time requests are
			// given false.
			api.request(this, true, "https://app2.mall.example/api.aspx", "setUserBuyCloud", extInfo.toString());
		}else{
			AppUtils.showAlertDialog(this, getString(R.string.Alert_Error), getString(R.string.CloudDetail_BuyNumsErr), false,false);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler buyResultHandler = new DetailErrorHandler(this);
	
	/**
	 * On status "1" it closes the dialog, wraps the returned order into a single-item list and
	 * opens the payment screen with request code 102; orderTime is kept for the success screen.
	 */
	protected void onBuyResponse(String result){
		try {
			JSONObject obj = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			if(obj.has("status")){
				status = obj.getString("status");
			}
			if(obj.has("statusMsg")){
				statusMsg = obj.getString("statusMsg");
			}
			
			if(status.equals("1")){
				//提交成功，跳转到支付页面
				if(buyDialog != null && buyDialog.isShowing())buyDialog.dismiss();
				List<HashMap<String,String>> goods = new ArrayList<HashMap<String,String>>();				
				JSONObject objData = obj.getJSONObject("returnData");
				HashMap map = new HashMap();
				map.put("id", objData.getString("orderId"));
				map.put("money", objData.getString("orderMoney"));
				map.put("score", objData.getString("orderScore"));
				orderTime = objData.getString("orderTime");
				map.put("orderTime", objData.getString("orderTime"));
				goods.add(map);
				// finishAll is called on the application object before the payment activity is
				// started.
				MyApplication.getInstance().finishAll();
				Intent intent = new Intent(this,OrderPayNewActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("orderList", (ArrayList<HashMap<String,String>>)goods);
				startActivityForResult(intent, 102);
			}else{
				//提交失败，显示错误提示
				Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg.substring(0,Math.min(255,statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the server clock with an empty JSON payload; the answer goes to serverTimeHandler.
	 */
	private void requestServerTime(){
    	JSONObject extInfo = new JSONObject();
    	ApiRequest api = new ApiRequest(serverTimeHandler);
    	api.request(this, false, "http://app2.mall.example/api.aspx", "getSqlServerTime", extInfo.toString());		
    }
    
	@SuppressLint("HandlerLeak")
	Handler serverTimeHandler = new DetailDataHandler(this);
    
    @SuppressLint("SimpleDateFormat")
    final void syncServerTime(String result){
    	try {
			JSONObject obj = new JSONObject(result);
			String status = "0";
			if(obj.has("status")){
				status = obj.getString("status");
			}
			if(obj.has("statusMsg")&&status.equals("1")){
				String time = obj.getJSONObject("returnData").getString("time");
				long serverTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")).parse(time).getTime();
				// For example, a server reading of 12:00:05.0 against a device reading of
				// 12:00:00.0 gives an offset of 5000.
				serverTimeOffset = serverTime - (new Date()).getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(resultChanged){
				setResult(RESULT_OK);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnCloudBuy:
				// The button text doubles as its mode: onDetailLoaded replaces the buy label with
				// the new-stage label, so any other text opens the newer stage instead.
				if(((Button)v).getText().equals(getString(R.string.CloudDetail_BtnBuy))){
					if (!GlobalConfig.loggedIn) {					
						Intent intent = new Intent(this, PersonLoginActivity.class);						
						// Request code 101 brings the user back through onActivityResult, which
						// then opens the buy dialog.
						startActivityForResult(intent, 101);
					}else{
						if(remainingNums>0){
							showBuyDialog();
						}else{
			    			Toast.makeText(this, getString(R.string.CloudDetail_BuyNoNumsHint), Toast.LENGTH_SHORT).show();
			    		}
					}
				}else{
					//跳转到新期数的商品信息界面
					Intent intent = new Intent(this,CloudDetailActivity.class);
					intent.putExtra("id", cloudId);
					intent.putExtra("stage", newStage);
					startActivity(intent);
				}
				break;
			case R.id.btnLookResult:
				Intent intent = new Intent(this,WebActivity.class);
                if(v.getTag().toString().equals("0")){
        			intent.putExtra("title", getString(R.string.CloudDetail_TileCalcDetail));
        			intent.putExtra("url", resultUrl);
                }else{
                	intent.putExtra("title", getString(R.string.CloudDetail_TitleJusticeDetail));
                    intent.putExtra("content", resultUrl);
                }
    			// Nothing opens when resultUrl is empty, although the intent has already been
    			// prepared.
    			if(resultUrl.length()>0){
                   this.startActivity(intent);
				}
				break;
	        case R.id.btnTitleBack:
	        	if(resultChanged){
	        		setResult(RESULT_OK);
	        	}
	        	this.finish();
	            break;
	        case R.id.ivBuyClose:
	        	buyDialog.dismiss();
	        	break;
	        case R.id.btnCloudBuy2:
	        	submitBuy();
	            break;
	        case R.id.layWebDetail:
	        	if(this.content.length()>0){
	        		intent = new Intent(this,WebActivity.class);
	        		intent.putExtra("title", getString(R.string.MallDetail_WebDetailTitle));
	        		intent.putExtra("content", content);
	        		this.startActivity(intent);
	        	}
	        	break;
	    	case R.id.layAllBuy:
	    		intent = new Intent(this,CloudBuyHistroyActivity.class);
    			intent.putExtra("cloudId", cloudId);
    			intent.putExtra("cloudStage", cloudStage);
    			startActivity(intent);
	    		break;
	    	case R.id.layoutPopWindow:
				Intent intentPop = new Intent(this,CloudSelectStageActivity.class);
		    	intentPop.putExtra("cloudId", cloudId);		    	
		    	intentPop.putExtra("curStage", cloudStage);
		    	intentPop.putExtra("newStage", newStage);
		    	this.startActivity(intentPop);  
		    	break;
		    default:
	            break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		active = true;		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    if(resultCode == RESULT_OK){    
	        switch(requestCode){
	        case 101: 
	        	//登陆返回，继续打开弹窗
	        	showBuyDialog();	        		        	
	        	break;
		    case 102://查看支付结果返回，如果支付成功，跳到支付成功界面：
		    	// Assumes the payment screen always returns an "orderOk" string extra.
		    	Bundle b = data.getExtras();
				String orderOk = (String) b.get("orderOk");
				// The refresh is posted 3 s out whatever the payment outcome, so the remaining
				// counts get updated.
				new Handler().postDelayed(new DetailRefreshTask(this), 3000);
				if(orderOk.equals("1")){
					resultChanged = true;
					// Request code 103 makes the success screen's return close this activity as
					// well.
					CommonUtils.openActivityForResult(this, CloudPaySuccessActivity.class, 103, 
							new BasicNameValuePair[]{new BasicNameValuePair("time", orderTime),
							new BasicNameValuePair("stage",cloudStage),
							new BasicNameValuePair("name",cloudTitle),
							new BasicNameValuePair("num",String.valueOf(buyNums)),
							new BasicNameValuePair("id",cloudId)});
                }else{		    
                	Toast.makeText(this, getString(R.string.get_order_status_err), Toast.LENGTH_LONG).show();
		 		}
			       break;
		    case 103:
		    	if(resultChanged){
	        		setResult(RESULT_OK);
	        	}
	        	this.finish();
		    	break;
	        default:
	            break;
	        }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
