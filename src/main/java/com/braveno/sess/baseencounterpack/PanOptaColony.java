package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Pan-Opta Colony.
 */
public class PanOptaColony extends Encounter {
	public PanOptaColony(Universe u) {
		super(u, "Pan-Opta Colony", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Pan-Opta Colony encounter.
	}
}
