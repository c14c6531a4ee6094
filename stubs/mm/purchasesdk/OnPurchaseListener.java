/* Stand-in for the billing SDK's (mm.purchasesdk) purchase callbacks; not the SDK's code. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener extends ApplyListener {
	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);
}
