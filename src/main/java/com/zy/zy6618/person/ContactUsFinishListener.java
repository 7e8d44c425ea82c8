/*
 * Closes the contact screen when the top back button is clicked, by finishing the activity it
 * holds.
 */
package com.zy.zy6618.person;

import android.view.View;

/**
 * 顶部返回按钮点击事件监听器
 */
class ContactUsFinishListener implements View.OnClickListener {

  final ContactUsActivity activity;

  ContactUsFinishListener(ContactUsActivity activity) {
    this.activity = activity;
  }


  @Override
    public void onClick(View v) {
        activity.finish();
    }
}
