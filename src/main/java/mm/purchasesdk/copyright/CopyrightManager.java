package mm.purchasesdk.copyright;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.CopyrightException;
import mm.purchasesdk.storage.AuthStore;
import mm.purchasesdk.storage.ContentSource;
import mm.purchasesdk.storage.CopyrightSourceThree;
import mm.purchasesdk.storage.ResourceReader;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

public class CopyrightManager {
	
	private static final String TAG = CopyrightManager.class.getSimpleName();
	/**
	 * Set only by a successful validation; while it is non-null, loadCopyright does nothing and
	 * returns 0.
	 */
	private static Copyright copyright = null;
	
	/**
     * 验证版权内容
     * @param copyrightText 版权内容
     * @param src 版权内容来源    
     * @return 返回验证结果码，0表示成功
     */
    private static int validateCopyright(String copyrightText, ContentSource src) {
    	// Codes are 0 for accepted, 230 for a parse failure, and 233 for a failed verification or
    	// an app id mismatch.
    	int retVal = 0;
    	
    	Copyright cr = null;
    	try {
    		cr = Copyright.parse(copyrightText);
    		if (cr == null) {
    			retVal = 230;
    		}
    	} catch (Exception e) { // FIXME 应捕获具体的Exception
    		Logger.exception(TAG, "copyright parse failed.", e);
    		retVal = 230;
    	}
    	
    	if (cr != null) {
    		if (Copyright.verify(copyrightText, cr)) {
    			Logger.info(TAG, "Copyright validate success");
    			// 验证成功
    			if (cr.appId.equals(AppInfo.getAppId())
    					|| cr.appId.equals("100000000000")) {
    				// 存储版权，保存到通过访问获取的版权
    				if (!(src instanceof AuthStore) && AppInfo.canSaveCopyright()) {
    					new AuthStore().saveCopyright(AppInfo.getAppId(), copyrightText, AppInfo.getWlanMac());
    				}

    				copyright = cr;
    				retVal = 0;
    			} else {
    				Logger.error(TAG, "appid not same: " + AppInfo.getAppId() + " - " + cr.appId);
    				retVal = 233;
    			}
    		} else {
    			Logger.error(TAG, "copyright verify failed, code=233");
    			retVal = 233;
    		}
    	}    
        return retVal;
    }
    
    public static Copyright getCopyright() {
    	return copyright;
    }
    
    /**
     * 加载版权
     */
    public static int loadCopyright() {
    	int result = 0;
    		
    	if (copyright == null) {
    		List<ContentSource> contentSourceList = new ArrayList<ContentSource>();
    		
    		contentSourceList.add(new AuthStore());
    		contentSourceList.add(new ResourceReader());
    		contentSourceList.add(new CopyrightSourceThree());
    		                     
    		for (ContentSource src : contentSourceList) {
    		    try {
		    		String copyrightText = src.getCopyright();
		    		if (copyrightText != null) {
		    			result = validateCopyright(copyrightText, src);
		    			if (result == 0) {
		    				break;
		    			}
		    		}
    		     } catch (CopyrightException e) {
    		    	 Logger.error(TAG, "load copyright failure: " + e.code);
    		    	 result = e.code;
    		     }
    		}
    	}
    	
    	
    	return result;
    }
}
