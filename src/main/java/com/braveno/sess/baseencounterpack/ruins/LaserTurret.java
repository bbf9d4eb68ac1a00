package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Laser Turret.
 */
public class LaserTurret extends SubEncounter<Ruins> {
	public LaserTurret(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Laser Turret", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Laser Turret find.
	}
}
