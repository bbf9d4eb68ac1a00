package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Hyperspace Sweep Radar.
 */
public class HyperspaceSweepRadar extends Encounter {
	public HyperspaceSweepRadar(Universe u) {
		super(u, "Hyperspace Sweep Radar", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Hyperspace Sweep Radar encounter.
	}
}
