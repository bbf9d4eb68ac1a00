package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: VR Sim.
 */
public class VRSim extends SubEncounter<TimeCapsule> {
	public VRSim(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "VR Sim", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the VR Sim find.
	}
}
