/*
 * Handles a click on the dialog that clears one photo slot of the comment screen. It sets the
 * slot's status, URL and thumbnail back to empty, using the position fixed at construction.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

class CommentImageClearListener implements DialogInterface.OnClickListener {

    final PersonMyZeroProductCommentActivity activity;
    private final int position;

    CommentImageClearListener(PersonMyZeroProductCommentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Status 0 also makes CommentPictureHandler ignore any upload reply still pending for this
        // slot.
        this.activity.photoStatus[this.position] = 0;
        this.activity.photoUrls[this.position] = "";
        this.activity.photoViews[this.position].setImageBitmap(null);
    }
}
