/* Stand-in for the billing SDK's (mm.purchasesdk) copyright signature block; not the SDK's code. */
package mm.purchasesdk.copyright;

public class CopyrightSignature {
	public final Copyright copyright;
	public String copyrightId;
	public String copyrightType;
	public String digestAlg;
	public String digest;
	public String signature;
	public String timestamp;

	public CopyrightSignature(Copyright copyright) {
		this.copyright = copyright;
	}
}
