package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.ShipBuilder;
import com.braveno.sess.ShipController;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.strategyai.AISettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The Zrapta of the base pack: a Zangrolian trading ship that waits at a star other than home,
 * and its encounter, which the player meets on coming near it.
 */
public class Zrapta {
	/** Fuel the Zrapta sells for a bucket of space gold. */
	static final int FUEL_PER_GOLD = 150;
	/** Fuel taken from a beaten Zrapta. */
	static final int LOOT_FUEL = 200;

	/**
	 * Builds the Zrapta at a random star other than home, with its combat ship and a controller.
	 * Null when there is no such star.
	 */
	public static Spaceship get(Universe u) {
		List<Star> stars = u.getStars();
		// Index 0 is treated as home and never picked, so with fewer than two stars there is
		// nowhere to put the Zrapta.
		if (stars.size() < 2) { return null; }
		// The index is drawn from 1 to size - 1. For example, with 5 stars it is 1 + nextInt(4),
		// which gives 1 to 4.
		Star star = stars.get(1 + u.getRandom().nextInt(stars.size() - 1));
		Spaceship ship = new ShipBuilder(u, "Zrapta", star, 5).scan(100).combat(15).fuelUse(1.5).fuel(2000).weaponSlots(2).build();
		ship.setCombatShip(Armoury.getZrapta(u));
		ship.setController(new ShipController());
		return ship;
	}

	/**
	 * The encounter with the Zrapta: its captain trades fuel and nuclear missiles for space gold,
	 * chats once, and may be attacked. It stays until it is beaten, or beats the player; a player
	 * who attacks it and flees finds it hostile afterwards.
	 */
	public static class MyEncounter extends Encounter {
		private static final String TRADE = "Trade.";
		private static final String CHAT = "Chat with the captain.";
		private static final String ATTACK = "Attack the Zrapta.";
		private static final String LEAVE = "Leave.";
		private static final String BUY_FUEL = "Buy " + FUEL_PER_GOLD + " litres of fuel for a bucket of space gold.";
		private static final String BUY_MISSILE = "Buy a nuclear missile for a bucket of space gold.";
		private static final String SELL_MISSILE = "Sell a nuclear missile for a bucket of space gold.";
		private static final String DONE = "Done trading.";

		private final Spaceship ship;
		private boolean metBefore;
		private boolean chatted;
		/**
		 * Set when the player attacked and then fled; the Zrapta no longer trades.
		 */
		private boolean hostile;

		public MyEncounter(Universe u, Spaceship ship) {
			super(u, "Zrapta", 0);
			this.ship = ship;
		}

		private Organisation getZangrolians() {
			return (Organisation) getState().get(BaseEncounterPack.ZANGROLIANS);
		}

		public void run() throws InterruptedException {
			// Once hostile, the Zrapta only offers a fight. The flag is never cleared, so trading
			// and chatting are gone for the rest of the game.
			if (hostile) {
				String choice = interact("The Zrapta powers up its guns as soon as the " + shipName() + " comes "
					+ "in range. \"Zrapta remembers!\" the captain bellows. \"No trade for human!\"\n"
					+ "What do you do?",
					ATTACK, LEAVE);
				if (choice.equals(ATTACK)) { fight(); }
				return;
			}
			String msg;
			if (!metBefore) {
				msg = "A stubby freighter hangs at " + starName() + ", bristling with cargo pods and patched with "
					+ "what look like pieces of several other ships. Its transponder reads ZRAPTA.\n"
					+ "\"Zrapta trades!\" a gravelly voice announces over the comm. \"Zrapta has fuel. Zrapta "
					+ "has missiles. Zrapta has a very relaxed attitude to paperwork. What does human want?\"";
				metBefore = true;
			} else {
				msg = "The Zrapta is still at " + starName() + ". \"Human again!\" its captain booms. \"Human buys "
					+ "something this time?\"";
			}
			// The flag lives on the shared Zangrolian organisation, so the species note appears at
			// most once across every Zangrolian encounter.
			if (!getZangrolians().getEncountered()) {
				msg += "\n(The Zangrolians are a squat, stubborn species of miners and haulers. They respect "
					+ "hard work and a fair price, and are not above a little smuggling.)";
				getZangrolians().setEncountered(true);
			}
			message(msg);
			// This loops until the player attacks or leaves. Trading and chatting return here.
			while (true) {
				ArrayList<String> options = new ArrayList<String>();
				options.add(TRADE);
				// Chat is offered only until it has been used once, so its respect and happiness
				// bonus can be earned just once.
				if (!chatted) { options.add(CHAT); }
				options.add(ATTACK);
				options.add(LEAVE);
				String choice = interact("What do you do?", options.toArray(new String[0]));
				if (choice.equals(TRADE)) {
					trade();
				} else if (choice.equals(CHAT)) {
					chat();
				} else if (choice.equals(ATTACK)) {
					fight();
					return;
				} else {
					return;
				}
			}
		}

		private String starName() {
			// Falls back to fixed text when the ship has no star.
			return ship.getStar() == null ? "the edge of the system" : ship.getStar().getName();
		}

