/*
 * Shows a single message and adds 2 to the Exploration score; it asks nothing and gives no cargo.
 */
package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: nothing but an apology.
 */
public class Empty extends SubEncounter<TimeCapsule> {
	public Empty(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Empty", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		message("You bring the capsule aboard and unscrew the lid. Inside is a single sheet of something "
			+ "like paper, which reads, once the computer has had a go at translating it:\n"
			+ "\"Sorry. We could not think of anything worth keeping.\"\n"
			+ "The note is filed with the ship's records. It is, if nothing else, the first thing anyone "
			+ "knows about its authors.");
		// This score is the only effect, so this content never changes cargo or happiness.
		changeScore("Exploration", 2);
	}
}
