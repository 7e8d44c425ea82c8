package com.zy.zy6618.person;

import com.zy.utils.CacheUtils;

/**
 * Background task that stores the recomputed cache size in tempPath, reaching the activity through
 * the listener, then sends message 0 to show it.
 */
class ClearCacheRefreshTask implements Runnable {
    final ClearCacheClickListener listener;

    ClearCacheRefreshTask(ClearCacheClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.tempPath = CacheUtils.getCacheSize(listener.activity.cacheDir);
        listener.activity.handler.sendEmptyMessage(0);
    }
}
