package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.Equipment;
import com.braveno.sess.Universe;

/**
 * Makes the cargo and equipment items of the base pack.
 */
public class Cargos {
	public static Equipment getRailgun() {
		// Filled by a later issue: makes a railgun.
		return null;
	}

	public static Equipment getMissileTurret(Universe u) {
		// Filled by a later issue: makes a missile turret.
		return null;
	}

	/**
	 * One nuclear missile, the ammunition of the missile turret.
	 */
	public static Cargo getNuclearMissile(Universe u) {
		// Filled by a later issue: makes a nuclear missile.
		return null;
	}

	/**
	 * One bucket of space gold.
	 */
	public static Cargo getGold() {
		// Filled by a later issue: makes a bucket of space gold.
		return null;
	}
}
