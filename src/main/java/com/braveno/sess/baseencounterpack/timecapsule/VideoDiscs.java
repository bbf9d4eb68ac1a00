package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: Video Discs.
 */
public class VideoDiscs extends SubEncounter<TimeCapsule> {
	public VideoDiscs(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Video Discs", 0, parent, manager);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Video Discs find.
	}
}
