package mm.purchasesdk.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mm.purchasesdk.pay.PayCallback;
import mm.purchasesdk.pay.PayRequest;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

public class ResourceReader implements ContentSource {
    private static final String TAG = ResourceReader.class.getSimpleName();
    
    @Override
    public String getCopyright() {
    	return readResource("CopyrightDeclaration.xml", AppInfo.getContext());
    }
    
    public static String getVersion(Context context) {
        return readResource("VERSION", context);
    }
    
    // Reads a classpath resource as one string, without line breaks.
    public static String readResource(String reso, Context context) {
        // The lookup goes through the Context object's class loader, so reso is a classpath
        // resource name, not an Android asset path.
        InputStream is = (context.getClass().getClassLoader()).getResourceAsStream(reso);; 
        if (is == null) {
            Logger.error(TAG, "failed to find resource file(" + reso+"}");
            return null;
        }
        
        StringBuilder builder = new StringBuilder();
        // InputStreamReader without a charset argument decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = null;
        try {
            // readLine strips line terminators, so lines are joined directly; e.g. "<a>" and
            // "</a>" on two lines become "<a></a>".
            while((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
        } catch (IOException e) {
            // On a read error the partially read content is dropped and null is returned, the same
            // as a missing file.
            Logger.error(TAG, "failed to read resource file(" + reso + ")");
            return null;
        }
        Logger.info(TAG, "file content->"+builder.toString());
        return builder.toString();
    }
    
    public static String readMmiapConfig() {
        return readResource("mmiap.xml", AppInfo.getContext());
    }
    
    @Override
    public String getOrderInfo(PayRequest payRequest,
            PayCallback resultHandler) {

        // This source holds no order data, so it returns null here.
        return null;
    }

    @Override
    public String getOrderId(PayCallback resultHandler) {

        // No order ID is stored in resources, so the result is always null.
        return null;
    }

    @Override
    public boolean handlePayResult(PayRequest payRequest, PayCallback resultHandler) {
        // Returning false tells callers this source cannot confirm a payment.
        return false;
    }

    @Override
    public String getStatusMessage(PayRequest payRequest,
            PayCallback resultHandler) {
        return null;
    }
}
