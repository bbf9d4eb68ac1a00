package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Universe;

/**
 * The Zrapta ship of the base pack and its encounter.
 */
public class Zrapta {
	/**
	 * Builds the Zrapta ship.
	 */
	public static Spaceship get(Universe u) {
		// Filled by a later issue: builds the Zrapta ship.
		return null;
	}

	/**
	 * The encounter with the Zrapta ship.
	 */
	public static class MyEncounter extends Encounter {
		private final Spaceship ship;

		public MyEncounter(Universe u, Spaceship ship) {
			super(u, "Zrapta", 0);
			this.ship = ship;
		}

		public void r() throws InterruptedException {
			// Filled by a later issue: the story of the Zrapta encounter.
		}
	}
}
