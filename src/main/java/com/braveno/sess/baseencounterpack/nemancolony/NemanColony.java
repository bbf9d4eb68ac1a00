package com.braveno.sess.baseencounterpack.nemancolony;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Random encounter of the base pack: a Neman colony. On landing, a sub-encounter from the
 * IMMEDIATE table may fire; it stays in immediateEncounter while it is to fire again. Then the
 * player may trade space gold for fuel, visit the market, or leave. The colony is never killed, so
 * it is there on every visit.
 */
public class NemanColony extends Encounter {
	public static final SubEncounterManager.Type IMMEDIATE = new SubEncounterManager.Type("Neman colony immediate");

	private static final String[] PLANET_NUMBERS = { "II", "III", "IV", "V", "VI" };
	private static final String TRADE = "Trade a bucket of space gold for fuel.";
	private static final String MARKET = "Visit the market.";
	private static final String LEAVE = "Leave.";

	/**
	 * How big the colony is. A small colony cannot repair a ship's hull.
	 */
	public enum Size { SMALL, LARGE }

	Size size;
	String planetName;
	BufferedImage picture;
	/**
	 * The sub-encounter that fires on landing, or null when none is pending.
	 */
	SubEncounter<NemanColony> immediateEncounter;
	/**
	 * Set by a sub-encounter when the player's ship is to leave the colony at once.
	 */
	boolean leaveNow;
	private boolean landedBefore;
	private boolean marketVisited;

	public NemanColony(Universe u) {
		super(u, "Neman Colony", 0);
	}

	public Organisation getNemans() {
		return (Organisation) getState().get(BaseEncounterPack.NEMANS);
	}

	public void run() throws InterruptedException {
		// This is cleared on every visit, so a request to leave from an earlier visit does not cut
		// this one short.
		leaveNow = false;
		if (!landedBefore) {
			// The colony is made up on the first landing: its planet, its size and what awaits.
			planetName = (myStar() == null ? "Neman" : myStar().getName()) + " " + PLANET_NUMBERS[getRandom().nextInt(PLANET_NUMBERS.length)];
			// One chance in three gives a LARGE colony.
			size = getRandom().nextInt(3) == 0 ? Size.LARGE : Size.SMALL;
			picture = getUniverse().getMedia().getImage("encounters/Neman Colony");
			// This is picked only on the first landing and may be null. Later visits reuse
			// whatever is left in immediateEncounter.
			immediateEncounter = new SubEncounterManager<NemanColony>(getUniverse(), this, IMMEDIATE).pick();
		}
		land();
		if (immediateEncounter != null) {
			immediateEncounter.run();
		}
		// Trading is skipped when a sub-encounter asked to leave or the game is quitting.
		if (leaveNow || getUniverse().isQuitting()) { return; }
		trade();
	}

	private void land() throws InterruptedException {
		String msg;
		if (!landedBefore) {
			msg = "You land on " + planetName + ", " + (size == Size.SMALL ? "a small" : "a sizeable")
					+ " Neman colony of domes and spindly towers.";
			landedBefore = true;
		} else {
			msg = "You land on " + planetName + " again.";
		}
		// The introduction is shown once per game, since the flag is kept on the shared Neman
		// organisation.
		if (!getNemans().getEncountered()) {
			msg += "\nThe Nemans turn out to be tall, long-legged beings whose bodies pulse gently as they "
					+ "listen. The colony administrator pulses with understanding as you explain who you are, "
					+ "welcomes you with great courtesy, and enquires whether you have anything to trade."
					+ "\n(The Nemans are a peaceable, mercantile species. They are polite to everyone, and "
					+ "keep careful accounts of who has been polite back.)";
			getNemans().setEncountered(true);
		} else {
			msg += "\nThe administrator greets you politely and enquires whether you have anything to trade.";
		}
		message(msg, picture);
	}

	private void trade() throws InterruptedException {
		while (true) {
			int fuel = fuelPerGold();
			ArrayList<String> options = new ArrayList<String>();
			if (myShip().cargo.has("Space Gold")) { options.add(TRADE); }
			options.add(MARKET);
			options.add(LEAVE);
			String choice = interact("The Nemans offer " + fuel + " litres of fuel for each bucket of space gold. "
					+ "You have " + (int) Math.floor(myShip().getFuel()) + " litres left.\nWhat do you do?",
					options.toArray(new String[0]));
			if (choice.equals(TRADE)) {
				myShip().take("Space Gold");
				myShip().changeFuel(fuel);
				message("A Neman weighs the gold with great care, pulses twice, and has " + fuel + " litres of "
						+ "fuel pumped into the tanks of the " + shipName() + ".");
			} else if (choice.equals(MARKET)) {
				market();
			} else {
				return;
			}
		}
	}

	/**
	 * The Nemans pay more fuel to those they respect.
	 */
	private int fuelPerGold() {
		// This works out to 50 litres plus 2 per point of respect, never below 20. For example,
		// respect 0 gives 50, respect 10 gives 70, and respect -20 would give 10, which is raised
		// to 20.
		return Math.max(20, 50 + getNemans().getRespect() * 2);
	}

	private void market() throws InterruptedException {
		// Only the first market visit to each colony rewards the crew.
		if (marketVisited) {
			message("You stroll through the market again. The stalls are the same, and so are the sweets.");
			return;
		}
		marketVisited = true;
		message("The market is a tangle of stalls on stilts, built for customers twice your height. Nothing "
				+ "on sale is of much use to a human ship, but the crew come back in good spirits, carrying "
				+ "bags of Neman sweets that nobody can eat.");
		changeCrewHappiness(3, "shore leave on " + planetName);
		// Every current crew member is counted as having had shore leave today.
		for (CrewMember cm : myShip().crew.getCurrent()) {
			cm.setLastShoreLeave(getUniverse().getCurrentDate());
		}
	}
}
