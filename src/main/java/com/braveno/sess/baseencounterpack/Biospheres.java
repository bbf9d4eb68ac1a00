package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Biospheres.
 */
public class Biospheres extends Encounter {
	public Biospheres(Universe u) {
		super(u, "Biospheres", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Biospheres encounter.
	}
}
