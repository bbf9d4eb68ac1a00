package com.braveno.sess.tutorial;

import com.braveno.sess.ShipController;
import com.braveno.sess.Universe;

/**
 * Controller of the player's ship in the tutorial, which lets the player make only the moves the
 * tutorial asks for.
 */
public class RailsPlayerShipController extends ShipController {
	private final Universe u;

	public RailsPlayerShipController(Universe u) {
		// Filled by a later issue: following the tutorial's script.
		this.u = u;
	}
}
