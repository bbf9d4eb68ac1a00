package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.Equipment;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.sess.gui.combat.WeaponGraphics;

import java.awt.Color;

/**
 * Makes the cargo and equipment items of the base pack.
 */
public class Cargos {
	/**
	 * Nuclear missiles find their launcher by this name, so it must match the turret's.
	 */
	private static final String MISSILE_TURRET = "Missile Turret";

	/**
	 * One slug a turn, 14 damage before the roll: about a shield's worth. Its shot is fast but
	 * not light-fast, so it is accurate up close and poor at the starting distance.
	 */
	public static Equipment getRailgun() {
		BeamWeapon railgun = new BeamWeapon(
			"Railgun",
			14, // damage
			10, // aim
			CombatRules.ShotSpeed.FAST,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload: once a turn
			new WeaponGraphics.BeamWeaponGraphics(new Color(170, 200, 255), 2, 20, "railgun")
		);
		Equipment e = new Equipment("Railgun",
			"A magnetic accelerator that throws tungsten slugs at whatever is in front of it. Cheap, "
			+ "reliable and not at all subtle.",
			railgun);
		e.setPlural("Railguns");
		return e;
	}

	/**
	 * Launches one missile every other turn. It uses no energy, but it needs missiles.
	 */
	public static Equipment getMissileTurret(Universe u) {
		Equipment e = new Equipment(MISSILE_TURRET,
			"A turret that launches missiles at other ships. The missiles are not included.",
			new MissileWeapon(MISSILE_TURRET, 2));
		e.setPlural("Missile Turrets");
		return e;
	}

	/**
	 * One nuclear missile, the ammunition of the missile turret. It is equipment, so that in
	 * combat it sits on the combat ship beside the turret that launches it.
	 */
	public static Equipment getNuclearMissile(Universe u) {
		MissileAmmo missile = new MissileAmmo(
			"Nuclear Missile",
			MISSILE_TURRET,
			new ShipGraphics("Nuclear Missile", u.getMedia()),
			40, // damage: more than a full set of shields
			12, // speed
			20, // computer security
			5 // range: turns of fuel
		);
		Equipment e = new Equipment("Nuclear Missile",
			"A self-guided missile with a small nuclear warhead. It should be pointed away from the "
			+ "ship before use.",
			missile);
		e.setPlural("Nuclear Missiles");
		return e;
	}

	/**
	 * One bucket of space gold.
	 */
	public static Cargo getGold() {
		return new Cargo("Space Gold",
			"A bucket of space gold. Nobody is quite sure what it is for, but everyone agrees that "
			+ "it is valuable.");
	}
}
