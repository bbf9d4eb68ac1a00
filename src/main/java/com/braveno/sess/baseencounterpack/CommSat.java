package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Comm Sat.
 */
public class CommSat extends Encounter {
	public CommSat(Universe u) {
		super(u, "Comm Sat", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Comm Sat encounter.
	}
}
