/*
 * Dialog button handler tied to a MenuActivity whose onClick takes no action of its own.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MenuActivity activity;
	
	DismissClickListener(MenuActivity a){
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
