/*
 * Stand-in for the billing SDK's (mm.purchasesdk) app identity check; not the SDK's code. The
 * signature is the app's own signing certificate as PackageManager reports it.
 */
package mm.purchasesdk.fingerprint;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import mm.purchasesdk.util.AppInfo;

public final class IdentifyApp {
	public static String getSignature() {
		try {
			PackageInfo info = AppInfo.getContext().getPackageManager()
					.getPackageInfo(AppInfo.getPackageName(), PackageManager.GET_SIGNATURES);
			return info.signatures != null && info.signatures.length > 0 ? info.signatures[0].toCharsString() : "";
		} catch (Exception e) {
			return "";
		}
	}

	// 0 when the stored signature is the app's own, 1 otherwise.
	public static int checkSignature(String signature) {
		return getSignature().equals(signature) ? 0 : 1;
	}
}
