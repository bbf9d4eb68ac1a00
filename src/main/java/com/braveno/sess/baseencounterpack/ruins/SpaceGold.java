package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Space Gold.
 */
public class SpaceGold extends SubEncounter<Ruins> {
	public SpaceGold(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Space Gold", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Space Gold find.
	}
}
