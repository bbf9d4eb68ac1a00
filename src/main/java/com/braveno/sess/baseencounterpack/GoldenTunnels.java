package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Golden Tunnels.
 */
public class GoldenTunnels extends Encounter {
	public GoldenTunnels(Universe u) {
		super(u, "Golden Tunnels", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Golden Tunnels encounter.
	}
}
