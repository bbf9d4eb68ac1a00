/*
 * Package-private contract for choosing between min and max addons from a collection, optionally
 * cancellable.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

import java.util.Collection;

interface Chooser<T extends ShipAddon> {
	Collection<T> choose(String text, Collection<T> choices, int min, int max, boolean canCancel);
}
