/*
 * Pairs a seat with its game table for AI lookups through hintFinder.
 */
package com.solnefen.happylordzz.game;

public final class Binding {
	
	Binding(Seat s, GameTable g ){
		seat = s;
		game = g;
	}
	
	Seat seat;
	GameTable game;
}
