/*
 * Holds the payment module's settings as public static fields shared by the shop views, with a 480
 * by 800 reference screen as the default size. initScreenMetrics reads the display size from an
 * activity, stores the shorter side as screenWidth and the longer side as screenHeight, and
 * derives scale factors against that reference.
 */
package com.platform.pay.mm.config;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 计费静态参数结构，程序运行时需要的一些参数可以写在此处
 */

public final class PayConfig {
	
	public static int screenHeight = 800;

	public static int screenWidth = 480;
	
	public static boolean screenInitialized = false;

	public static float scaleY = 1.0f;

	public static float scaleX = 1.0f;

	/** 屏幕方向：0为竖屏，1为横屏 */
	public static int orientation = 0;
	
	/** 计费系统的软件ID (例:xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx) */
	public static String appId = "";

	/** 计费系统的密钥(例:xxxxxxxxxxxxxxxx) */
	public static String appKey = "";

	/** 相对应的计费点Id列表 */
	public static String[] productIds = null;

	/** 计费的道具列表及其属性、价格等数据 */
	public static Product[] products = null;

	/** 标识是否为宽屏设备 */
	public static boolean useWideLayout = false;

	/** 金币选择Id： 0代表金币一，依次类推，-1表示没有任何选择 */
	public static int selectedItem = -1;

	/** 是否在调试模式下，一个“运行/调试”时的设置 */
	public static boolean debugMode = false;

	/** 是否直接调用计费SDK下单的标识 */
	public static boolean directPayEnabled = false;

	/** 是否开启PayConnect计费 */
	public static boolean connectPayEnabled = false;
	
	/** 根据屏幕大小初始化屏幕参数 */
	public static void initScreenMetrics(Activity activity)
	{
		// Nothing sets screenInitialized, so every call recomputes the metrics.
		if (PayConfig.screenInitialized == false) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// A square display counts as landscape here, since only a width strictly below the
			// height gives orientation 0.
			if (screenWidth < screenHeight) {
				PayConfig.orientation = 0;
			} else {
				PayConfig.orientation = 1;
				int temp = screenWidth;
				screenWidth = screenHeight;// 短边作为宽
				screenHeight = temp;// 长边作为高
			}

			PayConfig.screenHeight = screenHeight;
			PayConfig.screenWidth = screenWidth;

			if (PayConfig.screenInitialized == false)
			{
				// 规定标准屏幕大小为480*800
				PayConfig.orientation = 1;
				// For a 1920 by 1080 landscape display the sides are swapped first, giving width
				// 1080, height 1920, scaleX 2.25 and scaleY 2.4.
				PayConfig.scaleY = (float) screenHeight / (float) 800;
				PayConfig.scaleX = (float) screenWidth / (float) 480;
			}
		}
	}
}
