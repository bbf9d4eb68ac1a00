/*
 * Runs the alien device found in the ruins, and its later use from the cargo hold. The landing
 * party's sensors expert voices the first dialogue and makes the study check. Taking the device
 * attaches a Use encounter to the cargo. That Use detaches itself once its own check passes, so
 * the star map can be shown only once.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: an Alien Device, still running. The player takes it aboard, has it
 * studied on the spot, or leaves it. There is only one: once taken or studied, it is not found
 * again. Taken aboard, it can be used from the cargo hold.
 */
public class AlienDevice extends SubEncounter<Ruins> {
	private static final String TAKE = "\"Bring it aboard.\"";
	private static final String STUDY = "\"Study it where it is.\"";
	private static final String LEAVE = "\"Leave it alone.\"";

	public AlienDevice(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Alien Device", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		// The party member picked for sensors stays highlighted for the whole dialogue and is
		// cleared at the end of run, whichever option is chosen.
		CrewMember scientist = parent.partyMember(Skill.SENSORS);
		myShip().highlightCrew(scientist);
		String choice = interact("Deep in the ruins, in a chamber that the dust has somehow never reached, the landing "
				+ "party finds a device the size of a suitcase. It hums. Now and then, lights crawl across its surface "
				+ "in patterns that never quite repeat.\n"
				+ "\"It's drawing power from somewhere, " + Sir() + ",\" " + scientist.getFormalName() + " reports. "
				+ "\"I can't tell from where. Or what for.\"\n"
				+ "What do you order?",
				TAKE, STUDY, LEAVE);
		if (choice.equals(TAKE)) {
			// kill() runs in both the take and study branches, so the device is not found again.
			// Leaving it is the only choice that skips kill().
			kill();
			Cargo device = Cargos.getAlienDevice();
			// The Use encounter is attached before the device goes into the hold. It keeps a
			// reference to this same Cargo so that it can detach itself later.
			device.setEncounter(new Use(getUniverse(), device));
			myShip().give(device);
			message("The device is carried to the shuttle with great care and stowed in the cargo hold of the "
					+ shipName() + ", where it goes on humming. The crew start taking the long way round it.");
			changeScore("Science", 10);
		} else if (choice.equals(STUDY)) {
			kill();
			// kill() has already run, so a failed study still loses the device. A pass gives 20
			// Science and 5 respect, and a fail only costs the scientist 3 happiness.
			if (scientist.skillCheck(Skill.SENSORS, 20, null, getRandom())) {
				message(scientist.getFormalName() + " spends two days with the device and a great many sensors. Its "
						+ "lights, it turns out, are a map of the stars as they stood a million years ago. On the third "
						+ "morning, it switches itself off, as if satisfied.");
				changeScore("Science", 20);
				scientist.changeRespect(5, "the study of the alien device on " + parent.planetName);
			} else {
				message("Half an hour into the study, the device gives a polite chime and crumbles into fine grey "
						+ "powder. " + scientist.getFormalName() + " insists that " + they(scientist)
						+ " did not touch anything.");
				scientist.changeHappiness(-3, "the crumbled device on " + parent.planetName);
			}
		} else {
			message("You leave the device humming in its chamber. Whatever it is doing, it has managed without you "
					+ "for a long time.");
		}
		myShip().clearHighlightCrew();
	}

	/**
	 * Using the device from the cargo hold: powered up by the crew's best at sensors, it shows what
	 * it is for, once, if they pass a sensors check; otherwise it gives them a shock.
	 */
	public static class Use extends Encounter {
		private final Cargo device;

		public Use(Universe u, Cargo device) {
			super(u, "Use the Alien Device", 0);
			this.device = device;
		}

		public void run() throws InterruptedException {
			// Use runs aboard the ship, so the sensors expert is chosen from the whole crew rather
			// than from a landing party.
			CrewMember scientist = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
			myShip().highlightCrew(scientist);
			// The finally clears the highlight on every way out, including the early return when
			// the player declines.
			try {
				String choice = interact("The Alien Device hums in its corner of the hold, its lights crawling.\n"
					+ "\"I could run it a cable from the ship's power, " + Sir() + ",\" " + scientist.getFormalName()
					+ " offers. \"Just to see what it does.\"",
					"\"Do it.\"", "\"Leave it humming.\"");
				if (!choice.equals("\"Do it.\"")) { return; }
				if (scientist.skillCheck(Skill.SENSORS, 20, null, getRandom())) {
					// Clearing the encounter makes this a one-time event. On a failed check it
					// stays attached, so the player can try again and risk another shock.
					device.setEncounter(null);
					message("The lights steady, and a map of the stars as they stood a million years ago fills "
						+ "the hold. " + scientist.getFormalName() + " records every moment of it. Then the device "
						+ "falls silent, and stays so.");
					changeScore("Science", 15);
				} else {
					message("The device gives " + scientist.getFormalName() + " a shock that stands " + their(scientist)
						+ " hair on end, and goes on humming as if nothing had happened.");
					scientist.changeHappiness(-2, "a shock from the alien device");
				}
			} finally {
				myShip().clearHighlightCrew();
			}
		}
	}
}
