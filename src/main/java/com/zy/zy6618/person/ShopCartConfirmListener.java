/*
 * Confirm action of the delete prompt that has the cart fragment remove the selected goods through
 * deleteSelected.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

class ShopCartConfirmListener implements DialogInterface.OnClickListener {
    final MyShopCartGoodsFragment fragment;

    ShopCartConfirmListener(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelected();
    }
}
