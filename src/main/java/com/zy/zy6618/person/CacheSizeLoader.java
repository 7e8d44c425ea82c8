/*
 * Worker task that stores the cache directory's size in tempPath, then sends message 0 so the UI
 * handler displays it.
 */
package com.zy.zy6618.person;

import com.zy.utils.CacheUtils;

// 系统更多-启动线程
class CacheSizeLoader implements Runnable {
    final MoreActivity activity;

    CacheSizeLoader(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tempPath = CacheUtils.getCacheSize(activity.cacheDir);
        activity.handler.sendEmptyMessage(0);
    }
}
