package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Plasma Laser.
 */
public class PlasmaLaser extends Encounter {
	public PlasmaLaser(Universe u) {
		super(u, "Plasma Laser", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Plasma Laser encounter.
	}
}
