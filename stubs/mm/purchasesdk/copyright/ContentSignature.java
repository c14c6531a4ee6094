/* Stand-in for the billing SDK's (mm.purchasesdk) content signature block of a copyright; not the SDK's code. */
package mm.purchasesdk.copyright;

public class ContentSignature {
	public final Copyright copyright;
	public String time;
	public String programId;
	public String digestAlg;
	public String digest;
	public String certificate;
	public String signature;

	public ContentSignature(Copyright copyright) {
		this.copyright = copyright;
	}
}
