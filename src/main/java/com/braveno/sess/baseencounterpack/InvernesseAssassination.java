/*
 * Stages a night-time attack on Major Invernesse while he is carried as a passenger. run() returns
 * without ending the encounter unless the Major is aboard. It then offers three responses named
 * after the crew members found for them, each ending in caught() or majorKilled(), or, for a
 * failed gas attempt, in the Major surviving while the assassin escapes. A caught assassin becomes
 * cargo with its own AssassinTalk encounter. The fields major and esk are filled in by run() and
 * read by both outcome helpers.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

/**
 * In-flight encounter of the base pack: an assassin sent by Brood Lord Esk comes for Major
 * Invernesse. It happens only while the Major is aboard, and once. The player sends a gunner
 * after it, gasses the ducts, or leaves it to the Major; skill checks decide whether the assassin
 * is caught, escapes, or kills the Major. A caught assassin is held in the cargo hold, where the
 * player talks to it.
 */
public class InvernesseAssassination extends Encounter {
	/**
	 * Both are set at the start of run() before caught() or majorKilled() can use them; caught()
	 * checks esk for null before changing its respect.
	 */
	private CrewMember major;
	private Organisation esk;

	public InvernesseAssassination(Universe u) {
		super(u, "Invernesse Assassination", 0);
	}

