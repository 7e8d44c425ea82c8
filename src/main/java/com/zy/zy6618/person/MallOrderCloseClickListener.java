/*
 * Asks the user to confirm closing a mall order before anything is sent. Confirming hands off to
 * MallOrderCloseConfirmListener, and cancelling only dismisses the dialog.
 */
package com.zy.zy6618.person;

import android.app.AlertDialog;
import android.view.View;

import com.zy.ui.R;

class MallOrderCloseClickListener implements View.OnClickListener
{
    final MallOrderCloseActivity activity;

    MallOrderCloseClickListener(MallOrderCloseActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        // 关闭确认
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.Alert_Question))
                .setMessage(activity.getString(R.string.MallOrderClose_CloseConfirm))
                .setPositiveButton(
                        activity.getString(R.string.Alert_Ok),new MallOrderCloseConfirmListener(this))
                .setNeutralButton(activity.getString(R.string.Alert_Cancel), null).show();
    }
}
