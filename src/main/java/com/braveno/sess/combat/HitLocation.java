package com.braveno.sess.combat;

/**
 * Where and how hard a shot or asteroid struck a ship, for the animations.
 */
public class HitLocation {
	/**
	 * All fields are final, so a hit location is fixed once built.
	 */
	public final CombatRules.HitResult hitResult;
	public final boolean shieldsHit;
	public final boolean shieldsBreak;
	public final int armourDamage;
	public final int structureDamage;
	
	/**
	 * A shot that did no damage, such as a miss.
	 */
	public HitLocation(CombatRules.HitResult hitResult) {
		// A miss or harmless hit: no shield hit, no break, zero armour and structure damage.
		this(hitResult, false, false, 0, 0);
	}
	
	public HitLocation(CombatRules.HitResult hitResult, boolean shieldsHit, boolean shieldsBreak, int armourDamage, int structureDamage) {
		this.hitResult = hitResult;
		this.shieldsHit = shieldsHit;
		this.shieldsBreak = shieldsBreak;
		this.armourDamage = armourDamage;
		this.structureDamage = structureDamage;
	}
}
