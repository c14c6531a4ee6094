/*
 * Receives the binding callbacks for MusicConnector. On connect it stores the service in the
 * connector and starts the track named by GameConfig.musicKey; on disconnect it clears the
 * reference.
 */
package com.solnefen.happylordzz.data;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MusicServiceConnection implements ServiceConnection {
	//服务连接类，负责服务连接的建立和中断
	final MusicConnector connector;

	MusicServiceConnection(MusicConnector conn) {
		connector = conn;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, 
			IBinder rawBinder) {
		
		connector.service = ((MusicBinder)rawBinder).getService();//（MusicBinder）rawBinder是由MusicService传来的 
		// GameConfig.musicKey must be set before binding, since playback starts here as soon as
		// the connection arrives.
		connector.service.playMusic(GameConfig.musicKey);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		connector.service = null;		
	}
}
