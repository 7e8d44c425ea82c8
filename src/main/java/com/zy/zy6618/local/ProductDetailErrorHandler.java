/*
 * Delivers an add-to-cart result on the main thread. What 1 passes the trimmed response to
 * onAddCartResult, and what 2 shows an HTTP error toast.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class ProductDetailErrorHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductDetailErrorHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Read before the switch, so error messages must carry a "data" string too.
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.onAddCartResult(str);
                break;

            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
