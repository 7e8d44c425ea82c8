/*
 * Click handler that opens the cloud help page in WebActivity, passing the title from string
 * resources and a fixed help address as the title and url extras.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.person.WebActivity;

class CloudHelpClickListener implements View.OnClickListener {
    final CloudListActivity activity;

    CloudHelpClickListener(CloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.getString(R.string.Title_CloudHelp));
        intent.putExtra("url", "http://help.example/mobile/help");
        activity.startActivity(intent);
    }
}
