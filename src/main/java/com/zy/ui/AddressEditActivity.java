/*
 * Shows a form for editing an existing delivery address or creating a new one, chosen by the
 * "type" extra (0 edits, any other value creates). onCreate reads the address fields from the
 * launching intent, fills the form only in edit mode and hides the delete area otherwise. It then
 * attaches listener objects to the back button, region row, delete button and save button.
 * requestDelete posts the address id with the global user credentials through ApiRequest and
 * deleteHandler. onSaveResult and onDeleteResult parse a JSON reply where "status" "1" means
 * success. A region picked elsewhere returns through onActivityResult with request code 101.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

public class AddressEditActivity extends Activity {
	// 按钮
	private Button saveButton = null;
	
	// 页面模式
	// 0:编辑 1:新建
	int mode = 0;
	
	// OBJ:编辑区域
	LinearLayout regionLayout = null;
	TextView regionText = null;
	EditText streetEdit = null;
	EditText nameEdit = null;
	EditText telEdit = null;
	EditText zipEdit = null;
	CheckBox defaultCheck = null;
	
	// 编辑数据
	String addressId = "";
	String provinceId = "";
	String provinceName = "";
	String cityId = "";
	String cityName = "";
	String regionId = "";
	private String regionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);

		// Load Intent
		Intent intent = this.getIntent();
		// A missing extra reads as 0, so the page opens in edit mode unless the caller passes a
		// nonzero type.
		mode = intent.getIntExtra("type", 0);
		
		// Load Data
		addressId = intent.getStringExtra("id");
		// Any of these extras may be absent and then read as null; the form filling below
		// null-checks each value it displays.
		provinceId = intent.getStringExtra("provinceId");
		provinceName = intent.getStringExtra("provinceName");
		cityId = intent.getStringExtra("cityId");
		cityName = intent.getStringExtra("cityName");
		regionId = intent.getStringExtra("regionId");
		regionName = intent.getStringExtra("regionName");
		String street = intent.getStringExtra("street");
		String name = intent.getStringExtra("name");
		String tel = intent.getStringExtra("tel");
		String zip = intent.getStringExtra("zip");
		String def = intent.getStringExtra("default");
		
		// Setup Page
		TextView title = (TextView) findViewById(R.id.txtTitle);
		if (mode == 0)
			title.setText(getString(R.string.AddressSel_TitleEdit));
		else
			title.setText(getString(R.string.AddressSel_BtnAdd));
		
		// Setup Top Back Button
		ImageButton leftBtn = (ImageButton) findViewById(R.id.btnTitleBack);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new AddressEditCloseListener(AddressEditActivity.this));

		regionText = (TextView)findViewById(R.id.txtAddrRegion);
		streetEdit = (EditText)findViewById(R.id.edtAddrStreet);
		nameEdit = (EditText)findViewById(R.id.edtAddrName);
		telEdit = (EditText)findViewById(R.id.edtAddrTel);
		zipEdit = (EditText)findViewById(R.id.edtAddrZip);
		defaultCheck = (CheckBox)findViewById(R.id.chkAddrDefault);
		
		// Only edit mode copies the incoming values into the widgets; new mode leaves the form
		// empty and hides the delete row.
		if (mode == 0) {
			if (regionName != null)
				regionText.setText(regionName);
			if (street != null)
				streetEdit.setText(street);
			if (name != null)
				nameEdit.setText(name);
			if (tel != null)
				telEdit.setText(tel);
			if (zip != null)
				zipEdit.setText(zip);
			// The default flag arrives as a string and only "1" checks the box, so "0", "true" or
			// any other text leaves it unchecked.
			if (def != null)
				defaultCheck.setChecked(def.equals("1"));
		} else {
			LinearLayout delLay = (LinearLayout)findViewById(R.id.layAddrDel);
			delLay.setVisibility(View.GONE);
		}

		// Setup Region Selector Button
		regionLayout = (LinearLayout)findViewById(R.id.layAddrRegion);
		regionLayout.setFocusable(true);
		regionLayout.setOnClickListener(new AddressEditRegionListener(AddressEditActivity.this));
		
		// Edit Address Delete Button
		LinearLayout delBtn = (LinearLayout)findViewById(R.id.btnAddrDel);
		delBtn.setOnClickListener(new AddressDeleteListener(AddressEditActivity.this));
		
		// Setup Screen Button
		saveButton = (Button) findViewById(R.id.btnAddrOk);
		saveButton.setOnClickListener(new AddressSaveListener(AddressEditActivity.this));
	}

	@SuppressLint("HandlerLeak")
	Handler saveHandler = new AddressEditHandler(this);
	/**
	 * A missing "status" stays "0" and counts as failure, and a missing "statusMsg" stays empty.
	 * On "1" the activity returns RESULT_OK with no data and closes. Otherwise the message is cut
	 * to at most 255 characters and appended to the error text in a long toast; a 300-character
	 * message shows only its first 255. Any parse error, such as a non-JSON body, ends in the
	 * generic error toast.
	 */
	protected void onSaveResult(String result) {
		try {
			JSONObject JSON = new JSONObject(result);
			String status = "0";
			String statusMsg = "";

			// Parse Status
			if (JSON.has("status"))
				status = JSON.getString("status");
			if (JSON.has("statusMsg")) 
				statusMsg = (String)JSON.getString("statusMsg");
			
			// Save ok?
			if (status.equals("1")) {
				// Success, close page
				this.setResult(Activity.RESULT_OK, null);
				AddressEditActivity.this.finish();
			} else
				Toast.makeText(AddressEditActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	

	/**
	 * The body holds the global user id and password plus this page's addressId. A JSONException
	 * here is only printed, and the request is still sent with whatever fields were put.
	 */
	final void requestDelete() {
		// 创建参数
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("userId", GlobalConfig.userId);
			jsonParam.put("userPwd", GlobalConfig.userPwd);
			jsonParam.put("id", addressId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 发起服务器请求
		ApiRequest request = new ApiRequest(deleteHandler);
		request.send(this, true, "https://app.example/api.aspx", "delReceiveAddress", jsonParam.toString());	}
	
	@SuppressLint("HandlerLeak")
	Handler deleteHandler = new AddressEditHandler2(this);
	/**
	 * Same status handling as onSaveResult, but success first shows the delete-ok toast and then
	 * returns RESULT_OK and finishes.
	 */
	protected void onDeleteResult(String result) {
		try {
			JSONObject JSON = new JSONObject(result);
			String status = "0";
			String statusMsg = "";

			// Parse Status
			if (JSON.has("status"))
				status = JSON.getString("status");
			if (JSON.has("statusMsg")) 
				statusMsg = (String)JSON.getString("statusMsg");
			
			// Delete ok?
			if (status.equals("1")) {
				// Success, close page
				Toast.makeText(this, getString(R.string.AddressSel_DeleteOkHint), Toast.LENGTH_SHORT).show();
				this.setResult(Activity.RESULT_OK, null);
				AddressEditActivity.this.finish();				
			} else
				Toast.makeText(AddressEditActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return for request code 101 is handled, so a cancelled picker leaves
		// the previous region in place.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				provinceId = data.getExtras().getString("provinceId");
				provinceName = data.getExtras().getString("provinceName");
				cityId = data.getExtras().getString("cityId");
				cityName = data.getExtras().getString("cityName");
				// The picker's "id" extra becomes regionId, and its "region" text is what the row
				// displays.
				regionId = data.getExtras().getString("id");
				regionText.setText(data.getExtras().getString("region"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
