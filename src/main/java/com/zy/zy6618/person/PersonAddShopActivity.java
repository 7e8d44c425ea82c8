/*
 * Collects a new shop's name, contact, phone and address plus a region chosen in
 * SelectRegionActivity, then submits them to the server. A submit click first validates the fields
 * in order, then sends a setAddSeller request whose reply goes to submitHandler. parseSubmitResult
 * shows a success message and closes the screen, or shows the server's message. hasLocation
 * becomes true only when the region picker returns RESULT_OK for request code 100.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.ui.SelectRegionActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PersonAddShopActivity extends Activity implements View.OnClickListener {
	
	private EditText shopNameEdit;
	private EditText contactEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private TextView regionText;
	private boolean hasLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_add_shop);
		
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		TextView titleText = (TextView)findViewById(R.id.txtTitle);
		titleText.setText(R.string.title_person_add_shop);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		
		shopNameEdit = (EditText)findViewById(R.id.etEnterShop);
		contactEdit = (EditText)findViewById(R.id.etEnterContact);
		phoneEdit = (EditText)findViewById(R.id.etEnterPhone);
		addressEdit = (EditText)findViewById(R.id.etEnterShopAddr);
		regionText = (TextView)findViewById(R.id.tvLocation);
	}
	
	private void bindListeners() {
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.layoutLocation).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			if(validateInputs()) {
				submitShop();
			}
			break;
			
		case R.id.btnTitleBack:
			finish();
			break;
			
		case R.id.layoutLocation:
			// Request code 100 is the value onActivityResult checks for.
			startActivityForResult(new Intent(this, SelectRegionActivity.class), 100);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run in field order and stop at the first field the helper reports as empty, so only
	 * one hint shows per attempt. The region check comes last.
	 */
	private boolean validateInputs() {
		if(com.zy.utils.CommonUtils.isEmptyWithHint(this, shopNameEdit, getResources().getString(R.string.person_add_shop_error_name))) {
			return false;
		}
		
		if(com.zy.utils.CommonUtils.isEmptyWithHint(this, contactEdit, getResources().getString(R.string.person_add_shop_error_contact))) {
			return false;
		}
		
		if(com.zy.utils.CommonUtils.isEmptyWithHint(this, phoneEdit, getResources().getString(R.string.person_add_shop_error_phone))) {
			return false;
		}
		
		if(com.zy.utils.CommonUtils.isEmptyWithHint(this, addressEdit, getResources().getString(R.string.person_add_shop_error_shopaddr))) {
			return false;
		}
		
		if(!hasLocation) {
			com.zy.utils.CommonUtils.showToast(this, getResources().getString(R.string.person_add_shop_error_locaction));
			return false;
		}
		
		return true;
	}
	
	private void submitShop() {
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			// Name, contact and phone are trimmed and URL-encoded as UTF-8. The region text is
			// sent as displayed, and the address is encoded without trimming.
			param.put("sellerName", URLEncoder.encode(shopNameEdit.getText().toString().trim(), "UTF-8"));
			param.put("sellerMan", URLEncoder.encode(contactEdit.getText().toString().trim(), "UTF-8"));
			param.put("sellerTel", URLEncoder.encode(phoneEdit.getText().toString().trim(), "UTF-8"));
			param.put("sellerRegion", regionText.getText().toString());
			param.put("sellerAddress", URLEncoder.encode(addressEdit.getText().toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ApiRequest request = new ApiRequest(submitHandler);
		request.sendRequest(this, true, "https://app2.shop.example/api.aspx", 
				"setAddSeller", param.toString());
	}
	
	@SuppressLint("HandlerLeak") 
	Handler submitHandler = new PersonAddShopHandler(this);
	
	/**
	 * A missing "status" stays "0" and counts as failure, and the server message is cut to at most
	 * 255 characters. Unparseable JSON shows the generic error toast instead.
	 */
	final void parseSubmitResult(String json) {
		try {
			JSONObject person = new JSONObject(json);
			
			String status = "0";
			if(person.has("status")) {
				status = person.getString("status");
			}
			
			String statusMsg = "";
			if (person.has("statusMsg")) {
				statusMsg = person.getString("statusMsg");
			}
			
			if (status.equals("1")) {
				com.zy.utils.CommonUtils.showMessage(this, getResources().getString(R.string.person_add_shop_submit_success));
				finish();
			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
			com.zy.utils.AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // A cancelled pick or a different request code leaves the region text and hasLocation
	    // unchanged.
	    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			String regionStr = data.getStringExtra("region");
			regionText.setText(regionStr);
			hasLocation = true;
	    }
	}
}
