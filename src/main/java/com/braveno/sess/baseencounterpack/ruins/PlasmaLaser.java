package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Plasma Laser.
 */
public class PlasmaLaser extends SubEncounter<Ruins> {
	public PlasmaLaser(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Plasma Laser", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Plasma Laser find.
	}
}
