/*
 * Brings network results for the mall order close screen onto the handler's thread. Message code 1
 * passes the trimmed response to onCloseResult, and code 2 shows a long HTTP error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class MallOrderCloseHandler extends Handler {
    final MallOrderCloseActivity activity;

    MallOrderCloseHandler(MallOrderCloseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // The payload is read from the data bundle key and trimmed before the code is checked; any
        // other code is ignored after that read.
        String data = message.getData().getString("data").trim();
        switch(message.what) {
            case 1:
                this.activity.onCloseResult(data);
                break;
            case 2:
                Toast.makeText(this.activity, this.activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
        }

    }
}
