/*
 * Opens the detail screen for a tapped unveil row with the row's id and stage, and passes along
 * the fragment's timeOffset, the same value its countdowns are computed with.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CloudUnveilFragmentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CloudUnveilFragment fragment;

    CloudUnveilFragmentItemClickListener(CloudUnveilFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Rows are HashMaps and must hold non-null id and stage values.
        HashMap hashmap = (HashMap)adapterview.getItemAtPosition(i);
        Intent intent = new Intent(fragment.getActivity(), CloudDetailActivity.class);
        intent.putExtra("id", hashmap.get("id").toString());
        intent.putExtra("stage", hashmap.get("stage").toString());
        intent.putExtra("offset", fragment.timeOffset);
        fragment.startActivity(intent);
    }
}
