/*
 * Submits the return shipment when the confirmation dialog button is pressed. It sends the user's
 * credentials, the activity's orderId as refundId, the courier name stored in extraText and the
 * tracking number fixed at construction.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import com.zy.ui.GlobalConfig;
import com.zy.utils.ApiRequest;

class RefundSendSubmitListener implements DialogInterface.OnClickListener {
	
	final MallRefundSendActivity activity;
	/**
	 * Kept as an immutable string, so later edits to any input do not change what is sent.
	 */
	private final String expressNo;
	
	RefundSendSubmitListener (MallRefundSendActivity activity, String expressNo) {
		this.activity =activity;
		this.expressNo =expressNo;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		JSONObject sendJson = new JSONObject();
		try {
			sendJson.put("userId", GlobalConfig.userId);
			sendJson.put("userPwd", GlobalConfig.userPwd);
			sendJson.put("refundId", activity.orderId);
			// extraText is whatever RefundExpressSelectListener last stored, read at the moment of
			// the click.
			sendJson.put("expressName", activity.extraText);
			sendJson.put("expressNo", expressNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is delivered to the activity's refundHandler.
		new ApiRequest(activity.refundHandler).request(activity, true,
				"https://app.example/api.aspx", "setMallRefundSend",
				sendJson.toString());
	}
}
