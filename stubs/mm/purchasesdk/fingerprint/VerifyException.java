/* Stand-in for the billing SDK's (mm.purchasesdk) signature verification failure; not the SDK's code. */
package mm.purchasesdk.fingerprint;

public class VerifyException extends Exception {
	public final int code;

	public VerifyException(int code, String message) {
		super(message);
		this.code = code;
	}
}
