/*
 * Accepts only addons whose name exactly equals the given name, compared case-sensitively.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

public class OnlyName<T extends ShipAddon> implements AddonFilter<T> {
	private final String name;

	public OnlyName(String name) {
		this.name = name;
	}

	@Override
	public boolean eval(T addon) {
		return addon.getName().equals(name);
	}
}
