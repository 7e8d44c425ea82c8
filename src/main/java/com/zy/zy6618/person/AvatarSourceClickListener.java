/*
 * Handles taps on the avatar popup. The camera button hands off to the activity's openCamera. The
 * local button starts a pick intent over external images. Any tap, even on an unknown id, then
 * dismisses the popup.
 */
package com.zy.zy6618.person;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

class AvatarSourceClickListener implements View.OnClickListener {
    final ModifyPersonInfoActivity activity;

    AvatarSourceClickListener(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTakePhoto:
                activity.openCamera();
                break;
            case R.id.btnChooseFromLocal:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setData(Uri.parse("content://media/external/images/media"));
                    // The picked image comes back to the activity's onActivityResult under request
                    // code 101.
                    activity.startActivityForResult(intent, 101);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "没有找到照片", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        activity.avatarPopup.dismiss();
    }
}
