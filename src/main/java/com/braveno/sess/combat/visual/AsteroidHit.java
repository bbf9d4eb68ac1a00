/*
 * Immutable visual event recording that a combat ship was struck by an asteroid, and at which hit
 * location.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.HitLocation;

public class AsteroidHit implements Visual {
	public final CombatShip victim;
	public final HitLocation hitLocation;
	public AsteroidHit(CombatShip victim, HitLocation hitLocation) {
		this.victim = victim;
		this.hitLocation = hitLocation;
	}
}
