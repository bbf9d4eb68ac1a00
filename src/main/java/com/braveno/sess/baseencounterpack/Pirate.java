package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Pirate.
 */
public class Pirate extends Encounter {
	public Pirate(Universe u) {
		super(u, "Pirate", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Pirate encounter.
	}
}
