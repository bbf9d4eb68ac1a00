package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;

/**
 * Builds the combat ships of the base pack: the player's ship and the ships met in encounters.
 */
public class Armoury {
	/**
	 * The combat ship for the player's ship of the given name.
	 */
	public static CombatShip getPlayerShip(String name, Universe u) {
		// Filled by a later issue: builds the player's combat ship.
		return null;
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
