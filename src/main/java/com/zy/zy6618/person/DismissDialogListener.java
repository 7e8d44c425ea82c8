package com.zy.zy6618.person;

import android.content.DialogInterface;

/**
 * Dialog button action that only closes the dialog; the activity field is not read.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    DismissDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
