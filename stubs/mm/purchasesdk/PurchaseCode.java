/* Stand-in for the billing SDK's (mm.purchasesdk) status-code holder; not the SDK's code. */
package mm.purchasesdk;

public final class PurchaseCode {
	private static int statusCode = 0;

	public static void setStatusCode(int code) {
		statusCode = code;
	}

	static int getStatusCode() {
		return statusCode;
	}
}
