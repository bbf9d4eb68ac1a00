package com.braveno.sess;

import java.util.ArrayList;
import java.util.List;

/**
 * In-flight encounter: when at least half the crew (captain and passengers aside) are unhappy,
 * they threaten mutiny. The captain talks to them (a chance by their respect), has a loyal crew
 * member lock them out of the ship's systems or arrest the ringleader (skill checks against the
 * mutineers' best at that skill), or hands over the ship. A lost mutiny ends the game.
 */
public class MutinyEncounter extends Encounter {
	/**
	 * The chosen option is matched against these constants by equality, so the offered text and
	 * the check must keep using the same constant.
	 */
	private static final String TALK = "\"Let's talk about this. What do you want?\"";
	private static final String HAND_OVER = "Hand over the ship.";

	/**
	 * Refilled on each run. Once the threshold check passes it is never empty, which talk, loyal
	 * and opposition rely on.
	 */
	private List<CrewMember> mutineers;
	/**
	 * The unhappy crew member with the lowest morale. On equal morale the one found first keeps
	 * the role.
	 */
	private CrewMember ringleader;

	public MutinyEncounter(Universe u) {
		super(u, "Mutiny", 0);
	}

	public void run() throws InterruptedException {
		ArrayList<CrewMember> crew = new ArrayList<CrewMember>();
		mutineers = new ArrayList<CrewMember>();
		for (CrewMember cm : myShip().crew.getCurrent()) {
			// Captain and passengers neither count towards the crew size nor can join the mutiny.
			if (cm.properties.contains(CrewMember.IS_CAPTAIN) || cm.properties.contains(CrewMember.IS_PASSENGER)) { continue; }
			crew.add(cm);
			if (cm.getMorale() < CrewMember.NEUTRAL_BOUNDARY) {
				mutineers.add(cm);
				if (ringleader == null || cm.getMorale() < ringleader.getMorale()) { ringleader = cm; }
			}
		}
		// Needs at least one mutineer and at least half the counted crew. With 5 crew, 3 unhappy
		// start it (6 ≥ 5) and 2 do not (4 < 5). This also keeps talk from dividing by zero.
		if (mutineers.isEmpty() || mutineers.size() * 2 < crew.size()) { return; }
		jingle("panic");
		// The highlight lasts only while the player chooses. It is cleared before any outcome
		// runs.
		myShip().highlightCrew(ringleader);
		String choice = interact(
			ringleader.getFormalName() + " marches onto the bridge"
			+ (mutineers.size() > 1 ? " with " + (mutineers.size() - 1) + " other crew member" + (mutineers.size() > 2 ? "s" : "") + " behind " + them(ringleader) : "")
			+ ", holding a wrench in a way that has nothing to do with maintenance.\n"
			+ "\"We've had enough, " + Sir() + ",\" " + they(ringleader) + " says. \"Enough of this ship, "
			+ "enough of this mission and, with respect, enough of you. We're taking the " + shipName()
			+ " home. You can come along quietly, or not.\"\n"
			+ "What do you do?",
			options(true));
		myShip().clearHighlightCrew();
		// Talking is offered only in the first choice. A failed talk asks again without it.
		if (choice.equals(TALK)) {
			if (talk()) { return; }
			choice = interact("\"We've heard your promises before,\" " + ringleader.getFormalName() + " says. "
				+ "\"The ship, " + Sir() + ". Now.\"\nWhat do you do?", options(false));
		}
		if (choice.equals(HAND_OVER)) {
			lost("You hand over the access codes. The mutineers are almost apologetic about it.");
		} else if (choice.startsWith("Signal")) {
			lockOut();
		} else {
			arrest();
		}
	}

	/**
	 * The choices: talking (only the first time), the lock-out, the arrest and giving up.
	 */
	private String[] options(boolean canTalk) {
		// Looked up anew on each call. lockOut and arrest repeat the lookup, so the one named in
		// the option acts, as long as the crew does not change in between.
		CrewMember hacker = loyal(Skill.COMPUTERS);
		CrewMember gunner = loyal(Skill.GUNNER);
		ArrayList<String> options = new ArrayList<String>();
		if (canTalk) { options.add(TALK); }
		options.add("Signal " + hacker.getFormalName() + " to lock them out of the ship's systems.");
		options.add("Order " + gunner.getFormalName() + " to arrest " + ringleader.getFormalName() + ".");
		options.add(HAND_OVER);
		return options.toArray(new String[0]);
	}

