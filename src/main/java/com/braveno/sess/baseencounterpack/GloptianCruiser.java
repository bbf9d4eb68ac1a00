/*
 * run picks one brood lord at random, looks up its Organisation in the game state and stores both
 * in fields. obeisance, gift, refuse and fight then read those fields, so they work only after run
 * has set them. The options are built on each visit, and the gift is offered only when the hold
 * has space gold. Refusal leads to a second question: an apology ends things, while fighting hands
 * off to combat. The combat outcome is split into fled or lost, player disabled, cruiser disabled
 * and cruiser destroyed. kill() is called first, so every branch ends the encounter.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.strategyai.AISettings;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: the cruiser of one of the Gloptian brood lords demands
 * obeisance. Making it, or adding a gift of space gold, wins the lord's respect (and fuel for the
 * gift); refusing loses it, and ends in an apology or a fight. The cruiser moves on afterwards, so
 * every branch ends the encounter for good.
 */
public class GloptianCruiser extends Encounter {
	private static final String OBEISANCE = "Make the proper obeisance.";
	private static final String GIFT = "Make the obeisance, and offer a bucket of space gold as a gift.";
	private static final String REFUSE = "\"Humans make obeisance to no-one.\"";
	private static final String APOLOGISE = "Apologise, and make the obeisance after all.";
	private static final String FIGHT = "Prepare for battle.";
	/**
	 * Fuel given in return for the gift of one bucket of space gold.
	 */
	private static final int FUEL_FOR_GIFT = 150;

	/**
	 * Set on each call of run. The name doubles as the key under which the lord's Organisation is
	 * stored in the game state.
	 */
	private String lordName;
	private Organisation lord;

	public GloptianCruiser(Universe u) {
		super(u, "Gloptian Cruiser", 0);
	}

	public void run() throws InterruptedException {
		kill();
		// The lord is picked uniformly over GLOPTIANS. With four names, for instance, nextInt(4)
		// gives an index from 0 to 3.
		lordName = BaseEncounterPack.GLOPTIANS[getRandom().nextInt(BaseEncounterPack.GLOPTIANS.length)];
		// The cast requires the state to hold an Organisation under every name in GLOPTIANS.
		lord = (Organisation) getState().get(lordName);
		String msg = "A Gloptian cruiser is waiting in orbit around " + myStar().getName() + ": a bulbous, "
				+ "knobbly ship the colour of a bruise, bristling with gun turrets and ornamental spikes. It "
				+ "hails you at once. The face on the screen is mostly mouth, with a great many limbs arranged "
				+ "around it in what you suspect is a formal pose.\n"
				+ "\"You have entered the nursery of " + lordName + ",\" it booms. \"All who pass must make "
				+ "the proper obeisance. Do so.\"";
		// This is tested before setEncountered below, so the background note appears only on the
		// first meeting with any lord at all, not just with this one.
		if (!gloptiansEncountered()) {
			msg += "\n(The Gloptians are a many-limbed species ruled by rival brood lords and limb dames, each "
					+ "of whom regards the galaxy as one large nursery and themselves as its rightful owner. They "
					+ "take ceremony very seriously, and everything else personally.)";
		}
		lord.setEncountered(true);
		msg += "\nWhat do you do?";
		ArrayList<String> options = new ArrayList<String>();
		options.add(OBEISANCE);
		// The gift is offered only while at least one bucket of Space Gold is held, which gift
		// relies on when it takes one.
		if (myShip().cargo.has("Space Gold")) { options.add(GIFT); }
		options.add(REFUSE);
		String choice = interact(msg, options.toArray(new String[0]));
		if (choice.equals(OBEISANCE)) {
			obeisance();
			return;
		}
		if (choice.equals(GIFT)) {
			gift();
			return;
		}
		refuse();
	}

	/**
	 * Whether the player has met any of the brood lords before.
	 */
	private boolean gloptiansEncountered() {
		// Returns true at the first lord marked as encountered, and false when none is.
		for (String name : BaseEncounterPack.GLOPTIANS) {
			if (((Organisation) getState().get(name)).getEncountered()) { return true; }
		}
		return false;
	}

	private void obeisance() throws InterruptedException {
		lord.changeRespect(5, "your proper obeisance");
		changeScore("Alien relations", 5);
		message("The proper obeisance, it turns out, involves waving both arms above your head and humming. "
				+ "You do so. The bridge crew carefully pretend not to have seen.\n"
				+ "\"Adequate,\" the Gloptian booms. \"" + lordName + " permits you to pass.\" The cruiser "
				+ "turns ponderously away.");
	}

