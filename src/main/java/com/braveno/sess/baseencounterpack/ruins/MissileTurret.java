package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Missile Turret.
 */
public class MissileTurret extends SubEncounter<Ruins> {
	public MissileTurret(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Missile Turret", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Missile Turret find.
	}
}
