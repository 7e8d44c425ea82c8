/*
 * Receives messages that carry a "data" string and routes them to the AddressEditActivity it was
 * built with. A message with what 1 passes the trimmed text to onSaveResult, and what 2 shows a
 * long HTTP-error toast.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddressEditHandler extends Handler {
    final AddressEditActivity activity;

    AddressEditHandler(AddressEditActivity addressEditActivity) {
        this.activity = addressEditActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.onSaveResult(data);
                return;
            case 2:
                Toast.makeText(this.activity, this.activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