	private void gift() throws InterruptedException {
		// Net effect of the gift: one bucket of gold traded for 150 fuel, 15 lord respect and 10
		// score, against 5 respect and 5 score for the plain obeisance.
		myShip().take("Space Gold");
		myShip().changeFuel(FUEL_FOR_GIFT);
		lord.changeRespect(15, "your generous gift");
		changeScore("Alien relations", 10);
		message("You wave your arms, hum, and have a bucket of space gold sent across. The Gloptian's limbs "
				+ "ripple with what you hope is pleasure.\n"
				+ "\"" + lordName + " is gratified, and is pleased to be generous in return.\" A tender "
				+ "detaches from the cruiser and pumps " + FUEL_FOR_GIFT + " litres of fuel into your tanks "
				+ "before the cruiser turns ponderously away.");
	}

	private void refuse() throws InterruptedException {
		// The loss is applied before the follow-up question, so it stands whichever answer comes
		// next.
		lord.changeRespect(-10, "your insolence");
		jingle("panic");
		String choice = interact("The Gloptian's limbs go rigid, one after another.\n"
				+ "\"Then you will be processed,\" it booms. Along the cruiser's flank, the gun turrets swivel "
				+ "towards the " + shipName() + ".\n"
				+ "What do you do?",
				APOLOGISE, FIGHT);
		if (choice.equals(APOLOGISE)) {
			// This partly offsets the 10 lost by refusing, leaving the lord 8 respect down, and
			// the apology costs 5 score as well.
			lord.changeRespect(2, null);
			changeScore("Alien relations", -5);
			message("You wave your arms and hum, for rather longer than the proper obeisance strictly requires. "
					+ "The Gloptian watches every second of it.\n"
					+ "\"" + lordName + " will remember this,\" it booms, and the cruiser turns away.");
			return;
		}
		fight();
	}

	private void fight() throws InterruptedException {
		AISettings settings = new AISettings();
		settings.dmgToEnemyPreference = AISettings.AGGRESSIVE;
		settings.optimism = AISettings.SLIGHTLY_OPTIMISTIC;
		CombatShip cruiser = Armoury.getGloptianCruiser(getUniverse());
		// This position is the one Drones uses to pass its enemyStarts flag, so here the cruiser
		// opens the fight.
		runCombat(lordName, settings, true, null, cruiser);
		// When lostOrFled returns true the fight ends here, and only this path takes 5 more of the
		// lord's respect.
		if (lostOrFled("You outrun the cruiser, which gives up the chase with a last, contemptuous broadside.", true)) {
			lord.changeRespect(-5, "your flight from its cruiser");
			return;
		}
		if (!cruiser.isDisabled()) {
			// The player's ship was disabled: the Gloptians take their tribute and let it go.
			int gold = 0;
			// take returns null once no Space Gold is left, so the loop empties the hold and
			// counts the buckets. Three buckets give gold = 3 and the text "all 3 buckets of your
			// space gold", while none leaves the photographs text.
			while (myShip().take("Space Gold") != null) { gold++; }
			myShip().makeUnDisabled();
			String taken = "a great many photographs";
			if (gold == 1) {
				taken = "your only bucket of space gold";
			} else if (gold > 1) {
				taken = "all " + gold + " buckets of your space gold";
			}
			message("With the " + shipName() + " crippled, the Gloptians come aboard and process it. "
					+ "Processing turns out to mean taking " + taken + ", before they leave you to patch up "
					+ "your ship.");
			return;
		}
		// Reached only when the cruiser is disabled. isAlive below then separates a crippled
		// cruiser from a destroyed one, and only a destroyed cruiser yields gold, two buckets of
		// it.
		lord.changeRespect(-20, "the defeat of its cruiser");
		changeScore("Combat", 20);
		fleet().changeRespect(1, "beat off a Gloptian cruiser near " + myStar().getName());
		if (cruiser.isAlive()) {
			message("The cruiser's turrets fall silent, and it limps off to tell " + lordName + " all about "
					+ "you.");
		} else {
			myShip().give(Cargos.getGold());
			myShip().give(Cargos.getGold());
			message("The cruiser comes apart in a cloud of spikes and turrets. Among the wreckage your crew "
					+ "finds two buckets of space gold, presumably the tribute of some less insolent "
					+ "traveller.");
		}
	}
}
