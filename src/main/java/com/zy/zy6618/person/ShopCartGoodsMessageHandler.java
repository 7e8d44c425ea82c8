/*
 * Handles the change-quantity reply: what 1 gives the trimmed body to onModifyNumsResult, what 2
 * shows the HTTP-error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

/**
 * 我的购物车-修改商品数量
 */
class ShopCartGoodsMessageHandler extends Handler {
    final MyShopCartGoodsFragment fragment;

    ShopCartGoodsMessageHandler(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dropped when detached; this also keeps getActivity below from being null.
        if (!fragment.isAdded()) return;
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                fragment.onModifyNumsResult(response);
                break;
            case 2:
                // A Fragment is not a Context, so the hosting activity is passed to the toast.
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
