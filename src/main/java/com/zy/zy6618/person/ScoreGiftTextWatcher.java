/*
 * Watches the score gift screen's account field and looks up a nickname once the entry reaches a
 * set length.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;

class ScoreGiftTextWatcher implements TextWatcher {
    final PersonScoreGiftActivity activity;

    ScoreGiftTextWatcher(PersonScoreGiftActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        // Only a trimmed length of exactly 11 triggers queryNickname. A twelfth character sends
        // nothing, and each edit that lands on 11 sends a new query.
        if (this.activity.accountEdit.getText().toString().trim().length() == 11) {
            this.activity.queryNickname(this.activity.accountEdit.getText().toString().trim());
        }
    }
}
