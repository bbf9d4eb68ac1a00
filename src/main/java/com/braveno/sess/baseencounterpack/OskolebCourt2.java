package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Oskoleb Court 2.
 */
public class OskolebCourt2 extends Encounter {
	public OskolebCourt2(Universe u) {
		super(u, "Oskoleb Court 2", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Oskoleb Court 2 encounter.
	}
}
