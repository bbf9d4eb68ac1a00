package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Solar Patterns. Sunspots in neat rows cross the face of the
 * star. Recording them from afar is a sensors check; flying in close costs fuel but always pays.
 * Once studied, the star has nothing more to show; carrying on leaves the patterns for a later
 * visit.
 */
public class SolarPatterns extends Encounter {
	private static final String RECORD = "Record the patterns and have them analysed.";
	private static final String CLOSER = "Fly in close for a better look.";
	private static final String CARRY_ON = "Carry on.";
	/** Fuel spent diving towards the star and climbing out again. */
	private static final int CLOSE_FUEL = 80;

	public SolarPatterns(Universe u) {
		super(u, "Solar Patterns", 0);
	}

	public void run() throws InterruptedException {
		// myStar() may be null here; the fallback name is used in the question and the happiness
		// reason.
		String star = myStar() == null ? "the star" : myStar().getName();
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		// The highlight lasts only while the question is open.
		myShip().highlightCrew(sensors);
		String choice = interact(
			"As you arrive at " + star + ", " + sensors.getFormalName() + " calls you over to the "
			+ "sensor console. Dark patterns are drifting across the face of the star: sunspots, "
			+ "lined up in neat rows and columns like text on a page.\n"
			+ "\"Stars don't do that,\" " + they(sensors) + " says. \"At least, not on their own.\"\n"
			+ "What do you do?",
			RECORD, CLOSER, CARRY_ON);
		myShip().clearHighlightCrew();
		if (choice.equals(RECORD)) {
			// Only RECORD and CLOSER kill the encounter; carrying on keeps the patterns for a
			// later visit.
			kill();
			// A failed check still gives 3 science, so recording is never wasted.
			if (sensors.skillCheck(Skill.SENSORS, 20, null, getRandom())) {
				message(sensors.getFormalName() + " spends two days with the recordings and emerges "
					+ "looking very pleased. The rows are a message: a count of "
					+ "the prime numbers, then a diagram of the star's planets, then something that might "
					+ "be a recipe. Somebody, long ago, taught this star to write.\n"
					+ "Fleet science will be delighted.");
				sensors.changeHappiness(4, "decoding the solar patterns");
				changeScore("Science", 15);
			} else {
				message(sensors.getFormalName() + " spends two days with the recordings and emerges none "
					+ "the wiser. The rows may be a message, or a very tidy coincidence. The recordings are "
					+ "filed for the scientists back home, who will no doubt argue about them for years.");
				changeScore("Science", 3);
			}
		} else if (choice.equals(CLOSER)) {
			kill();
			// Fuel is spent whatever happens; there is no check on this path.
			myShip().changeFuel(-CLOSE_FUEL);
			message("You take the " + shipName() + " in as close as the heat shields allow. It gets very "
				+ "warm on board, and the crew complain bitterly, but from up close the patterns are "
				+ "unmistakable: a slow, careful message in the language of mathematics, repeating every "
				+ "eleven hours. It costs " + CLOSE_FUEL + " litres of fuel to climb back out, and nobody "
				+ "has managed to read it yet, but the recordings are superb.");
			changeCrewHappiness(-2, "roasting near " + star);
			// 20 science, more than even a successful recording gives, in exchange for 80 litres
			// and crew happiness.
			changeScore("Science", 20);
		} else {
			message("You leave the star to its writing. Whatever it has to say, it has presumably been "
				+ "saying it for a long time, and can go on a little longer.");
		}
	}
}
