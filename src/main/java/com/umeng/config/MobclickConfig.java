/*
 * Static entry point for online configuration. A static initializer links one ConfigStore to one
 * ConfigUpdater, lifecycle calls go to the store, and updateOnlineConfig runs a ConfigFetchTask
 * with the updater on a new thread. Stored values are read back from ConfigPreferences by key.
 */
package com.umeng.config;

import android.content.Context;

import com.umeng.config.online.ConfigFetchTask;
import com.umeng.config.online.ConfigUpdater;
import com.umeng.common.UmengLog;

public final class MobclickConfig
{
    private static final ConfigUpdater updater;
    private static final ConfigStore store;

    static
    {
        store = new ConfigStore();
        updater = new ConfigUpdater();
        updater.setConfigStore(store);
    }

    public static String getConfigValue(Context context, String key)
    {
        // A missing key yields the empty default instead of null.
        return ConfigPreferences.getPreferences(context).getString(key, "");
    }

    public static void refresh()
    {
    }

    public static void onResume(Context context)
    {
        store.onResume(context);
    }

    public static void onPause(Context context)
    {
        store.onPause(context);
    }

    public static void updateOnlineConfig(Context context)
    {
        try
        {
            // A null context is only logged, and no fetch thread is started.
            if (context == null)
                UmengLog.error("MobclickAgent", "unexpected null context in updateOnlineConfig");
            else
                (new Thread(new ConfigFetchTask(updater, context))).start();
        }
        catch (Exception exception)
        {
            UmengLog.error("MobclickAgent", "exception in updateOnlineConfig");
        }
    }
}
