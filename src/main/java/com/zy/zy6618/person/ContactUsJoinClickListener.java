/*
 * Opens the dialer prefilled with the number from person_contact_us_tel_join_info when the view is
 * clicked; ACTION_DIAL leaves placing the call to the user.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zy.ui.R;

/**
 * 招商加盟电话点击事件监听器：打开拨号界面
 */
class ContactUsJoinClickListener implements View.OnClickListener {

	final ContactUsActivity activity;

	ContactUsJoinClickListener(ContactUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tel = activity.getString(R.string.person_contact_us_tel_join_info);
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}
}
