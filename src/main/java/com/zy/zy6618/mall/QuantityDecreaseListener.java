/*
 * Click handler for the minus button on the detail screen: it lowers buyNums by one but never
 * below 1, greys minus at 1, re-enables plus, and writes the count back to the edit box.
 */
package com.zy.zy6618.mall;

import android.view.View;

import com.zy.ui.R;

//数量减按钮响应
class QuantityDecreaseListener implements View.OnClickListener{
	
	final MallDetailActivity activity;
	
	QuantityDecreaseListener(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}

	@Override
	public void onClick(View v) {
		if(activity.buyNums-1 >= 1){
			activity.buyNums--;
			if(activity.buyNums == 1){
				activity.btnDecNum.setBackgroundResource(R.drawable.btn_gray_square);
			}
			else{
				activity.btnDecNum.setBackgroundResource(R.drawable.btn_red_square_n);
			}
			activity.btnAddNum.setBackgroundResource(R.drawable.btn_red_square_n);
			activity.buyNumsEdit.setText(String.valueOf(activity.buyNums));
			//重置焦点状态
			activity.buyNumsEdit.setFocusable(false);
			activity.buyNumsEdit.setFocusableInTouchMode(true);
		}
	}
}
