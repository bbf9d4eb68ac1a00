package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

/**
 * Rejects one specific addon object; the comparison is by reference, so an equal but distinct
 * object still passes.
 */
public class NotIdentity implements AddonFilter<ShipAddon> {
	private final ShipAddon notThis;

	public NotIdentity(ShipAddon notThis) {
		this.notThis = notThis;
	}

	public boolean eval(ShipAddon addon) {
		return addon != notThis;
	}
}
