package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * Random encounter of the base pack: Time Capsule. What the capsule holds is a sub-encounter from
 * the CONTENTS table.
 */
public class TimeCapsule extends Encounter {
	public static final SubEncounterManager.Type CONTENTS = new SubEncounterManager.Type("Time capsule contents");

	public TimeCapsule(Universe u) {
		super(u, "Time Capsule", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Time Capsule encounter.
	}
}
