package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.List;

/**
 * Random encounter of the base pack: the asteroid where the prospector Nielsen is said to have
 * hidden his gold. A search party picked from the crew finds the stash if one of them passes a
 * sensors check; a failed search costs fuel and may be tried again on a later visit. Once the
 * stash is found, the encounter is over.
 */
public class NielsensAsteroid extends Encounter {
	private static final String SEARCH = "Send a party to search the asteroid.";
	private static final String LEAVE = "Leave Nielsen's asteroid alone.";
	/**
	 * Fuel spent holding station while the party searches in vain.
	 */
	private static final int SEARCH_FUEL = 30;
	private static final int STASH_GOLD = 3;

	/**
	 * Holds the story of the beacon to the first visit. Later visits get the short line.
	 */
	private boolean visitedBefore;

	public NielsensAsteroid(Universe u) {
		super(u, "Nielsen's Asteroid", 0);
	}

	public void run() throws InterruptedException {
		String msg;
		if (!visitedBefore) {
			CrewMember teller = randomCrew();
			myShip().highlightCrew(teller);
			msg = "A lumpy asteroid drifts past, with a beacon on it that is still, faintly, transmitting: "
					+ "\"PROPERTY OF H. NIELSEN. KEEP OFF. THIS MEANS YOU.\"\n"
					+ "\"Nielsen's Asteroid!\" " + teller.getFormalName() + " exclaims. \"Every prospector's "
					+ "bar tells the story. Nielsen struck gold out here, hid it somewhere on this rock, "
					+ "and was never seen again.\"";
			visitedBefore = true;
		} else {
			msg = "Nielsen's asteroid drifts past again, beacon still complaining.";
		}
		String choice = interact(msg + "\nWhat do you do?", SEARCH, LEAVE);
		// Clears the teller highlight after the choice. It is harmless on later visits, where
		// nothing was highlighted.
		myShip().clearHighlightCrew();
		if (choice.equals(SEARCH)) {
			search();
		}
	}

	/**
	 * The first of the party to pass the sensors check finds the stash.
	 */
	private void search() throws InterruptedException {
		// A party of one to three crew members, never the captain or a passenger.
		List<CrewMember> party = AddonChooser.choose(getUniverse(), "Who goes to search the asteroid? Pick up "
				+ "to three crew members.", myShip().crew.getCurrent(), 1, 3, false, new NotTheCaptain(),
				new NotPassenger());
		// Null means nobody in the party passed the sensors check at difficulty 25.
		CrewMember finder = CrewMember.skillCheck(party, Skill.SENSORS, 25, null, getRandom());
		if (finder != null) {
			myShip().highlightCrew(finder);
			message("After hours of crawling through crevices, " + finder.getFormalName() + " notices that one "
					+ "boulder is a slightly different shade of grey from the others. It is hollow, and "
					+ "inside it are " + STASH_GOLD + " buckets of space gold and a note:\n"
					+ "\"IF YOU ARE READING THIS, YOU ARE NOT NIELSEN. PUT IT BACK.\"\n"
					+ "You do not put it back.");
			myShip().clearHighlightCrew();
			for (int i = 0; i < STASH_GOLD; i++) {
				myShip().give(Cargos.getGold());
			}
			changeScore("Exploration", 10);
			goodness(-10);
			// Only a found stash ends the encounter. A failed search leaves the asteroid to be met
			// again.
			kill();
		} else {
			myShip().changeFuel(-SEARCH_FUEL);
			message("The search party spends hours crawling through crevices and comes back with nothing but "
					+ "dust in their suits. Holding station beside the tumbling asteroid has cost "
					+ SEARCH_FUEL + " litres of fuel.\n"
					+ "Nielsen, it seems, hid his gold well. Or spent it.");
			// A failed search costs 30 litres of fuel and lowers the respect of every party member
			// by 2.
			changeRespect(party, -2, "a wasted search for Nielsen's gold");
		}
	}
}
