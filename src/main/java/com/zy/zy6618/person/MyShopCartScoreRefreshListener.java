/*
 * Retry click that reloads the cart list by calling the fragment's requestCartList; it changes no
 * layout itself.
 */
package com.zy.zy6618.person;

import android.view.View;

/**
 * 重试刷新点击事件监听器
 */
class MyShopCartScoreRefreshListener implements View.OnClickListener {

  final MyShopCartScoreFragment fragment;

  MyShopCartScoreRefreshListener(MyShopCartScoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
    public void onClick(View view) {
        fragment.requestCartList();
    }
}
