package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: Pan-Opta Colony. The many-eyed Pan-Opta watch everything and
 * collect whatever they have not yet seen. The crew may take shore leave under their gaze (once a
 * visit), and the ship's logs can be sold to them once, for gold and Fleet HQ's displeasure. The
 * colony is never killed, so it is there on every visit.
 */
public class PanOptaColony extends Encounter {
	private static final String SHORE_LEAVE = "Let the crew go ashore.";
	private static final String SELL_LOGS = "Sell them a copy of the ship's logs.";
	private static final String LEAVE = "Leave.";
	/** Buckets of space gold paid for the logs. */
	private static final int LOG_PRICE = 2;

	/** Set once the logs are sold: the Pan-Opta have seen them now. */
	private boolean logsSold;
	private boolean visitedBefore;

	public PanOptaColony(Universe u) {
		super(u, "Pan-Opta Colony", 0);
	}

	public void run() throws InterruptedException {
		String star = myStar() == null ? "this system" : myStar().getName();
		if (!visitedBefore) {
			message("On a moon of " + star + " stands a colony of the Pan-Opta: a cluster of glass domes "
				+ "with windows in every wall, and someone looking out of every window. The Pan-Opta are "
				+ "small, furry and covered in eyes, and they are very, very interested in you.\n"
				+ "\"Welcome!\" says the colony's greeter, watching you from several angles at once. "
				+ "\"We have never seen a ship like yours. Please, stay. Let us look at you.\"");
			visitedBefore = true;
		} else {
			message("You land at the Pan-Opta colony on " + star + " again. Several hundred eyes swivel "
				+ "to follow you.");
		}
		// A local flag, so shore leave is offered once per visit. Log sales are tracked in a field
		// and happen only once ever.
		boolean shoreLeaveTaken = false;
		while (true) {
			ArrayList<String> options = new ArrayList<String>();
			if (!shoreLeaveTaken) { options.add(SHORE_LEAVE); }
			if (!logsSold) { options.add(SELL_LOGS); }
			options.add(LEAVE);
			String choice = interact("What do you do?", options.toArray(new String[0]));
			if (choice.equals(SHORE_LEAVE)) {
				shoreLeaveTaken = true;
				shoreLeave();
			} else if (choice.equals(SELL_LOGS)) {
				// Set before the sale, so the option is gone from the next menu.
				logsSold = true;
				sellLogs();
			} else {
				// Leaving never calls kill(), so the colony is there on every visit.
				return;
			}
		}
	}

	private void shoreLeave() throws InterruptedException {
		String msg = "The crew spend a pleasant day in the colony's tea gardens and bathhouses, trailed at "
			+ "all times by a polite crowd of Pan-Opta taking notes. Most of the crew find it flattering.";
		// May be null when no crew member has the property. Both uses below check for that.
		CrewMember hater = getCrewWithProperty(CrewMember.SPECIESIST, false);
		if (hater != null) {
			msg += " " + hater.getFormalName() + " does not, and spends the afternoon glaring back, which "
				+ "the Pan-Opta find fascinating.";
		}
		message(msg);
		changeCrewHappiness(3, "shore leave on the Pan-Opta colony");
		if (hater != null) {
			// Applied separately from the crew-wide bonus above.
			hater.changeHappiness(-5, "being stared at by the Pan-Opta");
		}
		// Every current crew member, the speciesist included, is recorded as having had shore
		// leave today.
		for (CrewMember cm : myShip().crew.getCurrent()) {
			cm.setLastShoreLeave(getUniverse().getCurrentDate());
		}
	}

	private void sellLogs() throws InterruptedException {
		for (int i = 0; i < LOG_PRICE; i++) {
			myShip().give(Cargos.getGold());
		}
		message("The Pan-Opta are thrilled. A dozen of them cluster round a screen to read the logs of the "
			+ shipName() + " from the first entry to the last, gasping at the exciting parts, and pay you "
			+ LOG_PRICE + " buckets of space gold for the privilege.\n"
			+ "Fleet HQ, when it finds out, is rather less thrilled. Ship's logs are supposed to be "
			+ "confidential.");
		changeScore("Trade", 5);
		fleet().changeRespect(-3, "sold the ship's logs to the Pan-Opta");
	}
}
