package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Drones.
 */
public class Drones extends Encounter {
	public Drones(Universe u) {
		super(u, "Drones", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Drones encounter.
	}
}
