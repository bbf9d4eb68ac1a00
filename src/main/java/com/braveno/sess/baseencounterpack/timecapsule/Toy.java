package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: Toy.
 */
public class Toy extends SubEncounter<TimeCapsule> {
	public Toy(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Toy", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Toy find.
	}
}
