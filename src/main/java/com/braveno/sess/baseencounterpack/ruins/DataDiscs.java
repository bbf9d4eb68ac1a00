package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Data Discs.
 */
public class DataDiscs extends SubEncounter<Ruins> {
	public DataDiscs(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Data Discs", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Data Discs find.
	}
}
