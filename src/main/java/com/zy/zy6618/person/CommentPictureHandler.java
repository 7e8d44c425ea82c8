/*
 * Applies the reply of one photo upload on the comment screen. The slot index comes from the
 * bundle key "no" and the body from "data". msg.what 1 means success and 2 a network error.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

class CommentPictureHandler extends Handler {

    final PersonMyZeroProductCommentActivity activity;

    CommentPictureHandler(PersonMyZeroProductCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int index = msg.getData().getInt("no");
        // A slot whose status is 0, for example one cleared during its upload, ignores the reply
        // and keeps its progress bar.
        if (this.activity.photoStatus[index] != 0) {
            this.activity.uploadProgressBars[index].setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            // Read only for a live slot, and the "data" entry must then be present.
            String result = bundle.getString("data").trim();
            switch (msg.what) {
                case 1:
                    this.activity.handleUploadResult(index, result);
                    break;
                case 2:
                    // Puts the slot back to status 0, the same status a clear sets.
                    this.activity.photoStatus[index] = 0;
                    Toast.makeText(activity,
                            this.activity.getString(R.string.Error_HttpErr),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }
}
