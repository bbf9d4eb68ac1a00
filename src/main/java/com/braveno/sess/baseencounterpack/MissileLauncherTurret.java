package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Missile Launcher Turret.
 */
public class MissileLauncherTurret extends Encounter {
	public MissileLauncherTurret(Universe u) {
		super(u, "Missile Launcher Turret", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Missile Launcher Turret encounter.
	}
}
