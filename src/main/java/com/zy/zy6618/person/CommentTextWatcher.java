/*
 * Keeps the comment screen's character counter in step with the text. After each edit it counts
 * the trimmed comment and shows how far it is from 30 characters or, from 30 on, how many remain
 * of 2000.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;

import com.zy.ui.R;

class CommentTextWatcher implements TextWatcher {

    final PersonMyZeroProductCommentActivity activity;

    CommentTextWatcher(PersonMyZeroProductCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself and trims it, so leading and trailing spaces never count.
        String comment = this.activity.commentEdit.getText().toString().trim();
        int length = comment.length();
        // Example: 12 characters fills the hint with 18, and 100 characters shows 1900.
        if (length < 30) {
            this.activity.contentLimitText.setText(String.format(this.activity.getResources()
                    .getString(R.string.SellerReviewAdd_ContentLimitHint), 30 - length));
        } else {
            this.activity.contentLimitText.setText(String
                    .valueOf(2000 - length));
        }
    }
}
