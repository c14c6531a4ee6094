/*
 * Stand-in for the billing SDK's (mm.purchasesdk) entry point; not the SDK's code. init starts the
 * SDK parts that ship as source (stats report, certificate check, copyright check, channel); query
 * answers from the stored authorisations; order answers unpaid unless a test's own call set paid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

import mm.purchasesdk.cert.CertChecker;
import mm.purchasesdk.channel.ChannelReader;
import mm.purchasesdk.copyright.CopyrightManager;
import mm.purchasesdk.pay.PayCallback;
import mm.purchasesdk.pay.PayRequest;
import mm.purchasesdk.stats.StatsReporter;
import mm.purchasesdk.storage.AuthStore;
import mm.purchasesdk.util.AppInfo;

public final class Purchase {
	private static final Purchase instance = new Purchase();
	// Only a test sets this, from its own package.
	static boolean answerPaid = false;
	private static int orderCount = 0;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
			case 0:
			case 100:
				return "初始化成功";
			case 101:
				return "查询成功";
			case 102:
				return "订购成功";
			case 104:
				return "已订购";
			case 401:
				return "用户取消";
			default:
				return "错误码:" + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		AppInfo.setAppInfo(appId, appKey);
	}

	public void init(Context context, OnPurchaseListener listener) {
		AppInfo.setContext(context.getApplicationContext());
		StatsReporter.stage = 1;
		StatsReporter.recordStartTime();
		CertChecker.checkPhoneCert(listener);
		int code = CopyrightManager.loadCopyright();
		ChannelReader.getChannelId(context);
		StatsReporter.recordEndTime();
		StatsReporter.report();
		listener.onInitFinish(code);
	}

	public void query(Context context, String payCode, String extra, OnPurchaseListener listener) {
		AppInfo.setPayCode(payCode);
		PayCallback result = new PayCallback();
		HashMap map = new HashMap();
		map.put("Paycode", payCode);
		if (CopyrightManager.getCopyright() != null && new AuthStore().handlePayResult(new PayRequest(), result)) {
			map.put("OrderId", result.getOrderId());
			listener.onQueryFinish(101, map);
		} else {
			listener.onQueryFinish(PurchaseCode.getStatusCode() == 0 ? 103 : PurchaseCode.getStatusCode(), map);
		}
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		AppInfo.setPayCode(payCode);
		HashMap map = new HashMap();
		map.put("Paycode", payCode);
		if (answerPaid) {
			map.put("OrderId", "ORDER" + (++orderCount));
			listener.onBillingFinish(102, map);
		} else {
			listener.onBillingFinish(401, map);
		}
	}
}
