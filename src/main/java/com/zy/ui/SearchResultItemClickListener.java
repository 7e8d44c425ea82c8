/*
 * Opens the details of a tapped result with request code 0, passing the item's id. When
 * isFirstPage is set it opens ZeroProductDetailActivity, and otherwise it opens
 * SellerDetailActivity.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.zy6618.seller.SellerDetailActivity;

import java.util.HashMap;

class SearchResultItemClickListener implements
		AdapterView.OnItemClickListener {
	final SearchResultFragment fragment;

	SearchResultItemClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		try {
			// The adapter item is cast to a string map; a wrong type or a missing id throws, the
			// exception is only logged and nothing opens.
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) parent
					.getItemAtPosition(position);
			if (fragment.isFirstPage) {
				Intent intent = new Intent(fragment.getActivity(),
						ZeroProductDetailActivity.class);
				intent.putExtra("id", item.get("id").toString());
				fragment.startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(fragment.getActivity(),
						SellerDetailActivity.class);
				intent.putExtra("id", item.get("id").toString());
				fragment.startActivityForResult(intent, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
