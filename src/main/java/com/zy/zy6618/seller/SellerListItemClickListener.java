/*
 * Opens SellerDetailActivity for the tapped seller row, passing the row's id as the "id" extra and
 * starting it for a result with request code 0.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

//商家列表项单击
class SellerListItemClickListener implements AdapterView.OnItemClickListener
{
    final SellerListActivity activity;

    SellerListItemClickListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Any failure here, such as a row that is not a HashMap or has no "id" entry, is caught
        // and its stack trace printed, and the tap then does nothing.
        try
        {
            HashMap<String, Object> temp = (HashMap<String, Object>) parent.getItemAtPosition(position);

            Intent intent = new Intent(activity, SellerDetailActivity.class);
            intent.putExtra("id", temp.get("id").toString());
            activity.startActivityForResult(intent, 0);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
