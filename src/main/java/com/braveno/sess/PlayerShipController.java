package com.braveno.sess;

/**
 * Controller of the player's ship, which follows the player's orders on the star map.
 */
public class PlayerShipController extends ShipController {
	private final Universe u;

	public PlayerShipController(Universe u) {
		this.u = u;
	}
}
