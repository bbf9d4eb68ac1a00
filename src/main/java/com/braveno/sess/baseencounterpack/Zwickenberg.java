package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NoPerson;
import com.braveno.sess.addonchooser.NotInvisible;
import com.braveno.sess.addonchooser.NotName;

import java.util.ArrayList;
import java.util.List;

/**
 * Random encounter of the base pack: Zwickenberg. A salvage and repair station run by one of the
 * many members of the Zwickenberg family, who have a station in nearly every system. The player
 * may buy fuel or repairs for space gold, sell cargo for gold, or leave. The station is never
 * killed, so it is there on every visit.
 */
public class Zwickenberg extends Encounter {
	private static final String[] FIRST_NAMES = { "Otto", "Gisela", "Rudi", "Hannelore", "Kurt", "Brunhilde" };
	private static final String FUEL = "Buy fuel for a bucket of space gold.";
	private static final String REPAIR = "Have the ship repaired for a bucket of space gold.";
	private static final String SELL = "Sell something.";
	private static final String LEAVE = "Leave.";

	/**
	 * The Zwickenberg who runs this station, named on the first visit.
	 */
	String proprietor;

	public Zwickenberg(Universe u) {
		super(u, "Zwickenberg", 0);
	}

	public void run() throws InterruptedException {
		// Only the first visit picks a name. The station is never killed, so the same proprietor
		// greets every later visit.
		if (proprietor == null) {
			proprietor = FIRST_NAMES[getRandom().nextInt(FIRST_NAMES.length)] + " Zwickenberg";
			message("Orbiting the star is a lumpy space station, assembled from the hulls of at least a dozen "
					+ "different ships. A sign flashes: ZWICKENBERG SALVAGE & REPAIR - FAMILY BUSINESS SINCE 2180.\n"
					+ "You dock, and are greeted by " + proprietor + ", who shakes your hand with a grip like a "
					+ "docking clamp.\n"
					+ "\"Welcome, welcome! You've met my cousins, maybe? No? There's a Zwickenberg in every system "
					+ "worth the name. We sell fuel, we fix ships, and we buy anything. Anything!\"");
		} else {
			message("You dock at the Zwickenberg station again. " + proprietor + " greets you like a long-lost "
					+ "relative, which, given the size of the family, is not out of the question.");
		}
		while (true) {
			// Fuel comes cheaper on easier missions.
			int fuel = diff(80, 60, 50, 40);
			ArrayList<String> options = new ArrayList<String>();
			// Fuel needs gold. Repair also needs gold and is offered only while the ship is
			// damaged.
			if (myShip().cargo.has("Space Gold")) {
				options.add(FUEL);
				if (myShip().isDamaged()) {
					options.add(REPAIR);
				}
			}
			// The sellable list is recomputed on every pass, so SELL disappears once nothing
			// sellable is left.
			if (!sellable().isEmpty()) {
				options.add(SELL);
			}
			// LEAVE is always offered, so the choice list is never empty.
			options.add(LEAVE);
			String choice = interact(proprietor + " offers " + fuel + " litres of fuel for each bucket of space gold. "
					+ "You have " + (int) Math.floor(myShip().getFuel()) + " litres left.\nWhat do you do?",
					options.toArray(new String[0]));
			if (choice.equals(FUEL)) {
				myShip().take("Space Gold");
				myShip().changeFuel(fuel);
				message(proprietor + " bites the gold, nods, and has " + fuel + " litres of fuel pumped into the "
						+ "tanks of the " + shipName() + ". The fuel smells faintly of cabbage, but burns all the same.");
			} else if (choice.equals(REPAIR)) {
				myShip().take("Space Gold");
				myShip().repair();
				message("A swarm of Zwickenberg nephews and nieces descends on the " + shipName() + " with welding "
						+ "torches. By the evening, the ship is as good as new, with only a few panels in the wrong "
						+ "colour.");
			} else if (choice.equals(SELL)) {
				sell();
			} else {
				message("\"Come again!\" " + proprietor + " calls after you. \"Or visit a cousin!\"");
				return;
			}
		}
	}

	/**
	 * Zwickenbergs pay one bucket of space gold for anything, as a matter of family policy.
	 */
	private void sell() throws InterruptedException {
		List<Cargo> chosen = AddonChooser.choose(getUniverse(), "What do you offer " + proprietor + "?", sellable(), 1, 1, true);
		// An empty choice ends the sale with the cargo untouched and no gold given.
		if (chosen.isEmpty()) {
			return;
		}
		Cargo item = chosen.get(0);
		// One item is taken by name in exchange for exactly one bucket of gold.
		myShip().cargo.take(item.getName());
		myShip().give(Cargos.getGold());
		message(proprietor + " turns the " + item.getName() + " over in both hands, sniffs it, and hands you a "
				+ "bucket of space gold.\n"
				+ "\"One bucket. I pay one bucket for everything. Family policy,\" " + proprietor + " says. \"My "
				+ "grandfather called it simplicity. The customers call it something else.\"");
	}

	/**
	 * The cargo the station will buy: anything visible that is neither a person nor space gold.
	 */
	private List<Cargo> sellable() {
		// Space gold is filtered out so that gold cannot be sold for gold.
		return AddonChooser.filter(myShip().cargo.getCurrent(), new NoPerson<Cargo>(), new NotInvisible<Cargo>(), new NotName<Cargo>("Space Gold"));
	}
}
