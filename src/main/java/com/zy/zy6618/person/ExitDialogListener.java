/*
 * Cancel action of the download dialog: closes the dialog, raises the activity's cancelDownload
 * flag, then sends message 4 to downloadHandler.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

// 退出下载点击事件
class ExitDialogListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    ExitDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set before message 4 is sent, so code handling that message already sees true.
        activity.cancelDownload = true;
        activity.downloadHandler.sendEmptyMessage(4);
    }
}
