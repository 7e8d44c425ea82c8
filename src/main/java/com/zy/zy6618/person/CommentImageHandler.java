/*
 * Runs on the handler's thread and passes each decoded bitmap to uploadPhoto. It uses msg.what as
 * the photo slot index and msg.obj, cast to Bitmap, as the image.
 */
package com.zy.zy6618.person;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CommentImageHandler extends Handler {

    final PersonMyZeroProductCommentActivity activity;

    CommentImageHandler(PersonMyZeroProductCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.uploadPhoto(msg.what, (Bitmap) msg.obj);
    }
}
