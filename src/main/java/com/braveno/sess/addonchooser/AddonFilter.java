/*
 * Predicate used to decide whether an addon stays among the offered choices.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.ShipAddon;

public interface AddonFilter<T extends ShipAddon> {
    boolean eval(T addon);
}
