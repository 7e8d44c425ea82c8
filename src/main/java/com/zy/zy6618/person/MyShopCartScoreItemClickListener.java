/*
 * Opens the product detail screen for a tapped cart row, passing the row's "productId" as the "id"
 * extra.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.zy6618.mall.MallDetailActivity;

import java.util.HashMap;

/**
 * 条目点击监听器
 */
class MyShopCartScoreItemClickListener implements AdapterView.OnItemClickListener {

    final MyShopCartScoreFragment fragment;

    MyShopCartScoreItemClickListener(MyShopCartScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 根据当前点击的项目准备数据
        HashMap<String, Object> item = (HashMap<String, Object>)parent.getItemAtPosition(position);
        // 添加点击的商品id参数
        Intent intent = new Intent(fragment.getActivity(), MallDetailActivity.class);
        intent.putExtra("id", item.get("productId").toString());
        fragment.startActivity(intent);
    }
}
