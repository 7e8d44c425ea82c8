/*
 * Applies a choice from the mall list filter popup, then reloads the product list from page one.
 * The activity's popupType decides which setting the tapped row updates: 0 sets the category
 * index, id and label; 1 sets the score filter index, label and score range; 2 sets the sort index
 * and label. After any pick the popup is dismissed, the list is emptied, the adapter is notified
 * and loadProducts(true) fetches again.
 */
package com.zy.zy6618.mall;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MallListPopupItemClickListener implements AdapterView.OnItemClickListener {

	private final MallListActivity.FilterPopupClickListener popupHolder;

	MallListPopupItemClickListener(MallListActivity.FilterPopupClickListener popupHolder) {
		this.popupHolder = popupHolder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		HashMap<String, Object> map = (HashMap<String, Object>)parent.getItemAtPosition(pos);
		if (popupHolder.activity.popupType == 0) {
			popupHolder.activity.categoryIndex = pos;
			popupHolder.activity.categoryId = (String)map.get("id");
			popupHolder.activity.categoryText.setText((CharSequence) map.get("name"));
		}
		if (popupHolder.activity.popupType == 1) {
			popupHolder.activity.filterIndex = pos;
			popupHolder.activity.filterText.setText((CharSequence) map.get("name"));
			// Rows 1 to 5 give fixed score ranges; for example row 2 sets 101 to 500. Row 6 starts
			// at 10001. Row 6, the default row 0 and any other position all set scoreEnd to -1
			// instead of a top value.
			if (popupHolder.activity.filterIndex == 1) {
				popupHolder.activity.scoreBegin = 1;
				popupHolder.activity.scoreEnd = 100;
			}
			else if (popupHolder.activity.filterIndex == 2) {
				popupHolder.activity.scoreBegin = 101;
				popupHolder.activity.scoreEnd = 500;
			}
			else if (popupHolder.activity.filterIndex == 3) {
				popupHolder.activity.scoreBegin = 501;
				popupHolder.activity.scoreEnd = 1000;
			}
			else if (popupHolder.activity.filterIndex == 4) {
				popupHolder.activity.scoreBegin = 1001;
				popupHolder.activity.scoreEnd = 5000;
			}
			else if (popupHolder.activity.filterIndex == 5) {
				popupHolder.activity.scoreBegin = 5001;
				popupHolder.activity.scoreEnd = 10000;
			}
			else if (popupHolder.activity.filterIndex == 6) {
				popupHolder.activity.scoreBegin = 10001;
				popupHolder.activity.scoreEnd = -1;
			}
			else {
				popupHolder.activity.scoreBegin = 0;
				popupHolder.activity.scoreEnd = -1;
			}
		}
		if (popupHolder.activity.popupType == 2) {
			popupHolder.activity.sortIndex = pos;
			popupHolder.activity.sortText.setText((CharSequence) map.get("name"));
		}
		
		popupHolder.activity.popupWindow.dismiss();
		// The page resets to 1 and the old rows are cleared before loading, so results for the new
		// filter are not appended to the old ones.
		popupHolder.activity.pageIndex = 1;
		popupHolder.activity.products.clear();
		popupHolder.activity.listAdapter.notifyDataSetChanged();
		popupHolder.activity.loadProducts(true);
	}
}
