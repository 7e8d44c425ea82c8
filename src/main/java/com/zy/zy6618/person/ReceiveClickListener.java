/*
 * Starts confirming receipt of a mall order. It stores the trimmed payment password on the
 * activity and returns focus to the field when it is empty. Otherwise it opens a question dialog
 * whose OK button runs ReceiveConfirmListener.
 */
package com.zy.zy6618.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zy.ui.R;

class ReceiveClickListener implements View.OnClickListener {
    final MallOrderReceiveActivity activity;

    ReceiveClickListener(MallOrderReceiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String msg = activity.getString(R.string.MallOrderRecive_ConfimHint2);

        EditText edtPayPwd = (EditText) activity.findViewById(R.id.edtPayPwd);
        // This is kept on the activity because the confirm listener reads it later, when OK is
        // pressed.
        activity.emptyText = edtPayPwd.getText().toString().trim();
        if (activity.emptyText.length() <= 0) {
            edtPayPwd.setFocusable(true);
            edtPayPwd.requestFocus();
            return;
        }

        // Cancel is a neutral button with no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.Alert_Question))
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.Alert_Ok), new ReceiveConfirmListener(this))
                .setNeutralButton(activity.getString(R.string.Alert_Cancel), null)
                .show();
    }
}
