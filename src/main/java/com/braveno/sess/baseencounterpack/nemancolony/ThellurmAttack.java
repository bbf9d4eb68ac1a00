/*
 * Runs a branching dialogue in which the player decides how to answer a Thellurm demand for
 * antimatter on the Neman colony, then applies respect, score, goodness and fuel changes for
 * whichever ending is reached. run() resolves the crew members and organisations the text depends
 * on, then start() hands control down a chain of dialogue methods, each matching the chosen reply
 * by its opening words and calling one next step. The chains end in nemansLose(), a tribute
 * ending, a fuel handover or fight(). fight() builds both fleets and runs the battle with three
 * inner CombatPlot classes that write the shared flags theySurrendered, arkThreatened and
 * arkBreached, then reads those flags and the ship's state to pick death, desertion, rescue or
 * victory.
 */
package com.braveno.sess.baseencounterpack.nemancolony;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.util.ArrayList;

/**
 * Sub-encounter on the Neman colony: the Thellurm demand antimatter, and the dialogue branches
 * into refusal, talking the Nemans into paying, giving the ship's own fuel, or joining the battle.
 * The fields below are filled in run() before any branch runs, and the combat flags are read back
 * after the battle.
 */
public class ThellurmAttack extends SubEncounter<NemanColony> {
	/**
	 * Crew member looked up by exact name in run(); may be null, and all their dialogue and
	 * respect changes are guarded by null checks.
	 */
	CrewMember lover;
	/**
	 * A crew member returned by getCrewWithProperty for the speciesist property; may be null, and
	 * when present takes the side opposite to lover in both dialogue and respect changes.
	 */
	CrewMember hater;
	/**
	 * Crew member with the gunner skill; start() dereferences it directly, so the dialogue expects
	 * such a crew member to exist.
	 */
	CrewMember gunner;
	/**
	 * Both organisations come from the shared game state by key; thellurm's encountered flag gates
	 * a one-time note in start(), while nemansLose() and the Invernesse path reach the Nemans
	 * through parent.getNemans() instead of this field.
	 */
	Organisation thellurm;
	Organisation nemans;
	
	public ThellurmAttack(Universe u, NemanColony parent, SubEncounterManager<NemanColony> manager) {
		super(u, "Thellurm Attack", 0, parent, manager);
	}
	
	/**
	 * Set when the player leaves the battle after every enemy is disabled. It survives into the
	 * next call of run(), which then pays out the victory instead of replaying the dialogue.
	 */
	boolean returnedAVictor = false;

	/**
	 * On the dialogue path parent.immediateEncounter is cleared at the end unless the battle set
	 * returnedAVictor, so the encounter stays attached to the parent for the later call that pays
	 * out victory().
	 */
	public void run() throws InterruptedException {
		kill();
		if (returnedAVictor) {
			victory();
			parent.immediateEncounter = null;
		} else {
			// The fields are resolved here, before start(), because the dialogue branches, fight()
			// and the combat plots all read them.
			lover = myShip().crew.get("Dr Julio Breitwalz");
			hater = getCrewWithProperty("speciesist", false);
			gunner = myShip().findCrewMemberWithSkill(Skill.GUNNER, true);
			thellurm = (Organisation) getState().get("Thellurm");
			nemans = (Organisation) getState().get("Nemans");
			start();
			if (! returnedAVictor) {
				parent.immediateEncounter = null;
			}
		}
	}
	
