/*
 * Runs a refinery visit as a loop. An opening message is followed by repeated prompts to trade
 * space gold for fuel, ask about the coil once, or leave. The fuel rate comes from the Nemans'
 * respect and is recomputed on each pass, so respect won from the coil job raises later offers in
 * the same visit. coilJobDone is the only field that changes; once it is set, both the alarm-bells
 * line and the alarm option are hidden.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: Neman Refinery. A Neman antimatter refinery sells fuel for
 * space gold, at a better rate than a colony. Once, the player may lend the ship's engineer to
 * fix its troublesome containment coil, for free fuel on success. The refinery is never killed,
 * so the player can come back to trade.
 */
public class NemanRefinery extends Encounter {
	private static final String TRADE = "Trade a bucket of space gold for fuel.";
	private static final String ALARM = "Ask about the alarm bells.";
	private static final String LEAVE = "Leave.";
	/** Litres given for fixing the coil. */
	private static final int REPAIR_FUEL = 300;

	/** Set once the player has asked about the coil, whatever came of it. */
	private boolean coilJobDone;

	public NemanRefinery(Universe u) {
		super(u, "Neman Refinery", 0);
	}

	/**
	 * Looked up in the shared state on each call and cast to Organisation; respect, and the
	 * encountered flag, are read and changed through it.
	 */
	private Organisation getNemans() {
		return (Organisation) getState().get(BaseEncounterPack.NEMANS);
	}

	public void run() throws InterruptedException {
		String star = myStar() == null ? "this system" : myStar().getName();
		String msg = "An enormous Neman refinery orbits the gas giant of " + star + ", skimming hydrogen "
			+ "from the clouds and turning it, with a great deal of humming, into antimatter.";
		// The species introduction is shown only until this flag is set, which happens here on the
		// first meeting.
		if (!getNemans().getEncountered()) {
			msg += "\nThe Nemans running it are tall, long-legged beings whose bodies pulse gently as "
				+ "they listen. The refinery's overseer welcomes you with great courtesy.\n"
				+ "(The Nemans are a peaceable, mercantile species. They are polite to everyone, and "
				+ "keep careful accounts of who has been polite back.)";
			getNemans().setEncountered(true);
		} else {
			msg += "\nThe overseer greets you politely.";
		}
		if (!coilJobDone) {
			msg += "\nSomewhere in the background, alarm bells are ringing. Nobody seems to be doing much "
				+ "about them.";
		}
		message(msg);
		while (true) {
			// Options are rebuilt on each pass. Trade appears only while a bucket of space gold is
			// aboard, and the alarm only until coilJob has run.
			int fuel = fuelPerGold();
			ArrayList<String> options = new ArrayList<String>();
			if (myShip().cargo.has("Space Gold")) { options.add(TRADE); }
			if (!coilJobDone) { options.add(ALARM); }
			options.add(LEAVE);
			// Fuel is floored to whole litres for display only; the tanks are not touched.
			String choice = interact("The refinery offers " + fuel + " litres of fuel for each bucket of "
				+ "space gold. You have " + (int) Math.floor(myShip().getFuel()) + " litres left.\n"
				+ "What do you do?",
				options.toArray(new String[0]));
			if (choice.equals(TRADE)) {
				myShip().take("Space Gold");
				myShip().changeFuel(fuel);
				message("The overseer pulses with satisfaction, and " + fuel + " litres of fresh antimatter "
					+ "are pumped into the tanks of the " + shipName() + ".");
			} else if (choice.equals(ALARM)) {
				coilJob();
			} else {
				// Any other choice, which can only be LEAVE, ends the visit.
				return;
			}
		}
	}

	/**
	 * A refinery pays more than a colony, and more again to those the Nemans respect.
	 */
	private int fuelPerGold() {
		// Each point of respect is worth two litres per bucket, with 30 as the floor. Respect 10
		// gives 60 + 20 = 80; respect -20 gives 20, which is raised to 30. The coil job's +5
		// respect adds 10 litres per bucket.
		return Math.max(30, 60 + getNemans().getRespect() * 2);
	}

	private void coilJob() throws InterruptedException {
		// Set before the engineer is even offered, so declining also uses up the job.
		coilJobDone = true;
		CrewMember engineer = myShip().findCrewMemberWithSkill(Skill.ENGINEER, true);
		myShip().highlightCrew(engineer);
		String choice = interact("\"Oh, that,\" the overseer says. \"Containment coil seven. It has been "
			+ "misbehaving for a month, and our engineer is away at a conference. It is probably nothing. "
			+ "Probably.\"\n"
			+ engineer.getFormalName() + " looks at the readings over your shoulder and goes a little pale.\n"
			+ "What do you say?",
			"\"Perhaps " + engineer.getFormalName() + " could take a look at it?\"",
			"\"Then we won't keep you.\"");
		// Matches the decline option by its opening text, so rewording that option means changing
		// this test.
		if (choice.startsWith("\"Then")) {
			myShip().clearHighlightCrew();
			message("The overseer pulses politely. The bells ring on.");
			return;
		}
		// Success pays 300 litres, engineer happiness and 5 respect. Failure still earns 1
		// respect, so trying never lowers standing with the Nemans here.
		if (engineer.skillCheck(Skill.ENGINEER, 35, null, getRandom())) {
			message(engineer.getFormalName() + " spends six tense hours inside the coil housing, and "
				+ "emerges with a singed eyebrow and a very satisfied expression. The bells stop.\n"
				+ "\"We are in your debt,\" the overseer says, and has " + REPAIR_FUEL + " litres of fuel "
				+ "pumped into your tanks free of charge.");
			myShip().changeFuel(REPAIR_FUEL);
			engineer.changeHappiness(4, "fixing the Neman containment coil");
			getNemans().changeRespect(5, "your help at the refinery");
		} else {
			message(engineer.getFormalName() + " spends six tense hours inside the coil housing and "
				+ "emerges shaking " + their(engineer) + " head. Neman engineering is decades ahead of "
				+ "anything on Earth, and the coil is held together by principles nobody at home has "
				+ "heard of.\n"
				+ "The overseer thanks you warmly for trying. The bells ring on.");
			getNemans().changeRespect(1, "your attempt to help at the refinery");
		}
		// Clears the highlight after either repair outcome; the decline path clears it before its
		// early return.
		myShip().clearHighlightCrew();
	}
}
