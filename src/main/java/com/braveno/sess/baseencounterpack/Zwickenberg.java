package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Zwickenberg.
 */
public class Zwickenberg extends Encounter {
	public Zwickenberg(Universe u) {
		super(u, "Zwickenberg", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Zwickenberg encounter.
	}
}
