package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.util.List;

/**
 * Random encounter of the base pack: Ruins. The player may send a landing party down to the ruins
 * of a dead city; what the party finds is a sub-encounter from the FINDS table. Once explored, the
 * ruins are killed; left alone, they wait for the next visit.
 */
public class Ruins extends Encounter {
	public static final SubEncounterManager.Type FINDS = new SubEncounterManager.Type("Ruins finds");

	private static final String[] PLANET_NUMBERS = { "II", "III", "IV", "V", "VI" };
	private static final String EXPLORE = "Send a landing party down.";
	private static final String LEAVE = "Leave the ruins to the archaeologists.";

	/**
	 * Set on the first run and kept, so a later visit to the same ruins shows the same name.
	 */
	String planetName;
	/**
	 * The crew members the player sent down, set before the find runs.
	 */
	List<CrewMember> party;

	public Ruins(Universe u) {
		super(u, "Ruins", 0);
	}

	public void run() throws InterruptedException {
		if (planetName == null) {
			// Star name plus a random numeral from II to VI, e.g. a star named Altair gives
			// "Altair III". With no star, the prefix is "Ruin".
			planetName = (myStar() == null ? "Ruin" : myStar().getName()) + " " + PLANET_NUMBERS[getRandom().nextInt(PLANET_NUMBERS.length)];
		}
		String choice = interact("Sensors pick up straight lines on the surface of " + planetName + ": streets, walls and "
				+ "the stumps of towers, the ruins of a city abandoned long ago. Nothing answers your hails, and "
				+ "nothing moves down there except the dust.\nWhat do you do?",
				EXPLORE, LEAVE);
		if (choice.equals(LEAVE)) {
			message("You make a note of the ruins in the log and leave them in peace. They have waited this long.");
			return;
		}
		// Between one and three crew, never the captain or a passenger. The result may still come
		// back empty.
		party = AddonChooser.choose(getUniverse(), "Who goes down to the ruins?", myShip().crew.getCurrent(), 1, 3, true,
				new NotTheCaptain(), new NotPassenger());
		// Returns before kill(), so the ruins wait for the next visit. The finds rely on a
		// non-empty party.
		if (party.isEmpty()) {
			message("On second thoughts, you leave the ruins in peace.");
			return;
		}
		// Killed before the find runs, so the ruins are gone whatever turns up, including nothing.
		kill();
		for (CrewMember cm : party) {
			myShip().highlightCrew(cm);
		}
		message("The shuttle sets down in what was once a square. The landing party picks its way through "
				+ "fallen arches and empty doorways, sweeping the rubble with their scanners.");
		changeScore("Exploration", 5);
		// pick() may return null when the table yields no find.
		SubEncounter<Ruins> find = new SubEncounterManager<Ruins>(getUniverse(), this, FINDS).pick();
		if (find != null) {
			find.run();
		} else {
			message("After a day of searching, the party returns with nothing but sand in their boots.");
		}
		myShip().clearHighlightCrew();
	}

	/**
	 * The member of the landing party best at the skill, or the first of the party when nobody in
	 * it has the skill.
	 */
	CrewMember partyMember(Skill skill) {
		// Requires a non-empty party. With an empty one, get(0) throws.
		CrewMember best = CrewMember.findMostSkilled(party, skill);
		return best != null ? best : party.get(0);
	}
}
