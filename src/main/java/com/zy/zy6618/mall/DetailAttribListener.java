/*
 * Click handler that reruns the detail activity's loadDetail with true, whichever view was
 * clicked.
 */
package com.zy.zy6618.mall;

import android.view.View;

class DetailAttribListener implements View.OnClickListener{
	
	final MallDetailActivity activity;

	DetailAttribListener(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}
	
	@Override
	public void onClick(View v) {
		//重新加载
		activity.loadDetail(true);
	}

}
