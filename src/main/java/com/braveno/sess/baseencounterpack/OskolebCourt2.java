/*
 * Plays one trial. The encounter is killed, and a random crew member is accused and highlighted
 * while the player chooses; the highlight is cleared before the outcome is shown. Paying needs a
 * bucket of gold, and appointing an advocate needs someone left after removing the captain,
 * passengers and the accused; letting the sentence stand is always possible. defend receives the
 * advocates run filtered, so its choice list matches the option the player saw.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;
import com.braveno.sess.addonchooser.NotThese;

import java.util.ArrayList;
import java.util.List;

/**
 * Random encounter of the base pack: a trial at the court of Limb Dame Asericc on Oskoleb. A crew
 * member stands accused of stepping on one of the Limb Dame's limbs; the player pays the fine,
 * appoints an advocate from the crew, who wins the case with a computers check, or lets the
 * sentence stand. The trial happens once.
 */
public class OskolebCourt2 extends Encounter {
	private static final String FINE = "Pay the fine of one bucket of space gold.";
	private static final String ADVOCATE = "Appoint an advocate from the crew.";
	private static final String SENTENCE = "Let the sentence stand.";

	public OskolebCourt2(Universe u) {
		super(u, "Oskoleb Court 2", 0);
	}

	public void run() throws InterruptedException {
		// Called first, so the trial is used up whichever way it goes.
		kill();
		// Looked up by name in the shared state. Its encountered flag gates the species note,
		// which OskolebCourt1 shows for Zorflan too.
		Organisation asericc = (Organisation) getState().get("Limb Dame Asericc");
		CrewMember accused = randomCrew();
		myShip().highlightCrew(accused);
		String msg = "You are invited to a reception at the court of Limb Dame Asericc on Oskoleb. The Limb "
				+ "Dame's limbs, all forty of them, are spread out across the floor of the hall, and the "
				+ "guests pick their way between them with great care.\n"
				+ "Not enough care, as it turns out: halfway through the evening, "
				+ accused.getFormalName() + " steps squarely on the seventh limb. The music stops.";
		if (!asericc.getEncountered()) {
			msg += "\n(The Gloptians are a many-limbed species ruled by rival brood lords and limb dames, "
					+ "each of whom keeps a court and a careful count of every gift and every slight.)";
			asericc.setEncountered(true);
		}
		msg += "\nA trial is held on the spot. The sentence: three days of polishing the Limb Dame's limbs, "
				+ "or a fine of one bucket of space gold. The accused may also be defended, a Gloptian court "
				+ "official explains, if anyone is foolish enough to try.\n"
				+ "What do you do?";
		// The accused cannot defend themself, and the advocate option is added only if this list
		// is non-empty.
		List<CrewMember> advocates = AddonChooser.filter(myShip().crew.getCurrent(), new NotTheCaptain(),
				new NotPassenger(), new NotThese(accused));
		ArrayList<String> options = new ArrayList<String>();
		if (myShip().cargo.has("Space Gold")) { options.add(FINE); }
		if (!advocates.isEmpty()) { options.add(ADVOCATE); }
		options.add(SENTENCE);
		String choice = interact(msg, options.toArray(new String[0]));
		// Cleared before any outcome so that defend can highlight the advocate instead.
		myShip().clearHighlightCrew();
		if (choice.equals(FINE)) {
			myShip().take("Space Gold");
			message("You hand over a bucket of space gold. The Limb Dame accepts it graciously, and the music "
					+ "starts again. " + accused.getFormalName() + " spends the rest of the evening standing "
					+ "very still in a corner.");
			// Paying and letting the sentence stand both give the Limb Dame 5 respect; they differ
			// for the accused. Paying gives the accused +5 respect, while leaving them to polish
			// costs -15 happiness and -10 respect.
			asericc.changeRespect(5, "the fine paid for the insult to her limb");
			accused.changeRespect(5, "paying the fine for " + them(accused));
		} else if (choice.equals(ADVOCATE)) {
			defend(accused, asericc, advocates);
		} else {
			message(accused.getFormalName() + " spends three days polishing limbs. When " + they(accused)
					+ " finally comes back aboard, " + they(accused) + " smells strongly of limb polish and "
					+ "does not speak to you.\n"
					+ "The Limb Dame, on the other hand, sends word that she is pleased to see that humans "
					+ "respect Gloptian law.");
			asericc.changeRespect(5, "your respect for Gloptian law");
			accused.changeHappiness(-15, "three days of polishing limbs");
			accused.changeRespect(-10, "leaving " + them(accused) + " to polish limbs");
		}
	}

	/**
	 * The advocate wins the case by passing a computers check: a precedent dug out of the court
	 * archives.
	 */
	private void defend(CrewMember accused, Organisation asericc, List<CrewMember> advocates) throws InterruptedException {
		// One advocate, always taken from the list run filtered, so it is never the captain, a
		// passenger or the accused.
		CrewMember advocate = AddonChooser.choose(getUniverse(), "Who speaks in defence of "
				+ accused.getFormalName() + "?", advocates, 1, 1, false).get(0);
		myShip().highlightCrew(advocate);
		// Winning gives the Limb Dame 10 respect, the most in this encounter, plus score and
		// morale. Losing changes no respect at all and costs the accused 10 happiness, 5 less than
		// letting the sentence stand.
		if (advocate.skillCheck(Skill.COMPUTERS, 20, null, getRandom())) {
			message(advocate.getFormalName() + " spends an hour in the court archives and comes back with a "
					+ "precedent four hundred years old: a limb left lying in a doorway may be stepped on "
					+ "without offence. The seventh limb, it is established after some measuring, was in "
					+ "the doorway.\n"
					+ "The court is delighted by such a well-argued case. " + accused.getFormalName()
					+ " is acquitted, and the music starts again.");
			asericc.changeRespect(10, "a well-argued case");
			changeScore("Alien relations", 15);
			accused.changeRespect(10, "defending " + them(accused) + " at the court of Oskoleb");
			advocate.changeHappiness(5, "winning a case at the court of Oskoleb");
		} else {
			message(advocate.getFormalName() + " delivers a passionate defence, most of which the court "
					+ "translator renders as \"the human is making noises\". The sentence stands, and "
					+ accused.getFormalName() + " spends three days polishing limbs.");
			accused.changeHappiness(-10, "three days of polishing limbs");
		}
		// Reached on both outcomes, so the advocate's highlight is always cleared.
		myShip().clearHighlightCrew();
	}
}
