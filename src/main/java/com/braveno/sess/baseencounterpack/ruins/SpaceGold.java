/*
 * Lets the player loot a shrine in one of three ways, trading cargo against goodness and morale.
 * Taking all gives diff(4, 3, 3, 2) gold and costs 10 goodness. Taking some gives one gold with no
 * other effect. Leaving gives none, gains 20 goodness and lowers crew happiness by 2.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Space Gold, heaped in a shrine. The player takes all of it, only what lies
 * outside the shrine, or none.
 */
public class SpaceGold extends SubEncounter<Ruins> {
	private static final String ALL = "\"Take all of it.\"";
	private static final String SOME = "\"Take what's lying outside the shrine, and leave the rest.\"";
	private static final String NONE = "\"Leave it. It isn't ours.\"";

	public SpaceGold(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Space Gold", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		// The party's sensors expert speaks the report; when nobody has the skill, partyMember
		// uses the first party member.
		CrewMember finder = parent.partyMember(Skill.SENSORS);
		myShip().highlightCrew(finder);
		String choice = interact("In the middle of the ruins stands a squat, domed building, its doors long gone. Inside, "
				+ "around the feet of a statue with too many elbows, lie heaps of space gold. A few buckets' worth "
				+ "have spilled down the steps outside.\n"
				+ "\"Looks like offerings, " + Sir() + ",\" " + finder.getFormalName() + " reports. \"Whoever they were "
				+ "for isn't going to miss them.\"\n"
				+ "What do you order?",
				ALL, SOME, NONE);
		// Cleared before the branches so that the two early returns below also leave no crew
		// member highlighted.
		myShip().clearHighlightCrew();
		if (choice.equals(ALL)) {
			int amount = diff(4, 3, 3, 2);
			for (int i = 0; i < amount; i++) {
				myShip().give(Cargos.getGold());
			}
			message("The landing party shovels the gold into buckets and ferries it up to the " + shipName() + ". "
					+ "The statue watches them go with an expression that nobody quite likes.");
			goodness(-10);
			return;
		}
		if (choice.equals(SOME)) {
			myShip().give(Cargos.getGold());
			message("The party collects the gold from the steps, a bucket's worth, and leaves the shrine itself "
					+ "untouched. It seems only polite.");
			return;
		}
		// Reached by every answer other than ALL and SOME, so NONE is the default path.
		message("The landing party returns empty-handed and somewhat baffled. Over dinner, the decision is "
				+ "debated at length.");
		changeCrewHappiness(-2, "the gold left behind on " + parent.planetName);
		goodness(20);
	}
}