	/**
	 * Opens the dialogue: plays a jingle, composes the attack report, and either ends at once when
	 * Major Invernesse is aboard or offers three replies leading to reward(), theyWillBombard() or
	 * fight().
	 */
	void start() throws InterruptedException {
		jingle("panic");
		myShip().highlightCrew(gunner);
		String msg =
			"There appears to be some kind of commotion. Long-legged Nemans are rushing to and fro, and a "
			+ "low throbbing emanates from the ground. In the distance, you see two ships rocketing off, "
			+ "heading for space in the greatest hurry.\n"
			+ "\"These are warships,\" "
			+ gunner.getFormalName() + " says.\n"
			+ "You order everyone back inside the " + shipName() + " and wait. A few minutes later, "
			+ "you receive a transmission from the colony administrators.\n"
			+ "\"Thellurm pirates have just entered the system. They're demanding a tribute in "
			+ "antimatter. We have decided to fight them, but we only have two destroyers. Will you "
			+ "assist us in defending our colony? You would be assured the gratitude of the Neman "
			+ "government.\"";
		// The explanatory note on the Thellurm is appended only the first time they are met;
		// setting the flag here keeps later encounters from repeating it.
		if (!thellurm.getEncountered()) {
			msg += "\n(The Thellurm are an impoverished nomadic species that subsist on trade, begging, and the occasional act of extortion or piracy.)";
			thellurm.setEncountered(true);
		}
		// With this officer aboard the player gets no choice. Neman respect moves by +5 here and
		// then -10 in nemansLose(), a net change of -5, and hater, if present, also loses 10.
		if (myShip().has("Major Thaddeus Invernesse")) {
			msg += "\nBefore you can even start to formulate a response, Major Invernesse takes you aside and insists that the "
					+ shipName() + " can have no part in this.\n"
					+ "\"I know this is a difficult situation, but we must not get involved,\" he says. "
					+ "\"Keep the ship on the ground for now, but make everything ready for liftoff if "
					+ "the Thellurm attack.\"\n"
					+ "You communicate your orders to the Neman administrator, who pulses with "
					+ "understanding.\n"
					+ "\"Wish us luck,\" it says.";
			message(msg);
			parent.getNemans().changeRespect(5, null);
			nemansLose();
			return;
		}
		// lover's plea is added only if that crew member is aboard, and hater's rebuttal is nested
		// inside it, so hater never speaks here without lover.
		if (lover != null) {
			msg += "\n" + lover.getFormalName() + " comes up to you. \"" + Sir() + ". I know this sounds bad, "
					+ "but I've spent two years living with the Thellurm and I assure you that they would "
					+ "only go to such measures if they were desperate. It's likely that they are too poor "
					+ "to be able to trade for the fuel they need to travel on. I would ask you - and I "
					+ "know this is a lot - I would ask you to talk to the Nemans and convince them to "
					+ "give them some fuel. Then all this can be resolved peacefully. There are likely "
					+ "thousands of them in their fleet, most of them just refugees. And when it comes to "
					+ "a fight, who knows how many of them will get killed?\"";
			myShip().highlightCrew(lover);
			if (hater != null) {
				msg += "\n\"Don't listen to him, " + Sir() + ",\" "
						+ hater.getFormalName() + " interjects. \"Some Thellurm may be all right, I suppose, but this lot are "
						+ "pirates pure and simple. If you let them blackmail you, they'll soon be back "
						+ "asking for more.\"";
				myShip().highlightCrew(hater);
			}
		}
		msg += "\nWhat do you reply to the Nemans?";
		String choice = interact(msg,
			new String[] {
				"\"I can't put my ship and crew into danger like that.\"",
				"\"Can't you just give them some antimatter? I'm not willing to help you gun them down just because you can't spare any.\"",
				"\"Of course we'll help you defend yourselves.\""
			});
		// Highlights set while building the message stay until the player answers, then are
		// cleared before the next branch adds its own.
		myShip().clearHighlightCrew();
		// Replies are matched by their opening words, so changing an option's text requires
		// changing the matching prefix too; a reply matching no prefix falls through and the
		// encounter ends with no outcome.
		if (choice.startsWith("\"I can't")) {
			reward();
			return;
		}
		if (choice.startsWith("\"Can't you")) {
			theyWillBombard();
			return;
		}
		if (choice.startsWith("\"Of course")) {
			fight();
			return;
		}
	}
	
	/**
	 * Second attempt at the peaceful route; one reply leads to the reward offer, the other to the
	 * battle.
	 */
	void theyWillBombard() throws InterruptedException {
		String msg =
				"\"They're threatening to bombard our colony if we don't hand over the fuel! We have "
				+ "nothing against the Thellurm, but if we're threatened like this we have to respond in "
				+ "kind. Surely you can understand this, " + captain().getFormalName() + ".\"\n"
				+ "What do you reply?";
		String choice = interact(msg,
				new String[] {
					"\"Sorry. This isn't our fight.\"",
					"\"OK, we'll help you.\""
				});
		if (choice.startsWith("\"Sorry")) {
			reward();
			return;
		}
		if (choice.startsWith("\"OK")) {
			fight();
			return;
		}
	}
	
	/**
	 * The Nemans offer payment for help; nothing is granted here, but victory() gives ten gold
	 * cargos if the player fights and wins.
	 */
	void reward() throws InterruptedException {
		String msg =
				"\"We do really need your help,\" the Neman administrator retorts. \"We understand that "
				+ "this is not your fight, but if you were to help us, we would be happy to reward you. "
				+ "Would ten buckets of space gold be appropriate? Or perhaps we could find some choice "
				+ "bit of equipment for your fine ship?\"\n"
				+ "What do you reply?";
		String choice = interact(msg,
				new String[] {
					"\"I'm afraid we really can't help you here.\"",
					"\"So you can afford to reward us, but you can spare nothing for the Thellurm?\"",
					"\"OK, we'll help you.\""
				});
		if (choice.startsWith("\"I'm afraid")) {
			please();
			return;
		}
		if (choice.startsWith("\"So")) {
			theyAskFor2000();
			return;
		}		
		if (choice.startsWith("\"OK")) {
			fight();
			return;
		}
	}
	
	/**
	 * Last plea before refusal. lover's aside is shown only when that crew member exists, and
	 * hater's eye-roll only alongside it.
	 */
	void please() throws InterruptedException {
		String msg =
			"\"Please! Captain! They are threatening to bombard our colony. We have a duty to defend "
			+ "our citizens. And we implore you to help us - those two ships won't be enough.\"";
		if (lover != null) {
			myShip().highlightCrew(lover);
			msg += "\n" + lover.getFormalName() + " once again takes you to one side and says: \"" + Sir() + " - obviously "
					+ "I don't want to endanger anyone on the colony. But they can easily "
					+ "give the Thellurm what they ask for, and avoid this whole mess.\"";
			if (hater != null) {
				myShip().highlightCrew(hater);
				msg += " " + hater.getLastName() + " simply rolls " + their(hater) + " eyes.";
			}
		}
		msg += "\nWhat do you reply to the Nemans?";
		String choice = interact(msg,
				new String[] {
					"\"I'm really sorry, but we can't help you.\"",
					"\"Can't you just give them the fuel?\"",
					"\"OK, we will help you.\""
				});
		myShip().clearHighlightCrew();
		if (choice.startsWith("\"I'm really")) {
			refusal();
			return;
		}
		if (choice.startsWith("\"Can't")) {
			theyAskFor2000();
			return;
		}
		if (choice.startsWith("\"OK")) {
			fight();
			return;
		}
	}
	
