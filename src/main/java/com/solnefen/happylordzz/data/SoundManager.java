/*
 * Loads the card-game sound effects into a SoundPool and two result tracks into MediaPlayers, then
 * plays them by name. The constructor loads everything up front. playSound and playMusic look
 * names up in soundIds and players, and do nothing unless sound is switched on in GameSettings.
 * release frees the pool and the players. Exceptions from a missing name are caught and printed,
 * so a bad name only produces a stack trace.
 */
package com.solnefen.happylordzz.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solnefen.happylordzz.gfx.GameSettings;

import java.util.HashMap;

public final class SoundManager {

	/**
	 * Maps effect names to the ids returned by SoundPool.load.
	 */
	private HashMap soundIds = null;
	/**
	 * Holds only the "win" and "lose" players.
	 */
	private HashMap players = null;
	private MediaPlayer loseMusic = null;
	private MediaPlayer winMusic = null;
	private Context context;
	private SoundPool soundPool;

	public SoundManager(Context c) {
		context = c;
		soundIds = new HashMap();
		players = new HashMap();
		// At most 4 effects play at once on the music stream; the third argument is the
		// sample-rate quality.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		
		// Each load returns an id at once while decoding runs in the background, so a playSound
		// issued before loading finishes may be silent; 46 effects are registered, all at priority
		// 1.
		soundIds.put("dan2", soundPool.load(context, 2130968609, 1));
		soundIds.put("dan3", soundPool.load(context, 2130968610, 1));
		soundIds.put("dan4", soundPool.load(context, 2130968611, 1));
		soundIds.put("dan5", soundPool.load(context, 2130968612, 1));
		soundIds.put("dan6", soundPool.load(context, 2130968613, 1));
		soundIds.put("dan7", soundPool.load(context, 2130968614, 1));
		soundIds.put("dan8", soundPool.load(context, 2130968615, 1));
		soundIds.put("dan9", soundPool.load(context, 2130968616, 1));
		soundIds.put("dan10", soundPool.load(context, 2130968608, 1));		
		soundIds.put("danj", soundPool.load(context, 2130968619, 1));
		soundIds.put("danq", soundPool.load(context, 2130968621, 1));
		soundIds.put("dank", soundPool.load(context, 2130968620, 1));
		soundIds.put("dana", soundPool.load(context, 2130968617, 1));
		soundIds.put("danxw", soundPool.load(context, 2130968622, 1));
		soundIds.put("dandw", soundPool.load(context, 2130968618, 1));

		soundIds.put("dui2", soundPool.load(context, 2130968593, 1));
		soundIds.put("dui3", soundPool.load(context, 2130968594, 1));
		soundIds.put("dui4", soundPool.load(context, 2130968595, 1));
		soundIds.put("dui5", soundPool.load(context, 2130968596, 1));
		soundIds.put("dui6", soundPool.load(context, 2130968597, 1));
		soundIds.put("dui7", soundPool.load(context, 2130968598, 1));
		soundIds.put("dui8", soundPool.load(context, 2130968599, 1));
		soundIds.put("dui9", soundPool.load(context, 2130968600, 1));
		soundIds.put("dui10", soundPool.load(context, 2130968592, 1));
		soundIds.put("duij", soundPool.load(context, 2130968602, 1));
		soundIds.put("duiq", soundPool.load(context, 2130968604, 1));
		soundIds.put("duik", soundPool.load(context, 2130968603, 1));
		soundIds.put("duia", soundPool.load(context, 2130968601, 1));
		
		soundIds.put("danshun", soundPool.load(context, 2130968607, 1));
		soundIds.put("twoshun", soundPool.load(context, 2130968590, 1));
		soundIds.put("threeshun", soundPool.load(context, 2130968606, 1));
		
		soundIds.put("three", soundPool.load(context, 2130968623, 1));
		soundIds.put("three1", soundPool.load(context, 2130968624, 1));
		soundIds.put("three2", soundPool.load(context, 2130968625, 1));
		
		soundIds.put("feiji", soundPool.load(context, 2130968585, 1));
		soundIds.put("four2", soundPool.load(context, 2130968587, 1));
		soundIds.put("huojian", soundPool.load(context, 2130968589, 1));
		soundIds.put("zhadan", soundPool.load(context, 2130968578, 1));
				
		soundIds.put("begin", soundPool.load(context, 2130968576, 1));
		soundIds.put("playcard", soundPool.load(context, 2130968584, 1));
		soundIds.put("bujiao", soundPool.load(context, 2130968580, 1));
		
		soundIds.put("1fen", soundPool.load(context, 2130968581, 1));
		soundIds.put("2fen", soundPool.load(context, 2130968582, 1));
		soundIds.put("3fen", soundPool.load(context, 2130968583, 1));
		
		soundIds.put("pass1", soundPool.load(context, 2130968579, 1));
		soundIds.put("pass2", soundPool.load(context, 2130968588, 1));
		
		// Created as MediaPlayers rather than pooled, and not set to loop, so each plays once per
		// start.
		winMusic = MediaPlayer.create(context, 2130968626);
		loseMusic = MediaPlayer.create(context, 2130968591);

		players.put("win", winMusic);
		players.put("lose", loseMusic);
	}

	public final void release() {
		// Once the maps are cleared, later playSound or playMusic calls find no entry and end in a
		// caught exception instead of touching released objects.
		players.clear();
		soundIds.clear();
		
		if ( null != winMusic ) {
			winMusic.release();
			winMusic = null;
		}
		if ( null != loseMusic ) {
			loseMusic.release();
			loseMusic = null;
		}
		if ( null != soundPool ) {
			soundPool.release();
			soundPool = null;
		}
	}

	public final void playMusic(String musicName) {
		// Gated by the sound switch, not the music switch that MusicService checks.
		if ( GameSettings.getInstance().isSoundOn() ) {
			MediaPlayer player = null;
			try {
				player = (MediaPlayer)players.get(musicName);
				// A track that is already playing is left alone rather than restarted.
				if ( !player.isPlaying() ) {
					player.start();
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	public final void playSound(String soundName) {
		if ( GameSettings.getInstance().isSoundOn() ) {
			try {
				// Unboxing the null returned for an unknown name throws, and the catch reports it.
				int soundId = (Integer)soundIds.get(soundName);
				// Plays at full left and right volume, priority 1, no repeat (0) and normal rate
				// 1.0.
				soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}
}
