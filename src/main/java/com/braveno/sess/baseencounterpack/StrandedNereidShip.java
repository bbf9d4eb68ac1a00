/*
 * Loops on a question whose options are rebuilt on every pass. Giving fuel is offered only while
 * the tank holds at least the amount needed, and sending the engineer only until that has been
 * tried once. A passed engineering check, giving fuel or robbing each calls kill() and returns. A
 * failed check changes the question text and loops back. Leaving returns without kill(), so the
 * ship is met again on a later visit. giveFuel and rob hold the effects of their branches, while
 * the engineer's success is handled inline.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

import java.util.ArrayList;

/**
 * Random encounter of the base pack: Stranded Nereid Ship. A water-filled Nereid ship drifts
 * without fuel. The player may give fuel, send the engineer over (once, an engineering check), rob
 * the helpless Nereids, or leave them. Helping or robbing them ends the story; left behind, they
 * are still drifting on the next visit.
 */
public class StrandedNereidShip extends Encounter {
	/** Litres the Nereids need to reach home. */
	private static final int FUEL_NEEDED = 150;
	/** Buckets of space gold in the Nereid hold. */
	private static final int NEREID_GOLD = 3;
	/**
	 * Built from FUEL_NEEDED, so the amount offered and the amount giveFuel removes always match.
	 */
	private static final String GIVE_FUEL = "Give them " + FUEL_NEEDED + " litres of fuel.";
	private static final String ROB = "Strip their ship of anything valuable.";
	private static final String LEAVE = "Leave them to drift.";

	public StrandedNereidShip(Universe u) {
		super(u, "Stranded Nereid Ship", 0);
	}

	public void run() throws InterruptedException {
		CrewMember engineer = myShip().findCrewMemberWithSkill(Skill.ENGINEER, true);
		// Holds the engineer's name, so it is built on each run and matched by value, like the
		// constant options.
		String sendEngineer = "Send " + engineer.getFormalName() + " over to look at their reactor.";
		String msg =
			"A bulbous ship hangs dead in space, its running lights blinking out a slow distress "
			+ "pattern. It belongs to the Nereids, who live in water and travel in ships full of it. "
			+ "Their captain appears on your screen in a cloud of bubbles and explains, through a "
			+ "gargling translator, that their reactor has gone out and they have been drifting for a "
			+ "month. They have no fuel left to restart it.\n"
			+ "What do you do?";
		// A local, not a field: the engineer may try once per run, and the option returns the next
		// time the encounter runs.
		boolean engineerTried = false;
		while (true) {
			ArrayList<String> options = new ArrayList<String>();
			// At or above the threshold: with exactly 150 litres the option is shown, and taking
			// it leaves the tank at 0.
			if (myShip().getFuel() >= FUEL_NEEDED) { options.add(GIVE_FUEL); }
			if (!engineerTried) { options.add(sendEngineer); }
			options.add(ROB);
			options.add(LEAVE);
			String choice = interact(msg, options.toArray(new String[0]));
			if (choice.equals(GIVE_FUEL)) {
				// Called before giveFuel, which therefore has no kill() of its own.
				kill();
				giveFuel();
				return;
			}
			if (choice.equals(sendEngineer)) {
				engineerTried = true;
				myShip().highlightCrew(engineer);
				if (engineer.skillCheck(Skill.ENGINEER, 30, null, getRandom())) {
					kill();
					message(engineer.getFormalName() + " puts on a diving suit and spends a damp afternoon "
						+ "aboard the Nereid ship. The reactor, it turns out, is fine; a valve in the fuel "
						+ "line has furred up with algae. With the valve scraped clean, the last dregs in the "
						+ "lines are enough to get the reactor going again.\n"
						+ "The grateful Nereids send over a bucket of space gold, still dripping.");
					// Cleared after the success message but before the reward, so the engineer is
					// marked only while the story is shown.
					myShip().clearHighlightCrew();
					myShip().give(Cargos.getGold());
					engineer.changeHappiness(5, "fixing the Nereid reactor");
					changeScore("Alien relations", 10);
					goodness(60);
					return;
				}
				// The next pass asks with the engineer's report instead of the opening text; the
				// fuel and robbery options stay as before.
				msg = engineer.getFormalName() + " comes back soaked to the skin and in a poor mood.\n"
					+ "\"Nothing wrong with the reactor, " + Sir() + ". There's just no fuel in it. None at "
					+ "all.\"\n"
					+ "What do you do?";
				myShip().clearHighlightCrew();
				engineer.changeHappiness(-3, "a swim in the Nereid ship");
				// Loops back to rebuild the options, now without the engineer.
				continue;
			}
			if (choice.equals(ROB)) {
				kill();
				rob();
				return;
			}
			message("You wish the Nereids luck and fly on. Their distress signal follows you for a long "
				+ "time, getting slowly fainter.");
			changeCrewHappiness(-2, "abandoning the stranded Nereids");
			goodness(-50);
			return;
		}
	}

	private void giveFuel() throws InterruptedException {
		// There is no fuel check here; the option that leads here is offered only when getFuel()
		// is at least FUEL_NEEDED.
		myShip().changeFuel(-FUEL_NEEDED);
		message("You pass a fuel line across, and " + FUEL_NEEDED + " litres of fuel flow into the Nereid "
			+ "tanks. The Nereid ship flickers back to life, its lights steady.\n"
			+ "\"We will not forget this,\" the captain gargles. The Nereids send over two buckets of "
			+ "space gold as thanks, and set course for home.");
		myShip().give(Cargos.getGold());
		myShip().give(Cargos.getGold());
		changeScore("Alien relations", 15);
		fleet().changeRespect(2, "rescued a stranded Nereid ship");
		goodness(100);
	}

	private void rob() throws InterruptedException {
		// Called before the loop below, which reads each member's violence.
		changeCrewViolence(2);
		for (int i = 0; i < NEREID_GOLD; i++) {
			myShip().give(Cargos.getGold());
		}
		message("Your boarding party wades through the Nereid ship while its crew cower in the deep end. "
			+ "They come back with " + NEREID_GOLD + " buckets of space gold and leave the Nereids with "
			+ "their water and not much else.");
		// Each crew member's respect changes by violence - 10: the violent approve, the rest do not.
		for (CrewMember cm : myShip().crew.getCurrent()) {
			// Worked numbers: violence 14 gives +4 respect, violence 5 gives -5, and exactly 10
			// leaves respect unchanged.
			cm.changeRespect(cm.getViolence() - 10, "robbing the stranded Nereids");
		}
		changeScore("Alien relations", -15);
		// The largest goodness loss of the four outcomes; giving fuel is the largest gain at +100.
		goodness(-150);
	}
}
