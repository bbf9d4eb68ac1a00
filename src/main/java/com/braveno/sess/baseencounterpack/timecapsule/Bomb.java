/*
 * Plays a panic jingle, then offers two ways to deal with a bomb, one of them named after the
 * ship's engineer. Defusing rolls an engineering check at 20. Success raises the engineer's
 * happiness by 5 and the Science score by 10; failure lowers crew happiness by 3. The airlock
 * option changes no score or happiness.
 */
package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: a bomb, still ticking. The engineer may try to defuse it (an
 * engineering check: success is a find for science, failure a fright), or it goes out of the
 * airlock.
 */
public class Bomb extends SubEncounter<TimeCapsule> {
	private static final String AIRLOCK = "Throw it out of the airlock.";

	public Bomb(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Bomb", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		jingle("panic");
		CrewMember engineer = myShip().findCrewMemberWithSkill(Skill.ENGINEER, true);
		// Built at run time from the engineer's name, so it cannot be a constant like AIRLOCK. The
		// same string is given to interact and then compared with equals below.
		String defuse = "Have " + engineer.getFormalName() + " defuse it.";
		myShip().highlightCrew(engineer);
		String choice = interact("You bring the capsule aboard and unscrew the lid. Nestled inside, in a "
			+ "bed of foam, is a cylinder with a blinking light and a row of alien numerals that are "
			+ "quite clearly counting down. Whoever left it had either a very dark sense of humour or a "
			+ "very long grudge.\n"
			+ "\"I think I can take it apart,\" " + engineer.getFormalName() + " says, not sounding "
			+ "entirely sure.\n"
			+ "What do you do?",
			defuse, AIRLOCK);
		if (choice.equals(defuse)) {
			// The engineer named in the option makes the check. Either outcome only prints a
			// message and changes happiness or score.
			if (engineer.skillCheck(Skill.ENGINEER, 20, null, getRandom())) {
				message(engineer.getFormalName() + " opens the casing, studies the wiring for a long "
					+ "minute, and cuts a single wire. The numerals stop. The whole ship breathes out.\n"
					+ "The bomb turns out to be a marvel of miniature engineering, and a great deal more "
					+ "interesting to the scientists back home now that it is not going to explode.");
				engineer.changeHappiness(5, "defusing the time capsule bomb");
				changeScore("Science", 10);
			} else {
				message(engineer.getFormalName() + " opens the casing and cuts a wire. The numerals start "
					+ "counting down a good deal faster. " + They(engineer) + " sprints for the airlock "
					+ "and throws the thing out with seconds to spare, and it goes off just clear of the "
					+ "hull, rattling every cup on board.\n"
					+ "Nobody is hurt, though several people have to sit down for a while.");
				changeCrewHappiness(-3, "the time capsule bomb");
			}
		} else {
			message("The capsule goes out of the airlock, lid and all, and explodes at a safe distance. "
				+ "The crew watch the fireball through the portholes and agree that this was, on balance, "
				+ "the right call.");
		}
		// Reached on every path, so the highlight set before the question is always cleared.
		myShip().clearHighlightCrew();
	}
}
