/*
 * Dialog button handler that finishes the order activity; the order screen attaches it to the
 * dialog shown when no transit options come back.
 */
package com.zy.zy6618.mall;

import android.content.DialogInterface;

//返回时Dialog的Listener
class FinishDialogListener implements DialogInterface.OnClickListener{
	final MallOrderActivity activity;

	FinishDialogListener(MallOrderActivity mallOrderActivity){
		this.activity = mallOrderActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
