/* Stand-in for the billing SDK's (mm.purchasesdk) pay request; not the SDK's code. */
package mm.purchasesdk.pay;

public class PayRequest {
}
