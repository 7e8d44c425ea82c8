/*
 * Sends the order review when the confirmation dialog button is pressed. The request carries the
 * credentials, the activity's orderId and one JSON object per productList entry, in list order.
 * The reply goes to the activity's reviewHandler.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zy.ui.GlobalConfig;
import com.zy.utils.ApiRequest;

class ReviewSubmitDialogListener implements DialogInterface.OnClickListener{
	final MallOrderReviewActivity activity;
	
	ReviewSubmitDialogListener (MallOrderReviewActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		JSONObject reviewParams = new JSONObject();
		try {
			reviewParams.put("userId", GlobalConfig.userId);
			reviewParams.put("userPwd", GlobalConfig.userPwd);
			reviewParams.put("orderId", activity.orderId);
			JSONArray productArray = new JSONArray();
			JSONObject productJson;
			// Keys are renamed on the way out: content1 becomes advantage, content2 tips and
			// content3 defect, while id and score keep their names. A missing map value adds no
			// field, since JSONObject.put with null removes the key. An empty list sends an empty
			// array.
			for (int i = 0; i < activity.productList.size(); i++) {
				productJson = new JSONObject();
				productJson.put("id", activity.productList.get(i).get("id"));
				productJson.put("score", activity.productList.get(i).get("score"));
				productJson.put("advantage", activity.productList.get(i).get("content1"));
				productJson.put("tips", activity.productList.get(i).get("content2"));
				productJson.put("defect", activity.productList.get(i).get("content3"));
				productArray.put(productJson);
			}
			reviewParams.put("productList", productArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ApiRequest(activity.reviewHandler).request(activity, true,
				"https://app.example/api.aspx", "setMallOrderReview",
				reviewParams.toString());
	}
}
