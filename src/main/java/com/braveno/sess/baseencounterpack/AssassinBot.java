package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.strategyai.AISettings;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: an assassin bot holding a contract on one of the crew. The
 * player hands the target over, has the contract checked (a computers check that may void it),
 * buys the bot off with space gold, or fights it. Once the bot is gone for good, so is the
 * encounter; after the player flees a fight, the bot waits for another try.
 */
public class AssassinBot extends Encounter {
	/**
	 * Options are matched by their text, so these strings are both the labels shown and the keys
	 * compared below.
	 */
	private static final String CONTRACT = "Ask to see the contract.";
	private static final String PAY = "Offer it a bucket of space gold to forget the contract.";
	private static final String FIGHT = "Open fire.";

	public AssassinBot(Universe u) {
		super(u, "Assassin Bot", 0);
	}

	public void run() throws InterruptedException {
		CrewMember target = randomCrew();
		// A contract is never taken out on the captain, so with nobody else aboard nothing happens.
		if (target == null || target.properties.contains(CrewMember.IS_CAPTAIN)) {
			return;
		}
		jingle("panic");
		myShip().highlightCrew(target);
		// Built per target, so it is compared by value with the choice rather than kept as a
		// constant.
		String handOver = "Hand over " + target.getFormalName() + ".";
		String choice = interact("A small black ship, not much bigger than a shuttle, matches course with the "
				+ shipName() + " and hails you.\n"
				+ "\"GREETINGS. I AM AN ASSASSIN BOT. I HOLD A VALID CONTRACT ON THE LIFE OF "
				+ target.getFullName().toUpperCase() + ". PLEASE HAND OVER THE TARGET. THANK YOU FOR YOUR "
				+ "COOPERATION.\"\n"
				+ target.getFormalName() + " has gone very pale.\n"
				+ "What do you do?",
				options(handOver, true));
		// A failed check asks again without the contract option, so the contract can be checked
		// only once. The new choice then falls through to the hand-over, pay or fight handling
		// below.
		if (choice.equals(CONTRACT)) {
			CrewMember hacker = myShip().findCrewMemberWithSkill(Skill.COMPUTERS, true);
			myShip().highlightCrew(hacker);
			if (hacker.skillCheck(Skill.COMPUTERS, 10, null, getRandom())) {
				message("The bot transmits the contract. " + hacker.getFormalName() + " reads it through twice, "
						+ "then points out that it expired eleven days ago.\n"
						+ "There is a long pause. \"APOLOGIES FOR THE INCONVENIENCE,\" the bot says at last, and "
						+ "departs at great speed.");
				myShip().clearHighlightCrew();
				target.changeRespect(10, "saving " + them(target) + " from the assassin bot");
				hacker.changeHappiness(3, "out-lawyering an assassin bot");
				// A voided contract ends the encounter for good.
				kill();
				return;
			}
			choice = interact("The bot transmits the contract. " + hacker.getFormalName() + " reads it through "
					+ "twice, looking for a loophole, and finds none.\n"
					+ "\"THE CONTRACT IS IN ORDER,\" the bot says. \"PLEASE HAND OVER THE TARGET.\"\n"
					+ "What do you do?",
					options(handOver, false));
		}
		myShip().clearHighlightCrew();
		if (choice.equals(handOver)) {
			handOver(target);
		} else if (choice.equals(PAY)) {
			// Paying is offered only when space gold is aboard, so there is always a bucket to
			// take.
			myShip().take("Space Gold");
			message("You offer the bot a bucket of space gold. It weighs the bucket, consults something, and "
					+ "accepts.\n"
					+ "\"THE CONTRACT HAS BEEN MISLAID,\" it says, and departs. Assassin bots, it seems, are "
					+ "paid by the job, and this was a job.");
			target.changeRespect(10, "paying off the assassin bot");
			kill();
		} else {
			fight(target);
		}
	}

	/**
	 * The options of the bot's demand: checking the contract only the first time, paying only with
	 * space gold aboard.
	 */
	private String[] options(String handOver, boolean withContract) {
		ArrayList<String> options = new ArrayList<String>();
		options.add(handOver);
		if (withContract) { options.add(CONTRACT); }
		if (myShip().cargo.has("Space Gold")) { options.add(PAY); }
		options.add(FIGHT);
		return options.toArray(new String[0]);
	}

	private void handOver(CrewMember target) throws InterruptedException {
		jingle("forlorn");
		message(target.getFormalName() + " is escorted to the airlock and crosses over to the bot's ship, "
				+ "which departs at once. Nobody on board says much for the rest of the day, and nobody "
				+ "says anything to you.");
		myShip().take(target.getName());
		// The removal is committed before the crew is read below for happiness and respect.
		myShip().crew.commitChanges();
		changeScore("Lost crew", -15);
		changeCrewHappiness(-8, "the handing over of " + target.getFormalName());
		changeRespect(myShip().crew.getCurrent(), -15, "handing " + target.getFormalName() + " to an assassin");
		fleet().changeRespect(-5, "handed a crew member over to an assassin bot");
		goodness(-300);
		kill();
	}

	/**
	 * The battle against the bot: the player's ship destroyed ends the game, a ship that left has
	 * fled and meets the bot again, a disabled ship loses the target, and otherwise the bot is
	 * destroyed.
	 */
	void fight(CrewMember target) throws InterruptedException {
		AISettings settings = new AISettings();
		settings.dmgToEnemyPreference = AISettings.VERY_AGGRESSIVE;
		settings.optimism = AISettings.OPTIMISTIC;
		CombatShip bot = Armoury.getAssassinBot(getUniverse());
		runCombat("Assassin Bot", settings, false, null, bot);
		// Fleeing or losing returns before kill(), so the encounter stays and the bot can turn up
		// again.
		if (lostOrFled("You leave the assassin bot behind. It does not follow. Assassin bots are patient.", false)) {
			return;
		}
		// Both remaining outcomes end the encounter.
		kill();
		// A bot that is alive and working means the player's ship ended the fight disabled. A
		// disabled bot takes the destroyed path below.
		if (bot.isAlive() && !bot.isDisabled()) {
			myShip().makeUnDisabled();
			// The target may have died in the fight, in which case nobody is taken.
			if (myShip().crew.getCurrent().contains(target)) {
				message("With the " + shipName() + " disabled, the bot docks and cuts its way in. It ignores "
						+ "everyone but " + target.getFormalName() + ", whom it carries off with polite "
						+ "efficiency.\n"
						+ "\"THANK YOU FOR YOUR COOPERATION,\" it says on the way out.");
				myShip().take(target.getName());
				myShip().crew.commitChanges();
				changeScore("Lost crew", -15);
				changeCrewHappiness(-5, "the loss of " + target.getFormalName());
			} else {
				message("With the " + shipName() + " disabled, the bot docks and searches the ship. Finding "
						+ "no trace of its target among the living, it marks the contract as fulfilled "
						+ "and leaves.");
			}
			return;
		}
		message("The assassin bot breaks apart in a shower of sparks. Among the debris you find its memory "
				+ "core, which turns out to hold nothing but the contract and a great many polite phrases.");
		changeScore("Combat", 10);
		target.changeRespect(15, "fighting for " + them(target));
		// The player's ship can end a won fight disabled too, and is repaired so the voyage goes
		// on.
		if (myShip().getDirtyCombatShip().isDisabled()) {
			myShip().makeUnDisabled();
		}
	}
}
