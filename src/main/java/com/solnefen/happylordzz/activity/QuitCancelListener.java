/*
 * No button of the quit dialog: takes no action, so the dialog closes and play continues.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

final class QuitCancelListener implements DialogInterface.OnClickListener{

	final GameActivity  owner;
	
	QuitCancelListener(GameActivity owner){
		this.owner=owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

}
