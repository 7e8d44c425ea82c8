/*
 * Validates the address form and sends it to the server, either as an edit of an existing address
 * or as a new one. Fields are checked in the order region, street, name, phone, zip. The first
 * empty field shows a toast, takes focus and stops the save. When all fields are filled, a JSON
 * body is built from the stored user credentials and the form values. It is posted through
 * ApiRequest, and the reply goes to the activity's saveHandler.
 */
package com.zy.ui;

import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

import com.zy.utils.ApiRequest;

class AddressSaveListener implements View.OnClickListener {
	final AddressEditActivity activity;

	AddressSaveListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Whitespace-only input counts as empty because each field is trimmed before its length is
		// checked.
		if (activity.regionText.getText().toString()
				.trim().length() <= 0) {
			Toast.makeText(
					activity,
					R.string.AddressSel_NoReginHint,
					Toast.LENGTH_SHORT).show();
			activity.regionLayout.requestFocus();
		} else if (activity.streetEdit
				.getText().toString().trim()
				.length() <= 0) {
			Toast.makeText(
					activity,
					R.string.AddressSel_NoStreetHint,
					Toast.LENGTH_SHORT).show();
			activity.streetEdit
					.requestFocus();
		} else if (activity.nameEdit
				.getText().toString().trim()
				.length() <= 0) {
			Toast.makeText(
					activity,
					R.string.AddressSel_NoUserHint,
					Toast.LENGTH_SHORT).show();
			activity.nameEdit.requestFocus();
		} else if (activity.telEdit.getText()
				.toString().trim().length() <= 0) {
			Toast.makeText(
					activity,
					R.string.AddressSel_NoTelHint,
					Toast.LENGTH_SHORT).show();
			activity.telEdit.requestFocus();
		} else if (activity.zipEdit.getText()
				.toString().trim().length() <= 0) {
			Toast.makeText(
					activity,
					R.string.AddressSel_NoZipHint,
					Toast.LENGTH_SHORT).show();
			activity.zipEdit.requestFocus();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId",
						GlobalConfig.userId);
				jsonObject.put("userPwd",
						GlobalConfig.userPwd);

				// Mode 0 means edit: only then is the existing address id sent, and the same test
				// below chooses the edit action.
				if (activity.mode == 0) {
					jsonObject.put("id",
							activity.addressId);
				}
				// Name, phone, street and zip are URL-encoded as UTF-8 before they go into the
				// JSON, while regionName is put as plain trimmed text.
				jsonObject.put(
						"name",
						URLEncoder.encode(
								activity.nameEdit
										.getText()
										.toString()
										.trim(),
								"UTF-8"));
				jsonObject.put(
						"tel",
						URLEncoder.encode(
								activity.telEdit
										.getText()
										.toString()
										.trim(),
								"UTF-8"));
				jsonObject
						.put("regionId",
								activity.regionId);
				jsonObject
						.put("regionName",
								activity.regionText
										.getText()
										.toString()
										.trim());
				jsonObject
						.put("street",
								URLEncoder
										.encode(activity.streetEdit
												.getText()
												.toString()
												.trim(),
												"UTF-8"));
				jsonObject
						.put("zip",
								URLEncoder
										.encode(activity.zipEdit
												.getText()
												.toString()
												.trim(),
												"UTF-8"));

				// The default flag is sent as the string "1" or "0", not as a boolean.
				jsonObject
						.put("default",
								activity.defaultCheck
										.isChecked() ? "1"
										: "0");
			} catch (Exception ex) {
				// A failure while building the JSON is only logged, and the request is still sent
				// with whatever keys were added before the failure.
				ex.printStackTrace();
			}

			ApiRequest apiRequest = new ApiRequest(activity.saveHandler);
			// Any mode other than 0 sends addReceiveAddress, and no id is put for it.
			if (activity.mode == 0) {
				apiRequest.sendRequest(
						activity,
						true,
						"https://app2.mall.example/api.aspx",
						"edtReceiveAddress",
						jsonObject.toString());
			} else {
				apiRequest.sendRequest(
						activity,
						true,
						"https://app2.mall.example/api.aspx",
						"addReceiveAddress",
						jsonObject.toString());
			}
		}
	}
}
