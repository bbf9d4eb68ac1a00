package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.ArrayList;
import java.util.List;

/**
 * Random encounter of the base pack: Abandoned Colony. A human colony stands empty. A scan from
 * orbit tells what happened; a landing party of up to three finds a bucket of gold and the fuel
 * plant's tank, and with an engineer among them gets the plant running for much more fuel. Once
 * searched, the colony has nothing left; leaving it unsearched keeps it for a later visit.
 */
public class AbandonedColony extends Encounter {
	private static final String LAND = "Send a landing party.";
	private static final String SCAN = "Scan the colony from orbit.";
	private static final String LEAVE = "Leave it alone.";
	/** Fuel left in the plant's tank. */
	private static final int TANK_FUEL = 60;
	/** Fuel the plant makes once an engineer has it running again. */
	private static final int PLANT_FUEL = 200;
	private static final int MAX_PARTY = 3;

	public AbandonedColony(Universe u) {
		super(u, "Abandoned Colony", 0);
	}

	public void run() throws InterruptedException {
		String star = myStar() == null ? "this system" : myStar().getName();
		String msg = "On the second planet of " + star + ", sensors pick up a settlement: prefabricated "
			+ "domes, a landing pad, a fuel plant by a frozen lake. The domes are human, of a pattern forty "
			+ "years out of date. There are no lights, no radio, and no sign of anyone at all.\n"
			+ "What do you do?";
		boolean scanned = false;
		while (true) {
			ArrayList<String> options = new ArrayList<String>();
			options.add(LAND);
			// The scan is offered once; after it, only landing and leaving remain.
			if (!scanned) { options.add(SCAN); }
			options.add(LEAVE);
			String choice = interact(msg, options.toArray(new String[0]));
			if (choice.equals(SCAN)) {
				scanned = true;
				// orAnyone is set, so someone reports the scan even when nobody aboard has
				// SENSORS.
				CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
				msg = sensors.getFormalName() + " runs a full scan. No bodies, no damage, no signs of a "
					+ "fight or a plague. The colony's vehicles are gone, and so is its starship; the "
					+ "doors of the domes have been neatly locked. Wherever the colonists went, they went "
					+ "in an orderly fashion.\n"
					+ "What do you do?";
				// Scored at most once, since the scan is offered only once.
				changeScore("Exploration", 5);
				continue;
			}
			if (choice.equals(LAND)) {
				// One to three crew members, never the captain or a passenger.
				List<CrewMember> party = AddonChooser.choose(getUniverse(),
					"Choose up to " + MAX_PARTY + " crew members for the landing party.",
					myShip().crew.getCurrent(), 1, MAX_PARTY, true, new NotTheCaptain(), new NotPassenger());
				// An empty choice means cancelled: the question is asked again and the colony is
				// kept.
				if (party.isEmpty()) {
					msg = "You think better of it for now.\nWhat do you do?";
					continue;
				}
				// Only landing calls kill(); leaving returns without it, keeping the colony for a
				// later visit.
				kill();
				land(party);
				return;
			}
			message("You leave the colony to its silence.");
			return;
		}
	}

	private void land(List<CrewMember> party) throws InterruptedException {
		// The first crew member chosen leads the party.
		CrewMember leader = party.get(0);
		CrewMember engineer = null;
		for (CrewMember cm : party) {
			// Only the first engineer in the party counts.
			if (engineer == null && cm.hasSkill(Skill.ENGINEER)) { engineer = cm; }
		}
		String msg = "The landing party, led by " + leader.getFormalName() + ", finds the colony "
			+ "exactly as the colonists left it: beds made, dishes washed, and a handwritten note pinned "
			+ "to the door of the meeting hall.\n"
			+ "\"Gone somewhere with better weather. Help yourselves. - New Hope Colony\"\n"
			+ "They help themselves to a bucket of space gold from the colony stores";
		int fuel;
		// An engineer yields PLANT_FUEL instead of TANK_FUEL, not on top of it: 200 rather than
		// 60.
		if (engineer != null) {
			fuel = PLANT_FUEL;
			msg += ", and " + engineer.getFormalName() + " coaxes the old fuel plant back to life for long "
				+ "enough to fill " + PLANT_FUEL + " litres.";
			engineer.changeHappiness(3, "restarting the New Hope fuel plant");
		} else {
			fuel = TANK_FUEL;
			msg += ", and drain the " + TANK_FUEL + " litres left in the fuel plant's tank. Nobody in the "
				+ "party knows how to start the plant itself.";
		}
		myShip().give(Cargos.getGold());
		myShip().changeFuel(fuel);
		for (CrewMember cm : party) {
			myShip().highlightCrew(cm);
		}
		message(msg);
		myShip().clearHighlightCrew();
		changeScore("Exploration", 10);
	}
}
