/*
 * Lets the player catalogue a set of biospheres and give the crew shore leave there, each at most
 * once. Three flags on the encounter remember what has been done between visits. Each pass of the
 * loop offers only the actions not yet taken. The encounter is removed with kill() only when the
 * player leaves after both have been done.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: orbital biospheres, each holding a whole ecosystem, left in
 * the care of their robots. The player may catalogue them for science and give the crew shore
 * leave in one, each once; the spheres stay for later visits until both are done.
 */
public class Biospheres extends Encounter {
	private static final String CATALOGUE = "Catalogue the ecosystems.";
	private static final String SHORE_LEAVE = "Let the crew stretch their legs in the rainforest sphere.";
	private static final String LEAVE = "Leave the spheres to their robots.";

	/**
	 * These flags live on the encounter instance, so they carry over from one visit to the next.
	 */
	private boolean visitedBefore;
	private boolean catalogued;
	private boolean shoreLeaveTaken;

	public Biospheres(Universe u) {
		super(u, "Biospheres", 0);
	}

	public void run() throws InterruptedException {
		// A doctor is preferred as the scientist; a sensors crew member is used only when the
		// doctor search returns null.
		CrewMember scientist = myShip().findCrewMemberWithSkill(Skill.DOCTOR, false);
		if (scientist == null) {
			scientist = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		}
		String msg;
		// The flag is set before the long introduction is built, so the introduction is shown on
		// the first visit only; later visits get the short line.
		if (!visitedBefore) {
			visitedBefore = true;
			msg = "Strung out along the orbit of " + myStar().getName() + "'s fourth planet are dozens of "
					+ "great glass spheres, each a few hundred metres across and each holding a world in "
					+ "miniature: here a rainforest, there a salt marsh, there something purple that appears "
					+ "to be eating something else purple. Nobody answers your hails. Small robots crawl over "
					+ "the glass, polishing it.\n"
					+ "\"Biospheres, " + Sir() + ",\" " + scientist.getFormalName() + " says, nose pressed to "
					+ "the viewport. \"Someone built a zoo of whole ecosystems, and left the keepers running.\"";
		} else {
			msg = "You return to the biospheres. The robots are still polishing.";
		}
		// The options are rebuilt on every pass. A finished action drops out, and LEAVE is always
		// there, so the list is never empty.
		while (true) {
			ArrayList<String> options = new ArrayList<String>();
			if (!catalogued) { options.add(CATALOGUE); }
			if (!shoreLeaveTaken) { options.add(SHORE_LEAVE); }
			options.add(LEAVE);
			myShip().highlightCrew(scientist);
			String choice = interact(msg + "\nWhat do you do?", options.toArray(new String[0]));
			myShip().clearHighlightCrew();
			if (choice.equals(CATALOGUE)) {
				catalogue(scientist);
			} else if (choice.equals(SHORE_LEAVE)) {
				shoreLeave();
			} else {
				message("You leave the biospheres behind, gleaming.");
				// Leaving with either action still open keeps the encounter for a later visit.
				if (catalogued && shoreLeaveTaken) { kill(); }
				return;
			}
			// After an action, the question repeats with this shorter lead-in.
			msg = "The robots carry on polishing.";
		}
	}

	private void catalogue(CrewMember scientist) throws InterruptedException {
		// The flag is set first, which removes CATALOGUE from the next round of options.
		catalogued = true;
		changeScore("Science", 15);
		scientist.changeHappiness(5, "cataloguing the biospheres");
		message(scientist.getFormalName() + " and a team of volunteers spend three days going from sphere to "
				+ "sphere with sample jars and scanners. They catalogue four hundred new species, one of which "
				+ "bites " + scientist.getLastName() + " on the ankle and is named after " + them(scientist)
				+ " in revenge.");
	}

	private void shoreLeave() throws InterruptedException {
		shoreLeaveTaken = true;
		changeCrewHappiness(6, "shore leave in the biospheres");
		// Every current crew member gets the current date as their last shore leave, not just the
		// scientist.
		for (CrewMember cm : myShip().crew.getCurrent()) {
			cm.setLastShoreLeave(getUniverse().getCurrentDate());
		}
		message("The robots make no objection to visitors, as long as they wipe their feet. The crew spend a "
				+ "long, warm day in the rainforest sphere, swimming in the river, napping under the ferns and "
				+ "being stared at by something with enormous eyes. They come back aboard relaxed, sunburnt "
				+ "and slightly damp.");
	}
}
