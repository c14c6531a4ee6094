/*
 * Handles messages posted to the purchase handler. Only what 10000 acts, and onInitFinish sends
 * it: the handler switches PayConfig to direct pay, turns connect pay off and has the manager
 * preload.
 */
package com.platform.pay.mm.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.platform.pay.mm.SolneFenManager;
import com.platform.pay.mm.config.PayConfig;

/**
 * MM Purchase Handler
 */
public final class PurchaseHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int which = msg.what;
		Log.i("SolneFenShop", "IAPHandler.handleMessage<<<"+which );
		switch (which) {
		case 10000:
			PayConfig.directPayEnabled = true;
			PayConfig.connectPayEnabled = false;
			SolneFenManager.getInstance().preload();
			break;
		default:
			break;
		}
	}
}
