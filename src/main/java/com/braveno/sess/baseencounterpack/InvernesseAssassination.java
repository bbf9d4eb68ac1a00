package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * In-flight encounter of the base pack: Invernesse Assassination.
 */
public class InvernesseAssassination extends Encounter {
	public InvernesseAssassination(Universe u) {
		super(u, "Invernesse Assassination", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Invernesse Assassination encounter.
	}
}
