/*
 * Builds and sends one analytics event for the current SDK stage, with device, app and network
 * details joined by "@@". Callers set the public stage and record the start and end times first.
 * report then reads them, picks the event name from the stage, and builds the matching payload.
 * Stage 1 sends an init layout, stages 2 and 3 share one layout, and any other stage sends
 * "unknown" as both name and data.
 */
package mm.purchasesdk.stats;

import android.os.Build;
import android.util.Log;

import com.analytics.EventTracker;

import java.util.Calendar;

import mm.purchasesdk.util.AppInfo;

public class StatsReporter {
	/**
	 * Times are whole seconds since the epoch, and 0 until recorded.
	 */
	private static long startTime = 0;			// 启动时间
	private static long endTime = 0;			// 退出时间
	private static long elapsedTime = 0;		// 耗时
	/**
	 * Starts at -1; any value other than 1, 2 or 3 makes report send "unknown".
	 */
	public static int stage = -1;				// SDK阶段
	
	public static long getEndTime() {
		return endTime;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static void recordStartTime() {
		// Dividing milliseconds by 1000 truncates, so 1500 ms gives 1.
		startTime = Calendar.getInstance().getTimeInMillis() / 1000L;
	}
	
	public static void recordEndTime() {
		endTime = Calendar.getInstance().getTimeInMillis() / 1000L;
	}
	
	public static void report() {
		// Name and data both come from the current stage, so stage 2 sends "_pay_auth" with the
		// 16-field payload.
		EventTracker.onEvent(AppInfo.getContext(), getActionName(), buildReportData());
	}
	
	private static String getActionName() {
		String name;
		switch (stage) {
			case 1:
				name = "_pay_init";
				break;
			case 2:
				name = "_pay_auth";
				break;
			case 3:
				name = "_pay_pay";
				break;
			default:
				name = "unknown";
				break;
		}
		return name;
	}
	
	public static String buildReportData() {
		// Every field is fetched whatever the stage, though stage 1 skips host id, version code,
		// user id and SDK version, and only stage 1 uses model, release and screen.
		String appId = AppInfo.getAppId();
    	String hostId = AppInfo.getHostId();
    	String versionCode = String.valueOf(AppInfo.getVersionCode());
    	String userId = AppInfo.getUserId();
    	String sdkVersion = String.valueOf(AppInfo.getSdkVersion());
    	String appName = AppInfo.getPackageName();
    	String sdkId = AppInfo.getSdkId();
    	String channelId = AppInfo.getChannelId();
    	String wlanMac = AppInfo.getWlanMac();
    	String bluetoothMac = AppInfo.getBluetoothMac();
    	String model = Build.MODEL;
    	String version = Build.VERSION.RELEASE;
    	// Width comes first, then height, as in 720*1280.
    	String screen = AppInfo.getDisplayMetrics().widthPixels + "*" + AppInfo.getDisplayMetrics().heightPixels;
    	String op = AppInfo.getOperator();
	    String networkType = AppInfo.getNetworkType();
	    String apn = "";
	    // The access point name is left empty only when the network type is exactly "GPRS".
	    if (networkType.compareTo("GPRS") != 0) {
	    	apn = AppInfo.getApn();
	    }
	    String toId = AppInfo.getTempId();
	    String start = String.valueOf(getStartTime());
	    String end = String.valueOf(getEndTime());
	    
    	String data = "";
    	switch (stage) {
    		case 1:
    			// Builds 15 fields, ending in start@@end with no trailing separator; an empty apn
    			// still keeps its separators, so later positions do not shift.
    			data = appId + "@@" 					// 应用ID
    			+ appName + "@@" 						// APP包名
    			+ sdkId + "@@" 							// SDKid
    			+ channelId + "@@"						// channel-id
    			+ wlanMac + "@@"						// wlan-mac
    			+ bluetoothMac + "@@"					// bluetooth-mac
    			+ model + "@@"     	    				// 手机型号
    			+ version  + "@@"      	    			// 系统版本
    			+ screen + "@@"							// 屏幕分辨率(width * height)
    			+ networkType + "@@"					// 网络类型
    			+ op + "@@"				       			// 运营商
    			+ apn + "@@"          					// 移动接入点(GPRS时为空)
    			+ toId + "@@"							// 临时id
    			+ start + "@@"							// 启动时间(秒)
    			+ end;									// 结束时间(秒)
    			
    			break;
    			
    		case 2:
    			// Builds 16 fields; stage 3 below builds the identical string.
    			data = appId + "@@"  					// 应用ID
    			+ hostId + "@@" 						// 运营商ID
    			+ versionCode + "@@"   					// 版本号
    			+ userId + "@@"   	    				// 用户id
    			+ sdkVersion + "@@"						// 应用当前SDK版本
    			+ appName + "@@"    					// APP包名
    			+ sdkId + "@@"							// SDKid
    			+ channelId + "@@"						// channel-id
    			+ wlanMac + "@@"						// wlan-mac
    			+ bluetoothMac + "@@"					// bluetooth-mac
    			+ networkType + "@@"					// 网络类型
    			+ op + "@@"				       			// 运营商
    			+ apn + "@@"          					// 移动接入点(GPRS时为空)
    			+ toId + "@@"							// 临时id
    			+ start + "@@"							// 启动时间(秒)
    			+ end;									// 结束时间(秒)
    			break;
   			
    		case 3:
    			data = appId + "@@"  					// 应用ID
    			+ hostId + "@@" 						// 运营商ID
    			+ versionCode + "@@"   					// 版本号
    			+ userId + "@@"   	    				// 用户id
    			+ sdkVersion + "@@"						// 应用当前SDK版本
    			+ appName + "@@"    					// APP包名
    			+ sdkId + "@@"							// SDKid
    			+ channelId + "@@"						// channel-id
    			+ wlanMac + "@@"						// wlan-mac
    			+ bluetoothMac + "@@"					// bluetooth-mac
    			+ networkType + "@@"					// 网络类型
    			+ op + "@@"				       			// 运营商
    			+ apn + "@@"          					// 移动接入点(GPRS时为空)
    			+ toId + "@@"							// 临时id
    			+ start + "@@"							// 启动时间(秒)
    			+ end;									// 结束时间(秒)
    			
    			break;
   			
    		default:
    			data = "unknown";
    			break;
    	}
    	// Logs the full payload, MAC addresses included, at debug level.
    	Log.d("DAHelper", data);
		return data;
	}
}
