package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * In-flight encounter of the base pack: We Want Shore Leave.
 */
public class WeWantShoreLeave extends Encounter {
	public WeWantShoreLeave(Universe u) {
		super(u, "We Want Shore Leave", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the We Want Shore Leave encounter.
	}
}
