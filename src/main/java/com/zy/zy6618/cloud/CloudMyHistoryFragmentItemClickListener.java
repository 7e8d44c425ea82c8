/*
 * Opens the history detail activity for the tapped row, passing that row's id and stage as string
 * extras; this one is started without asking for a result.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CloudMyHistoryFragmentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CloudMyHistroyFragment fragment;

    CloudMyHistoryFragmentItemClickListener(CloudMyHistroyFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Each adapter item must be a HashMap with non-null id and stage values.
        HashMap hashmap = (HashMap)adapterview.getItemAtPosition(i);
        Intent intent = new Intent(fragment.getActivity(), CloudMyHistroyDetailActivity.class);
        intent.putExtra("id", hashmap.get("id").toString());
        intent.putExtra("stage", hashmap.get("stage").toString());
        fragment.startActivity(intent);
    }
}