	/**
	 * Reached from reward() or please(); the player can argue further through nextTime() or give
	 * in and fight.
	 */
	void theyAskFor2000() throws InterruptedException {
		String msg =
				"\"But they're asking for 2000 litres of fuel! That's most of our stockpile. And once "
				+ "we give in to them, I assure you they will be back again. If we don't drive them "
				+ "off now, they will know we can be extorted.\"";
		String choice = interact(msg,
				new String[] {
					"\"But the next time, you could have more ships at the ready - and they won't dare?\"",
					"\"OK, we will help you.\""
				});
		if (choice.startsWith("\"But")) {
			nextTime();
			return;
		}
		if (choice.startsWith("\"OK")) {
			fight();
			return;
		}
	}
	
	/**
	 * Works out how much of the ship's own fuel could be spared and, if any, adds an offer of it
	 * as an extra reply.
	 */
	void nextTime() throws InterruptedException {
		// Fuel needed for the trip home: the adjusted distance of the shortest route home from the
		// current star, divided by the ship's speed, times its fuel use.
		double fuelForHome = navigation().getMinPathHomeAdjustedDistance(myStar()) / myShip().getSpeed() * myShip().getFuelUse();
		// Subtracts the trip home and a 60-litre margin, then rounds down to a multiple of 50.
		// Example: 800 litres aboard and 215.3 needed gives 800 - 215.3 - 60 = 524.7, /50 = 10.49,
		// floor 10, so 500 litres. Too little fuel makes this zero or negative, which hides the
		// offer.
		int availableFuel = (int) Math.floor((myShip().getFuel() - fuelForHome - 60) / 50) * 50;
		// Capped at 1000 litres, half the 2000 demanded, so in handoverCombinedAM() the Nemans'
		// share is at least 1000.
		availableFuel = Math.min(1000, availableFuel);
		String msg = "";
		if (availableFuel > 0) {
			// lover makes the suggestion if aboard; otherwise a crew member comes from randomCrew,
			// with hater passed as its argument.
			CrewMember suggester = lover == null ? randomCrew(hater) : lover;
			myShip().highlightCrew(suggester);
			msg += "\"" + Sir() + ",\" "
					+ suggester.getFormalName() + " says. \"Perhaps we could "
					+ "persuade them if we gave them some of our own fuel. We could spare " + availableFuel + " litres "
					+ "and still be able to get home.\"\n";
		}
		msg +=
			"The Neman writhes in agitation. \"But why should we be giving in to them even now? We "
			+ "don't understand why you are defending them like this. They are simply pirates. Do "
			+ "humans make a habit of giving in to pirates so easily? We will not negotiate with "
			+ "them.\"\n"
			+ "What do you reply?";
		String choice;
		// The fuel option exists only when availableFuel > 0, so offerFuel() only ever receives a
		// positive multiple of 50.
		if (availableFuel > 0) {
			choice = interact(msg,
					new String[]{ 
						"\"Actually - this is none of our concern. If you wish to have your fight, have your fight.\"",
						"You're proposing we get Nemans and Thellurm killed over fuel? Is this really how you wish to conduct your affairs?\"",
						"\"If you were willing to give them the fuel they want, we would contribute some " + availableFuel + " litres.\"",
						"\"You've convinced me. We will help you repel the Thellurm.\""
					});
		} else {
			choice = interact(msg,
					new String[]{ 
						"\"Actually - this is none of our concern. If you wish to have your fight, have your fight.\"",
						"You're proposing we get Nemans and Thellurm killed over fuel? Is this really how you wish to conduct your affairs?\"",
						"\"You've convinced me. We will help you repel the Thellurm.\""
					});
		}
		myShip().clearHighlightCrew();
		
		if (choice.startsWith("\"Actually")) {
			refusal();
			return;
		}
		// This option's text begins without a quotation mark, so the prefix matched here is
		// You're.
		if (choice.startsWith("You're")) {
			shaming();
			return;
		}
		if (choice.startsWith("\"If you")) {
			offerFuel(availableFuel);
			return;
		}
		if (choice.startsWith("\"You've")) {
			fight();
			return;
		}
	}
	
	/**
	 * Shared dead end for refusing from please() or nextTime(); the Nemans fight alone and lose.
	 */
	void refusal() throws InterruptedException {
		message("\"Very well then! If you will not help us, we shall fight the Thellurm alone. I " +
				"would advise you to stay put until this is over.\"\n" +
				"The administrator punches a control and the line goes dead.\n" +
				"You decide to heed its advice and leave the " + shipName() + " on the ground, if ready " +
				"to blast off at a moment's notice if the Thellurm decide to bombard the colony.");
		nemansLose();
	}
	
