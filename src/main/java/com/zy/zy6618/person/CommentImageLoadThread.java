package com.zy.zy6618.person;

import android.graphics.Bitmap;
import android.os.Message;

import com.zy.utils.AppUtils;

class CommentImageLoadThread extends Thread {

    final PersonMyZeroProductCommentActivity activity;
    private final String url;

    CommentImageLoadThread(PersonMyZeroProductCommentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // Decodes off the UI thread; the Bitmap is handed over through photoHandler.
        Bitmap bm = AppUtils.decodeSampledBitmap(
                this.url, 70, 800);
        // A failed decode sends nothing, so the slot stays unchanged.
        if (bm != null) {
            // pendingPhotoIndex is read when decoding ends, not when the thread started.
            Message msg = this.activity.photoHandler.obtainMessage(this.activity.pendingPhotoIndex,
                    bm);
            this.activity.photoHandler.sendMessage(msg);
        }
    }
}
