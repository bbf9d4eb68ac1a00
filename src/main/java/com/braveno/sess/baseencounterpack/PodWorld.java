package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Pod World.
 */
public class PodWorld extends Encounter {
	public PodWorld(Universe u) {
		super(u, "Pod World", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Pod World encounter.
	}
}
