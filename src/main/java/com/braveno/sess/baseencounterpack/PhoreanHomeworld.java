/*
 * Offers one three-way choice after the planet's description. Greeting and sampling each kill the
 * encounter inside their own branch; leaving does not, so the planet can be met again.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Phorean Homeworld. The Phoreans are a thinking haze of
 * spores over their planet. Greeting them is a first contact; taking samples is good science and
 * poor manners. Either happens only once. Leaving them be keeps the planet for a later visit.
 */
public class PhoreanHomeworld extends Encounter {
	private static final String GREET = "Reply with a greeting and a short account of humanity.";
	private static final String SAMPLE = "Send down a shuttle to collect samples.";
	private static final String LEAVE = "Leave them be.";

	public PhoreanHomeworld(Universe u) {
		super(u, "Phorean Homeworld", 0);
	}

	public void run() throws InterruptedException {
		// Falls back to "this system" when the encounter has no star.
		String star = myStar() == null ? "this system" : myStar().getName();
		String choice = interact(
			"The third planet of " + star + " is wrapped in a thick yellow haze. Sensors report that "
			+ "the haze is alive: countless spores drifting on the wind, touching, passing signals from "
			+ "one to the next. Together they are the Phoreans, a species that thinks in clouds the size "
			+ "of continents.\n"
			+ "As you watch, a patch of haze over the equator darkens and rearranges itself into "
			+ "letters, copied from your own hull markings.\n"
			+ "HELLO. WHAT ARE YOU.\n"
			+ "What do you do?",
			GREET, SAMPLE, LEAVE);
		if (choice.equals(GREET)) {
			// Killed in each branch that acts on the Phoreans; the leave branch below has no kill.
			kill();
			message("You transmit a greeting, a short history of humanity and, after some debate on the "
				+ "bridge, a selection of music. The haze churns for most of a day.\n"
				+ "WELCOME, it writes at last. WE LIKED THE MUSIC. THE HISTORY LESS SO.\n"
				+ "It is, everyone agrees, a fair review. You leave the Phoreans a beacon so that they can "
				+ "call Earth whenever they like.");
			// Greeting is the generous outcome: 20 alien relations score, crew happiness and 20
			// goodness, with no cost.
			changeScore("Alien relations", 20);
			changeCrewHappiness(3, "first contact with the Phoreans");
			goodness(20);
		} else if (choice.equals(SAMPLE)) {
			kill();
			// The shuttle goes with the crew member found for the doctor skill, highlighted only
			// while the sample message is shown.
			CrewMember doctor = myShip().findCrewMemberWithSkill(Skill.DOCTOR, true);
			myShip().highlightCrew(doctor);
			message(doctor.getFormalName() + " takes a shuttle down and returns with a dozen jars of "
				+ "Phorean spores, and with a sneeze that lasts a week.\n"
				+ "Above the planet, the haze writes a single word: RUDE. It does not write anything "
				+ "else, however long you wait. Collecting samples of a thinking cloud, it turns out, is "
				+ "much like clipping a lock of a stranger's hair.");
			myShip().clearHighlightCrew();
			doctor.changeHappiness(-3, "a week-long sneeze");
			// Sampling trades 15 science score for -5 alien relations and costs the doctor 3
			// happiness.
			changeScore("Science", 15);
			changeScore("Alien relations", -5);
		} else {
			// No kill, score or respect change here.
			message("You decide that the Phoreans can do without visitors for now. As you leave orbit, "
				+ "the haze writes one more word, GOODBYE, then, after a pause, a slightly wistful "
				+ "OK.");
		}
	}
}
