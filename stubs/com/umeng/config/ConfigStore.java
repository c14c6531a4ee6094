/*
 * Stand-in for the Umeng SDK's session store: onResume and onPause start ConfigThread, which
 * records the session's start and end.
 */
package com.umeng.config;

import android.content.Context;

public final class ConfigStore {
	private long sessionStart = 0;
	private long sessionEnd = 0;

	public void onResume(Context context) {
		new ConfigThread(this, context, 0).start();
	}

	public void onPause(Context context) {
		new ConfigThread(this, context, 1).start();
	}

	synchronized void resumeSession(Context context) {
		sessionStart = System.currentTimeMillis();
	}

	synchronized void pauseSession(Context context) {
		sessionEnd = System.currentTimeMillis();
	}

	public synchronized long getSessionStart() {
		return sessionStart;
	}

	public synchronized long getSessionEnd() {
		return sessionEnd;
	}
}
