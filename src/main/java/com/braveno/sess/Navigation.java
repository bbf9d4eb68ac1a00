package com.braveno.sess;

/**
 * Route finding for the player's ship.
 */
public class Navigation {
	private final Universe u;

	public Navigation(Universe u) {
		this.u = u;
	}

	/**
	 * Length of the shortest route from the star to home, with nebula stretches counted longer.
	 */
	public double getMinPathHomeAdjustedDistance(Star from) {
		// Filled by a later issue: shortest adjusted route from the star to home.
		return 0;
	}
}
