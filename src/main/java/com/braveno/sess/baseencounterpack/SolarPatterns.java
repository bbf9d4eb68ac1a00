package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Solar Patterns.
 */
public class SolarPatterns extends Encounter {
	public SolarPatterns(Universe u) {
		super(u, "Solar Patterns", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Solar Patterns encounter.
	}
}
