package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * In-flight encounter of the base pack: Major Invernesse Transport.
 */
public class MajorInvernesseTransport extends Encounter {
	public MajorInvernesseTransport(Universe u) {
		super(u, "Major Invernesse Transport", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Major Invernesse Transport encounter.
	}
}
