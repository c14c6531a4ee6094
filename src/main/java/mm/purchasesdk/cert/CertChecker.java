/*
 * Checks whether the device holds a security certificate and, on a phone, applies for one when it
 * is missing, turning each outcome into an integer status where 100 means success. checkPhoneCert
 * asks the phone client library first and, only on a nonzero answer, wraps applyForCert between
 * the listener's before and after callbacks. applyForCert maps the library's sign result to a
 * status code, and checkPadCert only checks and never applies.
 */
package mm.purchasesdk.cert;

import com.renlelio.mmwlan.MMClientSDK_ForPad;
import com.renlelio.mmwlan.phone.MMClientSDK_ForPhone;

import mm.purchasesdk.ApplyListener;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.NetworkUtil;

import org.apache.http.HttpHost;

public class CertChecker {

	private static final String TAG = CertChecker.class.getSimpleName();
	
	/*
	 *  phone  SID
	 */
    public static int checkPhoneCert(ApplyListener applyListener) {
		int retVal = 100;
		
    	boolean certOK = MMClientSDK_ForPhone.checkSecCert() == 0;
    	if (certOK) return 100;

    	// Any exception here, including one thrown by either listener callback, turns the result
    	// into 221.
    	try{
    		applyListener.onBeforeApply();
    		retVal = applyForCert();
    		if(100 == retVal){
    			applyListener.onAfterApply();
    		}
    	}catch (Exception e) {
    		Logger.exception(TAG, "checkPhoneCert exception", e);
    		retVal = 221;
		}
 
    	return retVal;
    }
    
    public static int applyForCert() {
    	int retVal = 100;
    	
    	HttpHost proxy = null;
    	String proxyHost = NetworkUtil.getProxyHost(AppInfo.getContext());
    	if (proxyHost != null) {
    		proxy = new HttpHost(proxyHost, 80, "http");
    	}
    	String appid = AppInfo.getAppId();
    	Logger.info(TAG, "ip=" + AppInfo.getServerIp() + ",port=" + AppInfo.getServerPort() + ",appid=" + appid);
    	
    	int result = MMClientSDK_ForPhone.SIDSign(appid, proxy).getResult();
    	Logger.info(TAG, "SidSignature result--〉" + result);
    	if (result != 0) {
    		Logger.warn(TAG, "applyforCert failure: " + result);
    		// Sign results 2 to 7 map in order to 215 to 220, so 4 gives 217; any other nonzero
    		// result gives 214, and 0 leaves 100.
    		if (result == 2) {
    			retVal = 215;
    		} else if (result == 3) {
    			retVal = 216;
    		} else if (result == 4) {
    			retVal = 217;
    		} else if (result == 5) {
    			retVal = 218;
    		} else if (result == 6) {
    			Logger.warn(TAG, "applyforCert failure: 219");
    			retVal = 219;
    		} else if (result == 7) {
    			retVal = 220;
    		} else {
    			retVal = 214;
    		}
    	}
    
    	return retVal;
    }

    /*
     * pad
     */
    public static int checkPadCert() {
		// A zero from the pad check means the certificate is present.
		return MMClientSDK_ForPad.checkSecCert_PAD() == 0 ?
				100 : 6;
    }
}
