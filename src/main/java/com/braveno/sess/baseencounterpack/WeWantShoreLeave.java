/*
 * Picks as spokesperson the crew member, other than the captain or a passenger, with the highest
 * unhappinessFromLackOfShoreLeave(). If no value is above zero, it returns silently. The question
 * offers two or three replies depending on fuel, and the answer is recognised by how its text
 * begins. Only the detour spends fuel and resets every member's shore-leave date. The party raises
 * morale without touching that date. Refusing lowers morale and the spokesperson's respect. kill()
 * is never called, so the encounter can come up again.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * In-flight encounter of the base pack: crew who have gone too long without shore leave demand
 * some. It happens only when someone misses it. The player makes a detour to a pleasant moon
 * (fuel for shore leave), throws a party in the hold, or refuses.
 */
public class WeWantShoreLeave extends Encounter {
	/** Fuel the detour to a moon fit for shore leave costs. */
	static final int DETOUR_FUEL = 50;

	public WeWantShoreLeave(Universe u) {
		super(u, "We Want Shore Leave", 0);
	}

	public void run() throws InterruptedException {
		CrewMember spokesperson = null;
		for (CrewMember cm : myShip().crew.getCurrent()) {
			// The captain and passengers cannot lead the delegation, though the detour below still
			// resets their dates.
			if (cm.properties.contains(CrewMember.IS_CAPTAIN) || cm.properties.contains(CrewMember.IS_PASSENGER)) { continue; }
			int missing = cm.unhappinessFromLackOfShoreLeave();
			// Strictly greater, so on a tie the first member in crew order keeps the role: values
			// 0, 4, 4, 7 pick the last member, and all zeros pick nobody.
			if (missing > 0 && (spokesperson == null || missing > spokesperson.unhappinessFromLackOfShoreLeave())) {
				spokesperson = cm;
			}
		}
		// Nobody misses shore leave, so the encounter ends with no message and no effect.
		if (spokesperson == null) { return; }
		myShip().highlightCrew(spokesperson);
		String msg = "A delegation led by " + spokesperson.getFormalName() + " turns up outside your quarters.\n"
			+ "\"" + Sir() + ", it has been " + spokesperson.monthsSinceShoreLeave() + " months since any of us "
			+ "set foot on anything that wasn't this ship. People are starting to name the rivets. We want "
			+ "shore leave.\"\n"
			+ "What do you reply?";
		String choice;
		// Strictly greater: with exactly 50 litres only two replies are offered; with 51 the
		// detour appears and would leave 1 litre.
		if (myShip().getFuel() > DETOUR_FUEL) {
			choice = interact(msg,
				"\"Very well. We'll stop at the next decent moon for a few days.\"",
				"\"We'll throw a party in the cargo hold instead.\"",
				"\"The mission comes first. Back to your posts.\"");
		} else {
			choice = interact(msg,
				"\"We'll throw a party in the cargo hold instead.\"",
				"\"The mission comes first. Back to your posts.\"");
		}
		myShip().clearHighlightCrew();
		// Matched by prefix, so the reply texts above must keep these openings; any other reply is
		// treated as a refusal.
		if (choice.startsWith("\"Very well")) {
			myShip().changeFuel(-DETOUR_FUEL);
			for (CrewMember cm : myShip().crew.getCurrent()) {
				// Every member gets the current date, including the captain and passengers skipped
				// when the spokesperson was chosen.
				cm.setLastShoreLeave(getUniverse().getCurrentDate());
			}
			changeCrewHappiness(5, "shore leave on a pleasant moon");
			message("The " + shipName() + " makes a detour to a moon with breathable air, a warm sea and "
				+ "nothing whatsoever to do. The crew spend three days doing it, and come back sunburnt and "
				+ "cheerful.\nThe detour costs " + DETOUR_FUEL + " litres of fuel.");
		} else if (choice.startsWith("\"We'll throw")) {
			changeCrewHappiness(3, "the party in the cargo hold");
			message("The party in the cargo hold is a modest success. There is music, there is dancing, "
				+ "and there is a punch that the chief engineer insists is not made from coolant. It is "
				+ "not shore leave, but it helps.");
		} else {
			changeCrewHappiness(-5, "being refused shore leave");
			// Comes on top of the crew-wide -5 happiness, and falls on the spokesperson alone.
			spokesperson.changeRespect(-5, "your refusal of shore leave");
			message(spokesperson.getFormalName() + " salutes stiffly and leads the delegation away. The "
				+ "mood in the mess that evening is distinctly chilly.");
		}
	}
}
