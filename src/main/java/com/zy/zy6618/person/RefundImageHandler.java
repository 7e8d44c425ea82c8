/*
 * Runs on the handler's thread and passes each decoded bitmap to setPhotoAndUpload. It uses
 * msg.what as the photo slot index and msg.obj, cast to Bitmap, as the image.
 */
package com.zy.zy6618.person;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class RefundImageHandler extends Handler {

    final PersonMyZeroProductRefundActivity activity;

    RefundImageHandler(PersonMyZeroProductRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.setPhotoAndUpload(msg.what, (Bitmap) msg.obj);
    }
}
