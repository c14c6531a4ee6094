/* Stand-in for an Umeng SDK start-up hook; its results are unused. */
package com.umeng.b;

import android.content.Context;

public final class b {
	private static Context context = null;

	public static void a(Context c) {
		context = c.getApplicationContext();
	}

	public static void a() {
	}
}
