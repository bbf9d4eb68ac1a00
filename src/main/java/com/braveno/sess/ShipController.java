package com.braveno.sess;

/**
 * Decides where a ship flies. A fleeing ship cannot change its equipment.
 */
public class ShipController {
	/**
	 * Starts false; only setFleeing changes it.
	 */
	private boolean fleeing;

	public boolean isFleeing() { return fleeing; }

	public void setFleeing(boolean fleeing) { this.fleeing = fleeing; }

	/** Whether the ship may set course for the star; a refused course costs nothing. */
	public boolean allowsCourse(Star star) { return true; }
}
