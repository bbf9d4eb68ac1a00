package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Mining Colony.
 */
public class MiningColony extends Encounter {
	public MiningColony(Universe u) {
		super(u, "Mining Colony", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Mining Colony encounter.
	}
}
