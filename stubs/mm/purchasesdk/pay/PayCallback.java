/* Stand-in for the billing SDK's (mm.purchasesdk) pay result holder; not the SDK's code. */
package mm.purchasesdk.pay;

public class PayCallback {
	private String orderId = null;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
