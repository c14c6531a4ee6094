/*
 * Stand-in for the Wanpu billing SDK: no billing service here. pay answers unpaid (result 1)
 * unless a test's own call set it to answer paid (0, with the goods name it was given).
 */
package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;

public final class PayConnect {
	private static PayConnect instance = null;
	// Only a test sets this, from its own package.
	static boolean answerPaid = false;
	private String appKey;
	private String userId;

	private PayConnect(String appKey, String userId) {
		this.appKey = appKey;
		this.userId = userId;
	}

	public static synchronized PayConnect getInstance(String appKey, String userId, Context context) {
		instance = new PayConnect(appKey, userId);
		return instance;
	}

	public static synchronized PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect(null, null);
		}
		return instance;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Context context, String orderId, String deviceId, float price, String goodsName,
			String goodsDescription, String notifyUrl, PayResultListener listener) {
		if (answerPaid && appKey != null) {
			listener.onPayFinish(context, orderId, 0, "paid", 1, price, goodsName);
		} else {
			listener.onPayFinish(context, orderId, 1, "unpaid", 1, price, goodsName);
		}
	}

	public void closePayView(Context context) {
	}

	public void confirm(String orderId, int payType) {
	}

	// The keys given to getInstance are kept for the next pay.
	public void close() {
	}
}
