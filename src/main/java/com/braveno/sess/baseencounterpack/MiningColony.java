/*
 * Runs a repeatable trading stop at a Zangrolian mining colony. run() shows a docking message,
 * then loops over a menu rebuilt on each pass. The menu offers one bucket of space gold for fuel
 * while any gold is held, a one-off drill repair handled by drill(), and leaving, which is the
 * only way out of the loop. The fuel price comes from fuelPerGold() and depends on Zangrolian
 * respect, so a drill success or failure changes the price offered on the very next pass.
 * landedBefore and drillTried live on this object and carry over between visits.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.ArrayList;
import java.util.List;

/**
 * Random encounter of the base pack: a Zangrolian mining colony. The miners trade fuel for space
 * gold on every visit, and once ask for an engineer to fix their drill, paying in fuel if the
 * repair works. The colony is never killed, so it is there on every visit.
 */
public class MiningColony extends Encounter {
	private static final String TRADE = "Trade a bucket of space gold for fuel.";
	private static final String DRILL = "Lend them an engineer for the drill.";
	private static final String LEAVE = "Leave.";
	/**
	 * Fuel the miners pay for a working drill.
	 */
	private static final int DRILL_FUEL = 150;

	/**
	 * Switches the docking text to the shorter return-visit version after the first call to run().
	 */
	private boolean landedBefore;
	/**
	 * Set once the player has tried to fix the drill, whether or not it worked.
	 */
	private boolean drillTried;

	public MiningColony(Universe u) {
		super(u, "Mining Colony", 0);
	}

	private Organisation getZangrolians() {
		return (Organisation) getState().get(BaseEncounterPack.ZANGROLIANS);
	}

	public void run() throws InterruptedException {
		String msg;
		if (!landedBefore) {
			msg = "You dock at a Zangrolian mining colony: a cluster of pressure domes clamped to a lump of "
					+ "rock, surrounded by heaps of more rock. A foreman in a dented exosuit waves you in.";
			landedBefore = true;
		} else {
			msg = "You dock at the Zangrolian mining colony again. The heaps of rock have grown.";
		}
		// Shares the Zangrolians encountered flag with other encounters, so their description
		// appears at most once across all of them.
		if (!getZangrolians().getEncountered()) {
			msg += "\n(The Zangrolians are a squat, stubborn species who dig up half the asteroid belts in "
					+ "this sector. They respect hard work and a fair price, and not much else.)";
			getZangrolians().setEncountered(true);
		}
		message(msg);
		while (true) {
			int fuel = fuelPerGold();
			ArrayList<String> options = new ArrayList<String>();
			String text = "The foreman offers " + fuel + " litres of fuel for each bucket of space gold. You "
					+ "have " + (int) Math.floor(myShip().getFuel()) + " litres left.";
			// TRADE is offered only while the hold has Space Gold, so choosing it means there was
			// a bucket to take.
			if (myShip().cargo.has("Space Gold")) { options.add(TRADE); }
			if (!drillTried) {
				text += "\n\"Also, our big drill has stopped,\" the foreman adds. \"Lend us someone who "
						+ "knows engines and we pay " + DRILL_FUEL + " litres if it runs again.\"";
				options.add(DRILL);
			}
			options.add(LEAVE);
			// Options are matched by equals against the constants; any reply other than TRADE or
			// DRILL can only be LEAVE, and it ends the visit.
			String choice = interact(text + "\nWhat do you do?", options.toArray(new String[0]));
			if (choice.equals(TRADE)) {
				myShip().take("Space Gold");
				myShip().changeFuel(fuel);
				message("The foreman bites the gold, nods, and has " + fuel + " litres of fuel pumped aboard "
						+ "the " + shipName() + ".");
			} else if (choice.equals(DRILL)) {
				drill();
			} else {
				return;
			}
		}
	}

	/**
	 * The Zangrolians pay more fuel to those they respect.
	 */
	private int fuelPerGold() {
		// Starts at 40 litres and moves 2 per point of respect, never going below 20. For example,
		// respect 0 gives 40, respect 10 gives 60, and respect -15 would give 10, which is raised
		// to 20.
		return Math.max(20, 40 + getZangrolians().getRespect() * 2);
	}

	private void drill() throws InterruptedException {
		// Set before the outcome is known, so the DRILL option disappears from the menu after one
		// attempt, whether it succeeds or fails.
		drillTried = true;
		List<CrewMember> chosen = AddonChooser.choose(getUniverse(), "Who goes to look at the drill?",
				myShip().crew.getCurrent(), 1, 1, false, new NotTheCaptain(), new NotPassenger());
		// The captain and passengers are filtered out of the choice, which asks for exactly one
		// crew member.
		CrewMember engineer = chosen.get(0);
		myShip().highlightCrew(engineer);
		if (engineer.skillCheck(Skill.ENGINEER, 20, null, getRandom())) {
			message(engineer.getFormalName() + " spends an afternoon inside the drill and comes out covered in "
					+ "grease, holding a fist-sized stone that had been jammed in the gearbox. The drill "
					+ "roars back to life.\n"
					+ "The foreman pays the " + DRILL_FUEL + " litres without a word, which from a Zangrolian "
					+ "counts as effusive thanks.");
			// Success pays DRILL_FUEL and adds 10 respect, so at respect 0 the next trade offer
			// rises from 40 to 60 litres; a failure's -3 drops it to 34.
			myShip().changeFuel(DRILL_FUEL);
			getZangrolians().changeRespect(10, "the repair of their drill");
			engineer.changeHappiness(3, "fixing the Zangrolian drill");
		} else {
			message(engineer.getFormalName() + " spends an afternoon inside the drill, pressing things. Then "
					+ "something inside goes bang, and the drill is now stopped in a different way.\n"
					+ "The foreman looks at the smoke for a long time. \"No pay,\" it says finally.");
			getZangrolians().changeRespect(-3, "the breaking of their drill");
			engineer.changeHappiness(-3, "breaking the Zangrolian drill");
		}
		myShip().clearHighlightCrew();
	}
}
