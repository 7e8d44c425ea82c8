/*
 * Sends the receive-order request once the user confirms. It builds a JSON body from the stored
 * login, the hashed payment password, order type "0" and the activity's order id. It then posts
 * the body through ApiRequest, which delivers the reply to the activity's handler.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.ui.GlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiveConfirmListener implements DialogInterface.OnClickListener {
    final ReceiveClickListener owner;

    ReceiveConfirmListener(ReceiveClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        JSONObject data = new JSONObject();
        try {
            data.put("userId", GlobalConfig.userId);
            data.put("userPwd", GlobalConfig.userPwd);
            // AppUtils.md5 is applied three times, each call taking the previous result.
            data.put("payPwd", AppUtils.md5(AppUtils.md5(AppUtils.md5(owner.activity.emptyText))));
            data.put("orderType", "0");
            data.put("orderId", owner.activity.orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest req = new ApiRequest(owner.activity.handler);
        req.request(owner.activity, true, "https://app2.example/api.aspx", "setMallOrderReceive", data.toString());
    }
}
