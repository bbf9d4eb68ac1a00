package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * Random encounter of the base pack: Time Capsule. An alien time capsule orbits the star. Opened,
 * what it holds is a sub-encounter from the CONTENTS table, and the capsule is gone for good;
 * left alone, it is still there on the next visit.
 */
public class TimeCapsule extends Encounter {
	public static final SubEncounterManager.Type CONTENTS = new SubEncounterManager.Type("Time capsule contents");

	private static final String OPEN = "Bring it aboard and open it.";
	private static final String LEAVE = "Leave it for whoever it was meant for.";

	public TimeCapsule(Universe u) {
		super(u, "Time Capsule", 0);
	}

	public void run() throws InterruptedException {
		// Falls back to "the star" when there is none, so the text always reads.
		String star = myStar() == null ? "the star" : myStar().getName();
		String choice = interact(
			"A small metal cylinder is orbiting " + star + ", all by itself. Its surface is engraved in "
			+ "a script nobody on board recognises, next to a helpful pictogram of a hand unscrewing the "
			+ "lid. Sensors say it is old, hollow and probably harmless. It looks very much like a time "
			+ "capsule.\n"
			+ "What do you do?",
			OPEN, LEAVE);
		// Returns before kill(), so the capsule is still there on the next visit.
		if (choice.equals(LEAVE)) {
			message("You leave the capsule where it is. Somebody went to the trouble of sending it into "
				+ "the future, and it would be a shame to spoil the surprise.");
			return;
		}
		// Killed before the contents are picked, so an opened capsule is gone even if the pick
		// yields nothing.
		kill();
		SubEncounter<TimeCapsule> contents = new SubEncounterManager<TimeCapsule>(getUniverse(), this, CONTENTS).pick();
		// A null pick gets its own short message and no score, unlike the Empty find.
		if (contents == null) {
			message("You bring the capsule aboard and unscrew the lid. It is empty.");
			return;
		}
		contents.run();
	}
}
