/*
 * Visual event naming the combat ship that explodes; toString quotes the ship's own string form.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.CombatShip;

public final class ShipExplosion implements Visual {
	public ShipExplosion(CombatShip victim) { this.victim = victim; }
	public final CombatShip victim;
	public String toString() { return "\"" + victim + "\" explodes"; }
}
