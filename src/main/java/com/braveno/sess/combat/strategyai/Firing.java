/*
 * Records one option to fire a weapon at a point in a move sequence, together with its expected
 * damage, hit probability and target distance. ammo is null for beam weapons and set for missile
 * launchers. clone copies only the weapon, ammo, sequence point and expected damage, leaving hit
 * probability and target distance at 0.
 */
package com.braveno.sess.combat.strategyai;

import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;

/**
* Indicates an option to fire a certain weapon at a certain point in a move sequence.
*/
public class Firing {
	public final CombatEquipment w;
	public final MissileAmmo ammo;
	public int sequencePoint;
	public double expectedDamage;
	public double hitProbability;
	public double targetDistance;

	public Firing(BeamWeapon w) {
		this.w = w;
		this.ammo = null;
	}
	
	public Firing(MissileWeapon w, MissileAmmo ammo) {
		this.w = w;
		this.ammo = ammo;
	}
	
	/**
	 * Lets clone copy a firing without knowing which public constructor built it.
	 */
	private Firing(CombatEquipment w, MissileAmmo ammo) {
		this.w = w;
		this.ammo = ammo;
	}

	@Override
	public String toString() {
		return "Fire " + w.getName() + " at sequence point " + sequencePoint + " for " + expectedDamage + " expected damage, with a hit probability of " + hitProbability + ".";
	}
	
	@Override
	public Firing clone() {
		Firing f2 = new Firing(w, ammo);
		f2.sequencePoint = sequencePoint;
		f2.expectedDamage = expectedDamage;
		return f2;
	}
}
