/* Stand-in for the billing SDK's (mm.purchasesdk) logger; hands on to android.util.Log. */
package mm.purchasesdk.util;

import android.util.Log;

public final class Logger {
	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void exception(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}
}
