/* Stand-in for the analytics SDK: it logs the event. */
package com.analytics;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
	public static void onEvent(Context context, String event, String data) {
		Log.i("EventTracker", event + ": " + data);
	}
}