	/**
	 * The crew member best at the skill among those who are not mutineers; the captain if need be.
	 */
	private CrewMember loyal(Skill s) {
		return myShip().findCrewMemberWithSkill(s, true, mutineers.toArray(new CrewMember[0]));
	}

	/**
	 * Half the best level at the skill among the mutineers: what a loyal crew member must beat.
	 */
	private int opposition(Skill s) {
		CrewMember best = CrewMember.findMostSkilled(mutineers, s);
		// 0 when findMostSkilled returns null. Integer division rounds down, so a best level of 3
		// gives 1.
		return best == null ? 0 : best.getSkillLevel(s) / 2;
	}

	/**
	 * The chance in percent is 50 plus the mutineers' average respect. Returns whether they were
	 * talked round.
	 */
	private boolean talk() throws InterruptedException {
		int respect = 0;
		for (CrewMember cm : mutineers) { respect += cm.getRespect(); }
		// Integer arithmetic. Respect 30, 10 and -5 averages to 35 / 3 = 11, so rolls 0 to 60
		// succeed, 61 in 100. An average of -50 or less never succeeds, and 50 or more always
		// does.
		if (getRandom().nextInt(100) >= 50 + respect / mutineers.size()) { return false; }
		changeCrewHappiness(10, "your promises during the mutiny");
		message("You listen. It takes two hours and most of the coffee on board: the food, the bunks, the "
			+ "endless months in the dark. You promise better rations, fairer shifts and a proper rest at "
			+ "the first chance.\n"
			+ "At length " + ringleader.getFormalName() + " nods, and the wrenches go back to the toolboxes.");
		return true;
	}

	private void lockOut() throws InterruptedException {
		CrewMember hacker = loyal(Skill.COMPUTERS);
		myShip().highlightCrew(hacker);
		// The finally clears the highlight also when a failed check or an interruption ends the
		// method early.
		try {
			if (!hacker.skillCheck(Skill.COMPUTERS, opposition(Skill.COMPUTERS), null, getRandom())) {
				lost(hacker.getFormalName() + " tries to lock the mutineers out, but they have changed the "
					+ "access codes already. The bridge doors hiss open.");
				return;
			}
			hacker.changeRespect(5, "your trust during the mutiny");
			changeRespect(mutineers, 15, "the way you put down the mutiny");
			for (CrewMember cm : mutineers) { cm.changeHappiness(-5, "the failed mutiny"); }
			message(hacker.getFormalName() + " taps a few keys. The doors seal, the lights in the mess go "
				+ "off and the mutineers find themselves locked in with nothing but the cold rations.\n"
				+ "Two days later they surrender, sheepishly, and go back to their posts.");
		} finally {
			myShip().clearHighlightCrew();
		}
	}

	private void arrest() throws InterruptedException {
		CrewMember gunner = loyal(Skill.GUNNER);
		myShip().highlightCrew(gunner);
		try {
			if (!gunner.skillCheck(Skill.GUNNER, opposition(Skill.GUNNER), null, getRandom())) {
				lost(gunner.getFormalName() + " reaches for " + their(gunner) + " stun pistol, but the "
					+ "mutineers are quicker.");
				return;
			}
			ringleader.changeHappiness(-10, "the brig");
			changeRespect(mutineers, 15, "the way you put down the mutiny");
			changeCrewViolence(2);
			message(gunner.getFormalName() + " steps forward and stuns " + ringleader.getFormalName()
				+ " before anyone can move. The other mutineers look at each other, look at the pistol, and "
				+ "decide that they had only come up to the bridge for a chat.\n"
				+ ringleader.getFormalName() + " spends the rest of the week in the brig.");
		} finally {
			myShip().clearHighlightCrew();
		}
	}

	/**
	 * The mutineers take the ship, and the game ends.
	 */
	private void lost(String text) throws InterruptedException {
		jingle("forlorn");
		message(text + "\nThe mutineers put you in a lifepod with a week's rations and a polite note for "
			+ "Fleet HQ. The " + shipName() + " turns for home without you.\n"
			+ "A Fleet patrol picks you up a month later. Your command is over.");
		// The message comes first, so the player reads the outcome before the ship is taken.
		loseShip();
	}
}
