/*
 * Game-state loop for one GameTable: the inner loop times out the seat named by startSeat, moves
 * animation items and fades the result and menu panels every delayTime milliseconds. running is
 * set by startGame and also toggled by GameView as the surface appears and disappears; shutdown
 * releases the table and ends both loops.
 */
package com.solnefen.happylordzz.game;

import android.view.MotionEvent;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.CanvasDrawer;

/**
 * Runs turn timers, animation ticks and panel updates while running is true.
 */
public final class GameLogicThread extends Thread{

	int delayTime = 20;
	
	GameView view;
	
	boolean flag;
	
	public GameLogicThread(GameView v){
		super.setName("GameDataThread");
		view = v;
		// The table is built here, so it exists before startGame is called.
		game = new GameTable( v.activity );
		flag = true;
		running = false;
	}
	
	public GameTable game;
	
	boolean running;
	
	public final void startGame(){
		game.startGame();	
		// Sets running to true, which starts the inner loop.
		running = true;
	}
	
	public final void onTouch(MotionEvent e){
		game.handleTouch(e);
	}
	
	public final void handleFrame(CanvasDrawer c){
		game.draw(c);
	}
	
	public final void shutdown(){
		// Both flags are cleared so the inner loop ends after its current sleep and the outer loop
		// after its 100 ms wait.
		game.release();
		flag = false;
		running = false;
	}
	
	@Override
	public final void run(){
		
		// Outer loop idles at 100 ms while running is false, until shutdown clears flag.
		while(flag){
			
			while(running){
				GameTable g = game;
				if( g.paused == false ){
					// Exactly the seat at startSeat is marked as on turn and timed; all others are
					// reset.
					for( int i = 0; i < 3; ++i ){
						Seat s = g.players[i];
							
						if( s.game.startSeat == s.position ){
							// A seat newly given the turn starts a fresh countdown and empties its
							// playedCards.
							if( !s.isTurn ){
								s.isTurn = true;
								s.timeLeft = GameConfig.timeLimit;
								s.startTime = System.currentTimeMillis();
								s.playedCards.count = 0;
							}
							
							long now = System.currentTimeMillis();
								
							// One unit is taken off per elapsed second, so the timeout fires after
							// timeLimit such steps. timeLeft stays at zero, so the timeout action
							// repeats each second while the seat keeps the turn.
							if( now - s.startTime > 1000 ){
								s.startTime = now;
									
								--s.timeLeft;
								if( s.timeLeft < 0 ) s.timeLeft = 0;
									
								if( s.timeLeft == 0 ){
										
									// bidding
									if( s.game.phase == 1 ){
											
										s.placeBid(0);
									}
									// playing
									else if( s.game.phase == 2 ){
										s.playTurn(true);
									}
								}
							}
						}				
						else if( s.isTurn ) {
							s.isTurn = false;
							s.timeLeft = GameConfig.timeLimit;
						}	
					}
				}
				
				// advance the running animations every 50 ms
				long now = System.currentTimeMillis();
				if( now - g.controller.lastUpdate >= 50 ){
					g.controller.lastUpdate = now;
					if( g.controller.twoplane.size() > 0 ){
						for( int i = 0; i < g.controller.twoplane.size(); ++i ){
							PlayInfo item = (PlayInfo) g.controller.twoplane.get(i);
							if( !item.hidden ){
								// Types 1, 11 and 12 slide left 50 pixels per tick; types 2, 8 and
								// 9 snap to fixed points; other types and hidden items stay put.
								switch( item.type ){
									case 1:
										item.x -= 50;
										break;
									case 2:
										item.x = 302;
										item.y = 153;
										break;
									case 8:
										item.x = 335;
										item.y = 153;
										break;
									case 9:
										item.x = 202;
										item.y = 153;
										break;
									case 11:
									case 12:
										item.x -= 50;
										break;
									default:
										break;
								}
							}
						}
					}
				}
				
				// Panel fades advance on every iteration, about every 20 ms, not on the 50 ms
				// tick.
				g.resultPanel.updateFade();
				g.menuPanel.updateFade();
				try {
					Thread.sleep(delayTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
