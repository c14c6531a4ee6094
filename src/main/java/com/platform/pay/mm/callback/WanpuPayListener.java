/*
 * Handles Wanpu payment results. On resultCode 0 it closes the pay view, confirms the order and
 * reports the product whose name equals goodsName to the manager's ResultCallback, as a zero-based
 * index into PayConfig.products.
 */
package com.platform.pay.mm.callback;

import android.content.Context;

import com.platform.pay.mm.SolneFenManager;
import com.platform.pay.mm.config.PayConfig;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

/**
 * Wanpu Pay Listener
 *
 */
public final class WanpuPayListener implements PayResultListener {
	
	private Context context = null;
	
	/**
	 * Constructor
	 * @param context
	 */
	public WanpuPayListener(Context context){
		this.context = context;
	}
	
	@Override
	public final void onPayFinish(Context context, String orderID, int resultCode, 
			String msg, int payType, float amount, String goodsName) {
		if (resultCode == 0) {
			// The PayConnect instance comes from the constructor's context, while the view is
			// closed with the context passed in with the result.
			PayConnect.getInstance(this.context).closePayView(context);
			//确认支付
			PayConnect.getInstance(this.context).confirm(orderID, payType);
			
			int which = -1;
			for (int i = 0; i < PayConfig.products.length; i++) {
				if (goodsName.equals(PayConfig.products[i].name)){
					which = i + 1;
					break;
				}
			}
			ResultCallback mPayCallback = SolneFenManager.getInstance().getListener();
			if (mPayCallback != null) {
				mPayCallback.onResult(which-1);
			}
		} else {
			SolneFenManager.getInstance().getListener();
		}
	}
}
