/*
 * Opens a tapped album image full screen. The view's tag holds its index, which goes to
 * DisplayImageActivity as pos, along with the activity's imageList as data.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;

import com.zy.ui.DisplayImageActivity;

class DetailImageClickListener implements View.OnClickListener {
    final CloudDetailActivity activity;

    DetailImageClickListener(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an integer as text, or parseInt throws.
        int position = Integer.parseInt(v.getTag().toString());
        Intent intent = new Intent(activity, DisplayImageActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("data", activity.imageList);
        activity.startActivity(intent);
    }
}
