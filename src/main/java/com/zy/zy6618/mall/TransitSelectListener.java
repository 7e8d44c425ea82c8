/*
 * Spinner listener for the order screen: each selection stores its position as transitIndex and
 * recomputes the totals with that option's fee.
 */
package com.zy.zy6618.mall;

import android.view.View;
import android.widget.AdapterView;

class TransitSelectListener implements AdapterView.OnItemSelectedListener{
	final MallOrderActivity activity;

	TransitSelectListener(MallOrderActivity mallOrderActivity){
		this.activity = mallOrderActivity;
	}

	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		//赋值
		activity.transitIndex = arg2;
		//更新总金额与积分
		activity.updateTotals();
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}
}
