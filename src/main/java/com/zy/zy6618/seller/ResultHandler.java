/*
 * Finishes a goods load for one of the activity's two sections. It hides that section's loading
 * and load-more views and shows its more label and image. It then passes the trimmed response to
 * onGoodsLoaded on success (what=1), or shows an error toast on failure (what=2).
 */
package com.zy.zy6618.seller;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zy.ui.R;

class ResultHandler extends Handler {
	final SellerDetailActivity activity;

	ResultHandler(SellerDetailActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		LinearLayout[] pbLoadMores = new LinearLayout[] { activity.zeroLoading, activity.limitLoading }; 
		LinearLayout[] vwFooters = new LinearLayout[] { activity.zeroLoadMore, activity.limitLoadMore }; 
		
		// The "no" extra is 1-based: 1 selects the zero section (index 0) and 2 the limit section
		// (index 1); the four lookup arrays here are ordered the same way.
		int no = msg.getData().getInt("no") - 1;
		pbLoadMores[no].setVisibility(View.GONE);
		vwFooters[no].setVisibility(View.GONE);

		int hid = new int[] { R.id.tvZeroMore, R.id.tvLimitMore }[no];
		int id = new int[] { R.id.imgZeroMore, R.id.imgLimitMore }[no];

		activity.findViewById(hid).setVisibility(View.VISIBLE);
		activity.findViewById(id).setVisibility(View.VISIBLE);
		
		String content = msg.getData().getString("data").trim();

		switch (msg.what) {
		case 1: {
			activity.onGoodsLoaded(no, content);
			break;
		}
		case 2: {
			// show error toast.
			int count = activity.countGoodsItems(no, "");
			// An empty list after a failed load hides its own section instead of leaving an
			// empty section.
			if (count <= 0) {
				(no == 0 ? activity.zeroLayout : activity.limitLayout).setVisibility(View.GONE);
			}
			Toast.makeText(activity,
					activity.getString(R.string.Error_HttpErr),
					Toast.LENGTH_LONG).show();
			break;
		}
		}
	}
}