	/**
	 * Costs 10 Neman respect with a reason naming the planet, and 10 more from hater if present,
	 * since that crew member wanted the colony defended.
	 */
	void nemansLose() throws InterruptedException {
		message("Several hours later, you receive a message from the colony news system: The Neman ships have been defeated, " +
				"and the colony has agreed to pay the ransom, plus a hefty compensation for the " +
				"Thellurm ships lost.\n" +
				"Shortly afterwards, another low throbbing coincides with a message from the colony administrator. The Thellurm have left" +
				" the system.");
		parent.getNemans().changeRespect(-10, "your cowardice at " + parent.planetName);
		if (hater != null) {
			hater.changeRespect(-10, "your unwillingness to defend the Nemans");
		}
	}
	
	/**
	 * Persuasion roll: nextInt(100) gives 0 to 99, so the chance of success is respect x 3
	 * percent. Respect 10 gives 30, a 30% chance; respect of 0 or less never succeeds, and 34 or
	 * more always does (102 > 99).
	 */
	void shaming() throws InterruptedException {
		int requiredR = parent.getNemans().getRespect() * 3;
		if (getRandom().nextInt(100) < requiredR) {
			theyPayTribute();
		} else {
			theyDontPayTribute();
		}
	}
	
	void offerFuel(int quantity) throws InterruptedException {
		// Offering fuel adds one point per 20 litres. Example: respect 10 and 500 litres give 30 +
		// 25 = 55, a 55% chance. On success the Nemans pay on their own and the ship keeps its
		// fuel; on failure the fuel is handed over.
		int requiredR = parent.getNemans().getRespect() * 3 + (quantity / 20);
		if (getRandom().nextInt(100) < requiredR) {
			deeplyMoved();
		} else {
			handoverCombinedAM(quantity);
		}
	}
	
	/**
	 * Successful shaming roll: the Nemans pay a reduced tribute themselves, raising Neman respect,
	 * score, fleet respect and goodness.
	 */
	void theyPayTribute() throws InterruptedException {
		message(
			"You can see that the Neman administrator is in a state of extreme agitation. It shambles off, away from the "
			+ "view afforded by the screen, to partially merge with another Neman in the background. You can't make out quite what's "
			+ "happening as the interaction is out of focus. The frames convulse and reshape. Eventually, the Neman returns, "
			+ "looking much altered.\n"
			+ "\"You are right. We have talked to the Thellurm. We will give them half of what they asked for, and they will leave us in peace.\"\n"
			+ "The Neman pauses.\n"
			+ "\"Thank you for talking us out of this. We have changed our minds for the better, we think.\"\n"
			+ "The line goes dead.");
		message("You stay inside the " + shipName() + ", whiling away the time with maintenance tasks "
				+ "and card games. Eventually, the throbbing sound from outside stops and a message "
				+ "arrives, telling you that the Thellurm have been given fuel and have left the system. "
				+ "The colony is safe.");
		nemans.changeRespect(20, "your diplomatic efforts on " + parent.planetName);
		changeScore("Alien relations", 30);
		fleet().changeRespect(3, "successfully defused the situation on " + parent.planetName);
		goodness(50);
	}
	
	/**
	 * Failed shaming roll: the Nemans fight alone and lose; lover gains respect for the attempt
	 * while the Nemans, hater, score, fleet respect and goodness all drop.
	 */
	void theyDontPayTribute() throws InterruptedException {
		message(
			"You can see that the Neman administrator is in a state of extreme agitation. It shambles off, away from the "
			+ "view afforded by the screen, to partially merge with another Neman in the background. You can't make out quite what's "
			+ "happening as the interaction is out of focus. The frames convulse and reshape. Eventually, the Neman returns, "
			+ "looking much altered.\n"
			+ "\"No. We will not listen to your apologetic talk. They have threatened us, and we must defend ourselves. Since you are unwilling to help, we shall do this alone.\"\n"
			+ "The line goes dead.");
		message("You stay inside the " + shipName() + ", whiling away the time with maintenance tasks and "
				+ "drills. Eventually, the throbbing sound from outside stops and a message arrives: The "
				+ "Neman ships have been destroyed. The colony had no choice but to give in and pay the "
				+ "antimatter. With the Thellurm fleet now gone, the colony is safe again.");
		nemans.changeRespect(-12, "your meddling on " + parent.planetName);
		if (lover != null) {
			lover.changeRespect(15, "your attempt at a peaceful resolution to the situation on " + parent.planetName);
		}
		if (hater != null) {
			hater.changeRespect(-10, "your cowering before the Thellurm");
		}		
		changeScore("Alien relations", -8);
		fleet().changeRespect(-8, "badly mishandled the Thellurm situation on " + parent.planetName);
		
		goodness(-100);
	}
	