	public void run() throws InterruptedException {
		major = myShip().crew.get(MajorInvernesseTransport.MAJOR);
		// Returning before kill() leaves the encounter live, so it can still fire on a later
		// flight once the Major is aboard.
		if (major == null) { return; }
		kill();
		esk = (Organisation) getState().get("Brood Lord Esk");
		// All three crew members are looked up before the prompt because their names appear in the
		// option labels.
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true, major);
		CrewMember gunner = myShip().findCrewMemberWithSkill(Skill.GUNNER, true, major);
		CrewMember doctor = myShip().findCrewMemberWithSkill(Skill.DOCTOR, true, major);
		jingle("panic");
		myShip().highlightCrew(sensors);
		String choice = interact(
			"Halfway through the night watch, " + sensors.getFormalName() + " calls you to the bridge.\n"
			+ "\"Something is moving in the ventilation ducts on deck three, " + Sir() + ". About the size "
			+ "of a large dog, and rather damp. It's heading for the Major's cabin.\"\n"
			+ "A quick look at the cargo manifest turns up a crate taken aboard with the Major's luggage, "
			+ "now empty but for a few strands of Gloptian slime. Someone, it seems, would rather the "
			+ "talks with Brood Lord Zorflan did not happen.\n"
			+ "What do you do?",
			"Send " + gunner.getFormalName() + " into the ducts after it.",
			"Have " + doctor.getFormalName() + " flood the ducts with sleeping gas.",
			"Wake the Major and let him deal with it.");
		myShip().clearHighlightCrew();
		myShip().highlightCrew(major);
		// The finally clears every highlight even if an interaction is interrupted, since several
		// crew can be highlighted at once here.
		try {
			// The labels contain crew names, so the reply is matched by its fixed first word: Send
			// for the gunner, Have for the doctor, anything else for waking the Major.
			if (choice.startsWith("Send")) {
				myShip().highlightCrew(gunner);
				if (gunner.skillCheck(Skill.GUNNER, 30, null, getRandom())) {
					gunner.changeHappiness(5, "catching the Gloptian assassin");
					caught(gunner.getFormalName() + " crawls into the ducts with a stun pistol. After some "
						+ "muffled thumps and a great deal of language, " + they(gunner) + " emerges, covered in "
						+ "slime, dragging a stunned Gloptian by one of its many limbs.");
				} else {
					majorKilled(gunner.getFormalName() + " crawls into the ducts with a stun pistol, takes a "
						+ "wrong turn at the air scrubbers and gets stuck. By the time " + they(gunner)
						+ " has been cut free, the Major's cabin is quiet, and the assassin has gone the way "
						+ "it came, out through the waste chute.");
				}
			} else if (choice.startsWith("Have")) {
				myShip().highlightCrew(doctor);
				if (doctor.skillCheck(Skill.DOCTOR, 30, null, getRandom())) {
					caught(doctor.getFormalName() + " mixes something Gloptian-strength and pumps it into "
						+ "the ducts. A few minutes later the search party finds a Gloptian wedged above the "
						+ "Major's cabin, snoring gently.");
				} else {
					// A failed gas attempt neither catches the assassin nor kills the Major. Crew
					// happiness drops, the fleet gives 2 respect instead of the 5 from caught(),
					// and no cargo is added.
					changeCrewHappiness(-3, "the sleeping gas on deck three");
					message(doctor.getFormalName() + " pumps a sleeping gas into the ducts. It works well on "
						+ "humans: half of deck three, the Major included, sleeps for twelve hours. The "
						+ "Gloptian does not. By the time anyone wakes up, it has left in one of the escape "
						+ "pods.\nThe Major, at least, is unharmed, if groggy and very cross.");
					fleet().changeRespect(2, "kept Major Invernesse alive");
				}
			} else {
				// The Major's own gunner skill decides this branch.
				if (major.skillCheck(Skill.GUNNER, 30, null, getRandom())) {
					caught("The Major listens, nods, loads an antique service pistol and sits up in his "
						+ "armchair facing the vent. When the grille comes off, he fires once.\n"
						+ "\"Old habits,\" he says, handing the stunned Gloptian over to your crew.");
				} else {
					majorKilled("The Major listens, nods, and goes to look for his service pistol. He is "
						+ "still looking for it when the grille comes off.");
				}
			}
		} finally {
			myShip().clearHighlightCrew();
		}
	}

	/**
	 * The assassin is taken and locked in the cargo hold; Fleet HQ is pleased and Brood Lord Esk is
	 * not.
	 */
	private void caught(String text) throws InterruptedException {
		message(text + "\nThe assassin carries the seal of Brood Lord Esk. You have it locked in the cargo "
			+ "hold.");
		Cargo assassin = Cargos.getGloptianAssassin();
		// The assassin cargo carries its own encounter, so talking to it in the hold runs
		// AssassinTalk with this same Cargo instance.
		assassin.setEncounter(new AssassinTalk(getUniverse(), assassin));
		myShip().give(assassin);
		fleet().changeRespect(5, "foiled an attempt on Major Invernesse's life");
		if (esk != null) { esk.changeRespect(-5, null); }
		goodness(50);
	}

	/**
	 * Removes the Major by kill(), take by name and commitChanges, the same take-then-commit order
	 * used when he leaves the ship at his destination. It then applies fleet, score and crew
	 * happiness penalties.
	 */
	private void majorKilled(String text) throws InterruptedException {
		jingle("forlorn");
		message(text + "\nMajor Thaddeus Invernesse is dead. You commit his body to space with full "
			+ "honours, and send an awkward message to Fleet HQ.");
		major.kill();
		myShip().take(MajorInvernesseTransport.MAJOR);
		myShip().crew.commitChanges();
		fleet().changeRespect(-15, "lost Major Invernesse to an assassin");
		changeScore("Lost crew", -15);
		changeCrewHappiness(-3, "the death of Major Invernesse");
	}

	/**
	 * Talking to the assassin in the cargo hold: it says little, and goes home in an escape pod
	 * when the player sends it.
	 */
	public static class AssassinTalk extends Encounter {
		/**
		 * The exact cargo item this talk belongs to; its name is what take() removes.
		 */
		private final Cargo assassin;

		public AssassinTalk(Universe u, Cargo assassin) {
			super(u, "Talk to the Gloptian Assassin", 0);
			this.assassin = assassin;
		}

		public void run() throws InterruptedException {
			String choice = interact("The Gloptian sits in a puddle in a corner of the hold, sulking with all "
				+ "of its limbs.\n"
				+ "\"I SAY NOTHING,\" its translator announces. \"AN ASSASSIN OF BROOD LORD ESK DOES NOT TALK. "
				+ "ALSO, THE FOOD IS TERRIBLE.\"\n"
				+ "What do you do?",
				"Send it home in an escape pod, with a polite note.",
				"Leave it to sulk.");
			// Only sending it home removes the cargo; leaving it to sulk changes nothing, and this
			// encounter never calls kill().
			if (choice.startsWith("Send")) {
				myShip().take(assassin.getName());
				message("You load the assassin into an escape pod and launch it towards the nearest Gloptian "
					+ "world. It waves a limb as it goes, possibly rudely.");
				changeScore("Alien relations", 5);
			}
		}
	}
}
