/*
 * Handles a click on the dialog that clears one photo slot of the refund screen. It sets the
 * slot's upload flag, URL and thumbnail back to empty, using the position fixed at construction.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

class RefundImageClearListener implements DialogInterface.OnClickListener {
    final PersonMyZeroProductRefundActivity activity;
    private final int position;

    RefundImageClearListener(PersonMyZeroProductRefundActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Flag 0 also makes RefundPictureHandler ignore any upload reply still pending for this
        // slot.
        this.activity.photoUploaded[this.position] = 0;
        this.activity.photoUrls[this.position] = "";
        this.activity.photoViews[this.position].setImageBitmap(null);
    }
}
