package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Stranded Nereid Ship.
 */
public class StrandedNereidShip extends Encounter {
	public StrandedNereidShip(Universe u) {
		super(u, "Stranded Nereid Ship", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Stranded Nereid Ship encounter.
	}
}
