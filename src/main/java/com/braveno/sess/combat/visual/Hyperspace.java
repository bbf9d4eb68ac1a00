/*
 * Visual event holding one combat ship; its text form quotes the ship and says it goes to
 * hyperspace.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.CombatShip;

public final class Hyperspace implements Visual {
	public Hyperspace(CombatShip ship) { this.ship = ship; }
	public final CombatShip ship;
	public String toString() { return "\"" + ship + "\" goes to hyperspace"; }
}
