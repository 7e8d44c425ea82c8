/*
 * Decodes a picked image on a worker thread, then posts the bitmap to the refund screen's
 * photoHandler, tagged with the slot it belongs to.
 */
package com.zy.zy6618.person;

import android.graphics.Bitmap;
import android.os.Message;

import com.zy.utils.AppUtils;

class RefundImageLoadThread extends Thread {
    final PersonMyZeroProductRefundActivity activity;
    private final String url;
    private final int photoIndex;

    RefundImageLoadThread(PersonMyZeroProductRefundActivity activity, String url){
        this.activity = activity;
        this.url = url;
        // Copied here rather than read in run(), so a later change to pendingPhotoIndex cannot
        // move this bitmap to another slot.
        this.photoIndex = activity.pendingPhotoIndex;
    }

    @Override
    public void run() {
        Bitmap bm = AppUtils.decodeSampledBitmap(
                this.url, 70, 800);
        // When decoding fails nothing is posted, and the slot stays as it was.
        if (bm != null) {
            // The slot index was taken from pendingPhotoIndex when the thread was created.
            Message msg = this.activity.photoHandler.obtainMessage(this.photoIndex,
                    bm);
            this.activity.photoHandler.sendMessage(msg);
        }
    }
}
