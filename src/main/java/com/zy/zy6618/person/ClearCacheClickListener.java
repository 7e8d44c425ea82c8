/*
 * Confirm action that deletes the cache directory tree, then starts a thread to measure the cache
 * again and shows a success toast.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

import java.io.File;

// 确认清除缓存点击事件
class ClearCacheClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    ClearCacheClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File dir = new File(activity.cacheDir);
        // The deletion runs on this thread before the measuring thread starts, so the new size
        // reflects it; the toast appears before that size arrives.
        activity.deleteRecursively(dir);
        new Thread(new ClearCacheRefreshTask(this)).start();
        CommonUtils.showToast(activity, activity.getResources().getString(R.string.person_sysytem_set_clean_success));
    }
}
