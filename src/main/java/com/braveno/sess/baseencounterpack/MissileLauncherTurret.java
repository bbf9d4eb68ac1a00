/*
 * Confronts the ship with an armed missile turret and offers a hack, a fight or a retreat. A
 * successful hack ends the encounter and salvages a diff-chosen number of missiles, while a failed
 * hack falls into fight(), where the turret shoots first. fight() checks the combat result in
 * order: lost ship, disabled turret with salvage of its unfired missiles, ship fled, ship
 * disabled. Retreating costs fuel and does not kill the encounter.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.strategyai.AISettings;

/**
 * Random encounter of the base pack: Missile Launcher Turret. An automated turret in orbit locks
 * on to the ship. The player has it hacked, fights it, or backs off; a hacked or destroyed turret
 * leaves missiles to salvage and is killed, while one left alone is there on the next visit.
 */
public class MissileLauncherTurret extends Encounter {
	/**
	 * The labels are what interact returns and are matched by equals, so each must stay distinct.
	 */
	private static final String HACK = "\"Try it.\"";
	private static final String FIGHT = "\"Blow it up.\"";
	private static final String LEAVE = "\"Back off. Slowly.\"";

	public MissileLauncherTurret(Universe u) {
		super(u, "Missile Launcher Turret", 0);
	}

	public void run() throws InterruptedException {
		jingle("panic");
		CrewMember hacker = myShip().findCrewMemberWithSkill(Skill.COMPUTERS, true);
		myShip().highlightCrew(hacker);
		String choice = interact("As the " + shipName() + " drops into orbit, the proximity alarm goes off. A missile "
				+ "launcher turret, the automated leftover of some long-forgotten war, is drifting a few kilometres "
				+ "off, and it has just locked on to you.\n"
				+ "\"It hasn't fired yet, " + Sir() + ",\" " + hacker.getFormalName() + " says. \"I think it's "
				+ "waiting for a password. I might be able to talk it out of shooting.\"\n"
				+ "What do you order?",
				HACK, FIGHT, LEAVE);
		myShip().clearHighlightCrew();
		if (choice.equals(HACK)) {
			if (hacker.skillCheck(Skill.COMPUTERS, 25, null, getRandom())) {
				kill();
				// The salvage count is one of the four values passed to diff, and the same number
				// is quoted in the message and handed to salvage().
				int missiles = diff(4, 3, 3, 2);
				message(hacker.getFormalName() + " spends a tense hour sending the turret increasingly polite "
						+ "requests. At last, it powers down with a sulky click. Its magazine holds " + missiles
						+ " missiles, which your engineers refit to the " + shipName() + "'s own launcher.");
				salvage(missiles);
				hacker.changeRespect(5, "talking down the missile turret");
				return;
			}
			// A failed hack leaves the encounter alive and goes straight into combat.
			message("The turret takes offence at the third password and opens its launch doors.");
			fight();
			return;
		}
		if (choice.equals(FIGHT)) {
			fight();
			return;
		}
		// Backing off never calls kill(), so the turret stays for a later visit; the fuel cost is
		// one of diff's four values.
		int fuel = diff(20, 30, 40, 50);
		myShip().changeFuel(-fuel);
		message("You back the " + shipName() + " out of the turret's range and take the long way round the system. "
				+ "The detour costs " + fuel + " litres of fuel. The turret tracks you all the way, and goes on "
				+ "waiting for the next visitor.");
	}

	void fight() throws InterruptedException {
		AISettings settings = new AISettings();
		settings.dmgToEnemyPreference = AISettings.AGGRESSIVE;
		// The AI is set to push damage and not spend its fire on missiles.
		settings.missileShootdownThreshold = AISettings.DONT_SHOOT_MISSILES;
		CombatShip turret = Armoury.getMissileLauncherTurret(getUniverse(), diff(3, 4, 6, 6).intValue());
		runCombat("Missile Launcher Turret", settings, true, null, turret);
		// The checks run from the worst outcome down; a destroyed player ship ends everything
		// through loseShip() before the turret's state is looked at.
		if (!myShip().getDirtyCombatShip().isAlive()) {
			loseShip();
			return;
		}
		if (turret.isDisabled()) {
			kill();
			// The missiles the turret did not fire are what is left to salvage.
			int missiles = 0;
			// Each MissileAmmo item still fitted counts as one missile. With none left, the
			// message skips the wreckage line and salvage(0) gives nothing.
			for (CombatEquipment e : turret.getEquipment()) {
				if (e instanceof MissileAmmo) {
					missiles++;
				}
			}
			String msg = "The turret breaks apart in a shower of sparks and goes quiet for good.";
			if (missiles > 0) {
				msg += " Among the wreckage, your crew find " + missiles + " missiles still intact, and your "
						+ "engineers refit them to the " + shipName() + "'s own launcher.";
			}
			message(msg);
			salvage(missiles);
			changeScore("Combat", 10);
			return;
		}
		// A ship no longer present in the combat has fled, so the turret survives and the
		// encounter stays.
		if (!myShip().getDirtyCombatShip().get(ShipStat.IS_PRESENT)) {
			message("You put a safe distance between the " + shipName() + " and the turret. It goes on tracking "
					+ "you long after you are out of range.");
			return;
		}
		if (myShip().getDirtyCombatShip().isDisabled()) {
			// The turret cannot move, so a disabled ship drifting out of its sights is left alone.
			message("With the " + shipName() + " disabled, you can only drift. The turret, satisfied that you are "
					+ "no longer a threat, loses interest. Hours later, your engineers have patched the ship up "
					+ "enough to fly again.");
			myShip().makeUnDisabled();
		}
	}

	/**
	 * Gives one nuclear missile cargo item per count, for both the hack and the wreckage paths.
	 */
	private void salvage(int missiles) {
		for (int i = 0; i < missiles; i++) {
			myShip().give(Cargos.getNuclearMissile(getUniverse()));
		}
	}
}
