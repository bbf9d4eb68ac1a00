package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Xiri-Xiri Sauce.
 */
public class XiriXiriSauce extends SubEncounter<Ruins> {
	public XiriXiriSauce(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Xiri-Xiri Sauce", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Xiri-Xiri Sauce find.
	}
}
