package mm.purchasesdk.copyright;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.fingerprint.SignatureVerifier;
import mm.purchasesdk.fingerprint.VerifyException;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Copyright {
	
	private static final String TAG = Copyright.class.getSimpleName();
    /**
     * Holds the text of the APPID element, or of the last one if there are several; stays null
     * when none is present.
     */
    public String appId;
    /**
     * Stays null unless the matching element appears in the parsed XML.
     */
    public ContentSignature contentSignature = null;
    public CopyrightSignature copyrightSignature = null;
    public final Config config = new Config();

    /** What the SDK was given for this app. */
    public static final class Config {
        public final String appKey = AppInfo.getAppKey();
    }

    public static Copyright parse(String xml) throws IOException, XmlPullParserException {
    	Copyright copyright = new Copyright();

    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
        
        String tag;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG: {
                	tag = parser.getName();
                	// Tag names are compared ignoring case, so APPID and appid both match.
                	if (tag.compareToIgnoreCase("APPID") == 0) {
                		copyright.appId = parser.nextText();
                	} else if (tag.compareToIgnoreCase("contentSignature") == 0) {
                		// The sub-parser consumes events up to the closing tag, and the next()
                		// below then moves past that end tag.
                		parseContentSignature(copyright, parser);
                	} else if (tag.compareToIgnoreCase("copyrightSignature") == 0) {
                		parseCopyrightSignature(copyright, parser);
                	}
                    break;
                }
                default:
                    break;
            }
            event = parser.next();
        }
        
        return copyright;
    }
    
    /**
     * ContentSignature对象包含如下字段：<br> 
     * time—— 签名时间<br>
     * programID——应用编号<br> 
     * digestAlg—— 数字摘要算法<br> 
     * digest——原始文件的摘要值<br> 
     * certificate—— 数字签名证书<br> 
     * signature—— 签名结果 
     * @param copyright
     * @param parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static void parseContentSignature(Copyright copyright, XmlPullParser parser) throws IOException, XmlPullParserException {
    	String tag;
        // The first event seen is the contentSignature start tag itself, so the record is created
        // even when the element has no children.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG: {
                	tag = parser.getName();
                	if (copyright.contentSignature == null) {
                		copyright.contentSignature = new ContentSignature(copyright);
                	}
                	// Each compare is against the full name, so digest and digestAlg do not
                	// collide; unknown child tags are ignored.
                	if (tag.compareToIgnoreCase("time") == 0) {
                		copyright.contentSignature.time = parser.nextText();
                	} else if (tag.compareToIgnoreCase("programID") == 0) {
                		copyright.contentSignature.programId = parser.nextText();
                	} else if (tag.compareToIgnoreCase("digestAlg") == 0) {
                		copyright.contentSignature.digestAlg = parser.nextText();
                	} else if (tag.compareToIgnoreCase("digest") == 0) {
                		copyright.contentSignature.digest = parser.nextText();
                	} else if (tag.compareToIgnoreCase("certificate") == 0) {
                		copyright.contentSignature.certificate = parser.nextText();
                	} else if (tag.compareToIgnoreCase("signature") == 0) {
                		copyright.contentSignature.signature = parser.nextText();
                	} 
                    break;
                }
                case XmlPullParser.END_TAG: {
                	// Child end tags are skipped, and only the closing contentSignature ends this
                	// loop; with no closing tag it runs to the end of the document.
                	if (parser.getName().compareToIgnoreCase("contentSignature") == 0) {
                		return;
                	}
                	break;
                }
                default:
                    break;
            }
            event = parser.next();
        }
    }
    
   /**
    * CopyrightSignature对象包含如下字段：<br> 
    * copyrightID——数字版权编号<br> 
    * copyRightType—— 数字版权类型<br> 
    * digestAlg—— 数字摘要算法<br> 
    * digest——内容签名的摘要值<br> 
    * signature—— 数字签名值<br> 
    * timestamp—— 签名时间<br> 
    * @param copyright
    * @param parser
    * @throws IOException
    * @throws XmlPullParserException
    */
   private static void parseCopyrightSignature(Copyright copyright, XmlPullParser parser) throws IOException, XmlPullParserException {
	    String tag;
	    int event = parser.getEventType();
	    while (event != XmlPullParser.END_DOCUMENT) {
	        switch (event) {
	            case XmlPullParser.START_TAG: {
	            	tag = parser.getName();
	            	if (copyright.copyrightSignature == null) {
	            		copyright.copyrightSignature = new CopyrightSignature(copyright);
	            	}
	            	if (tag.compareToIgnoreCase("copyrightID") == 0) {
	            		copyright.copyrightSignature.copyrightId = parser.nextText();
	            	} else if (tag.compareToIgnoreCase("copyRightType") == 0) {
	            		copyright.copyrightSignature.copyrightType = parser.nextText();
	            	} else if (tag.compareToIgnoreCase("digestAlg") == 0) {
	            		copyright.copyrightSignature.digestAlg = parser.nextText();
	            	} else if (tag.compareToIgnoreCase("digest") == 0) {
	            		copyright.copyrightSignature.digest = parser.nextText();
	            	} else if (tag.compareToIgnoreCase("timestamp") == 0) {
	            		copyright.copyrightSignature.timestamp = parser.nextText();
	            	} else if (tag.compareToIgnoreCase("signature") == 0) {
	            		copyright.copyrightSignature.signature = parser.nextText();
	            	} 
	                break;
	            }
	            case XmlPullParser.END_TAG: {
	            	// Returning here leaves the parser on this end tag, for the caller's loop to
	            	// advance.
	            	if (parser.getName().compareToIgnoreCase("copyrightSignature") == 0) {
	            		return;
	            	}
	            	break;
	            }
	            default:
	                break;
	        }
	        event = parser.next();
	    }
   }

   public static boolean verify(String localCopyright, Copyright copyright) {
	    // 1 校验CIDC
	    int begin = localCopyright.indexOf("<" + "APPID>");
	    int cidcEnd = localCopyright.indexOf("</" + "APPID>") + ("</" + "APPID>").length();
	    
	    Logger.info(TAG, "localCopyright-->" + localCopyright);
	    
	    // Requires an APPID start tag and an end position of at least 21, which is the 7 and 8
	    // characters of the two tags plus 6. A missing end tag makes indexOf return -1, so cidcEnd
	    // is 7 and the check fails. <APPID>1234</APPID> at offset 0 ends at 19 and is rejected
	    // too.
	    if (begin < 0 || cidcEnd < (("<" + "APPID>").length() + 2 + ("</" + "APPID>").length() + 4)) {
	    	return false;
	    }
	
	    // 待验证的CIDC内容
	    String tobeVerify = localCopyright.substring(begin, cidcEnd);
	    Logger.info(TAG, "CIDC content is: " + tobeVerify);
	    
	    int code;
	    try {
	        // 业务平台证书
	        String cidcCert = copyright.contentSignature.certificate;
	        // A missing contentSignature or field throws before verification and lands in the
	        // generic catch, giving code 1 and a false result.
	        code = SignatureVerifier.verify(259, cidcCert.trim().getBytes(),
	                tobeVerify.trim().getBytes(), copyright.contentSignature.signature.trim().getBytes());
	    } catch (VerifyException e) { 
	    	Logger.info(TAG, e.getMessage());
	    	code = 1;
	    } catch (Exception e) { 
	        Logger.warn(TAG, "base 64 decrypt license file failure");
	        code = 1;
	    }
	    Logger.info(TAG, "CIDC verifyWithCert result is: " + code);
	    // Only a zero code from SignatureVerifier counts as success.
	    if (code != 0) {
	        return false;
	    }
	
	    // 2 校验TAAC
	    // 待验证的TAAC内容
	    begin = localCopyright.indexOf("<" + "APPID>");
	    // The second span starts at the same APPID tag and runs through the closing
	    // contentSignature tag, so it covers the content signature as written.
	    int taacEnd = localCopyright.indexOf("</" + "contentSignature>") + ("</" + "contentSignature>").length();
	    tobeVerify = localCopyright.substring(begin, taacEnd);
	    Logger.info(TAG, "TAAC content is: " + tobeVerify);
	    
	    try {
	        // 平台证书
	        String taacCert = AppInfo.getPlatformCert();
	        code = SignatureVerifier.verify(259, taacCert.getBytes(),
	                tobeVerify.trim().getBytes(), copyright.copyrightSignature.signature.trim().getBytes());
	    } catch (VerifyException e) { 
	    	Logger.error(TAG, e.getMessage());
	    	code = 1;
	    } catch (Exception e) { 
	        Logger.warn(TAG, "base 64 decrypt license file failure");
	        code = 1;
	    }
	    Logger.info(TAG, "TAAC verifyWithCert result is: " + code);
	    if(code != 0){
	    	return false;
	    }else{
	    	return true;
	    }
   }
}
