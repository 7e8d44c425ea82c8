/*
 * Opens the product detail screen for a tapped mall list row and passes that row's id along as a
 * string extra.
 */
package com.zy.zy6618.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MallListItemClickListener implements AdapterView.OnItemClickListener {

	private final MallListActivity activity;

	MallListItemClickListener(MallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>)parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, MallDetailActivity.class);
		// Each row is a HashMap whose "id" entry must be non-null; toString() turns a numeric or
		// string id into the string extra.
		intent.putExtra("id", map.get("id").toString());
		activity.startActivity(intent);
	}
}
