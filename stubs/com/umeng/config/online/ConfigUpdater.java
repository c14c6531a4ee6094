/* Stand-in for the Umeng SDK's online-parameter updater. */
package com.umeng.config.online;

import com.umeng.config.ConfigStore;

public final class ConfigUpdater {
	private ConfigStore store = null;

	public void setConfigStore(ConfigStore store) {
		this.store = store;
	}
}
