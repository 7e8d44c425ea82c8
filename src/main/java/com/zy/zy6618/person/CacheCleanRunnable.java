/*
 * Runs on a worker thread after a cache delete. It stores the recomputed size text in the setting
 * screen's cacheFileName, then sends empty message 0 to cacheSizeHandler.
 */
package com.zy.zy6618.person;

import com.zy.utils.CacheUtils;

class CacheCleanRunnable implements Runnable {

    final CacheCleanDialogListener listener;

    CacheCleanRunnable(CacheCleanDialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.setting.cacheFileName = CacheUtils.getCacheSize(this.listener.setting.cacheDir);
        // The field is written before the send, so the handler sees the new text.
        this.listener.setting.cacheSizeHandler.sendEmptyMessage(0);
    }
}
