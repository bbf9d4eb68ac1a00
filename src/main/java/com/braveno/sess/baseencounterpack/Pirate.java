package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.strategyai.AISettings;

/**
 * Random encounter of the base pack: a pirate corsair demands fuel. The player pays, tries to
 * outrun it with a pilot check, or fights. The pirates are gone for good once paid, beaten or
 * after they have robbed a disabled ship; a ship that escapes meets them again.
 */
public class Pirate extends Encounter {
	private static final String PAY = "Pay them the fuel.";
	private static final String RUN = "Try to outrun them.";
	private static final String FIGHT = "Open fire.";
	/**
	 * The fuel the pirates demand, and take from a disabled ship.
	 */
	private static final int DEMAND = 300;

	public Pirate(Universe u) {
		super(u, "Pirate", 0);
	}

	public void run() throws InterruptedException {
		jingle("panic");
		CrewMember pilot = myShip().findCrewMemberWithSkill(Skill.PILOT, true);
		myShip().highlightCrew(pilot);
		String choice = interact("A battered ship drops out of the glare of the star and swings in behind the "
				+ shipName() + ", gun ports open. A moment later, a voice crackles over the comm.\n"
				+ "\"Good day, Captain! This is the Corsair, and this is a robbery. Hand over " + DEMAND
				+ " litres of fuel and we go our separate ways. Refuse, and we take the fuel anyway, plus "
				+ "something extra for our trouble.\"\n"
				+ "\"They're faster than us, " + Sir() + ",\" " + pilot.getFormalName() + " says. \"But not by "
				+ "much.\"\n"
				+ "What do you do?",
				PAY, RUN, FIGHT);
		myShip().clearHighlightCrew();
		if (choice.equals(PAY)) {
			// The demand is clamped to whole litres held. 120.7 litres aboard pays 120, 500 pays
			// 300, and no fuel pays 0.
			int paid = (int) Math.max(0, Math.min(DEMAND, Math.floor(myShip().getFuel())));
			myShip().changeFuel(-paid);
			message("A hose snakes across from the Corsair, and " + paid + " litres of fuel gurgle away into the "
					+ "pirates' tanks. \"A pleasure doing business with you,\" the voice says, and the Corsair "
					+ "vanishes into the dark.");
			// Paying ends the pirates for good. A successful run does not, so they can return.
			kill();
		} else if (choice.equals(RUN)) {
			if (pilot.skillCheck(Skill.PILOT, 30, null, getRandom())) {
				myShip().changeFuel(-50);
				message(pilot.getFormalName() + " throws the " + shipName() + " into a tight turn around the "
						+ "star, skimming its corona so closely that the hull alarms go off. The Corsair does "
						+ "not dare to follow. By the time it has gone round the long way, you are gone.\n"
						+ "The manoeuvre has burned 50 litres of fuel.");
				pilot.changeRespect(5, "trusting " + them(pilot) + " to outfly the pirates");
			} else {
				message(pilot.getFormalName() + " pushes the engines as hard as they go, but the Corsair "
						+ "closes in steadily. \"Nice try, Captain,\" the voice says. \"Now we take the extra.\"");
				// After a failed run the Corsair fires first. When the player opens fire, the
				// player does.
				fight(true);
			}
		} else {
			fight(false);
		}
	}

	/**
	 * The battle against the Corsair. Its outcome is read off the ships: the player's ship
	 * destroyed ends the game, a ship that left has fled, and a disabled ship is robbed, unless the
	 * Corsair surrendered or was itself beaten.
	 */
	void fight(boolean enemyStarts) throws InterruptedException {
		AISettings settings = new AISettings();
		settings.dmgToEnemyPreference = AISettings.AGGRESSIVE;
		// Surrender is allowed, and SurrenderPlot records whether it happened.
		settings.surrender = true;
		CombatShip corsair = Armoury.getPirateCorsair(getUniverse());
		SurrenderPlot surrender = new SurrenderPlot("The pirates signal their surrender.");
		runCombat("Pirates", settings, enemyStarts, surrender, corsair);
		// A lost or fled battle returns before kill(), so a ship that got away meets the pirates
		// again.
		if (lostOrFled("You leave the Corsair behind. The pirates do not follow; there are easier ships to rob.", false)) {
			return;
		}
		CombatShip me = myShip().getDirtyCombatShip();
		kill();
		// The Corsair counts as beaten if it surrendered, was destroyed or was disabled. In each
		// case the player keeps fuel and gold.
		if (surrender.surrendered || !corsair.isAlive() || corsair.isDisabled()) {
			message("With the Corsair crippled, the pirates lose their taste for robbery. They surrender their "
					+ "loot, two buckets of space gold, and promise faithfully to take up honest work. You "
					+ "report them to Fleet HQ anyway.");
			myShip().give(Cargos.getGold());
			myShip().give(Cargos.getGold());
			changeScore("Combat", 15);
			fleet().changeRespect(3, "defeated a pirate ship");
			goodness(50);
			// A ship disabled in a battle the player won is repaired here.
			if (me.isDisabled()) {
				myShip().makeUnDisabled();
			}
			return;
		}
		// Same clamp as the payment: at most 300 litres, never below zero.
		int taken = (int) Math.max(0, Math.min(DEMAND, Math.floor(myShip().getFuel())));
		myShip().changeFuel(-taken);
		// take() removes one bucket per call, so the loop runs until no gold is left.
		while (myShip().cargo.has("Space Gold")) {
			myShip().take("Space Gold");
		}
		message("With the " + shipName() + " disabled, you can only watch as the pirates come aboard. They "
				+ "help themselves to " + taken + " litres of fuel and every bucket of space gold on board, "
				+ "thank you politely, and leave.\n"
				+ "It takes your engineers several hours to get the engines running again.");
		changeCrewHappiness(-5, "being robbed by pirates");
		myShip().makeUnDisabled();
	}
}
