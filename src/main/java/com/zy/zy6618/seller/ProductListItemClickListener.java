/*
 * Opens ZeroProductDetailActivity for the tapped product row, passing the row's id as a string
 * "id" extra.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.zy6618.local.ZeroProductDetailActivity;

import java.util.HashMap;

class ProductListItemClickListener implements AdapterView.OnItemClickListener
{
    final ProductListActivity activity;

    ProductListItemClickListener(ProductListActivity listActivity)
    {
        activity = listActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Adapter rows must be HashMap instances holding an "id" entry; the unchecked cast and the
        // toString call throw if a row has another type or no id.
        HashMap<String, Object> temp = (HashMap<String, Object>) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, ZeroProductDetailActivity.class);
        intent.putExtra("id", temp.get("id").toString());
        activity.startActivity(intent);
    }
}
