/* Stand-in for an Umeng SDK start-up hook; its results are unused. */
package com.umeng.b;

import android.content.Context;

public final class b {
	public static void a(Context c) {
	}

	public static void a() {
	}
}
