/*
 * Receives the result of loading one seller's extra goods. What 1 passes the trimmed response to
 * parseSellerGoods. What 2 shows an error toast and restores the cell views stashed by
 * GoodsListCellClickListener.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

class GoodsListHandler extends Handler {
    final GoodsListActivity activity;

    GoodsListHandler(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.parseSellerGoods(str);
                break;

            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_Loading_Hint1), Toast.LENGTH_LONG).show();
                // Restores the views only when both were stashed on the activity.
                if ((activity.progressBar != null) && (activity.emptyImage != null)) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.emptyImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
