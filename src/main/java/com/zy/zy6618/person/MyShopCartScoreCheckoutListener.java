/*
 * Checkout button of the score cart. It totals the quantities of the checked cart items. If the
 * total is above zero, it copies each checked item into a new map with renamed keys and opens
 * MallOrderActivity with that list; otherwise it shows a hint toast.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zy.utils.AppUtils;
import com.zy.ui.R;
import com.zy.zy6618.mall.MallOrderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算点击事件监听器
 */
class MyShopCartScoreCheckoutListener implements View.OnClickListener {

  final MyShopCartScoreFragment fragment;

  MyShopCartScoreCheckoutListener(MyShopCartScoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // 检查是否有选中项
    int selCount = 0;
    // The first pass only counts: it sums "numsBuy" over rows whose "check" is "1". Checked rows
    // whose quantity parses to 0 add nothing, so two checked rows of 0 still lead to the toast.
    for (int position = 0; position < fragment.cartItems.size(); position++) {
      // 判断选中状态，如果选中则累加数量
      if (fragment.cartItems.get(position).get("check").equals("1")) {
        selCount += AppUtils.toIntSafe(fragment.cartItems.get(position).
            get("numsBuy").toString());
        }
      }

    if (selCount > 0) {
        // 存在选中项目，此时创建订单集合
        List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
        // The second pass builds one order map per checked row, including a row with quantity 0,
        // as long as the total is above zero.
        for (int position = 0; position < fragment.cartItems.size(); position++) {
            // 选中状态则添加到订单中
            if (fragment.cartItems.get(position).get("check").equals("1")) {
                // Keys are renamed: productId to id, productMoney to priceMoney, productPrice to
                // priceScore, numsBuy to nums, and the color and size ids and names likewise.
                Map<String, String> order = new HashMap<String, String>();
                order.put("id", fragment.cartItems.get(position).get("productId"));
                order.put("name", fragment.cartItems.get(position).get("productName"));
                order.put("priceMoney", fragment.cartItems.get(position).get("productMoney"));
                order.put("priceScore", fragment.cartItems.get(position).get("productPrice"));
                order.put("colorId", fragment.cartItems.get(position).get("productColorId"));
                order.put("colorName", fragment.cartItems.get(position).get("productColorName"));
                order.put("sizeId", fragment.cartItems.get(position).get("productSizeId"));
                order.put("sizeName", fragment.cartItems.get(position).get("productSizeName"));
                order.put("nums", fragment.cartItems.get(position).get("numsBuy"));
                orders.add(order);
            }
        }
          // 跳转到商城订单界面
          Intent intent = new Intent(fragment.getActivity(), MallOrderActivity.class);
          // 将商品列表传给订单界面
          intent.putExtra("productList", (Serializable) orders);
          fragment.startActivity(intent);
        } else {
            // 不存在的，提示需要选择商品
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.MyShopCart_NoSelHint),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
