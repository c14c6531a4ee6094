/* Stand-in for the billing SDK's (mm.purchasesdk) copyright failure; not the SDK's code. */
package mm.purchasesdk;

public class CopyrightException extends Exception {
	public final int code;

	public CopyrightException(int code, String message) {
		super(message);
		this.code = code;
	}
}
