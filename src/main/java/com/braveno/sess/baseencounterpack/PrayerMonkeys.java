/*
 * Runs one three-way choice and applies its effects at once; no state is kept between calls. Each
 * branch pairs a message with changes to cargo, crew happiness, fleet respect, score or the
 * goodness value. Accepting and leaving pull goodness in opposite directions, -50 against +50, and
 * explaining sits between them at +30.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: small monkey-like natives who take the landing ship for a
 * god. The player takes their offerings, tries to explain, or leaves before the worship takes
 * root. It happens once.
 */
public class PrayerMonkeys extends Encounter {
	private static final String ACCEPT = "Accept their offerings.";
	private static final String EXPLAIN = "Try to explain that you are not gods.";
	private static final String LEAVE = "Leave quietly before anyone gets ideas.";

	public PrayerMonkeys(Universe u) {
		super(u, "Prayer Monkeys", 0);
	}

	public void run() throws InterruptedException {
		// Called before the question, so every answer retires the encounter, leaving included; no
		// branch keeps it for a later visit.
		kill();
		String choice = interact("You set the " + shipName() + " down in a forest clearing. When the dust "
				+ "settles, you find the clearing full of small, furry creatures with long tails and "
				+ "very large eyes. As one, they fall on their faces and start to chant.\n"
				+ "After a while the chanting stops, and the creatures begin piling things in front of the "
				+ "airlock: fruit, flowers, and several buckets' worth of a familiar yellow substance.\n"
				+ "\"They're praying to us,\" someone on the bridge says. \"Or to the ship. Probably the ship.\"\n"
				+ "What do you do?",
				ACCEPT, EXPLAIN, LEAVE);
		// The answer is compared against the same constants passed to interact, so rewording an
		// option only means editing its constant.
		if (choice.equals(ACCEPT)) {
			message("You step out and graciously accept the offerings. The creatures chant louder. The fruit "
					+ "turns out to be inedible, but the yellow substance is space gold: two full buckets of it.\n"
					+ "The crew enjoy being worshipped more than is strictly healthy. Fleet HQ, when it reads "
					+ "your log, enjoys it rather less.");
			// One give call per bucket, so the "two full buckets" in the message must be kept in
			// step with these two lines.
			myShip().give(Cargos.getGold());
			myShip().give(Cargos.getGold());
			changeCrewHappiness(2, "being worshipped");
			fleet().changeRespect(-2, "posed as a god before a primitive species");
			goodness(-50);
		} else if (choice.equals(EXPLAIN)) {
			// Its result is used below without a null check; the crew member with the doctor skill
			// is the one who studies the natives.
			CrewMember scientist = myShip().findCrewMemberWithSkill(Skill.DOCTOR, true);
			myShip().highlightCrew(scientist);
			message("You step out, raise your hands and explain, slowly and clearly, that you are ordinary "
					+ "travellers from a planet called Earth. The creatures listen attentively, then carve "
					+ "a small statue of you with your hands raised and start praying to that instead.\n"
					+ scientist.getFormalName() + " spends the afternoon taking notes on their language and "
					+ "customs, and assures you that the statue is a very good likeness.");
			// Cleared only after the message, so the crew member stays marked while the message is
			// on screen.
			myShip().clearHighlightCrew();
			changeScore("Science", 15);
			goodness(30);
		} else {
			message("You keep the airlock shut, lift off as gently as you can and log the planet as "
					+ "inhabited, with a strong recommendation that nobody land there for a few thousand "
					+ "years. Below, the creatures chant until you are out of sight.");
			// Leaving is the only branch that scores Exploration instead of Science.
			changeScore("Exploration", 5);
			fleet().changeRespect(2, "left a primitive species undisturbed");
			goodness(50);
		}
	}
}
