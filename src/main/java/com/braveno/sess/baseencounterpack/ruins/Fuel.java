package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Fuel.
 */
public class Fuel extends SubEncounter<Ruins> {
	public Fuel(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Fuel", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Fuel find.
	}
}