	/**
	 * Best peaceful ending: the fuel offer persuades the Nemans to pay, so no fuel leaves the
	 * ship.
	 */
	void deeplyMoved() throws InterruptedException {
		message(
				"You can see that the Neman administrator is in a state of extreme agitation. It shambles off, away from the "
				+ "view afforded by the screen, to partially merge with another Neman in the background. You can't make out quite what's "
				+ "happening as the interaction is out of focus. The frames convulse and reshape. Eventually, the Neman returns, "
				+ "looking much altered.\n"
				+ "\"You are right. If you are willing to give us fuel to save them, we should be able to afford it ourselves. We have "
				+ "spoken to the Thellurm, and they will be content with half of what they originally asked for - and they will "
				+ "leave us in peace.\"\n"
				+ "The Neman shifts.\n"
				+ "\"Though of course we will bring in more ships in case they don't keep their word.\"\n"
				+ "It shifts again.\n"
				+ "\"But we can afford this ransom easily. We won't ask you to contribute your fuel. Thank you for "
				+ "changing our minds.\""
				+ "\n"
				+ "The screen fades to black.");
		message("An hour later, you receive word from the Nemans that they have paid off the Thellurm, "
				+ "and that they have left the system. They also include a note of thanks.");
		nemans.changeRespect(40, "your noble actions on " + parent.planetName);
		if (lover != null) {
			lover.changeRespect(22, "your peaceful solution to the situation on " + parent.planetName);
		}
		if (hater != null) {
			hater.changeRespect(-15, "your appeasement of the Thellurm");
		}
		// Copies the current crew so lover and hater can be removed without altering the ship's
		// own list; both already got their own respect changes above, and everyone else gets +10.
		// Removing a null entry from an ArrayList simply does nothing.
		ArrayList<CrewMember> crewToRespect = new ArrayList<CrewMember>(myShip().crew.getCurrent());
		crewToRespect.remove(lover);
		crewToRespect.remove(hater);
		changeRespect(crewToRespect, 10, "the way you handled the situation on " + parent.planetName);
		changeScore("Alien relations", 40);
		fleet().changeRespect(10, "handled the Thellurm situation on " + parent.planetName + " in a very impressive way");
		goodness(80);
	}

	/**
	 * Failed fuel roll: the offered fuel leaves the ship and the Nemans supply the rest of the
	 * 2000. With 500 offered they pay 2000 - 500 = 1500.
	 */
	void handoverCombinedAM(int fuel) throws InterruptedException {
		message(
				"The Neman administrator considers your offer.\n"
				+ "\"All right. If you are so keen on sparing those pirates, it would be amiss of us to insist "
				+ "on war where peace is so keenly sought. We will contribute the other " + (2000 - fuel) + " litres of fuel. Please wait. We shall "
				+ "confer with the Thellurm.\"\n"
				+ "The line goes dead.");
		// The deduction happens between the two messages; nextTime() already sized the amount to
		// leave the trip home plus 60 litres.
		myShip().changeFuel(-fuel);
		message("Ten minutes later, the Nemans call back. They have negotiated with the Thellurm, and extracted some kind of promise from them not to return, in exchange for the full 2000 litres of fuel.\n"
				+ "A gravpod arrives to take away your contribution of fuel, and a few hours later, the Thellurm's demands have been met, and they have left the system, hopefully never to return.");
		nemans.changeRespect(28, "your diplomatic efforts at " + parent.planetName);
		thellurm.changeRespect(5, null);
		if (lover != null) {
			lover.changeRespect(25, "your peaceful solution to the situation on " + parent.planetName);
		}
		if (hater != null) {
			hater.changeRespect(-30, "the way you handed over the ship's fuel to the Thellurm");
		}
		changeScore("Alien relations", 25);
		fleet().changeRespect(5, "handled the Thellurm situation on " + parent.planetName);
		// hater confronts the captain only after the handover, highlighted for that one message.
		if (hater != null) {
			myShip().highlightCrew(hater);
			message("Some hours later, when you are taking a break from all the excitement in your quarters, "
					+ hater.getFormalName() + " comes in unannounced and starts to berate "
					+ "you for being a coward.\n"
					+ "You firmly remind " + them(hater) + " that " + they(hater) + " is welcome to file a "
					+ "report with Fleet HQ if " + they(hater) + " disagrees with your handling of the "
					+ "situation. You also remind " + them(hater) + " that " + they(hater) + " is being "
					+ "insubordinate.\n"
					+ They(hater) + " salutes you and leaves.");
			myShip().clearHighlightCrew();
		}
		// Despite the respect gains, this ending carries the largest goodness penalty of the
		// peaceful branches.
		goodness(-200);
	}
	
	/**
	 * Written by the combat plots while runCombat() is running and read afterwards:
	 * theySurrendered by SurrenderPlot, arkThreatened and arkBreached by ArkCombatPlot; victory()
	 * reads all three and fight() reads arkBreached.
	 */
	boolean theySurrendered = false;
	boolean arkThreatened = false;
	boolean arkBreached = false;
	boolean youExploded = false;
	
