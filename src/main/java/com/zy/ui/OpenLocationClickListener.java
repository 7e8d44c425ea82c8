/*
 * Opens the location screen from home with the extra HomeEnter set to "1", using request code 1 so
 * its result comes back to the home activity under that code.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;

class OpenLocationClickListener implements View.OnClickListener {
    final HomeActivity activity;

    OpenLocationClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(this.activity, LocationActivity.class);
        it.putExtra("HomeEnter", "1");
        this.activity.startActivityForResult(it, 1);
    }
}
