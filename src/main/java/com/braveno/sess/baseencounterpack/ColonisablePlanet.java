package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Colonisable Planet.
 */
public class ColonisablePlanet extends Encounter {
	public ColonisablePlanet(Universe u) {
		super(u, "Colonisable Planet", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Colonisable Planet encounter.
	}
}
