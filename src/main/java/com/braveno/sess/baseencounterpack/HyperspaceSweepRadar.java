/*
 * Runs a one-time choice at a Zangrolian radar station: hack its charts, strip it, or greet it.
 * run() ends the encounter at once and builds the prompt around the crew member found with the
 * computers skill. It then applies one of three outcomes through respect, happiness, score and
 * cargo changes. The Zangrolians organisation comes from shared game state, and its encountered
 * flag decides whether their introduction is shown.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Hyperspace Sweep Radar. An automated Zangrolian border
 * station sweeps hyperspace. The player may hack its charts (a computers check; failure brings a
 * complaint), strip it for its gold-lined dish, or greet it and fly on. The station reports
 * whatever happens, so it is met only once.
 */
public class HyperspaceSweepRadar extends Encounter {
	/**
	 * The three option labels are both what the player sees and what interact returns, so run()
	 * matches the reply with equals; changing a label here changes the match with it.
	 */
	private static final String HACK = "Hack into its records.";
	private static final String STRIP = "Strip it for parts.";
	private static final String GREET = "Transmit a polite greeting and fly on.";
	/** Buckets of space gold in the lining of the dish. */
	private static final int GOLD_IN_DISH = 2;

	public HyperspaceSweepRadar(Universe u) {
		super(u, "Hyperspace Sweep Radar", 0);
	}

	public void run() throws InterruptedException {
		// Calling kill() before any choice means every branch, including the harmless greeting,
		// leaves the station gone afterwards.
		kill();
		Organisation zangrolians = (Organisation) getState().get(BaseEncounterPack.ZANGROLIANS);
		CrewMember hacker = myShip().findCrewMemberWithSkill(Skill.COMPUTERS, true);
		String msg =
			"At the edge of the system, an automated station turns slowly on its axis, sweeping "
			+ "hyperspace with a dish the size of a small moon. The markings on its hull are Zangrolian: "
			+ "it is a border radar, and it has certainly noticed you.";
		// The introduction is tied to the shared Zangrolians flag rather than to this encounter,
		// so whichever Zangrolian encounter comes first shows it and sets the flag for the rest.
		if (!zangrolians.getEncountered()) {
			msg += "\n(The Zangrolians are a proud and orderly species who like to know exactly who is "
				+ "flying where, and keep a great many radars to find out.)";
			zangrolians.setEncountered(true);
		}
		msg += "\n\"Its charts would be worth having,\" " + hacker.getFormalName() + " remarks. \"And I "
			+ "could probably get into them.\"\n"
			+ "What do you do?";
		myShip().highlightCrew(hacker);
		String choice = interact(msg, HACK, STRIP, GREET);
		myShip().clearHighlightCrew();
		if (choice.equals(HACK)) {
			// Success gives only happiness and an Exploration score. Failure costs 5 respect with
			// the Zangrolians and 2 with the fleet, and there is no second attempt because the
			// encounter is already killed.
			if (hacker.skillCheck(Skill.COMPUTERS, 25, null, getRandom())) {
				message(hacker.getFormalName() + " slips past the station's defences in under an hour and "
					+ "downloads years of hyperspace sweeps: every ship, comet and stray asteroid that has "
					+ "passed this way. The station does not notice a thing, or at least is too polite to "
					+ "mention it.");
				hacker.changeHappiness(3, "hacking the Zangrolian radar");
				changeScore("Exploration", 15);
			} else {
				message("The station notices " + hacker.getFormalName() + "'s attempt at once, locks "
					+ "everything down and broadcasts a long, formal complaint in three languages. A week "
					+ "later, Fleet HQ forwards it to you with a note of its own.");
				zangrolians.changeRespect(-5, "your attempt to hack their radar");
				fleet().changeRespect(-2, "was caught hacking a Zangrolian radar station");
			}
		} else if (choice.equals(STRIP)) {
			// Each pass gives one bucket, so a GOLD_IN_DISH of 2 puts two separate gold cargo
			// items in the hold, and the message below quotes the same constant.
			for (int i = 0; i < GOLD_IN_DISH; i++) {
				myShip().give(Cargos.getGold());
			}
			message("Your engineers spend a cheerful day with cutting torches. The dish turns out to be "
				+ "lined with space gold, " + GOLD_IN_DISH + " buckets of it, which now sit in the hold "
				+ "of the " + shipName() + ". The rest of the station is left drifting in pieces, its last "
				+ "report - presumably about you - already on its way.");
			zangrolians.changeRespect(-10, "the wrecking of their radar station");
			changeCrewViolence(1);
			goodness(-30);
		} else {
			message("You transmit a polite greeting and a summary of your peaceful intentions. The station "
				+ "pauses its sweep for a moment, as though considering this, then flashes a courteous "
				+ "acknowledgement and goes back to work.");
			zangrolians.changeRespect(3, "your courtesy at their border");
		}
	}
}
