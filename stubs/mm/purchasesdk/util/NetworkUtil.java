/* Stand-in for the billing SDK's (mm.purchasesdk) network helper; reads Android's proxy setting. */
package mm.purchasesdk.util;

import android.content.Context;

public final class NetworkUtil {
	public static String getProxyHost(Context context) {
		return System.getProperty("http.proxyHost");
	}
}
