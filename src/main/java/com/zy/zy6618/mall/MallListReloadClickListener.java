/*
 * Retry button for the mall list: it reloads categories only when none are held yet, and then
 * always reloads products with loadProducts(true).
 */
package com.zy.zy6618.mall;

import android.view.View;

class MallListReloadClickListener implements View.OnClickListener {

	private final MallListActivity activity;

	MallListReloadClickListener(MallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.categories.size() <= 0) {
			activity.loadCategories();
		}
		activity.loadProducts(true);
	}
}
