package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Laser Turret.
 */
public class LaserTurret extends Encounter {
	public LaserTurret(Universe u) {
		super(u, "Laser Turret", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Laser Turret encounter.
	}
}
