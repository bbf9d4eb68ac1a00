package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * Random encounter of the base pack: Ruins. What the ruins hold is a sub-encounter from the
 * FINDS table.
 */
public class Ruins extends Encounter {
	public static final SubEncounterManager.Type FINDS = new SubEncounterManager.Type("Ruins finds");

	public Ruins(Universe u) {
		super(u, "Ruins", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Ruins encounter.
	}
}
