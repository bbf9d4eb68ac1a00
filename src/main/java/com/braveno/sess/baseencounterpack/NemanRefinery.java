package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Neman Refinery.
 */
public class NemanRefinery extends Encounter {
	public NemanRefinery(Universe u) {
		super(u, "Neman Refinery", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Neman Refinery encounter.
	}
}
