/* Stand-in for the Wanpu billing SDK's result callback. */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context context, String orderId, int resultCode, String msg, int payType, float amount,
			String goodsName);
}
