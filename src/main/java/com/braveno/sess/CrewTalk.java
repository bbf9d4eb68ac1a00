/*
 * Builds one spoken reply from a crew member's current state. The reply opens with a mood sentence
 * for the morale band, then names the largest positive and the most negative morale modifiers, and
 * adds a shore-leave complaint when that applies. The reply is shown while the speaker is
 * highlighted in the ship view.
 */
package com.braveno.sess;

import java.util.Map;

/**
 * Talking to a crew member through the crew window: they tell the captain how they feel, and what
 * pleased and what vexed them most.
 */
public class CrewTalk extends Encounter {
	private final CrewMember cm;

	public CrewTalk(Universe u, CrewMember cm) {
		// Priority 0, so this is an ordinary encounter.
		super(u, "Talk to " + cm.getName(), 0);
		this.cm = cm;
	}

	public void run() throws InterruptedException {
		int morale = cm.getMorale();
		String mood;
		// Each boundary is exclusive: morale equal to a boundary falls in the next band up.
		if (morale < CrewMember.UNHAPPY_BOUNDARY) {
			mood = "I'll be honest with you: I'm miserable.";
		} else if (morale < CrewMember.NEUTRAL_BOUNDARY) {
			mood = "I'm not happy, if you must know.";
		} else if (morale < CrewMember.HAPPY_BOUNDARY) {
			mood = "I'm all right, I suppose.";
		} else if (morale < CrewMember.VERY_HAPPY_BOUNDARY) {
			mood = "I'm doing well, thank you.";
		} else {
			mood = "I couldn't be happier.";
		}
		String best = null, worst = null;
		// Starting at 0 means only strictly positive modifiers can be best and only strictly
		// negative ones worst. On ties, the first one in map order stays.
		int bestValue = 0, worstValue = 0;
		for (Map.Entry<String, Integer> e : cm.getMoraleModifiers().entrySet()) {
			if (e.getValue() > bestValue) {
				best = e.getKey();
				bestValue = e.getValue();
			}
			if (e.getValue() < worstValue) {
				worst = e.getKey();
				worstValue = e.getValue();
			}
		}
		String msg = "\"" + Sir() + "?\" " + cm.getFormalName() + " says. \"" + mood;
		if (best != null) { msg += " I did appreciate " + best + "."; }
		if (worst != null) { msg += (best != null ? " But I" : " I") + " haven't forgotten " + worst + "."; }
		if (cm.unhappinessFromLackOfShoreLeave() > 0) {
			msg += " And I could do with some shore leave. It has been " + cm.monthsSinceShoreLeave() + " months.";
		}
		msg += "\"";
		myShip().highlightCrew(cm);
		// The finally block clears the highlight even if the wait is interrupted.
		try {
			message(msg);
		} finally {
			myShip().clearHighlightCrew();
		}
	}
}
