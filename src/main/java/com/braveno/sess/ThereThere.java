/*
 * Finds the crew member to comfort, picks who could treat them, puts four options to the player
 * and applies the chosen outcome through morale changes and a message. The chosen crew member
 * stays highlighted for the whole exchange, and the doctor too once sent for.
 */
package com.braveno.sess;

/**
 * In-flight encounter: the unhappiest crew member is found moping, and the captain comforts them,
 * tells them to pull themselves together, or sends them to the ship's doctor (a skill check).
 * Happens only when someone is less than happy.
 */
public class ThereThere extends Encounter {
	public ThereThere(Universe u) {
		super(u, "There There", 0);
	}

	public void run() throws InterruptedException {
		CrewMember glum = null;
		for (CrewMember cm : myShip().crew.getCurrent()) {
			// Captains and passengers are never chosen, however low their morale.
			if (cm.properties.contains(CrewMember.IS_CAPTAIN) || cm.properties.contains(CrewMember.IS_PASSENGER)) { continue; }
			// The strict less-than keeps the first of equally low members in crew order: with
			// morales 30, 20, 20 the first 20 is picked. Nobody below HAPPY_BOUNDARY means no
			// encounter.
			if (cm.getMorale() < CrewMember.HAPPY_BOUNDARY && (glum == null || cm.getMorale() < glum.getMorale())) {
				glum = cm;
			}
		}
		if (glum == null) { return; }
		// With orAnyone set, someone is named even without the DOCTOR skill, preferring a
		// non-captain. Passing glum as excluded means they are never sent to themselves.
		CrewMember doctor = myShip().findCrewMemberWithSkill(Skill.DOCTOR, true, glum);
		myShip().highlightCrew(glum);
		try {
			// The branches below tell the options apart by their opening words only, so changing
			// an option's text means changing the matching startsWith check too.
			String choice = interact(
				"On your way back from the galley you find " + glum.getFormalName() + " sitting alone in the "
				+ "observation lounge, staring at the stars with the expression of someone who has just "
				+ "been told they are all very far away.\n"
				+ "\"Sorry, " + Sir() + ",\" " + they(glum) + " says. \"It's nothing. It's just... everything.\"\n"
				+ "What do you do?",
				"Sit down beside " + them(glum) + ". \"There, there.\"",
				"\"Pull yourself together, " + glum.getLastName() + ".\"",
				"Send " + them(glum) + " to see " + doctor.getFormalName() + ".",
				"Leave " + them(glum) + " to it.");
			if (choice.startsWith("Sit")) {
				glum.changeHappiness(10, "your kind words in the observation lounge");
				glum.changeRespect(2, "your kind words in the observation lounge");
				message("You sit with " + glum.getFormalName() + " for an hour, listening to " + their(glum)
					+ " worries about home, the mission and the food. By the end " + they(glum)
					+ " is almost smiling.");
			} else if (choice.startsWith("\"Pull")) {
				glum.changeHappiness(-5, "your lecture in the observation lounge");
				message(glum.getFormalName() + " straightens up, says \"Yes, " + Sir() + "\" in a very small "
					+ "voice, and goes back to " + their(glum) + " post.");
			} else if (choice.startsWith("Send")) {
				myShip().highlightCrew(doctor);
				if (doctor.skillCheck(Skill.DOCTOR, 20, null, getRandom())) {
					glum.changeHappiness(15, "the care of " + doctor.getFormalName());
					message(doctor.getFormalName() + " prescribes a course of rest, sunlamp therapy and long "
						+ "conversations, and " + glum.getFormalName() + " is soon much brighter.");
				} else {
					glum.changeHappiness(2, "the vitamins from " + doctor.getFormalName());
					message(doctor.getFormalName() + " listens for two minutes, prescribes vitamins and calls "
						+ "the next patient. " + glum.getFormalName() + " takes the vitamins.");
				}
			} else {
				message("You leave " + glum.getFormalName() + " to the stars. They are not much comfort, but "
					+ "they are very good at listening.");
			}
		} finally {
			// Runs even when interact is interrupted, so neither glum nor the doctor stays
			// highlighted after the encounter ends.
			myShip().clearHighlightCrew();
		}
	}
}
