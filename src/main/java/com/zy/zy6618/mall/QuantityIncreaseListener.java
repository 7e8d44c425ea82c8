/*
 * Click handler for the plus button: once both a color and a size are chosen, it raises buyNums by
 * one up to stock, greys plus on reaching stock and re-enables minus; without both, it shows a
 * short toast.
 */
package com.zy.zy6618.mall;

import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

//数量加按钮响应
class QuantityIncreaseListener implements View.OnClickListener{
	
	final MallDetailActivity activity;
	
	QuantityIncreaseListener(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.selectedColor.length()>0 && activity.selectedSize.length()>0){
			// With stock 3, buyNums 2 becomes 3 and plus turns grey; a further click changes
			// nothing.
			if(activity.buyNums+1 <= activity.stock){
				activity.buyNums++;
				if(activity.buyNums == activity.stock){
					activity.btnAddNum.setBackgroundResource(R.drawable.btn_gray_square);
				}
				else{
					activity.btnAddNum.setBackgroundResource(R.drawable.btn_red_square_n);
				}
				activity.btnDecNum.setBackgroundResource(R.drawable.btn_red_square_n);
				activity.buyNumsEdit.setText(String.valueOf(activity.buyNums));
				//重置焦点状态
				activity.buyNumsEdit.setFocusable(false);
				activity.buyNumsEdit.setFocusableInTouchMode(true);
			}
		}
		else{
			Toast.makeText(activity, activity.getString(R.string.MallDetail_BuyNoAttrib2), Toast.LENGTH_SHORT).show();
		}
	}
}
