/*
 * Offers crates of sauce with three answers that differ in cargo and morale. Tasting picks one
 * random party member as taster, gives one jar and raises the whole crew's happiness by 4. Taking
 * gives three jars and leaves morale unchanged. Leaving gives nothing.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Xiri-Xiri Sauce, crates of it. Tasted, it cheers the whole crew up;
 * untasted, it fills the cargo hold.
 */
public class XiriXiriSauce extends SubEncounter<Ruins> {
	private static final String TASTE = "\"Somebody taste it.\"";
	private static final String TAKE = "\"Take the crates aboard. Somebody might buy them.\"";
	private static final String LEAVE = "\"Leave it. Nobody knows what's in it.\"";

	public XiriXiriSauce(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Xiri-Xiri Sauce", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		String choice = interact("In the cellar of a collapsed building, the landing party finds crates of sealed jars. "
				+ "The labels have faded, but one word is repeated on all of them, and the translator renders it "
				+ "as \"Xiri-Xiri\". The contents are dark red and, by all readings, perfectly preserved.\n"
				+ "What do you order?",
				TASTE, TAKE, LEAVE);
		if (choice.equals(TASTE)) {
			// Each party member is equally likely. The party is never empty here, because Ruins
			// returns before picking a find when nobody was chosen, so nextInt always gets a
			// positive bound; a party of 3 yields index 0, 1 or 2.
			CrewMember taster = parent.party.get(getRandom().nextInt(parent.party.size()));
			myShip().highlightCrew(taster);
			message(taster.getFormalName() + " bravely dips a finger into a jar, tastes it, and goes very quiet. "
					+ "Then comes a request for a spoon.\n"
					+ "That evening, the whole crew eats Xiri-Xiri sauce with everything. It is, everyone agrees, "
					+ "the finest thing ever to come out of a ruin. By the end of the week, only one jar is left.");
			// One jar is still given after the crew eats the rest, matching the last jar in the
			// message above.
			myShip().give(Cargos.getXiriXiriSauce());
			changeCrewHappiness(4, "Xiri-Xiri sauce with every meal");
			myShip().clearHighlightCrew();
		} else if (choice.equals(TAKE)) {
			for (int i = 0; i < 3; i++) {
				myShip().give(Cargos.getXiriXiriSauce());
			}
			message("The crates are stacked in the cargo hold of the " + shipName() + ", unopened. Every now and "
					+ "then, somebody can be found standing next to them, thinking.");
		} else {
			message("You leave the jars in their cellar. The landing party grumbles all the way back to the shuttle.");
		}
	}
}
