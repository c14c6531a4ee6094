/*
 * Drives the two computer seats: every delayTime milliseconds it checks whether seat 1 or seat 2
 * holds the turn and, after a random one to two second pause, either bids from a hand score or
 * plays what PlayPlanner chooses. Seat 0 is never acted on here. Ticks are skipped while the view,
 * logic thread or game is missing or the game is paused, and the loop ends once shutdown clears
 * flag.
 */
package com.solnefen.happylordzz.game;

import com.solnefen.happylordzz.cards.Card;
import com.solnefen.happylordzz.cards.CardHand;

import java.util.Random;

public final class AiThread extends Thread{
	
	int delayTime = 100;
	
	public AiThread(GameView v ){
		view = v;
		flag = true;
		rand = new Random();
	}
	
	GameView view;
	boolean flag;
	
	public final void shutdown(){
		flag = false;
	}
	
	private Random rand = null;
	
	@Override
	public final void run(){
		while(flag){	
			try {
				Thread.sleep(delayTime);
			} catch (Exception e) {	
				e.printStackTrace();
			}
			try {	
				
				if( view == null || view.logicThread == null || view.logicThread.game == null
						||view.logicThread.game.paused ) continue;
				
				GameTable g = view.logicThread.game;
				Seat s = null;
					
				if( g.players[1].isTurn ) s = g.players[1];
				else if( g.players[2].isTurn ) s = g.players[2];
					
				if( s == null )continue;
					
				Binding b = s.hintFinder;
					
				// bidding
				if( g.phase == 1 ){
						
					boolean big, small;
					int blevel = 0, level, fix;
						
					// The same random delay later decides whether a hand of level 2 or more is
					// pushed to level 4.
					int delay = rand.nextInt(1000);
					Thread.sleep(1000 + delay);
										
					big = b.seat.hand.hasBigJoker();
					small = b.seat.hand.hasSmallJoker();
						
					if( big && small )blevel += 8;
					else if( big )blevel += 4;
					else if( small )blevel += 3;
						
					//	统计同张最大牌的个数。
					int count = b.seat.hand.count;
					CardHand h = new CardHand(b.seat.hand.cards, count);
					
					h.groupByCountSorted();
					
					Card[] cs = h.cards; 
					
					int same = 0;
					
					// Counts leading groups of four equal values in the grouped copy: a match at
					// every fourth index moves same to the next group's first card, so two such
					// groups at the front leave same at 8 and add 12.
					for(int k=1; k < count; ++k){
						if( cs[k].value != cs[same].value ) break;
							
						if(((k+1) % 4) != 0) continue;
							
						same = ++k;
					}
					
					int fourcount = same / 4;
						
					if(fourcount != 0)blevel += fourcount * 6;
						
					// count the cards of value 15 among the first six
					fix = 0;
					h = b.seat.hand;
					count = h.count;
					if(count > 6) count = 6;
						
					// Reads the seat's own hand, not the regrouped copy.
					for( int i = 0; i < count; ++i )
						if( 15 == h.cards[i].value )
							++fix;
						
					if( 4 == fix ) blevel += 2;
					else blevel += fix * 2;
						
					// Example: both jokers (8) plus two value-15 cards (4) give 12, which maps to
					// level 1.
					if( blevel >= 22 ) level = 4;
					else if( blevel >= 17 ) level = 3;
					else if( blevel >= 14 ) level = 2;
					else if( blevel >= 9 ) level = 1;
					else level = 0;

					if( level >= 2 && delay > 200 && delay <=600 )level = 4;
						
					// Bids 3 outright on level 4 while the multiplier is below 3; otherwise raises
					// by one only when level beats the current multiplier, else passes with 0.
					if( s.position > 0 ) {
							
						if( 4 == level && g.multiplier < 3 ) s.placeBid(3);
						else if( level > g.multiplier ){
							s.placeBid(g.multiplier + 1);
						}else s.placeBid(0);
							
					}
				}
					
				// playing
				else if( g.phase == 2 ){
						
					Thread.sleep(1000 + rand.nextInt(1000));
						
					CardHand play = new CardHand();
						
					PlayPlanner p = new PlayPlanner(b.seat, b.game);
					int code = p.choosePlay(play);
						
					// A positive code means play holds cards to commit; anything else passes.
					if(code > 0){
						s.updateSelection(play);
						s.commitSelection();
					}
					else s.passTurn();
				}	
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
