/* Stand-in for the billing SDK's (mm.purchasesdk) database: the copyright and auth tables AuthStore uses. */
package mm.purchasesdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "mmiap.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table copyright (appid text, imsi text, content text, apksignature text)");
		db.execSQL("create table auth (appid text, paycode text, imsi text, content text,"
				+ " notBefore integer, notAfter integer, orderId text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
