package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.strategyai.AISettings;

/**
 * Random encounter of the base pack: old security drones, left by nobody knows whom, guard the
 * system. The player broadcasts a shutdown code (a computers check; on failure the drones
 * attack), detours around them, or attacks first. Shut down or destroyed, the drones yield fuel
 * cells and stay gone; after a detour they are still there.
 */
public class Drones extends Encounter {
	private static final String SHUTDOWN = "Broadcast a shutdown code.";
	private static final String DETOUR = "Detour around them.";
	private static final String ATTACK = "Open fire before they do.";
	/**
	 * Fuel in the cells salvaged from the drones.
	 */
	private static final int SALVAGE_FUEL = 120;
	/**
	 * Fuel spent going the long way round.
	 */
	private static final int DETOUR_FUEL = 40;

	public Drones(Universe u) {
		super(u, "Drones", 0);
	}

	public void run() throws InterruptedException {
		CrewMember hacker = myShip().findCrewMemberWithSkill(Skill.COMPUTERS, true);
		// The third argument keeps the hacker from also being picked as the scanner. With nobody
		// else suitable, the hacker speaks both lines.
		CrewMember scanner = myShip().findCrewMemberWithSkill(Skill.SENSORS, true, hacker);
		if (scanner == null) {
			scanner = hacker;
		}
		myShip().highlightCrew(scanner);
		myShip().highlightCrew(hacker);
		String choice = interact("As you enter the system, " + scanner.getFormalName() + " reports a cloud of "
				+ "small objects ahead. \"Drones, " + Sir() + ". Old ones, armed, and waking up. They're "
				+ "sending us something.\"\n"
				+ "The something turns out to be a demand for an authorisation code, repeated in a dozen "
				+ "languages, none of them human.\n"
				+ "\"I could try broadcasting a generic shutdown code,\" " + hacker.getFormalName() + " offers. "
				+ "\"Most security systems have one. Most.\"\n"
				+ "What do you do?",
				SHUTDOWN, DETOUR, ATTACK);
		myShip().clearHighlightCrew();
		if (choice.equals(SHUTDOWN)) {
			// Difficulty 25. On failure the drones get the first shot.
			if (hacker.skillCheck(Skill.COMPUTERS, 25, null, getRandom())) {
				message("After a few tries, " + hacker.getFormalName() + " finds a code the drones accept. One "
						+ "by one, their lights go out.\n"
						+ "You spend a pleasant afternoon taking them apart. Their weapons are fused solid, "
						+ "but their fuel cells are full: " + SALVAGE_FUEL + " litres, once converted.");
				myShip().changeFuel(SALVAGE_FUEL);
				changeScore("Science", 15);
				hacker.changeHappiness(3, "outwitting the drones");
				// Only a successful shutdown kills here. After a failed code, fight decides
				// whether the drones stay.
				kill();
			} else {
				message("The drones consider " + hacker.getFormalName() + "'s code for a moment, then open fire.");
				fight(true);
			}
		} else if (choice.equals(DETOUR)) {
			// Detouring costs fuel but does not kill, so the drones are met again on a later
			// visit.
			myShip().changeFuel(-DETOUR_FUEL);
			message("You give the drones a wide berth. They watch you go, but do not follow. The detour costs "
					+ DETOUR_FUEL + " litres of fuel.");
		} else {
			// Attacking first hands the player the opening shot.
			fight(false);
		}
	}

	/**
	 * The battle against the drones: the player's ship destroyed ends the game, a ship that left
	 * has fled, a disabled one is left alone once the drones lose interest, and otherwise the drones
	 * are beaten and their fuel cells salvaged.
	 */
	void fight(boolean enemyStarts) throws InterruptedException {
		AISettings settings = new AISettings();
		settings.dmgToEnemyPreference = AISettings.VERY_AGGRESSIVE;
		settings.missileShootdownThreshold = AISettings.FREQUENTLY_SHOOT_MISSILES;
		// Two to four drones, from the values given to diff. The last two values are both 4.
		CombatShip[] drones = new CombatShip[diff(2, 3, 4, 4).intValue()];
		for (int i = 0; i < drones.length; i++) {
			// Drones are numbered from 1, not 0.
			drones[i] = Armoury.getSecurityDrone(getUniverse(), i + 1);
		}
		runCombat("Drones", settings, enemyStarts, null, drones);
		if (lostOrFled("You leave the drones behind. They return to their posts, waiting for the next visitor.", false)) {
			return;
		}
		// Any drone still alive and able to fight means the combat ended with the player's ship
		// disabled, not the drones beaten.
		boolean dronesActive = false;
		for (CombatShip drone : drones) {
			dronesActive = dronesActive || (drone.isAlive() && !drone.isDisabled());
		}
		if (dronesActive) {
			message("With the " + shipName() + " disabled, you brace for the end. It does not come: the drones, "
					+ "having no further orders about disabled ships, lose interest and drift back to their "
					+ "posts.\n"
					+ "It takes your engineers several hours to get the engines running again.");
			changeCrewHappiness(-3, "a narrow escape from the drones");
			myShip().makeUnDisabled();
			return;
		}
		// Killed only once every drone is dead or disabled, so a disabled escape leaves the drones
		// in place.
		kill();
		message("The last drone goes dark. Sifting through the wreckage, you recover enough intact fuel cells "
				+ "to give you " + SALVAGE_FUEL + " litres of fuel.");
		myShip().changeFuel(SALVAGE_FUEL);
		changeScore("Combat", 10);
		// The player can win while left disabled, so the ship is restored here as well.
		if (myShip().getDirtyCombatShip().isDisabled()) {
			myShip().makeUnDisabled();
		}
	}
}
