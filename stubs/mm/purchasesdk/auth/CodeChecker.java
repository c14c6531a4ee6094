/*
 * Stand-in for the billing SDK's (mm.purchasesdk) authorisation check; not the SDK's code. A stored
 * authorisation holds the Base64 SHA-1 of app key and order id; it answers 104 (already ordered)
 * when it matches and 243 otherwise.
 */
package mm.purchasesdk.auth;

import android.util.Base64;

import java.security.MessageDigest;

public final class CodeChecker {
	public static int checkCode(String content, String appKey, String orderId) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((appKey + orderId).getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.NO_WRAP).equals(content) ? 104 : 243;
		} catch (Exception e) {
			return 243;
		}
	}
}
