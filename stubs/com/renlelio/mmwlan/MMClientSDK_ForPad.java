/* Stand-in for the pad device-security SDK: no secure element here, so it always refuses. */
package com.renlelio.mmwlan;

public final class MMClientSDK_ForPad {
	public static int checkSecCert_PAD() {
		return 1;
	}
}
