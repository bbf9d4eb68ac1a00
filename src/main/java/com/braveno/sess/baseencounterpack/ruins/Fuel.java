/*
 * Lets the landing party's engineer pump an old antimatter store into the ship. The amount is
 * scaled by diff and halved on a failed engineering check. Declining costs nothing and gains
 * nothing.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Fuel, in an old antimatter store. Pumping it aboard is an engineering job:
 * done well, the ship gets all of it; done badly, half.
 */
public class Fuel extends SubEncounter<Ruins> {
	private static final String PUMP = "\"Pump it aboard.\"";
	private static final String LEAVE = "\"Leave it. Old antimatter is nothing to trifle with.\"";

	public Fuel(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Fuel", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		CrewMember engineer = parent.partyMember(Skill.ENGINEER);
		myShip().highlightCrew(engineer);
		// Computed before the prompt, so the figure quoted in the dialogue is the one that is
		// pumped.
		int amount = diff(400, 300, 250, 200);
		String choice = interact("Beneath the ruins, the landing party finds a storage vault. Its containment fields are "
				+ "still humming, and inside them hang tanks of antimatter.\n"
				+ "\"There must be " + amount + " litres here, " + Sir() + ",\" " + engineer.getFormalName()
				+ " says. \"The fields look stable. Mostly.\"\n"
				+ "What do you order?",
				PUMP, LEAVE);
		if (choice.equals(PUMP)) {
			if (engineer.skillCheck(Skill.ENGINEER, 10, null, getRandom())) {
				// A pass delivers the full amount and raises crew happiness by 1.
				myShip().changeFuel(amount);
				message(engineer.getFormalName() + " coaxes the antimatter out of the vault one tank at a time. "
						+ "A few hours later, " + amount + " litres of fuel are safely aboard the " + shipName() + ".");
				changeCrewHappiness(1, "the fuel found on " + parent.planetName);
			} else {
				// Half the amount still arrives on a failure; with 250 quoted, 125 litres are
				// added. Every diff value here is even, so the integer division drops nothing.
				myShip().changeFuel(amount / 2);
				message("Halfway through the pumping, one of the containment fields flickers and dies. "
						+ engineer.getFormalName() + " shuts the valves just in time, and the rest of the vault "
						+ "vanishes in a brief, very bright light. " + (amount / 2) + " litres made it aboard.");
				// The engineer alone takes the happiness loss of 5. The rest of the crew is
				// unaffected.
				engineer.changeHappiness(-5, "the near miss on " + parent.planetName);
			}
		} else {
			message("You leave the vault humming to itself. " + engineer.getFormalName() + " looks relieved.");
		}
		// Clears the engineer highlight set before the prompt, on all three outcomes.
		myShip().clearHighlightCrew();
	}
}
