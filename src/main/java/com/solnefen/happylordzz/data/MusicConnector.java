/*
 * Binds to and unbinds from MusicService; the service field stays null until
 * MusicServiceConnection fills it once the binding completes.
 */
package com.solnefen.happylordzz.data;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class MusicConnector {
	//与服务连接控制类，负责绑定（bind）和解除绑定（unbind）
	public MusicService service = null;
	Context context = null;
	private ServiceConnection connection = new MusicServiceConnection(this);
	
	public final void bind(Context c) {
		// Kept so unbind can use the same context, which means bind must run before unbind.
		context = c;
		Intent intent = new Intent();
		intent.setClass(context, MusicService.class);
		c.bindService(intent, connection, Context.BIND_AUTO_CREATE); //绑定服务 
	}
	
	public final void unbind() { 
		Intent intent = new Intent();
		intent.setClass(context, MusicService.class);
		context.unbindService(connection); //解除绑定服务 
	}
}
