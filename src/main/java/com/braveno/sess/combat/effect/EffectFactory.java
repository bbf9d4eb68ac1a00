/*
 * Builds a new Effect each time make is called.
 */
package com.braveno.sess.combat.effect;

public interface EffectFactory {
	Effect make();
}
