package com.braveno.sess.subencounters;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * The sub-encounter that does nothing, for the tables where nothing happening is one outcome.
 */
public class DoNothing<P extends Encounter> extends SubEncounter<P> {
	public DoNothing(Universe u, P parent, SubEncounterManager<P> manager) {
		// Priority 0. This is one of the sub-encounters built by reflection from a weighted table.
		super(u, "Do Nothing", 0, parent, manager);
	}

	/**
	 * Empty: when this class is picked, nothing happens.
	 */
	public void run() {
	}
}
