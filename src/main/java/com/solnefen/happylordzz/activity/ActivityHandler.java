/*
 * Process-wide Handler singleton that lets other code reach the menu and game screens by message.
 * Activities register under a class-name key, and handleMessage maps codes 1001 to 1004 to methods
 * on the registered MenuActivity or GameActivity.
 */
package com.solnefen.happylordzz.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public final class ActivityHandler extends Handler{
	
	private static ActivityHandler instance = new ActivityHandler();
	
	private ActivityHandler(){
		activities = new HashMap();
	}
	
	private HashMap activities;
	
	public static ActivityHandler getInstance(){
		return instance;
	}
	
	/**
	 * Registering again under the same name replaces the earlier context.
	 */
	public final void register(Context c, String className){
		activities.put(className, c);
	}
	
	@Override
	public final void handleMessage(Message msg){
		// An unregistered or mismatched entry throws on the cast or call, and this catch keeps
		// that from escaping the handler.
		try {
			switch(msg.what){
				case 1001:
					((MenuActivity)activities.get("MenuActivity")).clearBusy();
					break;
				case 1002:
					((GameActivity)activities.get("GameActivity")).showQuitDialog();
					break;
				case 1003:
					((GameActivity)activities.get("GameActivity")).showRoomDialog();
					break;
				case 1004:
					((MenuActivity)activities.get("MenuActivity")).refreshView();
					break;					
				default:
					break;
			}
		}catch(Exception e){
			e.getStackTrace();
		}
		
		super.handleMessage(msg);
	}
}
