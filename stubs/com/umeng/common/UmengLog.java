/* Stand-in for the Umeng SDK's logger; hands on to android.util.Log. */
package com.umeng.common;

import android.util.Log;

public final class UmengLog {
	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}
}
