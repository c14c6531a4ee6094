/* Stand-in for the billing SDK's (mm.purchasesdk) certificate-apply callbacks; not the SDK's code. */
package mm.purchasesdk;

public interface ApplyListener {
	void onBeforeApply();

	void onAfterApply();
}
