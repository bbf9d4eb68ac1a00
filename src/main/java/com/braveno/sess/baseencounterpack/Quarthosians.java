package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Quarthosians.
 */
public class Quarthosians extends Encounter {
	public Quarthosians(Universe u) {
		super(u, "Quarthosians", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Quarthosians encounter.
	}
}
