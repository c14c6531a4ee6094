/*
 * Render loop for the surface: each pass locks the canvas, draws the view's frame while holding
 * the holder's lock, and posts the canvas back, until running is cleared.
 */
package com.solnefen.happylordzz.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.solnefen.happylordzz.gfx.CanvasDrawer;

public final class DrawThread extends Thread{
	public DrawThread(GameView view, SurfaceHolder holder ){
		super.setName("GameDrawThread");
		this.view = view;
		this.holder = holder;
		running = true;
	}
	public GameView view;
	public SurfaceHolder holder;
	public boolean running = true;
	
	@Override
	public final void run(){
		CanvasDrawer c = new CanvasDrawer();
		Canvas cas = null;
		
		while( running ){
			long start = System.currentTimeMillis();
			try {
				cas = holder.lockCanvas(null);
				c.setCanvas(cas);
				synchronized( holder ){
					view.drawFrame(c);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				// Only a non-null canvas is posted, so a failed lock does not trigger an unlock.
				if( cas != null )holder.unlockCanvasAndPost(cas);
			}
			
			int sub = (int) (System.currentTimeMillis() - start);
			
			// Spins with yield until at least 34 ms have passed since the frame began, capping the
			// rate near 29 frames per second.
			while(sub <= 33){
				sub = (int) (System.currentTimeMillis() - start);
				yield();
			}
		}
	}
}
