/*
 * Visual event that only carries the combat ship it refers to.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.CombatShip;

public class HPChange implements Visual {
	public final CombatShip ship;
	public HPChange(CombatShip ship) { this.ship = ship; }
}
