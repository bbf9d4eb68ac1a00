package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: Bomb.
 */
public class Bomb extends SubEncounter<TimeCapsule> {
	public Bomb(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Bomb", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Bomb find.
	}
}
