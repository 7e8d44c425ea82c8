/*
 * Handles a click on the cache-clearing dialog. It deletes the setting screen's cache directory,
 * then recounts the size on a worker thread so the label can be refreshed.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

import java.io.File;

class CacheCleanDialogListener implements DialogInterface.OnClickListener {

    final PersonMySystemSetting setting;

    CacheCleanDialogListener(PersonMySystemSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.setting.deleteRecursively(new File(this.setting.cacheDir));
        // The recount starts only after the delete, so it measures what is left; the toast does
        // not wait for it.
        new Thread(new CacheCleanRunnable(this)).start();
        CommonUtils.showToast(setting, setting.getResources().getString(R.string.person_sysytem_set_clean_success));
    }
}
