/*
 * A single operation on combat state, carried out by calling apply.
 */
package com.braveno.sess.combat.direction;

public interface Change {
	void apply();
}
