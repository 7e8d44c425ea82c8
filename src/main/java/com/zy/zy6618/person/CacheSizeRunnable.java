/*
 * Runs on a worker thread to measure the setting screen's cache directory. It stores the size text
 * in cacheFileName, then sends empty message 0 to cacheSizeHandler.
 */
package com.zy.zy6618.person;

import com.zy.utils.CacheUtils;

class CacheSizeRunnable implements Runnable {

    final PersonMySystemSetting setting;

    CacheSizeRunnable(PersonMySystemSetting setting)
    {
        this.setting = setting;
    }

    @Override
    public void run() {
        this.setting.cacheFileName = CacheUtils.getCacheSize(this.setting.cacheDir);
        this.setting.cacheSizeHandler.sendEmptyMessage(0);
    }
}
