/*
 * Accepts only cargo that is not a person, based on getIsPerson.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.Cargo;

public class NoPerson<T extends Cargo> implements AddonFilter<T> {
	@Override public boolean eval(T addon) { return !addon.getIsPerson(); }	
}
