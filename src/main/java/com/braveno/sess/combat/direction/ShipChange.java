/*
 * Base class for changes that act on one ship, kept in the final ship field.
 */
package com.braveno.sess.combat.direction;

import com.braveno.sess.combat.CombatShip;

public abstract class ShipChange implements Change {
	public final CombatShip ship;

	public ShipChange(CombatShip ship) {
		this.ship = ship;
	}
}
