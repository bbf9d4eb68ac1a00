/*
 * Turns an addon into the text shown for it in a choice list.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

public interface AddonDescriptor {
	String getDescription(ShipAddon addon);
}
