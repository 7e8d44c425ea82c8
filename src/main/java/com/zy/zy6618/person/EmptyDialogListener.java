package com.zy.zy6618.person;

import android.content.DialogInterface;

/**
 * Dialog button action with an empty body, so pressing it changes nothing in the cart; the
 * fragment field is unused.
 */
class EmptyDialogListener implements DialogInterface.OnClickListener {
    final MyShopCartGoodsFragment fragment;

    EmptyDialogListener(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
