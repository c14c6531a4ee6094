/* Stand-in for the billing SDK's (mm.purchasesdk) copyright and order source; not the SDK's code. */
package mm.purchasesdk.storage;

import mm.purchasesdk.CopyrightException;
import mm.purchasesdk.pay.PayCallback;
import mm.purchasesdk.pay.PayRequest;

public interface ContentSource {
	String getCopyright() throws CopyrightException;

	String getOrderInfo(PayRequest payRequest, PayCallback resultHandler);

	String getOrderId(PayCallback resultHandler);

	boolean handlePayResult(PayRequest payRequest, PayCallback resultHandler);

	String getStatusMessage(PayRequest payRequest, PayCallback resultHandler);
}
