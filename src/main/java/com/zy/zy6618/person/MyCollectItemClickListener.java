/*
 * Opens the detail screen for a tapped collection item, chosen by the fragment's collectType, and
 * records which row was opened.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.zy6618.mall.MallDetailActivity;
import com.zy.zy6618.seller.SellerDetailActivity;

import java.util.HashMap;

/**
 * 收藏列表点击监听器。
 * 
 *
 */
class MyCollectItemClickListener implements AdapterView.OnItemClickListener {
	final PersonMyCollectFragment owner;
	
	MyCollectItemClickListener(PersonMyCollectFragment fragment) {
		owner = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Each type reads its own id key from the item map. Type 1 sends goodsId to
		// ZeroProductDetailActivity, type 2 sends sellerId to SellerDetailActivity, and type 3
		// sends productId to MallDetailActivity. All three start for a result under request code
		// 100.
		switch (owner.collectType) {
		case 1:
			Intent detail = new Intent(owner.getActivity(), ZeroProductDetailActivity.class);
			detail.putExtra("id", (String) ((HashMap) owner.items.get(position)).get("goodsId"));
			owner.startActivityForResult(detail, 100);
			break;
		case 2:
			Intent seller = new Intent(owner.getActivity(), SellerDetailActivity.class);
			seller.putExtra("id", (String) ((HashMap) owner.items.get(position)).get("sellerId"));
			owner.startActivityForResult(seller, 100);
			break;
		case 3:
			Intent favorite = new Intent(owner.getActivity(), MallDetailActivity.class);
			favorite.putExtra("id", (String) ((HashMap) owner.items.get(position)).get("productId"));
			owner.startActivityForResult(favorite, 100);
			break;
		}
		// resultPosition is stored after the switch, so it is set for any collectType, including
		// one that opened no screen.
		owner.resultPosition = position;
	}

}
