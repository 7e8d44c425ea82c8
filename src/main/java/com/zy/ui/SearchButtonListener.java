/*
 * Records a search in the history list, then hands the slot index and keywords to saveHistory.
 */
package com.zy.ui;

import android.view.View;

import java.util.HashMap;

class SearchButtonListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keywords = activity.inputEdit.getText().toString().trim(); // 查询输入框的值
		int index = -1;
		// Blank input only moves focus back to the box and saves nothing.
		if (keywords.length() <= 0) { // 若为空，不能提交
			activity.inputEdit.requestFocus();
			return;
		}
		boolean hasExist = false;
		if (keywords.length() > 0) {
			// When the keywords already match a title, the loop breaks with index on that entry,
			// so saveHistory reuses it.
			for (index = 0; index < activity.historyList.size(); index++) {
				// 如果匹配
				if (keywords
						.equals(activity.historyList.get(index).get("title")
								.toString())) {
					hasExist = true;
					break;
				}
			}
			if (!hasExist) {
				// 历史少于20条，增加一条新记录
				if (activity.historyList.size() < 20) {
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", String.valueOf(activity.historyList.size()));
					item.put("title", "");
					activity.historyList.add(item);
				}
				index = activity.historyList.size() - 1;
			}
		}

		activity.saveHistory(index, keywords);
	}
}
