/*
 * Confirm action of the update prompt: closes it first, then asks the activity to show the
 * download dialog.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

// 系统更多-确定下载更新
class MoreConfirmDialogListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    MoreConfirmDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showDownloadDialog();
    }
}