		private void trade() throws InterruptedException {
			while (true) {
				ArrayList<String> options = new ArrayList<String>();
				// Buying is offered only while the ship holds space gold, and selling only while
				// it holds a missile. DONE is always present, so the choice list is never empty.
				if (myShip().has("Space Gold")) {
					options.add(BUY_FUEL);
					options.add(BUY_MISSILE);
				}
				if (myShip().has("Nuclear Missile")) { options.add(SELL_MISSILE); }
				options.add(DONE);
				String choice = interact("\"Zrapta takes gold. Only gold. Gold is honest.\"\nYou have "
					+ (int) Math.floor(myShip().getFuel()) + " litres of fuel left.",
					options.toArray(new String[0]));
				if (choice.equals(BUY_FUEL)) {
					myShip().take("Space Gold");
					myShip().changeFuel(FUEL_PER_GOLD);
					getZangrolians().changeRespect(1, null);
					message("The captain weighs the gold in one enormous hand and has " + FUEL_PER_GOLD
						+ " litres of fuel pumped across. It smells faintly of Neman refinery. \"Found it,\" the "
						+ "captain says, before you can ask.");
				} else if (choice.equals(BUY_MISSILE)) {
					myShip().take("Space Gold");
					myShip().give(Cargos.getNuclearMissile(getUniverse()));
					getZangrolians().changeRespect(1, null);
					message("A nuclear missile is floated across on a tether, with a sticker reading PROPERTY OF "
						+ "SOMEONE ELSE half scraped off.");
				} else if (choice.equals(SELL_MISSILE)) {
					myShip().take("Nuclear Missile");
					myShip().give(Cargos.getGold());
					// Every trade adds 1 Zangrolian respect. Buying a missile and selling it back
					// costs no gold and gains 2 respect.
					getZangrolians().changeRespect(1, null);
					message("The captain inspects the missile, licks it, and hands over a bucket of space gold.");
				} else {
					return;
				}
			}
		}

		private void chat() throws InterruptedException {
			chatted = true;
			getZangrolians().changeRespect(2, "your interest in the Zrapta's travels");
			changeCrewHappiness(2, "the Zrapta captain's stories");
			message("The captain talks for an hour, loudly, about the Zrapta's travels: the Neman refinery that "
				+ "\"gave\" it fuel, the Gloptian brood lord who still owes it a ship, and the Thellurm who "
				+ "once tried to rob it and now buy from it instead. Your crew, listening in on the comm, "
				+ "are delighted.\n\"Zrapta likes human,\" the captain concludes. \"Human listens.\"");
		}

		/**
		 * The battle against the Zrapta. The player's ship destroyed ends the game; a player who
		 * left finds the Zrapta hostile; a beaten Zrapta is looted and gone for good; a disabled
		 * player's ship is fined in gold, after which the Zrapta leaves.
		 */
		void fight() throws InterruptedException {
			// The penalties are applied before the battle, so they stand whatever the outcome, and
			// each new attack applies them again.
			fleet().changeRespect(-5, "attacked a Zangrolian trader");
			getZangrolians().changeRespect(-15, "your attack on the Zrapta");
			changeCrewViolence(2);
			goodness(-100);
			AISettings settings = new AISettings();
			settings.dmgToEnemyPreference = AISettings.NORMAL;
			settings.surrender = true;
			// The same combat ship fights every time: its damage stays, its shields, energy and
			// equipment are made ready again.
			CombatShip enemy = ship.getDirtyCombatShip();
			for (CombatEquipment e : enemy.getEquipment()) {
				e.reset();
			}
			enemy.resetStats(true);
			SurrenderPlot surrender = new SurrenderPlot("The Zrapta signals its surrender.");
			runCombat("Zrapta", settings, false, surrender, enemy);
			// On this path kill() is never reached, so the Zrapta stays in play and is met hostile
			// from then on.
			if (lostOrFled("You break off and run. \"Zrapta remembers!\" the captain roars after you.", true)) {
				hostile = true;
				return;
			}
			// The player's combat ship is kept here so that its disabled state can be checked
			// after the encounter is killed.
			CombatShip me = myShip().getDirtyCombatShip();
			// This is reached on both a win and a loss, so from here on the Zrapta is gone for
			// good.
			kill();
			// A surrender, a destroyed Zrapta or a disabled Zrapta all count as a win.
			if (surrender.surrendered || !enemy.isAlive() || enemy.isDisabled()) {
				int gold = 4;
				for (int i = 0; i < gold; i++) {
					myShip().give(Cargos.getGold());
				}
				myShip().changeFuel(LOOT_FUEL);
				message("The Zrapta's captain surrenders with very bad grace and a great deal of Zangrolian "
					+ "swearing. Your boarding party comes back with " + gold + " buckets of space gold and "
					+ LOOT_FUEL + " litres of fuel, and a long list of complaints to pass on to the "
					+ "Zangrolian authorities.");
				// A player disabled in a battle that was won is restored without paying a fine.
				if (me.isDisabled()) { myShip().makeUnDisabled(); }
				return;
			}
			// The fine takes up to 3 buckets, or fewer if the player has fewer. For example,
			// holding 2 gives a fine of 2, and holding none gives 0, which the message reports as
			// "0 buckets".
			int fine = 0;
			while (fine < 3 && myShip().has("Space Gold")) {
				myShip().take("Space Gold");
				fine++;
			}
			message("With the " + shipName() + " disabled, the Zrapta pulls alongside. \"Human pays for the "
				+ "paint,\" the captain says, and takes " + fine + " bucket" + (fine == 1 ? "" : "s")
				+ " of space gold. Then the Zrapta lumbers off to trade somewhere more polite.\n"
				+ "It takes your engineers several hours to get the engines running again.");
			changeCrewHappiness(-5, "the beating from the Zrapta");
			myShip().makeUnDisabled();
		}
	}
}
