/*
 * Accepts only addons whose getVisible returns true.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

public class NotInvisible<T extends ShipAddon> implements AddonFilter<T> {
	public boolean eval(T addon) { return addon.getVisible(); }
}
