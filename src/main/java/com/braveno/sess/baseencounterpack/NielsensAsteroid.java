package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Nielsen's Asteroid.
 */
public class NielsensAsteroid extends Encounter {
	public NielsensAsteroid(Universe u) {
		super(u, "Nielsen's Asteroid", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Nielsen's Asteroid encounter.
	}
}
