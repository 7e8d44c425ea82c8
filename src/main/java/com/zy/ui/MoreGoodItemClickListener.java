/*
 * Bound to one grid cell. On click, it looks up the item at the stored position in the adapter's
 * goods list and opens the goods list for that item's id.
 */
package com.zy.ui;

import android.view.View;

class MoreGoodItemClickListener implements View.OnClickListener {
	final MoreGoodActivity.SubCategoryGridAdapter moreGoodAdapter;
	private final int position;
	
	MoreGoodItemClickListener(MoreGoodActivity.SubCategoryGridAdapter adapter, int pos){
		moreGoodAdapter = adapter;
		position = pos; 
	}
	
	public void onClick(View v) {
    	moreGoodAdapter.moreGoodActivity.openGoodsList(moreGoodAdapter.goods.get(position).getId());
	}
}
