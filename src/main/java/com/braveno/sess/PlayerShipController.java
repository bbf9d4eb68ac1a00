package com.braveno.sess;

/**
 * Controller of the player's ship, which follows the player's orders on the star map.
 */
public class PlayerShipController extends ShipController {
	/** The universe is taken for the controllers that steer by it, such as the tutorial's. */
	public PlayerShipController(Universe u) {
	}
}
