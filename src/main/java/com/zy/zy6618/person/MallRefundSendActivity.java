/*
 * Shows a product being returned and lets the user send back the return's courier name and
 * tracking code. onCreate fills the product header from Intent extras, overlays a loading/error
 * panel and starts loadExpressList. parseExpressList turns a JSON reply into the courier spinner
 * and reveals the form once at least one courier is parsed. The tracking code is typed or scanned
 * through ScanerActivity, then confirmed in a dialog. parseSendResult ends the screen with
 * RESULT_OK on success. Both parse methods treat status "1" as success and show a truncated
 * statusMsg otherwise.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.ui.ScanerActivity;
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

public class MallRefundSendActivity extends Activity implements View.OnClickListener {

	/**
	 * One map per courier, holding only the URL-decoded "name" key; the spinner labels are built
	 * from it in the same order.
	 */
	ArrayList<HashMap<String, String>> expressList;
	/**
	 * Taken from the "id" extra in onCreate.
	 */
	String orderId = "";
	String extraText = "";
	private EditText transitCodeEdit = null;
	View loadingErrorView = null;
	LinearLayout netLoadingLayout = null;
	LinearLayout netErrorLayout = null;
	
	/**
	 * Built around this activity so that courier-list replies can be routed back to it; it is
	 * passed to the ApiRequest in loadExpressList.
	 */
	@SuppressLint("HandlerLeak")
	Handler expressHandler=new RefundSendHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_refund_send);

		expressList=new ArrayList();
		transitCodeEdit = (EditText) findViewById(R.id.edtTransitCode);
		
		Intent nowIntent=this.getIntent();
		
		orderId = nowIntent.getStringExtra("id");
		String prodPhoto = nowIntent.getStringExtra("image");
		String prodTitle = nowIntent.getStringExtra("title");
		String prodNums = nowIntent.getStringExtra("nums");
		String prodScore = nowIntent.getStringExtra("scores");
		
		ImageView prodImgView = (ImageView) findViewById(R.id.imgProductPhoto);
		ImageLoader.loadImage("/mall/cache/", prodImgView, prodPhoto, (int)getResources().getDimension(R.dimen.score_image_width),
				(int)getResources().getDimension(R.dimen.score_image_height), R.drawable.score_default, null);
		
		TextView prodTitleTxt = (TextView) findViewById(R.id.txtProductTitle);
		prodTitleTxt.setText(prodTitle);
		// An empty count hides both the label before the number and the unit after it, rather than
		// showing an empty value between them.
		if(prodNums.length()>0){
			TextView prodNumsTxt = (TextView) findViewById(R.id.txtProductNums);
			prodNumsTxt.setText(prodNums);
		}else{
			View hint1 = findViewById(R.id.txtNumsHint1);
			hint1.setVisibility(View.GONE);
			View hint2 = findViewById(R.id.txtUnitHint);
			hint2.setVisibility(View.GONE);
		}
		TextView prodScoreTxt = (TextView) findViewById(R.id.txtProductScore);
		prodScoreTxt.setText(prodScore+getString(R.string.MallDetail_PriceHint));
		
		TextView titleTxt = (TextView) findViewById(R.id.txtTitle);
		titleTxt.setText(R.string.Title_MallRefundSend);
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.btnTitleBack);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		// The loading/error panel is added on top of the page's FrameLayout, so it can cover the
		// form while layDispAll stays hidden.
		LayoutInflater inflater=LayoutInflater.from(MallRefundSendActivity.this);
		loadingErrorView=inflater.inflate(R.layout.layout_loading_error, null);
		FrameLayout nowLayout=(FrameLayout)findViewById(R.id.layAll);
		nowLayout.addView(loadingErrorView);
		
		netLoadingLayout=(LinearLayout)loadingErrorView.findViewById(R.id.layNetLoading);
		netErrorLayout=(LinearLayout)loadingErrorView.findViewById(R.id.layNetError);
		Button retryBtn=(Button)loadingErrorView.findViewById(R.id.btnNetRetry);
		retryBtn.setOnClickListener(new RefundSendReloadListener(this));
		
		loadExpressList(true);
	}
	
	protected void loadExpressList(boolean clearScreen){
		// With clearScreen true, the form is hidden and only the loading view shows; false leaves
		// the screen as it is and just sends the request again.
		if(clearScreen){
			View displayAllLayout=findViewById(R.id.layDispAll);
			displayAllLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			netLoadingLayout.setVisibility(View.VISIBLE);
			
			View imgLoading = loadingErrorView.findViewById(R.id.imgLoading);
			// Posting to the view defers the runnable until the view has been attached and laid
			// out.
			imgLoading.post(new RefundSendLoadingRunnable(this));			
		}
		
		JSONObject paraObject=new JSONObject();
		// If building the credentials fails, the exception is only printed and the request is
		// still sent with whatever was put.
		try {
			
			paraObject.put("userId", GlobalConfig.userId);
			paraObject.put("userPwd", GlobalConfig.userPwd);			
		 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ApiRequest nowReq=new ApiRequest(expressHandler);
		nowReq.sendRequest(this, false, "https://app2.mall.example/api.aspx", "getExpressList", paraObject.toString());
	}

	protected void parseExpressList(String readResult){
		try{
			JSONObject resultObject=new JSONObject(readResult);
			String status = "0";
			String statusMsg = "";
			if(resultObject.has("status")){
				status = resultObject.getString("status");
			}			
			
			if(resultObject.has("statusMsg")){
				statusMsg = resultObject.getString("statusMsg");
			}	
			
			// A missing "status" keeps the default "0", so a reply without it falls into the error
			// branch.
			if(status.equals("1")){
				String returnData = resultObject.getString("returnData");
				// The raw string is checked first so that an empty returnData is skipped; a
				// non-object value makes getJSONObject throw, which ends in the generic error
				// toast.
				if(returnData.length()>0){
					JSONObject dataObject=resultObject.getJSONObject("returnData");		
					
					String expressStr = dataObject.getString("expressList");
					if(expressStr.length()>0){
						JSONArray dataArray=dataObject.getJSONArray("expressList");
						for(int ii=0;ii<dataArray.length();ii++){
							JSONObject nowObject = (JSONObject) dataArray.opt(ii);
							HashMap nowMap=new HashMap();
							
							// Each courier name arrives URL-encoded as UTF-8, for example "A%20B"
							// becomes "A B".
							nowMap.put("name",URLDecoder.decode(nowObject.getString("name"),"UTF-8"));
							
							expressList.add(nowMap);
						}
					}

					// The form becomes visible only here; with no couriers, the dialog's OK
					// listener is given this activity instead.
					if(expressList.size()>0){
						List<String> temList = new ArrayList<String>();
						for(int ii=0;ii<expressList.size();ii++){
							Map nowMap = (Map) expressList.get(ii);
							String nowName = (String) nowMap.get("name");
							temList.add(nowName);
						}
						
						Spinner spinner = (Spinner) findViewById(R.id.spnExpressList);
						ArrayAdapter<String> adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, temList);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(adapter);
						spinner.setOnItemSelectedListener(new RefundExpressSelectListener(this));
						
						View displayAllLayout=findViewById(R.id.layDispAll);
						displayAllLayout.setVisibility(View.VISIBLE);
					}else{
						new AlertDialog.Builder(this)
						.setTitle(getString(R.string.Alert_Warnning))
						.setMessage(getString(R.string.MallRefundSend_NoExpressData))
						.setPositiveButton(getString(R.string.Alert_Ok), new RefundSendCloseListener(this))
						.show();
					}
				}
			}else{
				// The message is cut to at most 255 characters: a 300-character message keeps its
				// first 255, and a 10-character one is kept whole.
				statusMsg = statusMsg.substring(0,Math.min(255, statusMsg.length()));
				Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg, Toast.LENGTH_LONG).show();				
			}
		}catch(Exception e){
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnScaner:
			Intent intent = new Intent(MallRefundSendActivity.this,ScanerActivity.class);
			// Request code 101 is the one onActivityResult checks to take the scanned code.
			startActivityForResult(intent, 101);
			break;
		case R.id.btnSend:
			confirmSend();
			break;
		default:
			break;
		}
	}

	
	private void confirmSend(){
		String txtTransitCode = transitCodeEdit.getText().toString();
		// An empty tracking code only warns and moves focus to the field; nothing is submitted.
		if(txtTransitCode.length()<=0){
			Toast.makeText(this, getString(R.string.MallRefundSend_NoExpressCode), Toast.LENGTH_SHORT).show();
			transitCodeEdit.setFocusable(true);
			transitCodeEdit.requestFocus();			
		}else{
			// The submit listener gets the code as it was read here, so later edits made while the
			// dialog is open are not used. Cancel with a null listener just dismisses the dialog.
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.Alert_Question))
			.setMessage(getString(R.string.MallRefundSend_SendConfirmHint))
			.setPositiveButton(getString(R.string.Alert_Ok), new RefundSendSubmitListener(this, txtTransitCode))
			.setNegativeButton(getString(R.string.Alert_Cancel), null)
			.show();
		}
	}
	
	/**
	 * A second handler, built around this activity, kept separate from expressHandler for the
	 * replies to the send step.
	 */
	@SuppressLint("HandlerLeak")
	Handler refundHandler = new RefundSendResultHandler(this);
	
	protected void parseSendResult(String readResult){
		try{
			JSONObject resultObject=new JSONObject(readResult);
			String status = "0";
			String statusMsg = "";
			if(resultObject.has("status")){
				status = resultObject.getString("status");
			}			
			
			if(resultObject.has("statusMsg")){
				statusMsg = resultObject.getString("statusMsg");
			}	
			
			if(status.equals("1")){
				// No data Intent is returned; the caller only learns that the send succeeded.
				setResult(RESULT_OK,null);
				finish();
			}else{
				statusMsg = statusMsg.substring(0,Math.min(255, statusMsg.length()));
				Toast.makeText(this, getString(R.string.Error_Plugin_Err)+statusMsg, Toast.LENGTH_LONG).show();				
			}					
		}catch(Exception e){
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan leaves the typed code untouched.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			case 101:
				// Code returned by the scanner
				Bundle bundle = data.getExtras();
				// Overwrites whatever the user had typed with the scanner's "code" extra.
				transitCodeEdit.setText(bundle.getString("code"));
				break;
			}
		}			
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
