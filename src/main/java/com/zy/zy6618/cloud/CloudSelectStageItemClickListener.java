/*
 * When a stage is tapped, ends the selection screen and opens the detail screen for the same item,
 * with the id taken from the activity's cloudId and the stage from the tapped row.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CloudSelectStageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CloudSelectStageActivity activity;

    CloudSelectStageItemClickListener(CloudSelectStageActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // finish only marks the activity to close, so the code after it still runs and starts the
        // detail screen.
        activity.finish();
        HashMap hashmap = (HashMap)adapterview.getItemAtPosition(i);
        Intent intent = new Intent(activity, CloudDetailActivity.class);
        intent.putExtra("id", activity.cloudId);
        intent.putExtra("stage", hashmap.get("stage").toString());
        activity.startActivity(intent);
    }
}