	/**
	 * Choosing to fight raises crew violence by 3 and moves lover by -25 and hater by +20 before
	 * the battle starts.
	 */
	void fight() throws InterruptedException {
		changeCrewViolence(3);
		if (lover != null) {
			lover.changeRespect(-25, "your willingness to attack the Thellurm");
		}
		if (hater != null) {
			hater.changeRespect(20, "your willingness to defend the Nemans");
		}
		
		// Enemy AI: settings for the whole fleet plus per-ship overrides in specialSettings, the
		// Ark's with a low damage preference and a missile shootdown threshold, the Embers' with a
		// much higher damage preference and an optimism of 0.25.
		AISettings enemySettings = new AISettings();
		enemySettings.dmgToEnemyPreference = 12;
		enemySettings.whenShotDmgToEnemyPreference = 1.3;
		enemySettings.missileShootdownThreshold = -1;
		enemySettings.surrender = true;
		enemySettings.deOccludeDoesNotWorkTimeout = diff(536870911, 7, 4, 4).intValue();
		AISettings arkSettings = new AISettings();
		arkSettings.dmgToEnemyPreference = 1.3;
		arkSettings.missileShootdownThreshold = 0.1;
		enemySettings.specialSettings.put("Thellurm Ark", arkSettings);
		AISettings emberSettings = new AISettings();
		emberSettings.dmgToEnemyPreference = 50;
		emberSettings.whenShotDmgToEnemyPreference = 1.3;
		emberSettings.deOccludeDoesNotWorkTimeout = diff(536870911, 7, 4, 4).intValue();
		emberSettings.optimism = 0.25;
		enemySettings.specialSettings.put("Thellurm Ember", emberSettings);
		// Fleet size and ember count both come from diff(); slot 0 is the Ark and the loop fills
		// the rest.
		CombatShip[] enemies = new CombatShip[diff(3, 6, 8, 7).intValue()];
		int embers = diff(1, 2, 4, 3).intValue();
		enemies[0] = Armoury.getThellurmArk(getUniverse());
		for (int i = 1; i < enemies.length; i++) {
			// Slot i is an Ember when it lies among the last embers slots. Example: 6 ships and 2
			// embers make slots 4 and 5 (6-4 = 2, 6-5 = 1) Embers and slots 1 to 3 Phoenixes; if
			// embers is at least length - 1, every non-Ark slot is an Ember.
			if (enemies.length - i <= embers) {
				enemies[i] = Armoury.getThellurmEmber(getUniverse(), getRandom().nextInt(888));
			} else {
				enemies[i] = Armoury.getThellurmPhoenix(getUniverse(), getRandom().nextInt(1000));
			}
		}
		AISettings allySettings = new AISettings();
		allySettings.dmgToEnemyPreference = 12;
		// ArkCombatPlot watches the Ark in slot 0 and YouExplodedPlot the player's combat ship;
		// SurrenderPlot is passed to runCombat() separately.
		CombatPlot[] plots = { new ArkCombatPlot(enemies[0]), new YouExplodedPlot(myShip().getDirtyCombatShip()) };
		CombatShip[] allies = { Armoury.getNemanDestroyer(getUniverse()), Armoury.getNemanDestroyer(getUniverse()) };
		runCombat("Thellurm", enemySettings, true, new SurrenderPlot(), plots, enemies, allySettings, allies, 80);
		// After the battle, each side counts as alive if at least one of its ships is not
		// disabled.
		boolean alliesAlive = false;
		for (CombatShip ally : allies) {
			alliesAlive = alliesAlive || ! ally.isDisabled();
		}
		boolean enemiesAlive = false;
		for (CombatShip enemy : enemies) {
			enemiesAlive = enemiesAlive || ! enemy.isDisabled();
		}
		// Outcomes are checked in order: losing the ship ends the game, leaving the field comes
		// next, then a rout, and anything else, including an early exit through surrender or the
		// Ark's shields falling, counts as victory.
		if (youExploded || !myShip().getDirtyCombatShip().isAlive()) {
			changeScore("Lost ship", -300);
			quitGame();
			return;
		}
		// The ship is no longer present, so the player left the battle. With any enemy still
		// active this is desertion with heavy penalties; otherwise the win is kept for the next
		// run() through returnedAVictor.
		if (! myShip().getDirtyCombatShip().get(ShipStat.IS_PRESENT)) {
			if (enemiesAlive) {
				message("As you speed away from the fight, you receive an message from the Nemans, enraged "
						+ "that you would desert them so.");
				changeScore("Alien relations", -50);
				fleet().changeRespect(-30, "deserting the Nemans on " + parent.planetName);
				nemans.changeRespect(-40, "your desertion at the battle of " + parent.planetName);
				goodness(-250);
			} else {
				message("As you speed away, you receive an message from the Nemans, asking you to return.");
				returnedAVictor = true;
			}
			// Both branches mark the ship as fleeing and tell the parent to leave; victory() is
			// not called from this path.
			myShip().getController().setFleeing(true);
			parent.leaveNow = true;
			return;
		}
		// All allies disabled with enemies still active. After a breach the game ends; otherwise
		// the Nemans sue for peace and the player's ship is patched up.
		if (enemiesAlive && !alliesAlive) {
			if (arkBreached) {
				// The wording depends on whether the Ark itself is still active: its lasers if so,
				// guns otherwise.
				if (!enemies[0].isDisabled()) {
					message("With your ship disabled, you can only watch as the Ark moves towards you, still "
							+ "trailing wisps of escaping atmosphere. Then its lasers switch on and tear your ship apart.");
				} else {
					message("With your ship disabled, you can only watch as the Ark moves towards you, still "
							+ "trailing wisps of escaping atmosphere. Then its guns fire and tear your ship apart.");
				}
				changeScore("Lost ship", -300);
				quitGame();
				return;
			} else {
				message("With your fleet routed, you can only watch as the Thellurm continue on towards "
						+ "the colony. You brace yourself for the worst.\n"
						+ "Eventually, you receive news that the colony administrators managed to sue "
						+ "for peace - though the compensation paid was immense. A few hours later, "
						+ "you are met by a shuttlecraft bearing Neman engineers. Together, you patch "
						+ "up the " + shipName() + " enough to allow it to land at the colony.");
				nemans.changeRespect(30, "your valor at the battle of " + parent.planetName);
				changeScore("Alien relations", 25);
				fleet().changeRespect(2, "tried to defend the Neman colony on " + parent.planetName + " against the Thellurm");
				// repair() acts only when the ship is damaged, so the disabled state is cleared
				// separately here first.
				myShip().makeUnDisabled();
				repair();
				return;
			}
		}
		// Reached when the player's ship survived and stayed and there was no rout: all enemies
		// disabled, or an early exit through a plot.
		victory();
	}
	
