/*
 * Opens the user-win detail activity for the tapped row, passing that row's orderId taken from the
 * fragment's orderList.
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CloudUserWinFragmentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentItemClickListener(CloudUserWinFragment cloudwinoffsetfragment)
    {
        fragment = cloudwinoffsetfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(fragment.getActivity(), CloudUserWinDetailActivity.class);
        // This reads orderList by the raw clicked position rather than through the adapter, so
        // list positions must match orderList indices.
        intent.putExtra("orderId", (String)((HashMap)fragment.orderList.get(i)).get("orderId"));
        fragment.startActivity(intent);
    }
}
