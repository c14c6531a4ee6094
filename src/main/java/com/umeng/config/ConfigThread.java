/*
 * Runs one session action against a ConfigStore on its own thread: action 0 resumes the session, 1
 * pauses it, and any other value does nothing. Exceptions from the store are logged rather than
 * propagated.
 */
package com.umeng.config;

import android.content.Context;

import com.umeng.common.UmengLog;

final class ConfigThread extends Thread
{
    private final Object lock;
    private Context context;
    private int action;
    final ConfigStore store;

    ConfigThread(ConfigStore store, Context context, int action)
    {
        this.store = store;
        lock = new Object();
        // Keeps the application context so the thread does not hold on to a caller's activity.
        this.context = context.getApplicationContext();
        this.action = action;
    }

    public final void run()
    {
        try
        {
            synchronized (lock)
            {
                switch (action)
                {
                case 0:
                    store.resumeSession(context);
                    break;
                case 1:
                    store.pauseSession(context);
                    break;
                default:
                    break;
                }
            }
        }
        catch (Exception exception)
        {
            UmengLog.error("MobclickAgent", "Exception occurred in invokehander.", exception);
        }
    }
}
