/*
 * Commands one side's fleet by giving each added ship its own ShipAI and answering the questions
 * the combat asks its commander. run makes two passes over every ShipAI, calling run and then
 * run2, and stops as soon as the combat asks to exit. Hack answers need the hacker and hackee
 * fields to be set before askQuestion is called. They use the shared AISettings flags and a base
 * chance equal to the hacker's hacking skill minus the hackee's computer security.
 */
package com.braveno.sess.combat.strategyai;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.action.Hack;

import java.util.HashMap;

public class FleetAI implements Commander {
	/**
	 * Serves as the retarget threshold for missile hacks and as the starting margin for ship
	 * hacks.
	 */
	private static final int SURE_HACK_P = 60;
	Combat combat;
	Side side;
	HashMap<CombatShip, ShipAI> shipToAI = new HashMap<CombatShip, ShipAI>();
	public final AISettings settings;
	CombatShip hacker;
	CombatShip hackee;
	
	public FleetAI(AISettings settings) {
		this.settings = settings;
	}
	
	public void setCombat(Combat combat) {
		this.combat = combat;
	}

	public void setSide(Side side) {
		this.side = side;
	}

	public void addShip(CombatShip ship) {
		// Adding the same ship again replaces its ShipAI with a new one.
		shipToAI.put(ship, new ShipAI(ship, this));
	}
	
	public void removeShip(CombatShip ship) {
		shipToAI.remove(ship);
	}
	
	public void run() {
		for (ShipAI ai : shipToAI.values()) {
			ai.run();
			if (combat.exitRequested()) { return; }
		}
		for (ShipAI ai : shipToAI.values()) {
			ai.run2();
			if (combat.exitRequested()) { return; }
		}
	}

	public boolean supportsQuestionType(String t) {
		return t.equals("message") || t.equals("missileHack") || t.equals("shipHack");
	}
	
	/**
	 * True when any offered answer starts with t, so answers with extra text after the fixed
	 * phrase still match.
	 */
	private static final boolean containsStart(String[] ts, String t) {
		for (String t2 : ts) { if (t2.startsWith(t)) { return true; } }
		return false;
	}
	
	CombatShip leadShip() {
		int nShips = 0;
		CombatShip lead = null;
		for (CombatShip ship : shipToAI.keySet()) {
			if (!ship.isDisabled() && ship.get(ShipStat.IS_PRESENT)) {
				nShips++;
				if (lead == null) {
					lead = ship;
				}
			}
		}
		// Returns the first present, non-disabled ship found only when there are at least two such
		// ships, and null otherwise; HashMap order decides which ship comes first.
		return nShips > 1 ? lead : null;
	}
	
	public String askQuestion(Question q) {
		if (q.getType().equals("message")) {
			return null;
		} else if (q.getType().equals("fleeToHyperspace")) {
			return q.getAnswers()[1]; 
		} else if (q.getType().equals("missileHack")) {
			int baseChance = -hackee.get(ShipStat.COMPUTER_SECURITY) + hacker.get(ShipStat.HACKING);
			// With hacking 70 and security 10, baseChance is 60, and 60 - 3 = 57 is below 60.
			// Reprogramming is then chosen only when destroying missiles is off. Every other case
			// answers with an explosion.
			if (settings.hacksToRetargetMissiles && (baseChance - 3 >= SURE_HACK_P || !settings.hacksToDestroyMissiles)) {
				return "Reprogram the missile to target an enemy ship";
			} else {
				return "Instruct the missile to explode";
			}
		} else if (q.getType().equals("shipHack")) {
			int baseChance = -hackee.get(ShipStat.COMPUTER_SECURITY) + hacker.get(ShipStat.HACKING);
			int hackP = SURE_HACK_P;
			// The margin drops by 10 on each pass, from 50 down to 0, which makes six passes. Each
			// pass tries disable, destroy, shields, engines and targeting computer in that order.
			// It takes the first option whose adjusted chance reaches the margin, or the first
			// enabled option when no option after it is enabled. Example: baseChance 80 with
			// disable and shields enabled gives 38 < 50 for disable and 58 >= 50 for shields, so
			// the answer is shields.
			while (hackP > 0) {
				hackP -= 10;
				if (
						settings.hacksToDisable
						&& containsStart(q.getAnswers(), "Shut down its power distribution systems, disabling it")
						&& (baseChance - 42 >= hackP
						    || (!settings.hacksToDestroy && !settings.hacksShields && !settings.hacksEngines && !settings.hacksTargetingComputer)
						    )
				) {
					return "Shut down its power distribution systems, disabling it";
				}
				if (
						settings.hacksToDestroy
						&& containsStart(q.getAnswers(), "Cause its reactor to explode")
						&& (baseChance - 35 >= hackP
						    || (!settings.hacksShields && !settings.hacksEngines && !settings.hacksTargetingComputer)
						    )
				) {
					return "Cause its reactor to explode";
				}
				if (
						settings.hacksShields
						&& containsStart(q.getAnswers(), "Lower its shields")
						&& (baseChance - 22 >= hackP
						|| (!settings.hacksEngines && !settings.hacksTargetingComputer)
						)
				) {
					return "Lower its shields";
				}
				if (
						settings.hacksEngines
						&& containsStart(q.getAnswers(), "Temporarily disable its engines")
						&& (baseChance - 11 >= hackP
						|| (!settings.hacksTargetingComputer)
						)
				) {
					return "Temporarily disable its engines";
				}
				if (
						settings.hacksTargetingComputer
						&& containsStart(q.getAnswers(), "Temporarily disable its targeting computer")
						&& (baseChance + 0 >= hackP
						)
				) {
					return "Temporarily disable its targeting computer";
				}
			}
			// Reached when no enabled option is among the offered answers or no margin is met, for
			// example with baseChance -5 and only the targeting computer enabled.
			return Hack.ABORT;
		} else {
			// Any question type not handled above fails with an exception instead of returning
			// null.
			throw new UnsupportedOperationException(q.getType() + " question not supported.");
		}
	}

	public boolean getRunEarly() {
		return false;
	}

	public CombatPlot surrenderToMePlot() {
		return settings.surrenderToMePlot;
	}
}
