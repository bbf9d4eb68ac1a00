/*
 * Builds the scene text and adds a grumbling line when getCrewWithProperty finds a speciesist crew
 * member, then offers three choices. That crew member, possibly null, is passed to both adoption
 * methods. Each adoption method calls kill() first, then applies cargo, happiness and fuel
 * changes. Leaving only prints a line and skips kill(), so the freighter is met again later.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.List;

/**
 * Random encounter of the base pack: a derelict freighter full of space kittens. Taking one
 * aboard cheers up the crew and most of all its keeper; taking the whole litter cheers them up
 * more, but the kittens eat into the fuel lines. Either ends the encounter for good; leaving the
 * kittens keeps the freighter there for a later visit.
 */
public class SpaceKittens extends Encounter {
	private static final String ONE = "Take one aboard as a ship's cat.";
	private static final String ALL = "Take the whole litter.";
	private static final String LEAVE = "Leave them to their freighter.";
	/**
	 * Number of kitten cargo items the whole-litter choice adds, one give call each.
	 */
	private static final int LITTER = 3;
	/**
	 * Litres removed at once when the litter is taken; the message quotes the same constant.
	 */
	private static final int FUEL_LOST_TO_NIBBLING = 100;

	public SpaceKittens(Universe u) {
		super(u, "Space Kittens", 0);
	}

	public void run() throws InterruptedException {
		// May be null; the adoption methods check for null before changing this member's
		// happiness.
		CrewMember hater = getCrewWithProperty(CrewMember.SPECIESIST, false);
		String msg = "A small freighter drifts near " + myStar().getName() + ", its hull open to space. There "
				+ "are life signs aboard: dozens of them, small and warm. When you dock and cycle the airlock, "
				+ "you are met by kittens. Or something very like kittens: fluffy, big-eyed, six-legged and "
				+ "perfectly content in vacuum, where they float about purring by radio.\n"
				+ "The freighter's log is brief. Its crew took one aboard as a ship's cat. The last entry "
				+ "reads: \"There are more of them now.\"";
		if (hater != null) {
			msg += "\n\"They're aliens, " + Sir() + ",\" " + hater.getFormalName() + " mutters. \"Fluffy "
					+ "aliens, but aliens.\"";
		}
		msg += "\nWhat do you do?";
		myShip().highlightCrew(hater);
		String choice = interact(msg, ONE, ALL, LEAVE);
		myShip().clearHighlightCrew();
		// Only ONE and ALL return early; any other answer falls through to the leaving message
		// with no kill().
		if (choice.equals(ONE)) {
			adoptOne(hater);
			return;
		}
		if (choice.equals(ALL)) {
			adoptLitter(hater);
			return;
		}
		message("You close the airlock gently on a dozen small, disappointed faces.");
	}

	private void adoptOne(CrewMember hater) throws InterruptedException {
		// Runs before the keeper is chosen, so cancelling that choice still ends the encounter.
		kill();
		myShip().give(Cargos.getSpaceKitten());
		// The crew-wide +4 comes first; the keeper's +6 and the speciesist's -3 below are applied
		// on top of it.
		changeCrewHappiness(4, "the ship's new kitten");
		// An empty result is allowed: the kitten still comes aboard, and the message simply names
		// no keeper.
		List<CrewMember> keepers = AddonChooser.choose(getUniverse(),
				"Who will look after the kitten?",
				myShip().crew.getCurrent(), 1, 1, true, new NotTheCaptain(), new NotPassenger());
		String msg = "The kitten settles in at once, mostly on the warm bit of the reactor housing.";
		if (!keepers.isEmpty()) {
			CrewMember keeper = keepers.get(0);
			keeper.changeHappiness(6, "looking after the ship's kitten");
			msg += " " + keeper.getFormalName() + " takes charge of it, and is soon seen everywhere with a "
					+ "small fluffy shape riding on " + their(keeper) + " shoulder.";
		}
		// Half the penalty the speciesist gets for the whole litter (-3 against -6).
		if (hater != null) {
			hater.changeHappiness(-3, "having an alien aboard");
		}
		message(msg);
	}

	private void adoptLitter(CrewMember hater) throws InterruptedException {
		kill();
		for (int i = 0; i < LITTER; i++) {
			myShip().give(Cargos.getSpaceKitten());
		}
		changeCrewHappiness(8, "the ship's kittens");
		// The fuel loss is applied in full at once, even though the message tells it as a leak
		// over a week.
		myShip().changeFuel(-FUEL_LOST_TO_NIBBLING);
		if (hater != null) {
			hater.changeHappiness(-6, "having a litter of aliens aboard");
		}
		message("The kittens take over the ship within a day. The crew is delighted; the crew is always "
				+ "covered in fluff. It is a week before anyone notices that the kittens have been nibbling "
				+ "the insulation off the fuel lines, by which time " + FUEL_LOST_TO_NIBBLING
				+ " litres of fuel have quietly leaked away.");
	}
}
