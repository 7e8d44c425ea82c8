/*
 * When a list row is tapped, toggles the row's footer with an ExpandAnimation and flips the row's
 * arrow icon to match.
 */
package com.zy.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class MoreGoodItemExpandListener implements AdapterView.OnItemClickListener {
	final MoreGoodActivity moreGoodActivity;
	
	MoreGoodItemExpandListener(MoreGoodActivity activity){
		moreGoodActivity = activity;
	}
	
	//onItemClick(...)
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
	
		final View item = view.findViewById(R.id.listview_item_footer);
	
		ImageView img = (ImageView)view.findViewById(R.id.ivArrow);
	
		// isShown is read before the animation runs. A footer that is visible is about to collapse
		// and gets the down arrow, and a hidden one gets the up arrow.
		if(item.isShown()){
			img.setImageResource(R.drawable.icon_arrow_down);
		}
		else{
			img.setImageResource(R.drawable.icon_arrow_up);
		}
	
		MoreGoodActivity.ExpandAnimation animation = moreGoodActivity.new ExpandAnimation(item);
	
		item.startAnimation(animation);
	
	}
}
