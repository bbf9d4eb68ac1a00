package com.braveno.sess;

/**
 * The player's own command, kept in the universe state under "Fleet HQ". It starts at respect 0
 * and is known from the start.
 */
public class Fleet extends Organisation {
	public Fleet() {
		// Name, starting respect 0 and known from the start, as the class comment says.
		super("Fleet HQ", 0, true);
	}
}
