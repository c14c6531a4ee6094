/*
 * Stand-in for the billing SDK's (mm.purchasesdk) licence server source. The licence server is not
 * here: it always refuses, with code 232.
 */
package mm.purchasesdk.storage;

import mm.purchasesdk.CopyrightException;
import mm.purchasesdk.pay.PayCallback;
import mm.purchasesdk.pay.PayRequest;

public class CopyrightSourceThree implements ContentSource {
	public static final int REFUSED = 232;

	@Override
	public String getCopyright() throws CopyrightException {
		throw new CopyrightException(REFUSED, "licence server refused");
	}

	@Override
	public String getOrderInfo(PayRequest payRequest, PayCallback resultHandler) {
		return null;
	}

	@Override
	public String getOrderId(PayCallback resultHandler) {
		return null;
	}

	@Override
	public boolean handlePayResult(PayRequest payRequest, PayCallback resultHandler) {
		return false;
	}

	@Override
	public String getStatusMessage(PayRequest payRequest, PayCallback resultHandler) {
		return null;
	}
}
