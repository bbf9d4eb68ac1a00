/*
 * Offers an asteroid belt with space gold as a three-way choice. Mining or cracking ice removes
 * the encounter with kill(). Leaving returns without it, so the encounter stays for a later visit.
 * Choosing to mine asks the player to pick a pilot, and mine() then turns a pilot skill check into
 * either three buckets of gold, or one bucket and a fuel loss.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;

import java.util.List;

/**
 * Random encounter of the base pack: an asteroid belt with space gold in it. A pilot the player
 * picks flies in to mine it, and brings back more gold the better the flying; or the ship cracks
 * ice from the edge of the belt for fuel. Either ends the encounter for good; staying clear keeps
 * it for a later visit.
 */
public class Asteroids extends Encounter {
	private static final String MINE = "Fly into the belt and mine the gold.";
	private static final String ICE = "Crack some ice from the edge of the belt for fuel.";
	private static final String LEAVE = "Stay well clear.";
	/**
	 * These amounts are used both for the cargo and fuel changes and inside the messages, so the
	 * text stays in step when they change.
	 */
	private static final int GOLD_IF_FLOWN_WELL = 3;
	private static final int FUEL_BURNT_DODGING = 60;
	private static final int FUEL_FROM_ICE = 80;

	public Asteroids(Universe u) {
		super(u, "Asteroids", 0);
	}

	public void run() throws InterruptedException {
		// The sensors crew member is named in the description and highlighted each time the
		// question is shown.
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		String msg = myStar().getName() + " is ringed by a dense belt of asteroids, tumbling slowly in "
				+ "the starlight. " + sensors.getFormalName() + " points out that several of the larger ones "
				+ "show the unmistakable shimmer of space gold in their spectra. They are also, "
				+ sensors.getLastName() + " adds, tumbling into each other rather a lot.\n"
				+ "What do you do?";
		// The loop only repeats when the pilot choice comes back empty, so the player sees the
		// same question again; every other path returns.
		while (true) {
			myShip().highlightCrew(sensors);
			String choice = interact(msg, MINE, ICE, LEAVE);
			myShip().clearHighlightCrew();
			if (choice.equals(MINE)) {
				// Exactly one pilot is asked for, from the current crew, with passengers excluded
				// by NotPassenger.
				List<CrewMember> pilots = AddonChooser.choose(getUniverse(),
						"Who flies the " + shipName() + " into the belt?",
						myShip().crew.getCurrent(), 1, 1, true, new NotPassenger());
				// Cancelling the choice goes back to the question.
				if (pilots.isEmpty()) { continue; }
				mine(pilots.get(0));
				return;
			}
			if (choice.equals(ICE)) {
				// Calling kill() before the reward means the ice option ends the encounter
				// whatever follows.
				kill();
				myShip().changeFuel(FUEL_FROM_ICE);
				message("You park at the quiet outer edge of the belt and send out the shuttle with a drill. "
						+ "By evening the tanks are " + FUEL_FROM_ICE + " litres fuller, and the shuttle "
						+ "is only slightly dented.");
				return;
			}
			// Reached only for LEAVE; kill() is not called, so the belt can be met again.
			message("You give the belt a wide berth. Somewhere behind you, two asteroids full of gold "
					+ "collide silently.");
			return;
		}
	}

	/**
	 * Calls kill() first, so the encounter ends whether the pilot succeeds or fails.
	 */
	private void mine(CrewMember pilot) throws InterruptedException {
		kill();
		myShip().highlightCrew(pilot);
		// The check is made against 40. Success gives three gold through three separate
		// Cargos.getGold() calls.
		if (pilot.skillCheck(Skill.PILOT, 40, null, getRandom())) {
			for (int i = 0; i < GOLD_IF_FLOWN_WELL; i++) {
				myShip().give(Cargos.getGold());
			}
			pilot.changeHappiness(5, "some fine flying in the asteroid belt");
			message(pilot.getFormalName() + " threads the " + shipName() + " between the tumbling rocks as if "
					+ "they were standing still, and holds it steady beside the richest of them while the "
					+ "mining crew goes to work. You leave the belt with " + GOLD_IF_FLOWN_WELL
					+ " buckets of space gold and not a scratch on the paintwork.");
		} else {
			// Failure still yields one bucket, but costs 60 fuel.
			myShip().give(Cargos.getGold());
			myShip().changeFuel(-FUEL_BURNT_DODGING);
			pilot.changeHappiness(-5, "a narrow escape in the asteroid belt");
			message("A rock the size of a cathedral comes tumbling out of nowhere, and " + pilot.getFormalName()
					+ " has to burn hard to get out of its way. Then another. Then a third. By the time you "
					+ "are out of the belt you have burnt " + FUEL_BURNT_DODGING + " litres of fuel on "
					+ "emergency manoeuvres, and the mining crew has managed to grab a single bucket of space "
					+ "gold.");
		}
		myShip().clearHighlightCrew();
	}
}
