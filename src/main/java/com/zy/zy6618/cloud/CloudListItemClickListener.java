/*
 * Opens the detail screen for a tapped list row, passing the row's id and stage as string extras,
 * and has the fragment start it for a result under request code 101.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CloudListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CloudListFragment fragment;

    CloudListItemClickListener(CloudListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Adapter items must be HashMaps holding non-null id and stage entries, because toString
        // is called on both.
        HashMap hashmap = (HashMap)adapterview.getItemAtPosition(i);
        Intent intent = new Intent(fragment.getActivity(), CloudDetailActivity.class);
        intent.putExtra("id", hashmap.get("id").toString());
        intent.putExtra("stage", hashmap.get("stage").toString());
        fragment.startActivityForResult(intent, 101);
    }
}
