/*
 * run asks its question with the engineer highlighted, then dispatches on the answer. Repairing
 * hands off to repair, where that same engineer makes a single check. Stripping gives a bucket of
 * gold at a cost in Fleet respect. Leaving only prints a line. kill() is called only inside the
 * repair and strip paths, so leaving is the one answer that keeps the relay for a later visit.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: an old Fleet survey relay, broken. Repairing it lets the
 * crew send messages home and pleases Fleet HQ, if the engineer manages it; stripping it gives a
 * bucket of space gold and displeases Fleet HQ. Either ends the encounter for good; leaving it
 * keeps it for a later visit.
 */
public class CommSat extends Encounter {
	private static final String REPAIR = "Repair it.";
	private static final String STRIP = "Strip it for parts.";
	private static final String LEAVE = "Leave it be.";

	public CommSat(Universe u) {
		super(u, "Comm Sat", 0);
	}

	public void run() throws InterruptedException {
		CrewMember engineer = myShip().findCrewMemberWithSkill(Skill.ENGINEER, true);
		myShip().highlightCrew(engineer);
		String choice = interact("A satellite drifts in a lazy orbit around " + myStar().getName() + ". "
				+ "According to the faded markings it is a Fleet survey relay, put out by some expedition long "
				+ "before yours and long since forgotten. Its dish is bent and its lights are out.\n"
				+ "\"The dish is only knocked out of true, " + Sir() + ",\" " + engineer.getFormalName()
				+ " says. \"Get it working and it would reach the relay network again. Everyone could send "
				+ "a message home.\"\n"
				+ "What do you do?",
				REPAIR, STRIP, LEAVE);
		myShip().clearHighlightCrew();
		// Both the repair and strip branches return, so the closing message is reached only when
		// neither was chosen.
		if (choice.equals(REPAIR)) {
			repair(engineer);
			return;
		}
		if (choice.equals(STRIP)) {
			// Stripping gives exactly one bucket of gold and costs 1 Fleet respect.
			kill();
			myShip().give(Cargos.getGold());
			fleet().changeRespect(-1, "stripped a Fleet survey relay near " + myStar().getName() + " for parts");
			message("The relay's contacts turn out to be gold-plated, in the lavish style of an earlier and "
					+ "better-funded Fleet. By the time your engineers are done, there is a bucket of space "
					+ "gold in the hold and very little relay left in orbit.");
			return;
		}
		message("You leave the relay to its orbit.");
	}

	private void repair(CrewMember engineer) throws InterruptedException {
		// Killed before the roll, so a failed repair is final as well: the dish is gone and the
		// relay cannot be tried again.
		kill();
		myShip().highlightCrew(engineer);
		// The check is at difficulty 20. Success gives 5 crew happiness, 2 Fleet respect and 5
		// Exploration. Failure only costs the crew 2 happiness.
		if (engineer.skillCheck(Skill.ENGINEER, 20, null, getRandom())) {
			changeCrewHappiness(5, "sending messages home");
			fleet().changeRespect(2, "repaired a survey relay near " + myStar().getName());
			changeScore("Exploration", 5);
			message(engineer.getFormalName() + " spends an afternoon outside with a spanner and a great deal of "
					+ "patience, and the relay's lights blink on one by one. That evening the whole crew "
					+ "queues at the comm station to record messages home, and Fleet HQ sends a short note "
					+ "of thanks for the restored relay.");
		} else {
			changeCrewHappiness(-2, "the broken relay");
			message(engineer.getFormalName() + " is easing the dish back into true when something inside it "
					+ "goes \"ping\", and the whole dish sails off into space. There will be no messages home "
					+ "from here. The crew take it well, in the sense that nobody says anything to your face.");
		}
		// The engineer stays highlighted through whichever outcome message is shown, and is
		// cleared here after both.
		myShip().clearHighlightCrew();
	}
}
