package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Space Crystal.
 */
public class SpaceCrystal extends Encounter {
	public SpaceCrystal(Universe u) {
		super(u, "Space Crystal", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Space Crystal encounter.
	}
}
