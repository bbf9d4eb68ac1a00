/*
 * Asks one question and dispatches on the answer. Showing the hold leads to trade(), which lets
 * the player pick a single cargo item and swaps it for a fixed amount of fuel. Begging gives a
 * token amount, and declining scores alien relations. The fuel constants feed both the effect and
 * the text, so the two stay in step. kill() runs before the question, so no answer keeps the
 * encounter for a later visit.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NoPerson;
import com.braveno.sess.addonchooser.NotInvisible;

import java.util.List;

/**
 * Random encounter of the base pack: Quarthosians. A Quarthosian trading ship buys one curiosity
 * from the hold for fuel. The Quarthosians do everything in fours, and like a four-word answer
 * best of all. They move on afterwards, so the encounter is over once met.
 */
public class Quarthosians extends Encounter {
	private static final String SHOW = "Show them what you have in the hold.";
	private static final String BEG = "\"Could you spare some fuel?\"";
	/**
	 * The only option of exactly four words, which is what the declining branch rewards; the
	 * begging option has five, as its reply says.
	 */
	private static final String DECLINE = "\"No, thank you, friends.\"";
	/** Litres paid for a curiosity: four lots of sixty. */
	private static final int FUEL_PER_CURIOSITY = 240;
	/** Litres given in charity: one for each of the four. */
	private static final int CHARITY = 4;

	public Quarthosians(Universe u) {
		super(u, "Quarthosians", 0);
	}

	public void run() throws InterruptedException {
		// Runs before interact, so even a trade that ends with nothing chosen counts as the one
		// meeting.
		kill();
		String choice = interact(
			"A squat, four-sided ship drifts out from behind the nearest moon and hails you. Its crew "
			+ "are Quarthosians: stout, four-armed beings who do everything in fours and regard any "
			+ "other number as faintly vulgar.\n"
			+ "\"Greetings, greetings, greetings, greetings,\" says the one on the screen. \"We are "
			+ "traders. We buy curiosities. We pay in fuel, " + FUEL_PER_CURIOSITY + " litres each. Do "
			+ "you have curiosities?\"\n"
			+ "What do you reply?",
			SHOW, BEG, DECLINE);
		if (choice.equals(SHOW)) {
			trade();
		} else if (choice.equals(BEG)) {
			// Charity is granted with no condition and no score change, unlike the other two
			// branches.
			myShip().changeFuel(CHARITY);
			message("The Quarthosians confer in four-part harmony.\n"
				+ "\"Five words,\" the speaker says at last, with evident distaste. \"Still, charity is a "
				+ "duty. Charity is given in fours.\"\n"
				+ "A drone delivers exactly " + CHARITY + " litres of fuel, and the Quarthosian ship "
				+ "departs without another word, let alone four.");
		} else {
			message("A ripple of delight runs through the Quarthosian crew.\n"
				+ "\"Four words! Four words!\" they chant, four times. \"At last, a civilised species.\"\n"
				+ "They send you a recording of their national anthem, which is four hours long, and "
				+ "depart in high spirits.");
			changeScore("Alien relations", 5);
		}
	}

	private void trade() throws InterruptedException {
		// Minimum and maximum are both 1, so at most one item is sold; the two filter objects
		// narrow which cargo can be offered.
		List<Cargo> chosen = AddonChooser.choose(getUniverse(),
			"Choose a curiosity to sell to the Quarthosians for " + FUEL_PER_CURIOSITY + " litres of fuel.",
			myShip().cargo.getCurrent(), 1, 1, true, new NoPerson<Cargo>(), new NotInvisible<Cargo>());
		// An empty result ends the meeting with no fuel and no score, and since kill() has already
		// run, the offer is not made again.
		if (chosen.isEmpty()) {
			message("The Quarthosians wait politely, then wait politely three more times. Eventually they "
				+ "conclude that you have no curiosities, and depart.");
			return;
		}
		Cargo item = chosen.get(0);
		// Removal goes by the item's name rather than by the chosen object itself.
		myShip().cargo.take(item.getName());
		myShip().changeFuel(FUEL_PER_CURIOSITY);
		// The name is lower-cased so that it reads naturally in the middle of the sentence.
		message("A Quarthosian drone collects the " + item.getName().toLowerCase() + " and holds it up to four "
			+ "of its four cameras.\n"
			+ "\"Curious,\" the speaker declares. \"Curious, curious, curious.\"\n"
			+ FUEL_PER_CURIOSITY + " litres of fuel are pumped into the tanks of the " + shipName()
			+ ", and the Quarthosians go on their way.");
		changeScore("Trade", 5);
	}
}
