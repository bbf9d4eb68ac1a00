package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Asteroids.
 */
public class Asteroids extends Encounter {
	public Asteroids(Universe u) {
		super(u, "Asteroids", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Asteroids encounter.
	}
}
