package com.braveno.sess.combat.strategyai;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;

/**
 * Path finding for the AIs.
 */
public class Util {
	/**
	 * Searches the moves of the ship, starting from its position offset by dxSoFar / dySoFar, that
	 * use at most maxMoves moves and risk at most damageBudget expected asteroid damage. Returns a
	 * grid of flight paths, one per destination within reach; destinations the search does not
	 * reach are not discovered, and those the ship cannot occupy are impossible.
	 */
	public static FlightPath[][] findPaths(Combat combat, CombatShip ship, int maxMoves, double damageBudget, int dxSoFar, int dySoFar, Logger logger) {
		// Filled by a later issue: the search over the ship's moves that builds the grid of flight paths.
		return null;
	}
	
	/**
	 * Replaces the moves of the path, starting from the ship's position offset by dxSoFar /
	 * dySoFar, with as few straight moves as reach the same destination. towed is set when a
	 * tractor beam moves the ship rather than its own engines.
	 */
	public static void straighten(Combat combat, CombatShip ship, FlightPath path, int dxSoFar, int dySoFar, boolean towed, Logger logger) {
		// Filled by a later issue: merging the path's moves into straight moves that are allowed.
	}
}
