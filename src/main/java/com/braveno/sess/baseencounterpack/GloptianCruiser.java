package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Gloptian Cruiser.
 */
public class GloptianCruiser extends Encounter {
	public GloptianCruiser(Universe u) {
		super(u, "Gloptian Cruiser", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Gloptian Cruiser encounter.
	}
}
