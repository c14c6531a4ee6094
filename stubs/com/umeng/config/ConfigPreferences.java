/* Stand-in for the Umeng SDK's online-parameter store: a SharedPreferences file. */
package com.umeng.config;

import android.content.Context;
import android.content.SharedPreferences;

final class ConfigPreferences {
	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
	}
}
