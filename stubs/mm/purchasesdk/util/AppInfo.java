/*
 * Stand-in for the billing SDK's (mm.purchasesdk) app and device facts; not the SDK's code. It
 * keeps what Purchase was given and reads the device from Android's own services.
 */
package mm.purchasesdk.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

import mm.purchasesdk.channel.ChannelReader;

public final class AppInfo {
	public static final int SDK_VERSION = 1;
	private static final String TEMP_ID = UUID.randomUUID().toString();
	private static Context context = null;
	private static String appId = "";
	private static String appKey = "";
	private static String payCode = "";

	public static void setAppInfo(String id, String key) {
		appId = id;
		appKey = key;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void setPayCode(String code) {
		payCode = code;
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getPayCode() {
		return payCode;
	}

	public static String getPackageName() {
		return context.getPackageName();
	}

	public static int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getSdkVersion() {
		return SDK_VERSION;
	}

	public static String getSdkId() {
		return "mm.purchasesdk";
	}

	public static String getChannelId() {
		return ChannelReader.getChannelId(context);
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImsi() {
		try {
			String imsi = telephony().getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getUserId() {
		return getImsi();
	}

	public static String getOperator() {
		try {
			return telephony().getSimOperator();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getHostId() {
		return getOperator();
	}

	public static String getWlanMac() {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getBluetoothMac() {
		try {
			return BluetoothAdapter.getDefaultAdapter().getAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	private static NetworkInfo activeNetwork() {
		try {
			return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getNetworkType() {
		NetworkInfo info = activeNetwork();
		return info == null || info.getTypeName() == null ? "" : info.getTypeName();
	}

	public static String getApn() {
		NetworkInfo info = activeNetwork();
		return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
	}

	public static String getTempId() {
		return TEMP_ID;
	}

	// No platform certificate ships with this build.
	public static String getPlatformCert() {
		return "";
	}

	public static boolean canSaveCopyright() {
		return true;
	}

	// The SDK's server is not here; its address is this machine.
	public static String getServerIp() {
		return System.getProperty("mm.server.ip", "127.0.0.1");
	}

	public static int getServerPort() {
		return Integer.getInteger("mm.server.port", 80);
	}
}
