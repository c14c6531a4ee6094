/* Stand-in for the Umeng SDK's online-parameter fetch: that server is not here, so it stores nothing. */
package com.umeng.config.online;

import android.content.Context;

public final class ConfigFetchTask implements Runnable {
	public ConfigFetchTask(ConfigUpdater updater, Context context) {
	}

	@Override
	public void run() {
	}
}