	/**
	 * Called from fight() or from the later run() after leaving a won battle. Pays +30 Neman
	 * respect, then picks between a captured-Thellurm ending and a destroyed-fleet ending.
	 */
	void victory() throws InterruptedException {
		nemans.changeRespect(30, "your assistance against the Thellurm");
		// Surrender or a threatened Ark means the Thellurm were spared, which earns more goodness
		// (300) than destroying them (150).
		if (theySurrendered || arkThreatened) {
			String msg = "Back on " + parent.planetName + ", a discussion erupts as to what to do with the "
					+ "Thellurm. A few Nemans ";
			if (hater != null) {
				myShip().highlightCrew(hater);
				msg += "(and " + hater.getFormalName() + ") ";
			}
			msg += "are in favour of killing them all, but this line of reasoning is swiftly terminated at your "
					+ "insistence. Shipping them all down to the colony and imprisoning them is deemed impractical.\n"
					+ "Eventually, you arrive at a compromise solution: the ark will be put into a stable "
					+ "orbit with its engines disabled. It will be provided with an old fusion reactor to "
					+ "provide enough power for life support. The remaining warships will be scrapped.";
			message(msg);
			myShip().clearHighlightCrew();
			changeScore("Alien relations", 10);
			fleet().changeRespect(3, "defended the Neman colony on " + parent.planetName + " against a Thellurm attack");
			goodness(300);
		} else {
			changeScore("Alien relations", 15);
			fleet().changeRespect(1, "destroyed the Thellurm fleet threatening " + parent.planetName);
			goodness(150);
		}
		// Every crew member other than hater and lover gains respect equal to their violence minus
		// this threshold. Example: violence 15 gives +3 and 5 gives -7; after a breach the
		// threshold is 3, so violence 5 gives +2.
		int minViolence = 12;
		if (arkBreached) {
			minViolence = 3;
		}
		for (CrewMember crew : myShip().crew.getCurrent()) {
			if (crew != hater && crew != lover) {
				crew.changeRespect(crew.getViolence() - minViolence, "your defeat of the Thellurm");
			}
		}
		// Ten gold cargos, matching the ten buckets offered in reward().
		for (int i = 0; i < 10; i++) {
			myShip().give(Cargos.getGold());
		}
		message("With the Thellurm defeated, the mood on the colony turns celebratory. At a ceremony in "
				+ "your honour you are presented with ten buckets of space gold as thanks for your "
				+ "efforts.\n"
				+ "\"We have contacted your government on Earth and told them of your exceptional "
				+ "bravery,\" the Neman administrator says. \"We are forever grateful.\"", parent.picture);
		// A breach while lover is aboard makes lover leave the crew: taken by name, with crew
		// violence lowered, happiness and fleet respect reduced, and commitChanges() applied after
		// the message.
		if (arkBreached && lover != null) {
			changeCrewViolence(-3);
			myShip().take(lover.getName());
			changeScore("Lost crew", 15);
			fleet().changeRespect(-3, null);
			changeCrewHappiness(-6, "the disappearance of " + lover.getFormalName());
			jingle("forlorn");
			message("The next morning, " + lover.getFormalName() + " fails to turn up for a briefing. "
					+ "After failing to raise " + them(lover) + " on comm, you go to " + their(lover) + " quarters. "
					+ "Overriding the locks when no-one answers you enter to find " + their(lover)
					+ " uniform neatly folded on the bed, with " + their(lover) + " wristcomp lying "
					+ "next to it.\n"
					+ "You enquire with the Nemans and send out search parties, to no avail. Eventually, "
					+ "you report " + them(lover) + " as missing.");
			myShip().crew.commitChanges();
			goodness(-150);
		}
		
		repair();
	}
	
	/**
	 * On a small colony with hull damage only the armour is repaired; otherwise, including a small
	 * colony with armour damage alone, the whole ship is repaired.
	 */
	void repair() throws InterruptedException {
		if (myShip().isDamaged()) {
			if (myShip().getStructureDamage() != 0 && parent.size == NemanColony.Size.SMALL) {
				myShip().repairArmour(myShip().getArmourDamage());
				message("As a token of their gratitude, the Nemans arrange to have the damage to your "
						+ "ship's armour fully repaired. (The small colony doesn't have the facilities "
						+ "to do repairs on your ship's hull.)");
			} else {
				myShip().repair();
				message("As a token of their gratitude, the Nemans arrange to have the damage to your "
						+ "ship fully repaired.");
			}
		}
	}
	
