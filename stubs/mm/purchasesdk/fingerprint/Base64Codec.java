/* Stand-in for the billing SDK's (mm.purchasesdk) Base64 decoder; hands on to android.util.Base64. */
package mm.purchasesdk.fingerprint;

import android.util.Base64;

public final class Base64Codec {
	public static byte[] base64decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
