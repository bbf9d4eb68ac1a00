/*
 * Visual event for a weapon firing from one combat ship at another. It bundles the weapon
 * graphics, a shot speed from the combat rules, where the target was hit and the firing weapon's
 * number, all final and set once in the constructor.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.HitLocation;
import com.braveno.sess.gui.combat.WeaponGraphics;

public class Shot implements Visual {
	public final CombatShip from;
	public final CombatShip to;
	public final WeaponGraphics graphics;
	public final CombatRules.ShotSpeed shotSpeed;
	public final HitLocation hitLocation;
	public final int weaponNumber;
	
	public Shot(CombatShip from, CombatShip to, WeaponGraphics graphics, CombatRules.ShotSpeed shotSpeed, HitLocation hitLocation, int weaponNumber) {
		this.from = from;
		this.to = to;
		this.graphics = graphics;
		this.hitLocation = hitLocation;
		this.shotSpeed = shotSpeed;
		this.weaponNumber = weaponNumber;
	}
	
	public String toString() {
		// Always reads as a beam, whatever the graphics or shot speed.
		return "Beam from \"" + from + "\" to \"" + to + "\"";
	}
}
