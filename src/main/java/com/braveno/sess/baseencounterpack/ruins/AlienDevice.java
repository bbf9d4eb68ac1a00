package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Alien Device.
 */
public class AlienDevice extends SubEncounter<Ruins> {
	public AlienDevice(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Alien Device", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Alien Device find.
	}
}
