package mm.purchasesdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import mm.purchasesdk.PurchaseCode;
import mm.purchasesdk.auth.CodeChecker;
import mm.purchasesdk.copyright.CopyrightManager;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.pay.PayCallback;
import mm.purchasesdk.pay.PayRequest;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

public class AuthStore implements ContentSource {
    private static final String TAG = AuthStore.class.getSimpleName();
    /**
     * Both fields are replaced on every open() or initDatabase call and released by close().
     */
    protected DatabaseHelper dbHelper;
    protected SQLiteDatabase database;
    
    @Override
    public String getCopyright() {
        open();
        Cursor cursor = database.query("copyright", new String[] {
                "content", "apksignature"}, "appid=? and imsi=?",
                new String[] {AppInfo.getAppId(), AppInfo.getImsi()}, null, null, null);
        // If several rows match the app ID and IMSI, only the first is read.
        cursor.moveToFirst();
        if ( cursor.getCount() == 0 ) {
            cursor.close();
            close();
            return null;
        }
        
        //获取版权合同签名
        String signature = cursor.getString(cursor.getColumnIndex("apksignature"));
        Logger.info(TAG, "database signature=" + signature);
        
        //当前包签名
        if ( (IdentifyApp.checkSignature(signature)!=0) ) {
            //当前包签名不一致
            Logger.info(TAG,"signature is error!");
            cursor.close();
            close();
            clearCopyright();
            return null;
        }
        
        //获取数据库中的版权内容
        String content = cursor.getString(cursor.getColumnIndex("content"));
        cursor.close();
        close();
        return content;
    }

    public void clearCopyright() {
        open();
        database.execSQL("delete from copyright");
        close();
    }

    /**
     * This uses the given Context rather than AppInfo's, and it removes all auth rows whatever
     * their app, paycode or IMSI.
     */
    public void clearAuth(Context context) {
        initDatabase(context);
        database.execSQL("delete from auth");
        close();
    }

    protected void initDatabase(Context context) {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public void deleteAuth(String appId, String paycode, String imsi) {
        open();
        database.delete("auth", "appID = ? and paycode = ? and imsi = ?",
                new String[] { appId,paycode, imsi });
        close();
    }

    /**
     * notBefore is stored but never checked by queryAuth. notAfter is compared with the current
     * time in milliseconds, so it must use that unit.
     */
    public void saveAuth(String appId, String paycode, String content,
            long notBefore, long notAfter, String orderId, String imsi) {
        ContentValues cv = new ContentValues();
        cv.put("imsi", imsi);
        cv.put("appid", appId);
        cv.put("paycode", paycode);
        cv.put("notBefore", notBefore);
        cv.put("notAfter", notAfter);
        cv.put("orderId", orderId);
        cv.put("content", content);
        
        open();
        // Deleting first turns the insert into a replace of any earlier row for the same app ID,
        // paycode and IMSI.
        database.delete("auth", "appID = ? and paycode = ? and imsi = ?",
                new String[] { appId, paycode, imsi });
        database.insert("auth", null, cv);
        close();
    }

    public void saveCopyright(String appId, String content, String imsi) {
        ContentValues cv = new ContentValues();
        cv.put("imsi", imsi);
        cv.put("appid", appId);
        cv.put("content", content);
        // Storing the current package signature lets getCopyright discard the record later if
        // IdentifyApp.checkSignature reports a different one.
        cv.put("apksignature", IdentifyApp.getSignature());
        
        open();
        database.delete("copyright", "appID = ? and imsi = ?", new String[] { appId, imsi });
        database.insert("copyright", null, cv);
        close();
    }

    @Override
    public String getOrderId(PayCallback resultHandler) {
        // These are two separate queries, each opening and closing the database, and both read the
        // unexpired row for the current app, paycode and IMSI.
        String content = queryAuth("content");
        String orderId = queryAuth("orderId");
        
        Logger.info(TAG, "content ="+content + " orderID="+orderId);
        if (content != null) {
        	String appKey = CopyrightManager.getCopyright().config.appKey;
            int ret = CodeChecker.checkCode(content, appKey, orderId);
            // Only code 104 counts as a valid authorization; any other code, like a missing row,
            // yields null.
            if (ret == 104) {
                return orderId;
            }
            return null;
        } else {
            return null;
        }
    }

    // Reads one column of the unexpired auth record for the current app, paycode and IMSI.
    public String queryAuth(String want) {
        open();
        // A row is kept only when notAfter is strictly greater than this timestamp, so a record
        // expiring exactly now is excluded.
        String now = String.valueOf(Calendar.getInstance().getTimeInMillis());
        Cursor cursor = database.query("auth",
                new String[] { want },
                "appid=? and paycode=? and imsi=? and notAfter>?",
                new String[] { AppInfo.getAppId(), AppInfo.getPayCode(), AppInfo.getImsi(), now }, null, null, null);
        
        cursor.moveToFirst();
        if ( cursor.getCount() == 0 ) {
            cursor.close();
            close();
            return null;
        }
        
        // want is used directly as the column name; getColumnIndex finds it because the query
        // selected only that column.
        String content = cursor.getString(cursor.getColumnIndex(want));
        cursor.close();
        close();
        return content;
    }

    @Override
    public boolean handlePayResult(PayRequest payRequest, PayCallback resultHandler) {
        String content = queryAuth("content");
        String orderId = queryAuth("orderId");
        if ( content != null ) {
        	String appKey = CopyrightManager.getCopyright().config.appKey;
            int ret = CodeChecker.checkCode(content, appKey, orderId);
            // The result of checkCode is recorded through PurchaseCode.setStatusCode whether or
            // not it is 104.
            PurchaseCode.setStatusCode(ret);
            if ( ret == 104 ) {
                resultHandler.setOrderId(orderId);
                return true;
            }
        }
        return false;
    }

    protected void close() {
        dbHelper.close();
    }
    
    /**
     * Each call builds a new helper from AppInfo's context, so every open() must be paired with
     * close().
     */
    protected void open() {
        dbHelper = new DatabaseHelper(AppInfo.getContext());
        database = dbHelper.getWritableDatabase();
    }

    /**
     * This source never builds order info, so it returns null.
     */
    @Override
    public String getOrderInfo(PayRequest payRequest, PayCallback resultHandler) {
        return null;
    }

	@Override
	public String getStatusMessage(PayRequest payRequest,
			PayCallback resultHandler) {
		return null;
	}
}
