/*
 * Stand-in for the phone device-security SDK and its signing server: neither is here, so both
 * always refuse.
 */
package com.renlelio.mmwlan.phone;

import org.apache.http.HttpHost;

public final class MMClientSDK_ForPhone {
	private final int result;

	private MMClientSDK_ForPhone(int result) {
		this.result = result;
	}

	public static int checkSecCert() {
		return 1;
	}

	public static MMClientSDK_ForPhone SIDSign(String appId, HttpHost proxy) {
		return new MMClientSDK_ForPhone(1);
	}

	public int getResult() {
		return result;
	}
}
