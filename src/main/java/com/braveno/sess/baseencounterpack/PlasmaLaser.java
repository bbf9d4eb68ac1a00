package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Cargo;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: Plasma Laser. A Zangrolian trader offers one for space gold;
 * the player buys it, haggles first, or declines. The trader moves on whatever the answer, so the
 * encounter is killed at once.
 */
public class PlasmaLaser extends Encounter {
	private static final String BUY = "\"We'll take it.\"";
	private static final String HAGGLE = "\"That's daylight robbery.\"";
	private static final String DECLINE = "\"No, thank you.\"";

	Organisation zangrolians;

	public PlasmaLaser(Universe u) {
		super(u, "Plasma Laser", 0);
	}

	public void run() throws InterruptedException {
		// Called before the question, so every answer, declining included, ends the encounter.
		kill();
		zangrolians = (Organisation) getState().get(BaseEncounterPack.ZANGROLIANS);
		// Price in buckets of space gold; haggling takes one bucket off it.
		int price = diff(2, 3, 4, 4);
		String msg = "A bulky Zangrolian freighter drops into orbit beside the " + shipName() + " and hails you. Its "
				+ "captain, encased in ornamental armour from crest to claws, gets straight down to business.\n"
				+ "\"Plasma laser. Ship's gun. Barely used. The previous owner has no further need of it, being "
				+ "vapour. " + price + " buckets of space gold.\"";
		// The explanation shows only at the first Zangrolian meeting; setting the flag keeps it
		// out of later ones.
		if (!zangrolians.getEncountered()) {
			msg += "\n(The Zangrolians are a proud, heavily armoured species who consider haggling a martial art.)";
			zangrolians.setEncountered(true);
		}
		// Only this first offer allows haggling, so the player can haggle once at most.
		String choice = offer(msg, price, true);
		if (choice.equals(HAGGLE)) {
			// A price of 4 becomes 3. The respect is gained even if the player then declines.
			price--;
			zangrolians.changeRespect(3, "your haggling over the plasma laser");
			// Gold is counted again, so a ship one bucket short of the first price may now be
			// offered BUY.
			choice = offer("The Zangrolian's armour clanks with approval.\n"
					+ "\"Ha! You know how business is done. " + price + " buckets, and not a scoop less.\"", price, false);
		}
		if (choice.equals(BUY)) {
			// BUY is listed only when the hold has at least price buckets, so the loop takes no
			// more than that.
			for (int i = 0; i < price; i++) {
				myShip().take("Space Gold");
			}
			// A weapon goes into the cargo hold; the player installs it from there.
			myShip().give((Cargo) Cargos.getPlasmaLaser());
			zangrolians.changeRespect(2, "your purchase of a plasma laser");
			message("Two armoured stevedores float the plasma laser across in a cargo pod, and float the gold back. "
					+ "The Zangrolian captain salutes you with a claw, and the freighter departs.");
			return;
		}
		message("The Zangrolian shrugs, a process that takes some time in that much armour, and the freighter "
				+ "departs in search of a customer with more sense or more gold.");
	}

	/**
	 * Asks the player about the offer. Buying is offered only when the ship has the gold, and
	 * haggling only when it has not been tried yet.
	 */
	private String offer(String msg, int price, boolean canHaggle) throws InterruptedException {
		int gold = 0;
		// Counted by the same name that take uses in run.
		for (Cargo c : myShip().cargo.getCurrent()) {
			if (c.getName().equals("Space Gold")) {
				gold++;
			}
		}
		ArrayList<String> options = new ArrayList<String>();
		if (gold >= price) {
			options.add(BUY);
		}
		if (canHaggle) {
			options.add(HAGGLE);
		}
		// DECLINE is always listed, so the player always has at least one choice.
		options.add(DECLINE);
		return interact(msg + "\n(You have " + gold + " buckets of space gold.)\nWhat do you reply?",
				options.toArray(new String[0]));
	}
}
