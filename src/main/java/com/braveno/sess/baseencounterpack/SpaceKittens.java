package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Space Kittens.
 */
public class SpaceKittens extends Encounter {
	public SpaceKittens(Universe u) {
		super(u, "Space Kittens", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Space Kittens encounter.
	}
}
