/*
 * Click handler for one order row that opens the address picker: it records the row's position on
 * the owning fragment, then starts AddressSelActivity for a result with request code 100 and a
 * type extra of "0".
 */
package com.zy.zy6618.cloud;

import android.content.Intent;
import android.view.View;

import com.zy.ui.AddressSelActivity;

class AddressSelectClickListener implements View.OnClickListener {
    final CloudUserWinFragment.OrderAdapter holder;

    private final int position;

    AddressSelectClickListener(CloudUserWinFragment.OrderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Written before the picker opens, so the fragment holds this row's index while the picker
        // is showing.
        holder.fragment.position = position;
        Intent intent = new Intent(holder.fragment.getActivity(), AddressSelActivity.class);
        intent.putExtra("type", "0");
        holder.fragment.startActivityForResult(intent, 100);
    }
}
