package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Oskoleb Court 1.
 */
public class OskolebCourt1 extends Encounter {
	public OskolebCourt1(Universe u) {
		super(u, "Oskoleb Court 1", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Oskoleb Court 1 encounter.
	}
}
