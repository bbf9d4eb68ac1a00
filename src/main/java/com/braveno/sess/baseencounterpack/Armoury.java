package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.gui.ShipGraphics;

/**
 * Builds the combat ships of the base pack: the player's ship and the ships met in encounters.
 */
public class Armoury {
	/**
	 * The combat ship for the player's ship of the given name: a small exploration frigate, two
	 * tiles across. Shields soak a railgun slug or two, armour blunts what gets past, and the hull
	 * lasts about two nuclear missiles. Every player ship uses the "Muon" art, whatever its name.
	 */
	public static CombatShip getPlayerShip(String name, Universe u) {
		CombatShip ship = new CombatShip(
			name,
			8, // speed: the usual starting distance of 24 is closed in three turns
			2, // agility: each point of evade costs an attacker 2 points of odds
			16, // max shields
			4, // shield recharge
			16, // max armour
			0, // armour repair
			30, // max structure
			0, // structure repair
			2, // armour damage absorption
			16, // max energy: two turns of output, for a second energy weapon
			8, // energy output: one railgun shot a turn, with some to spare
			3, // size
			10, // aim
			2, // tiles across
			u.getRandom()
		);
		ship.setGraphics(new ShipGraphics("Muon", u.getMedia()));
		return ship;
	}

	/**
	 * The Thellurm mothership, a habitat taken into battle.
	 */
	public static CombatShip getThellurmArk(Universe u) {
		// Filled by a later issue: builds the Thellurm Ark.
		return null;
	}

	/**
	 * A Thellurm Ember; the number tells this one apart from the others.
	 */
	public static CombatShip getThellurmEmber(Universe u, int number) {
		// Filled by a later issue: builds a Thellurm Ember.
		return null;
	}

	/**
	 * A Thellurm Phoenix; the number tells this one apart from the others.
	 */
	public static CombatShip getThellurmPhoenix(Universe u, int number) {
		// Filled by a later issue: builds a Thellurm Phoenix.
		return null;
	}

	public static CombatShip getNemanDestroyer(Universe u) {
		// Filled by a later issue: builds a Neman destroyer.
		return null;
	}
}
