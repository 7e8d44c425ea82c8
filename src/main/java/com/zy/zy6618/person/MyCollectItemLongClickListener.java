/*
 * Asks for confirmation before deleting a collection item on a long press, attaching the delete
 * handler that matches the fragment's collectType.
 */
package com.zy.zy6618.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zy.ui.R;

/**
 * 收藏列表长按事件监听器。
 * 
 *
 */
class MyCollectItemLongClickListener implements AdapterView.OnItemLongClickListener { 
	final PersonMyCollectFragment owner;
	
	MyCollectItemLongClickListener(PersonMyCollectFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// selectedPosition is recorded on the fragment before the dialog is built, while the
		// confirm handler keeps its own copy of the position.
		owner.selectedPosition = position;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(owner.getActivity());
		alert.setTitle(owner.getString(R.string.Alert_Question));
		alert.setMessage(owner.getString(R.string.person_my_comment_del_tip));
		
        // Type 1 uses the goods handler, 2 the seller handler and 3 the product handler; any other
        // type leaves the dialog with only the cancel button.
        switch (owner.collectType) {
		case 1:
			alert.setPositiveButton(owner.getString(R.string.Alert_Ok), new DeleteGoodsClickListener(this, position));
			break;
		case 2:
			alert.setPositiveButton(owner.getString(R.string.Alert_Ok), new DeleteSellerClickListener(this, position));
			break;
		case 3:
			alert.setPositiveButton(owner.getString(R.string.Alert_Ok), new DeleteProductClickListener(this, position));
			break;
		}
		alert.setNeutralButton(owner.getResources().getString(R.string.Alert_Cancel), null);
		alert.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