	/**
	 * Does nothing once the Ark is breached, so a breach rules out the surrender ending; it also
	 * needs a GUICommander to show the message before setting theySurrendered and ending the
	 * combat.
	 */
	class SurrenderPlot implements CombatPlot {
		public void run(Combat c) {
			if (arkBreached) return;
			GUICommander comm = GUICommander.find(c);
			if (comm == null) return;
			comm.askQuestion(new Question(
					"You receive word from the Nemans on " + parent.planetName + " that the Thellurm have "
					+ "surrendered."));
			theySurrendered = true;
			c.requestExit();
		}
	}
	
	/**
	 * Ends combat as soon as the player's ship is destroyed or has left; fight() then reads the
	 * same ship state to choose the outcome.
	 */
	class YouExplodedPlot implements CombatPlot {
		final CombatShip myShip;
		
		YouExplodedPlot(CombatShip myShip) {
			this.myShip = myShip;
		}
		
		public void run(Combat c) {
			if (! myShip.isAlive() || ! myShip.get(ShipStat.IS_PRESENT)) {
				c.requestExit();
			}
		}
	}
	
	/**
	 * Shows an intro about the Ark on turn 2, then reacts the first time the Ark loses structure,
	 * or loses all shields without a breach.
	 */
	class ArkCombatPlot implements CombatPlot {
		final CombatShip ark;
		ArkCombatPlot(CombatShip ark) {
			this.ark = ark;
		}
			
		/**
		 * Keeps the turn-2 intro from repeating if run() is called more than once on that turn.
		 */
		boolean intro = false;
		
		public void run(Combat c) {
			GUICommander comm = GUICommander.find(c);
			if (comm == null) return;
			
			if (c.getTurnNumber() == 2 && !intro) {
				if (lover != null) {
					comm.askQuestion(new Question(
							lover.getFormalName() + " points to the huge Thellurm ship on the tactical "
							+ "display.\n"
							+ "\"That's their mothership - basically a big glass house in space. Most of "
							+ "them live there.\"\n"
							+ They(lover) + " pauses.\n"
							+ "\"I'm really surprised they'd take it into battle. They must be really "
							+ "desperate.\""));
				} else {
					// Without lover, a sensors crew member describes the Ark instead; hater is
					// passed as the third argument of the lookup.
					CrewMember sens = myShip().findCrewMemberWithSkill(Skill.SENSORS, true, hater);
					comm.askQuestion(new Question(
							sens.getFormalName() + " points out the huge Thellurm ship.\n"
							+ "\"This appears to be some kind of space habitat. Sensors indicate that it's "
							+ "mostly hollow and contains a large biomass.\""));
				}
				intro = true;
			}
			
			FleetAI enemyAI = (FleetAI) c.getCommander(ark);
			// Checked before the shield test, so a hit that drops shields and damages structure at
			// once takes the breach path instead of surrender. arkBreached is set once and stays
			// set.
			if (ark.get(ShipStat.STRUCTURE_LEFT) < ark.get(ShipStat.MAX_STRUCTURE) && !arkBreached) {
				arkBreached = true;
				// The graphics and name are swapped only for an Ark still alive; a destroyed Ark
				// keeps its old look.
				if (ark.isAlive()) {
					ark.setGraphics(new ShipGraphics("Breached Thellurm Ark", getUniverse().getMedia()));
					ark.set(ShipStat.NAME, "Breached Thellurm Ark");
				}
				String msg = "You watch on as the Ark breaks open, atmosphere, vegetation, people spilling "
						+ "out into space.\n";
				if (lover != null) {
					msg += "\"There were easily ten thousand of them on that ship,\" "
							+ lover.getLastName() + " whispers. \"And we've just killed most of them.\"\n";
				}
				// Counts active ships on the Ark's side, which may include the Ark itself; the
				// pursuit line is added only when more than one remains.
				if (enemyAI != null && c.getSide(ark) != null) {
					int numShipsLeft = 0;
					for (CombatShip ship : c.getShips(c.getSide(ark))) {
						if (!ship.isDisabled()) {
							numShipsLeft++;
						}
					}
					if (numShipsLeft > 1) {
						msg += "Moments later the tactical display indicates that the remaining Thellurm "
								+ "ships have changed course and are flying straight towards you, guns blazing.";
					}
				}
				comm.askQuestion(new Question(msg, "Venting Ark"));
				// The Ark's commander is a FleetAI whose settings turn far more aggressive after
				// the breach: damage preference 250, damage budget 3, no missile shootdown and no
				// missile avoidance.
				if (enemyAI != null) {
					enemyAI.settings.dmgToEnemyPreference = 250;
					enemyAI.settings.damageBudget = 3;
					enemyAI.settings.missileShootdownThreshold = -1;
					enemyAI.settings.avoidMissiles = false;
				}
			} else if (ark.get(ShipStat.SHIELDS_LEFT) == 0 && !arkThreatened && !arkBreached) {
				arkThreatened = true;
				String msg =
						"With the Ark's shields breached, the Thellurm ships appear to pause in their "
						+ "flight. Moments later, you receive word from the Nemans on " + parent.planetName
						+ " that the Thellurm have surrendered, begging to be "
						+ "spared.";
				if (lover != null) {
					msg += "\n\"There are thousands of them in that ark,\" " + lover.getFormalName()
							+ " says with palpable relief in " + their(lover)
							+ " voice. \"One more good hit and the habitat would have "
							+ "shattered.\"";
				}
				comm.askQuestion(new Question(msg));
				c.requestExit();
			}
		}
	}
}
