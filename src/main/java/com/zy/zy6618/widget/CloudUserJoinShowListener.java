/*
 * Expands a CloudUserJoinLayout on click: it hides the divider and the "more" row, marks the
 * layout expanded, builds a fresh TimeAdapter over its groups and times, and then sizes the list.
 */
package com.zy.zy6618.widget;

import android.view.View;

import com.zy.utils.AppUtils;

class CloudUserJoinShowListener implements View.OnClickListener {
	final CloudUserJoinLayout layout;

	CloudUserJoinShowListener(CloudUserJoinLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.divider.setVisibility(View.GONE);
		layout.moreLayout.setVisibility(View.GONE);
		layout.expanded = true;
		layout.adapter = layout.new TimeAdapter(layout.context,
				layout.groups, layout.times);
		layout.listView.setAdapter(layout.adapter);
		// Runs only after setAdapter, so the height is taken from the new adapter's rows.
		AppUtils.setListViewHeightBasedOnChildren(layout.listView);
	}

}
