/*
 * Receives purchase SDK callbacks and turns them into product indexes for the app's
 * ResultCallback. Billing and query results are matched by paycode against PayConfig.productIds,
 * and the zero-based position goes to the listener held by SolneFenManager. Init completion is
 * forwarded to the PurchaseHandler as message 10000. Finished billing, query and unsubscribe calls
 * each trigger the manager's preload, and queries also call queryNext.
 */
package com.platform.pay.mm.callback;

import android.content.Context;
import android.os.Message;

import com.platform.pay.mm.SolneFenManager;
import com.platform.pay.mm.SolneFenShopActivity;
import com.platform.pay.mm.config.PayConfig;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * MM Purchase Listener
 */
public final class PurchaseListener implements OnPurchaseListener {

	/**
	 * Required, because onBillingFinish and onInitFinish call obtainMessage on it without a null
	 * check.
	 */
	private PurchaseHandler handler = null;
	/**
	 * Optional; when it is a SolneFenShopActivity, a 104 billing result shows the already-owned
	 * dialog.
	 */
	private Context context = null;
	
	/**
	 * Constructor
	 * @param handler -- MM Purchase Result Handler
	 */
	public PurchaseListener(PurchaseHandler handler){
		this.handler = handler;
	}
	
	/**
	 * Set Context
	 * @param context
	 */
	public final void setContext(Context context){
		this.context = context;
	}
	
	@Override
	public final void onAfterApply() {

	}

	@Override
	public final void onAfterDownload() {

	}

	@Override
	public final void onBeforeApply() {

	}

	@Override
	public final void onBeforeDownload() {

	}

	@Override
	public final void onBillingFinish(int code, HashMap info) {
		String result = "订购结果：订购成功";
		Message message = handler.obtainMessage(10001);
		// 102 and 104 are both treated as successful orders, and 104 also shows the already-owned
		// dialog below. The string fields in info only extend the local result text.
		if (code == 102 || code == 104) {
			if (null != info) {
				String leftDay = (String) info.get("LeftDay");
				if (null != leftDay && leftDay.trim().length() != 0) {
					result += ",剩余时间 ： " + leftDay;
				}
				String orderID = (String) info.get("OrderId");
				if (null != orderID && orderID.trim().length() != 0) {
					result += ",OrderID ： " + orderID;
				}
				String paycode = (String) info.get("Paycode");
				if (null != paycode && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) info.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				
				// which is 1-based while scanning, so which-1 is the productIds index; a paycode
				// equal to productIds[2] gives which 3 and onResult(2).
				int which = -1;
				for (int i = 0; i < PayConfig.productIds.length; i++) {
					if (paycode.equals(PayConfig.productIds[i])){
						which = i + 1;
						break;
					}
				}
				ResultCallback mPayCallback = SolneFenManager.getInstance().getListener();
				if (mPayCallback != null) {
					mPayCallback.onResult(which-1);
				}
			}
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			SolneFenManager.getInstance().getListener();
		}
        if(code == 104 && context != null && context instanceof SolneFenShopActivity){
        	((SolneFenShopActivity)this.context).showAlreadyOwnedDialog();
        }
		SolneFenManager.getInstance().preload();
		System.out.println("message:" + message);
	}

	@Override
	public final void onInitFinish(int code) {
		Message message = handler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
		System.out.println("message:" + result);
	}

	@Override
	public  final void onQueryFinish(int code, HashMap info) {
		String result = "查询成功,该商品已购买";
		// 101 means the queried item is owned; any other code only builds a reason text before
		// moving on.
		if (code == 101) {
			String leftDay = (String) info
					.get("LeftDay");
			if (null != leftDay && leftDay.trim().length() != 0) {
				result += ",剩余时间 ： " + leftDay;
			}
			String orderID = (String) info.get("OrderId");
			if (null != orderID && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) info.get("Paycode");
			if (null != paycode && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
			
			int which = -1;
			for (int i = 0; i < PayConfig.productIds.length; i++) {
				if (paycode.equals(PayConfig.productIds[i])){
					which = i + 1;
					break;
				}
			}
			ResultCallback mPayCallback = SolneFenManager.getInstance().getListener();
			// Only products at or after PayConfig.selectedItem are reported. With five ids and
			// selectedItem 2, a match at productIds[3] gives which 4, which lies in 3..5, so
			// onResult(3) runs.
			if(which >= (PayConfig.selectedItem+1) && which <= PayConfig.productIds.length){
				if (mPayCallback != null) {
					mPayCallback.onResult(which-1);
				}
			}
		} else {
			result = "查询结果：" + Purchase.getReason(code);
		}
		
		System.out.println("result:" + result);  
		// Runs for every code, not just 101, so each query result advances to the next query.
		SolneFenManager.getInstance().queryNext();
		SolneFenManager.getInstance().preload();
	}

	@Override
	public final void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		SolneFenManager.getInstance().preload();
	}

}
