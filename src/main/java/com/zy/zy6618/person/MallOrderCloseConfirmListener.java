/*
 * Runs when the order close is confirmed. It builds a JSON body from the stored credentials, the
 * activity's order id and the chosen close reason, then posts it as setMallOrderClose, with
 * replies going to the activity's handler.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.ui.GlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

class MallOrderCloseConfirmListener implements DialogInterface.OnClickListener
{
    final MallOrderCloseClickListener parent;

    MallOrderCloseConfirmListener(MallOrderCloseClickListener parent)
    {
        this.parent=parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 发送请求
        JSONObject json = new JSONObject();
        try {
            json.put("userId", GlobalConfig.userId);
            json.put("userPwd", GlobalConfig.userPwd);
            json.put("orderId", parent.activity.orderId);
            // The reason text is looked up by the spinner index saved in selectedCause, so that
            // index must lie within the strCauseClose array.
            json.put("causeClose",
                    parent.activity.getResources()
                            .getStringArray(R.array.strCauseClose)[parent.activity.selectedCause]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(parent.activity.handler);
        request.sendRequest(parent.activity, true, "https://api.example/api.aspx",
                "setMallOrderClose", json.toString());
    }
}
