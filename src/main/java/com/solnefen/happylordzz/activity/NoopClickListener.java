/*
 * Dialog button handler tied to a MainActivity whose onClick takes no action, whichever button is
 * pressed.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
	
	NoopClickListener(MainActivity a){
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
	}
}
