/*
 * Wraps a MusicService in a Binder so a bound client in the same process can reach the service
 * object directly.
 */
package com.solnefen.happylordzz.data;

import android.os.Binder;

public final class MusicBinder extends Binder {
	private MusicService service = null; 
	
	public MusicBinder(MusicService musicService) {
		service = musicService;
	}
	
	public final MusicService getService() {
		return service;
	}
}
