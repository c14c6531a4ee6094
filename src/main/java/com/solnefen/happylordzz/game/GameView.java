/*
 * Game surface that owns the three worker threads: its constructor starts the logic and AI
 * threads, and surface callbacks start the draw thread and switch the logic loop on and off. Each
 * draw pass clips to the configured screen size and hands the canvas to the logic thread, which
 * draws the table.
 */
package com.solnefen.happylordzz.game;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solnefen.happylordzz.activity.GameActivity;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.CanvasDrawer;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback{
	public GameView(GameActivity a) {
		super(a);
		activity = a;
		getHolder().addCallback(this);
		logicThread = new GameLogicThread(this);
		logicThread.start();
		aiThread = new AiThread(this);
		aiThread.start();
	}
	
	GameActivity activity;

	public DrawThread drawThread = null;
	
	public GameLogicThread logicThread = null;

	AiThread aiThread = null;
	
	public final void stopThreads(){
		// Nulling the fields lets AiThread and drawFrame see the threads are gone and skip their
		// work.
		if( aiThread != null ){
			aiThread.shutdown();
			aiThread = null;
		}
		if(logicThread != null){
			logicThread.shutdown();
			logicThread = null;
		}
	}
	
	public final void drawFrame(CanvasDrawer c){
		if( c == null || c.getCanvas() == null )return;
		c.clipRect(GameConfig.screenWidth, GameConfig.screenHeight);
		if(logicThread != null) logicThread.handleFrame(c);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// The logic loop thus runs whenever the surface exists, even if startGame has not been
		// called.
		if(logicThread != null) logicThread.running = true;
		if(drawThread == null){
			drawThread = new DrawThread(this,getHolder());
			drawThread.start();
		}
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if(logicThread != null) logicThread.running = false;
		if(drawThread != null && drawThread.isAlive()){
			drawThread.running = false;
			// Dropping the reference lets the next surfaceCreated start a fresh draw thread.
			drawThread = null;
		}
	}
}
