/*
 * Dialog button handler for the menu screen: any click opens the shop through the shared manager
 * singleton, passing the menu activity.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.SolneFenManager;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	
	ConfirmClickListener(MenuActivity a){
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {

		SolneFenManager.getInstance().startShop(activity);
	}
	
}
