/*
 * Dialog button handler that finishes the given MainActivity when any button it is attached to is
 * clicked.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
	
	ExitClickListener(MainActivity a){
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		activity.finish();	
	}

}
