package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Abandoned Colony.
 */
public class AbandonedColony extends Encounter {
	public AbandonedColony(Universe u) {
		super(u, "Abandoned Colony", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Abandoned Colony encounter.
	}
}
