/*
 * Handles a click on the refund screen's picture-source dialog. Entry 0 opens the media gallery
 * picker and entry 1 the camera. Each is started for a result under its own request code.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RefundPickImageDialogListener implements DialogInterface.OnClickListener{

    final PersonMyZeroProductRefundActivity activity;

    RefundPickImageDialogListener(PersonMyZeroProductRefundActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent;
        switch (which) {
            case 0:// 图库
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setData(Uri.parse("content://media/external/images/media"));
                // Request code 101 marks a gallery pick and the camera uses 100, so the result
                // callback can tell the two sources apart.
                this.activity.startActivityForResult(intent, 101);
                break;
            case 1:// 相机
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                this.activity.startActivityForResult(intent,
                        100);
                break;
            // Any other entry index starts nothing.
            default:
                break;
        }
    }
}
