/*
 * Rejects addons whose name exactly equals the given name; the match is case-sensitive, and every
 * other addon passes.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

public class NotName<T extends ShipAddon> implements AddonFilter<T> {
	private final String name;

	public NotName(String name) {
		this.name = name;
	}

	public boolean eval(T addon) {
		return !addon.getName().equals(name);
	}
}
