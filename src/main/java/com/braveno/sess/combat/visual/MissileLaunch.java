/*
 * Visual event pairing the launching combat ship with the missile, which is itself represented as
 * a combat ship.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.CombatShip;

public final class MissileLaunch implements Visual {
	public MissileLaunch(CombatShip launcher, CombatShip missile) {
		this.launcher = launcher;
		this.missile = missile;
	}
	
	public final CombatShip launcher;
	public final CombatShip missile;
}
