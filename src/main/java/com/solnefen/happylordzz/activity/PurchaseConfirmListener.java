/*
 * OK button of GameActivity's low-coin dialog: opens the SolneFenManager shop with the game
 * activity as host.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.SolneFenManager;

final class PurchaseConfirmListener implements DialogInterface.OnClickListener{

	final GameActivity  owner;
	
	PurchaseConfirmListener(GameActivity owner){
		this.owner=owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SolneFenManager.getInstance().startShop(this.owner);
	}

}
