/*
 * Describes a named change to one ship stat: modify maps the current value to the new one.
 */
package com.braveno.sess.combat;

public interface ShipStatModifier<T> {
	String getName();
	ShipStat<T> getStat();
	T modify(T v);
}
