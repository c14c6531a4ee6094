/*
 * Runs the background music as an Android service holding two looping MediaPlayers keyed "begin
 * music" and "game music". onCreate builds both, playMusic pauses every other player before
 * starting the requested one, and onDestroy stops and releases both. Clients reach the service
 * through the MusicBinder returned by onBind.
 */
package com.solnefen.happylordzz.data;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.solnefen.happylordzz.gfx.GameSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MusicService extends Service {
	
	/**
	 * Maps key strings to MediaPlayers; filled only in onCreate.
	 */
	private HashMap players = null;
	private IBinder binder = null;
	
	public final void playMusic(String key) {
		if ( GameSettings.getInstance().isMusicOn() ) {
			// Pausing the other players first leaves only the requested track sounding; an unknown
			// key yields null from the map, and the resulting exception is caught and printed.
			pauseMusic(key, false);
			MediaPlayer player = null;
			try {
				player = (MediaPlayer)players.get(key);
				if ( !player.isPlaying() ) {
					player.start();
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}
	
	// pauseAll == true pauses only the given key; false pauses every other player
	public final void pauseMusic(String exceptKey, boolean pauseAll) {
		if ( pauseAll ) {
			MediaPlayer player = null;
			try {
				player = (MediaPlayer)players.get(exceptKey);
				if ( player.isPlaying() ) {
					player.pause();
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
			
		} else {
			Set<?> set = players.keySet();
			Iterator<?> it = set.iterator();
			while ( it.hasNext() ) {
				String key = (String)it.next();
				if ( exceptKey.equals(key) ) {
					continue;
				}
				MediaPlayer player = null;
				try {
					player = (MediaPlayer)players.get(key);
					if ( player.isPlaying() ) {
						player.pause();
					}
				}
				catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Reuses the binder made in onCreate, so every client gets the same object.
		if ( null == binder ) {
			binder = new MusicBinder(this);
		}
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();		
		binder = new MusicBinder(this);
		players = new HashMap();		
		MediaPlayer player = null;
		try {
			player = MediaPlayer.create(this, 2130968577);
			player.setLooping(true);
			// The "begin music" track starts at once if music is on; the game track waits for
			// playMusic.
			if ( GameSettings.getInstance().isMusicOn() ) {
				player.start();
			}
			players.put("begin music", player);
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		try {
			player = MediaPlayer.create(this, 2130968605);
			player.setLooping(true);
			// Game music plays at 40% volume on both channels.
			player.setVolume(0.4f, 0.4f);
			players.put("game music", player);
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MediaPlayer player = null;
		try {
			// Both players are released in order inside one try, so a failure on the first skips
			// the second and the clear.
			player = (MediaPlayer)players.get("begin music");
			player.stop();
			player.release();
			player = (MediaPlayer)players.get("game music");
			player.stop();			
			player.release();
			players.clear();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
