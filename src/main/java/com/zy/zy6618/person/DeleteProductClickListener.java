/*
 * Runs when the delete dialog is confirmed on the product collection tab: it reads productId from
 * the item at the stored position and has the fragment send delScoreProductFavorite.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import java.util.HashMap;

class DeleteProductClickListener implements DialogInterface.OnClickListener {
	final MyCollectItemLongClickListener parent; 
	private final int position;
	
	DeleteProductClickListener(MyCollectItemLongClickListener itemLongListener, int itemPostion) {
		parent = itemLongListener;
		position = itemPostion;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The position was fixed when the dialog was built, so it indexes items as they stood at
    	// the long press.
    	parent.owner.postApiRequest("productId", (String) 
    			((HashMap) parent.owner.items.get(position)).get("productId"), "delScoreProductFavorite");
    }

}
