package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Farullopians.
 */
public class Farullopians extends Encounter {
	public Farullopians(Universe u) {
		super(u, "Farullopians", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Farullopians encounter.
	}
}
