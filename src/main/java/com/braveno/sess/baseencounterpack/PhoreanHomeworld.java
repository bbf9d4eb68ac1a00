package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Phorean Homeworld.
 */
public class PhoreanHomeworld extends Encounter {
	public PhoreanHomeworld(Universe u) {
		super(u, "Phorean Homeworld", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Phorean Homeworld encounter.
	}
}
