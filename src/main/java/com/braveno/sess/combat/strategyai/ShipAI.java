/*
 * Runs one combat ship's decisions each turn for a fleet-level controller. run() picks a target,
 * tries hacks, fires and moves with tractor beams, then uses the hit-point balance between the
 * sides to choose between surrendering, fleeing, hiding behind a planet and fighting. Movement
 * choices come from grids of candidate flight paths built by Util.findPaths. Each candidate is
 * scored by the damage expected to be dealt and taken, the candidates are sorted with a
 * comparator, and the best one is executed move by move with weapon fire placed at chosen sequence
 * points. Expected damage comes from hit odds given by the combat rules, planet obstruction and
 * asteroid traversal chances for missiles. State carried between turns is the current target, the
 * two grumpy-hiding counters and the owning FleetAI's lead ship, hacker and hackee fields.
 */
package com.braveno.sess.combat.strategyai;

import com.braveno.sess.combat.AsteroidCalcs;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.Planet;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.SpaceObject;
import com.braveno.sess.combat.action.Action;
import com.braveno.sess.combat.action.BeamWeaponAction;
import com.braveno.sess.combat.action.FireTractorBeam;
import com.braveno.sess.combat.action.FleeAction;
import com.braveno.sess.combat.action.Hack;
import com.braveno.sess.combat.action.MissileWeaponAction;
import com.braveno.sess.combat.action.MoveAction;
import com.braveno.sess.combat.action.MoveWithTractorBeamAction;
import com.braveno.sess.combat.action.Surrender;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;
import com.braveno.sess.combat.equipment.TractorBeam;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one ship, its combat and its owning FleetAI, and fetches its tunable behaviour through
 * settings() on every use instead of caching it.
 */
public class ShipAI implements Logger {
	private final CombatShip ship;
	private final Combat combat;
	private final FleetAI mom;
	/**
	 * Compared against getCombatProgress(), which ranges from -1 to 1. The thresholds are ordered
	 * surrender ≤ flee ≤ hide, so at -0.23 all three checks pass, while at -0.2 (for example 0.5
	 * own HP fraction against 0.7 enemy) only the flee and hide checks pass.
	 */
	private static final double SURRENDER_THRESHOLD = -0.23;
	private static final double RUN_AWAY_THRESHOLD = -0.2;
	private static final double HIDE_THRESHOLD = -0.16;
	/**
	 * Returned by hitProbability for a blocked line of fire when clamping is off, so that expected
	 * damage goes negative.
	 */
	private static final double NO_CHANCE_OF_HITTING_P = -3;
	/**
	 * Hit odds against the real target at or above this percentage always keep a beam on the
	 * target rather than diverting it to a missile.
	 */
	private static final int MUST_FIRE_AT_TARGET_THRESHOLD = 70;
	/**
	 * Upper bound on how far a tractor move may drag the target, whatever the beam's own capacity
	 * allows.
	 */
	private static final int MAX_TRACTOR_MOVE_DISTANCE = 15;
	/**
	 * Counts turns in which de-occlusion ran but fight() fired nothing. Once it reaches
	 * deOccludeDoesNotWorkTimeout, run() switches to the grumpy branch.
	 */
	private int turnsDeOccludedButNotFired = 0;
	/**
	 * Turns spent in the grumpy branch. Zero marks its first turn, the only one that tries
	 * hideIfPossible().
	 */
	private int turnsSpentGrumpy = 0;
	
	/**
	 * Package-private because other ShipAI instances read and overwrite it through getLeadTarget()
	 * and setLeadTarget().
	 */
	CombatShip target;
		
	ShipAI(CombatShip ship, FleetAI mom) {
		this.ship = ship;
		this.mom = mom;
		this.combat = mom.combat;
	}
		
	AISettings settings() {
		// Settings are keyed by the ship's NAME stat, so ships with the same name share one
		// settings object.
		return mom.settings.getSettings(ship.get(ShipStat.NAME));
	}
	
	/**
	 * The target is re-chosen after hacking and after the tractor step, because chooseTarget()
	 * drops a target that became disabled, and each early return ends the turn once no enemy ship
	 * is left to act on.
	 */
	void run() {
		chooseTarget();
		if (target == null) { return; }
		hack();
		chooseTarget();
		if (target == null) { return; }
		fireTractorBeams();
		moveTractor(false);
		chooseTarget();
		if (target == null) { return; }
		double progress = getCombatProgress();
		log("Combat progress is " + progress + ".");
		// If the surrender runs but does not end the combat, the turn carries on into the flee and
		// fight logic below.
		if (progress <= SURRENDER_THRESHOLD && target != null && settings().surrender) {
			Surrender s = new Surrender(combat, ship, target);
			if (s.isAllowed()) {
				run(s);
				if (combat.exitRequested()) { return; }
			}
		}
		// Fleeing does not return, so the hide or fight logic below still runs in the same turn
		// after the FleeAction.
		if (progress <= RUN_AWAY_THRESHOLD && settings().flee) {
			log("Running away.");			
			hyperspace();
		}
		// Hiding requires that we are losing, that our own healing per turn beats the combined
		// healing of all enemy ships, and that we are more than 2 speed faster than the target. If
		// no hiding path exists, the ship fights with movement instead.
		if (progress <= HIDE_THRESHOLD && healPerTurn(ship) > enemyHealPerTurn() && ship.get(ShipStat.SPEED) > target.get(ShipStat.SPEED) + 2 && settings().hide) {
			log("Hiding.");
			if (!hideIfPossible()) {
				fight(true);
				if (settings().attacksOfOpportunity) { attacksOfOpportunity(); }
			}
		} else {
			log("Fighting.");
			// Feeling more grumpy?			
			if (turnsDeOccludedButNotFired >= settings().deOccludeDoesNotWorkTimeout && target.get(ShipStat.SPEED) != 0) {
				log("Have decided de-occlusion does not work. Hiding from enemy for a while.");
				if (turnsSpentGrumpy == 0) {
					hideIfPossible();
				}
				// Uses the remaining MOVES_LEFT to get as far from the occluding planet as
				// possible, so fight(false) below fires without moving again.
				moveAwayFromOccludingPlanet();
				boolean fired = fight(false);
				if (settings().attacksOfOpportunity) { attacksOfOpportunity(); }
				// Because of short-circuit evaluation, the counter only advances on turns with no
				// shot. With a timeout of 3, three shotless grumpy turns bring it to 3 and reset
				// both counters, and any shot resets them at once.
				if (fired || ++turnsSpentGrumpy == settings().deOccludeDoesNotWorkTimeout) {
					log("Given up hiding from enemy.");
					turnsDeOccludedButNotFired = 0;
					turnsSpentGrumpy = 0;
				}
			} else {
				// deOccludeIfNecessary() reports true whenever a planet blocks the line, even if
				// it chose not to move, and each such turn without a shot moves the ship closer to
				// the grumpy branch.
				boolean deOccluded = deOccludeIfNecessary();
				boolean fired = fight(true);
				if (settings().attacksOfOpportunity) { attacksOfOpportunity(); }
				if (deOccluded && !fired) {
					turnsDeOccludedButNotFired++;
				}
			}
		}
	}
	
	/**
	 * Second-phase entry that reuses the target chosen in run() without re-checking it. Its
	 * post-move scoring leaves out our own side's damage to the target.
	 */
	void run2() {
		if (target == null) { return; }
		moveTractor(true);
	}
	
	/**
	 * Once the combat has requested exit, every later action this turn is silently dropped. The
	 * result of a.run() is handed to combat.showAction for display.
	 */
	void run(Action a) {
		if (combat.exitRequested()) { return; }
		if (a.isAllowed()) {
			log(">>> " + a.getName());
			combat.showAction(a, a.run());
		}
	}

	/**
	 * Sums effective HP until disabled over all non-missile friendly ships, including disabled
	 * ones.
	 */
	int getMySideHP() {
		int hp = 0;
		for (CombatShip cs : friends(false)) {
			hp += cs.getEffectiveHPUntilDisabled();
		}
		return hp;
	}
	
	int getEnemySideHP() {
		int hp = 0;
		for (CombatShip cs : enemies(false)) {
			hp += cs.getEffectiveHPUntilDisabled();
		}
		return hp;
	}
	
	/**
	 * Disabled friendly ships add nothing to the sum but still count in n, so each one pulls the
	 * average down. For example, ships at 0.8 and 0.4 plus one disabled ship give 1.2 / 3 = 0.4.
	 */
	double getMyHPFraction() {
		double d = 0;
		int n = 0;
		for (CombatShip cs : friends(false)) {
			if (!cs.isDisabled()) {
				d += (double) cs.getEffectiveHPUntilDisabled() / cs.getMaxHP();
			}
			n++;
		}
		return d / n;
	}
	
	/**
	 * Unlike the friendly version, this adds every enemy ship's fraction with no disabled check.
	 */
	double getEnemyHPFraction() {
		double d = 0;
		int n = 0;
		for (CombatShip cs : enemies(false)) {
			d += (double) cs.getEffectiveHPUntilDisabled() / cs.getMaxHP();
			n++;
		}
		return d / n;
	}
	
	/**
	 * Example: friends at 0.6 and 0.2 average 0.4, and a lone enemy at 0.8 gives 0.4 - 0.8 = -0.4,
	 * which passes all three thresholds in run().
	 */
	double getCombatProgress() {
		return getMyHPFraction() - getEnemyHPFraction();
	}
	
	void hyperspace() {
		run(new FleeAction(combat, ship));
	}
	
	/**
	 * Returns null for the lead ship itself, so the lead always picks its own target. Other ships
	 * read the lead AI's target field directly.
	 */
	CombatShip getLeadTarget() {
		CombatShip lead = mom.leadShip();
		if (lead == null || lead == ship) { return null; }
		return mom.shipToAI.get(lead).target;
	}
	
	/**
	 * Writes straight into the lead ship's AI, so every follower that calls getLeadTarget() next
	 * picks up the substitute.
	 */
	void setLeadTarget(CombatShip t) {
		CombatShip lead = mom.leadShip();
		if (lead != null) {
			mom.shipToAI.get(lead).target = t;
		}
	}
	
	/**
	 * With useLeadShip, a present, non-disabled lead target is adopted as is. Otherwise the
	 * non-disabled enemy ship with the lowest priority value wins, and when the lead's target had
	 * gone, the new choice is pushed back to the lead.
	 */
	void chooseTarget() {	
		log("Choosing target.");
		boolean setNewLeadTarget = false;
		if (settings().useLeadShip) {
			log("Checking for lead target.");
			CombatShip leadTarget = getLeadTarget();
			if (leadTarget != null) {
				log("Lead target is " + leadTarget);
				if (leadTarget.isDisabled() || !leadTarget.get(ShipStat.IS_PRESENT)) {
					log("Lead target is gone. Substituting.");
					setNewLeadTarget = true;
				} else {
					target = leadTarget;
					return;
				}
			}
		}
		if (target != null && target.isDisabled()) {
			log("Current target " + target + " is dead or disabled.");
			target = null;
		}
		CombatShip oldTarget = target;
		for (CombatShip s : enemies(false)) {
			// A lower priority value is better. oldTarget is passed so that the current target's
			// score is scaled by currentTargetPreference, and the strict < keeps the earlier ship
			// on ties.
			if (!s.isDisabled() && (target == null || getTargetPriority(s, oldTarget) < getTargetPriority(target, oldTarget))) {
				target = s;
			}
		}	
		if (target == null) {
			log("No target found.");
		} else {
			log("Target is " + target + ".");
		}
		if (setNewLeadTarget) {
			log("Setting new lead target to " + target);
			setLeadTarget(target);
		}
	}

	/**
	 * Computed as (distance + 8) × (t's HP until disabled + 30) / (damage t is expected to deal to
	 * us + 10). Note that t is the shooter and our ship the victim, using half our speed as evade.
	 * Example: distance 12, HP 70, expected damage 10 gives 20 × 100 / 20 = 100. A
	 * currentTargetPreference below 1 favours the current target, and one above 1 disfavours it.
	 */
	double getTargetPriority(CombatShip t, CombatShip oldTarget) {
		double p = CombatUtils.getDistance(ship, t) + 8;
		p *= ((double) t.getEffectiveHPUntilDisabled() + 30) / (expectedDamage(t, ship, 0, 0, ship.get(ShipStat.SPEED) / 2, true, 0, 0) + 10);
		if (t == oldTarget) {
			p *= settings().currentTargetPreference;
		}
		return p;
	}
	
	/**
	 * Looks for the planet nearest us among those blocking the line to the target, then tries to
	 * circle to the target's side of it using the full speed.
	 */
	boolean deOccludeIfNecessary() {
		log("De-occluding " + ship + " and " + target + " if needed.");
		Planet p = getClosestOccludingPlanet(0, 0);
		if (p == null) {
			log("Path not occluded.");
			return false;
		}
		int maxMoves = ship.get(ShipStat.SPEED);
		getOnSameSide(ship, target, p, maxMoves, 0, 0);
		return true;
	}
	
	/**
	 * Caps the asteroid damage a path search may accept. Example: with max HP 200 and a setting of
	 * 4 the budget is 50, but below a quarter of max HP (effective HP 40 < 50) it shrinks to HP
	 * until disabled, e.g. 20 / 4 = 5.
	 */
	double damageBudget() {
		if (ship.getEffectiveHP() < ship.getMaxHP() / 4) {
			return ship.getEffectiveHPUntilDisabled() / settings().damageBudget;
		}
		return ship.getMaxHP() / settings().damageBudget;
	}
	
    /**
     * Fires every ready tractor beam at the current target. This runs before moveTractor, whose
     * capacity depends on the beams that hold it.
     */
    void fireTractorBeams() {
		log("Firing any tractor beams...");
		for (CombatEquipment ce : ship.getEquipment()) {
			if (ce instanceof TractorBeam) {
				TractorBeam tb = (TractorBeam) ce;
				if (tb.isReady()) {
					log("Firing tractor beam.");
					run(new FireTractorBeam(ship, target, tb, combat));
				}
			}
		}
	}
	
	/**
	 * Searches paths for the target rather than our ship, up to the tractor capacity. Each
	 * endpoint is scored by the damage our side would then deal to the target (pre-move only) and
	 * the damage enemies would deal to this ship, with both ships offset by the path's
	 * displacement. The best endpoint is then dragged to.
	 */
	void moveTractor(boolean postMove) {
		log("Considering " + (postMove? "post-move" : "pre-move") + " tractor.");
		int mvCap = Math.min(MAX_TRACTOR_MOVE_DISTANCE, MoveWithTractorBeamAction.getMoveCapacity(combat, ship, target));
		log("Move capacity is " + mvCap + ".");
		// A capacity of zero or less means no beam holds the target, so nothing is searched.
		if (mvCap <= 0) { return; }
		resetTime();
		time("Determining tractor move paths.");
		// The 100000 damage budget keeps asteroid damage to the dragged target from ruling out
		// paths. That damage counts in our favour in the comparator.
		FlightPath[][] fpg = Util.findPaths(combat, target, mvCap, 100000, 0, 0, this);
		time("Calculating damage to us and them.");
		// Sized for every grid cell plus one. The sizing reads fpg[0], so it needs a grid with at
		// least one row.
		ArrayList<FlightPath> mps = new ArrayList<FlightPath>(fpg.length * fpg[0].length + 1);
		// Only the target's evade above its base value is used as its evasion for these estimates.
		int extraTargetEvade = target.get(ShipStat.EVADE) - target.getBase(ShipStat.EVADE);
		for (FlightPath[] fpl : fpg) {
			for (FlightPath fp : fpl) {
				if (!fp.impossible && fp.discovered()) {
					Util.straighten(combat, target, fp, 0, 0, true, this);
					if (!postMove) {
						// Post-move scoring leaves this field untouched and ranks paths on the
						// enemy-damage term and asteroid damage alone.
						fp.expectedDamageFromOurSide = expectedDamage(mySide(), target, fp.getDx(), fp.getDy(), extraTargetEvade, false, null, 0, 0);
					}
					fp.expectedEnemyDamage = expectedEnemyDamage(ship, fp.getDx(), fp.getDy(), extraTargetEvade, false, target, fp.getDx(), fp.getDy());
					mps.add(fp);
				}
			}
		}
		if (mps.isEmpty()) { log("No valid move paths."); return; }
		time("Damage calculations complete.");
		log("Sorting " + mps.size() + " move paths.");
		int myHP = getMySideHP();
		int enemyHP = getEnemySideHP();
		log("My HP is " + myHP + ", target HP is " + enemyHP + ".");
		double pref = settings().dmgToEnemyPreference;
		// SAME_AS_NORMAL switches the when-shot preference off. Otherwise it applies when last turn's weapon
		// damage exceeded a twentieth of HP until disabled, e.g. more than 5 at 100 HP.
		if (settings().whenShotDmgToEnemyPreference != AISettings.SAME_AS_NORMAL && ship.get(ShipStat.WEAPON_DAMAGE_LAST_TURN) > (ship.getEffectiveHPUntilDisabled() / 20)) {
			pref = settings().whenShotDmgToEnemyPreference;
		}							
		log("Damage to enemy preference is " + pref + ".");
		MoveTractorPathComparator mtpc = new MoveTractorPathComparator(myHP, enemyHP, pref);
		time("Sorting move paths.");
		// The comparator sorts in descending goodness, so index 0 is the best drag.
		Collections.sort(mps, mtpc);
		time("Sorting complete.");
		log("Optimal move is " + mps.get(0).getDx() + " / " + mps.get(0).getDy() + ".");
		MoveWithTractorBeamAction a = new MoveWithTractorBeamAction(ship, target, mps.get(0).getDx(), mps.get(0).getDy(), combat);
		run(a);
	}
	
	/**
	 * Goodness is 1000 × (pref × (asteroid damage + our side's damage to the target) / enemy HP −
	 * damage to us / our HP). Example: asteroid 5 and ours 15 with pref 1 against 200 enemy HP
	 * gives 0.1, and 10 to us over 100 HP gives 0.1, so the goodness is 0.
	 */
	static final class MoveTractorPathComparator implements Comparator<FlightPath> {
		final int myHP, enemyHP;
		final double damageToEnemyPreference;

		public MoveTractorPathComparator(int myHP, int enemyHP, double damageToEnemyPreference) {
			this.myHP = myHP;
			this.enemyHP = enemyHP;
			this.damageToEnemyPreference = damageToEnemyPreference;
		}

		/**
		 * The int cast truncates, so paths whose scaled difference is below 1 (0.001 of the ratio)
		 * rank as equal.
		 */
		final int goodness(FlightPath fp) {
			return (int) (1000 * (((fp.expectedAsteroidDamage + fp.expectedDamageFromOurSide) * damageToEnemyPreference) / ((double) enemyHP) - fp.expectedEnemyDamage / myHP));
		}
		
		@Override public int compare(FlightPath fp1, FlightPath fp2) {
			return goodness(fp2) - goodness(fp1);
		}		
	}
	
	/**
	 * Explores moves up to speed (none when move is false). For each endpoint it estimates enemy
	 * damage, treating unused moves as evade, and plans when each weapon fires against the target.
	 * It then runs the best path and returns whether any weapon fired at the target.
	 */
	boolean fight(boolean move) {
		int maxMoves = move? ship.get(ShipStat.SPEED) : 0;
		resetTime();
		log("Determining best combat tactic, given budget of " + maxMoves + " moves.");
		log("Determining flight paths.");
		double damageBudget = damageBudget();
		log("Damage budget is " + damageBudget + ".");
		FlightPath[][] fpg = Util.findPaths(combat, ship, maxMoves, damageBudget, 0, 0, this);
		ArrayList<FlightPath> fps = new ArrayList<FlightPath>(fpg.length * fpg[0].length + 1);
		for (FlightPath[] fpl : fpg) {
			for (FlightPath fp : fpl) {
				if (!fp.impossible && fp.discovered()) {
					Util.straighten(combat, ship, fp, 0, 0, false, this);
					fps.add(fp);
				}
			}
		}
		log("Determining expected enemy damage for " + fps.size() + " paths.");
		for (FlightPath fp : fps) {
			// Unspent moves become evade. Example: speed 6 and a path needing 4 moves rate the
			// ship with evade 2 there.
			fp.expectedEnemyDamage = expectedEnemyDamage(ship, fp.getDx(), fp.getDy(), maxMoves - fp.movesNeeded, false, null, 0, 0);
		}
		time("Expected enemy damage calculation complete.");
		time("Determining effective firing sequences for " + fps.size() + " paths.");
		int extraTargetEvade = target.get(ShipStat.EVADE) - target.getBase(ShipStat.EVADE);
		log("Extra target evade is " + extraTargetEvade + ".");
		for (FlightPath fp : fps) {
			// Unclamped probabilities let blocked lines of fire score negative, pushing such
			// endpoints down the ranking.
			determineFiringSequence(fp, ship, target, 0, 0, 0, 0, extraTargetEvade, false);
		}
		time("Firing sequence calculation complete.");
		log("Sorting " + fps.size() + " flight paths.");
		int myHP = getMySideHP();
		int enemyHP = getEnemySideHP();
		log("My HP is " + myHP + ", target HP is " + enemyHP + ".");
		double pref = settings().dmgToEnemyPreference;
		// Same when-shot rule as in moveTractor: the alternative preference applies only if it is
		// set and last turn's weapon damage exceeded a twentieth of HP until disabled.
		if (settings().whenShotDmgToEnemyPreference != AISettings.SAME_AS_NORMAL && ship.get(ShipStat.WEAPON_DAMAGE_LAST_TURN) > (ship.getEffectiveHPUntilDisabled() / 20)) {
			pref = settings().whenShotDmgToEnemyPreference;
		}												
		log("Damage to enemy preference is " + pref + ".");
		// A fresh comparator is built each call because it captures this turn's HP totals and
		// preference.
		OptimalFightPathComparator ofpc = new OptimalFightPathComparator(myHP, enemyHP, pref);
		Collections.sort(fps, ofpc);
		time("Optimal tactic calc complete.");
		log("\n");
		// The worst and median entries are logged only to show the spread of scores. Only index 0
		// is executed.
		log("Determined optimal tactic: " + fps.get(0));
		log("Goodness = " + ofpc.goodness(fps.get(0)));
		log("\n");
		log("Least optimal tactic: " + fps.get(fps.size() - 1));
		log("Goodness = " + ofpc.goodness(fps.get(fps.size() - 1)));
		log("\n");
		log("Median optimal tactic: " + fps.get(fps.size() / 2));
		log("Goodness = " + ofpc.goodness(fps.get(fps.size() / 2)));
		log("\n"); 
		return run(fps.get(0));
	}

	/**
	 * Goodness is 1000 × (our expected damage × pref / enemy HP − (asteroid + enemy damage) / our
	 * HP). Unlike the tractor comparator, asteroid damage counts against us here. Example: 30 ×
	 * 1.5 / 300 = 0.15 and (2 + 18) / 200 = 0.1 give 50.
	 */
	static final class OptimalFightPathComparator implements Comparator<FlightPath> {
		final int myHP, enemyHP;
		final double damageToEnemyPreference;

		public OptimalFightPathComparator(int myHP, int enemyHP, double damageToEnemyPreference) {
			this.myHP = myHP;
			this.enemyHP = enemyHP;
			this.damageToEnemyPreference = damageToEnemyPreference;
		}

		final int goodness(FlightPath fp) {
			return (int) (1000 * ((fp.getExpectedDamageToEnemy() * damageToEnemyPreference) / ((double) enemyHP) - ((fp.expectedAsteroidDamage + fp.expectedEnemyDamage) / myHP)));
		}
		
		@Override public int compare(FlightPath fp1, FlightPath fp2) {
			return goodness(fp2) - goodness(fp1);
		}		
	}
	
	/**
	 * First finds the shortest path to a point where a planet blocks the target's line of sight.
	 * From there it spends the leftover moves getting deeper behind the nearest blocking planet,
	 * then joins the two legs, plans firing and runs them. It returns false without moving when no
	 * blocked point is reachable.
	 */
	boolean hideIfPossible() {
		int maxMoves = ship.get(ShipStat.SPEED);
		resetTime();
		log("Moving to best position occluding from " + target + " given budget of " + maxMoves + " moves.");
		// Damage from staying put, rated with full speed as evade and clamped odds, serves as the
		// asteroid-damage budget for the hiding moves.
		double expectedDmgFromStaying = expectedEnemyDamage(ship, 0, 0, ship.get(ShipStat.SPEED), true, null, 0, 0);
		log("Expected damage from staying in place is " + expectedDmgFromStaying + ".");
		FlightPath pathToOcclusion = getOccludingMoves(ship, target, maxMoves, expectedDmgFromStaying, 0, 0);
		if (pathToOcclusion != null) {
			log("Found path to occlusion.");
			Planet p = getClosestOccludingPlanet(pathToOcclusion.getDx(), pathToOcclusion.getDy());
			log("Closest planet there is " + p + ".");
			// The second leg starts at the first leg's end offset, gets only the moves and damage
			// budget that leg left unused, and is skipped when no planet blocks from there.
			FlightPath pathToHiding = (p == null)? null : getIncreaseHidingMoves(ship, target, p, maxMoves - pathToOcclusion.movesNeeded, expectedDmgFromStaying - pathToOcclusion.expectedAsteroidDamage, pathToOcclusion.getDx(), pathToOcclusion.getDy());
			if (pathToHiding != null) {
				log("Found path to hiding.");
				pathToOcclusion = pathToOcclusion.join(pathToHiding);
			}
			Util.straighten(combat, ship, pathToOcclusion, 0, 0, false, this);
			pathToOcclusion.expectedEnemyDamage = expectedEnemyDamage(ship, pathToOcclusion.getDx(), pathToOcclusion.getDy(), maxMoves - pathToOcclusion.movesNeeded, false, null, 0, 0);
			determineFiringSequenceForNormalToEvade(pathToOcclusion, ship, target, 0, 0, 0, 0, false);
			run(pathToOcclusion);
			// Called regardless of settings().attacksOfOpportunity, so hiding always ends with
			// opportunistic shots.
			attacksOfOpportunity();
			return true;
		} else {
			log("Could not find path to occlusion.");
			return false;
		}
	}

	/**
	 * Publishes this ship as the fleet's hacker, and each victim as hackee, before each Hack runs.
	 * Enemy missiles are tried first, then enemy ships, each gated by its own setting.
	 */
	private void hack() {
		mom.hacker = ship;
		if (settings().hacksMissiles) {
			for (CombatShip m : enemies(true)) {
				mom.hackee = m;
				run(new Hack(ship, m, combat));
			}
		}
		if (settings().hacksShips) {
			for (CombatShip m : enemies(false)) {
				mom.hackee = m;
				run(new Hack(ship, m, combat));
			}
		}	
	}

	/**
	 * Picks the reachable endpoint farthest from the blocking planet's center, using MOVES_LEFT
	 * rather than full speed. bestDistance starts at 0, so an endpoint at zero distance is never
	 * taken.
	 */
	private void moveAwayFromOccludingPlanet() {
		log("Moving away from occluding planet.");
		Planet p = getClosestOccludingPlanet(0, 0);
		if (p == null) { return; }
		log("(" + p + ")");
		Point pp = CombatUtils.getCenter(p);
		FlightPath[][] fps = Util.findPaths(combat, ship, ship.get(ShipStat.MOVES_LEFT), damageBudget(), 0, 0, this);
		FlightPath bestFP = null;
		double bestDistance = 0;
		for (FlightPath[] fpr : fps) {
			for (FlightPath fp : fpr) {
				if (!fp.impossible && fp.discovered()) {
					Point nP = new Point(ship.get(ShipStat.X_POS) + fp.getDx(), ship.get(ShipStat.Y_POS) + fp.getDy());
					double d = pp.distance(nP);
					if (d > bestDistance) {
						bestFP = fp;
						bestDistance = d;
					}
				}
			}
		}
		if (bestFP != null) {
			Util.straighten(combat, ship, bestFP, 0, 0, false, this);
			log("Best path: " + bestFP);
			run(bestFP);
		} else {
			log("No path found.");
		}
	}

	/**
	 * Picks the lowest-priority enemy ship with a clear line of fire (no current-target bonus) and
	 * shoots it with every ready beam that has a reload of 1 and odds above 10.
	 */
	void attacksOfOpportunity() {
		log("Checking for attacks of opportunity.");
		CombatShip t2 = null;
		for (CombatShip s : enemies(false)) {
			if (combat.getObstructingPlanets(ship, s).isEmpty()) {
				if (t2 == null || getTargetPriority(s, null) < getTargetPriority(t2, null)) {
					t2 = s;
				}
			}
		}
		if (t2 != null) {
			log("Taking a shot at " + t2 + ".");
			for (CombatEquipment e : ship.getEquipment()) {
				if (e instanceof BeamWeapon) {
					BeamWeapon w = (BeamWeapon) e;
					log("Considering " + w.getName() + ".");
					// This odds call passes only the weapon's aim, without the ship's AIM stat or
					// a target evade, unlike hitProbability.
					if (w.isReady() && w.getReload() == 1 && combat.getRules().getOdds(t2, CombatUtils.getDistance(ship, t2), w.getAim(), w.getShotSpeed()) > 10) {
						log("Firing!");
						BeamWeaponAction a = new BeamWeaponAction(w, combat, ship, t2);
						run(a);
					}
				}
			}
		} else {
			log("No target found.");
		}
	}
	
	// === ACTIONS ===

	boolean run(FlightPath fp) {
		// Firing at sequence point k happens after k moves: point i fires before move i, and the
		// last call fires after all moves. With suppressTinyMoves, a tiny path runs no moves but
		// still fires at every point.
		boolean fired = false;
		log("Running flight path: " + fp);
		for (int i = 0; i < fp.actions.size(); i++) {
			fired = fire(fp, i) || fired;
			if (!settings().suppressTinyMoves || !fp.isTiny()) {
				run(fp.actions.get(i));
			}
		}
		fired = fire(fp, fp.actions.size()) || fired;
		return fired;
	}

	/**
	 * Makes two passes over the firing plan, beams first and missiles second, firing only entries
	 * marked for point seq. A shot that is not allowed is postponed by bumping its sequencePoint,
	 * so an entry postponed at the final point has no later call. Returns true only for shots at
	 * the target.
	 */
	boolean fire(FlightPath fp, int seq) {
		if (fp.firingSequence == null) { return false; }
		log("Firing sequence #" + seq + ".");
		boolean fireBeamNotMissile = true;
		boolean fired = false;
		for (int i = 0; i < 2; i++) {
			log("Firing " + (fireBeamNotMissile? "beams." : "missiles."));
			for (Firing f : fp.firingSequence) {
				// Checked for each entry, so the target can change partway through a sequence when
				// an earlier shot disables it.
				if (target == null || target.isDisabled()) {
					log("Target disabled.");
					chooseTarget();
					if (target == null) { log("No new target found."); return fired; }
				}
				if (f.sequencePoint != seq) {
					continue;
				}
				log(f.w.getName() + " marked for this point.");
				if (f.w instanceof BeamWeapon && fireBeamNotMissile) {
					// Check missile shoot-down.
					if (settings().missileShootdownThreshold > 0) {
						CombatShip missile = findClosestNonOccludedMissile();
						if (missile != null) {
							log("Considering missile shootdown.");
							int targetOdds = combat.getRules().getOdds(target, CombatUtils.getDistance(ship, target), ship.get(ShipStat.AIM), ((BeamWeapon) f.w).getShotSpeed());
							int missileOdds = combat.getRules().getOdds(missile, CombatUtils.getDistance(ship, missile), ship.get(ShipStat.AIM), ((BeamWeapon) f.w).getShotSpeed());
							log("Target odds are " + targetOdds);
							log("Missile odds are " + missileOdds);
							if (
									(targetOdds < MUST_FIRE_AT_TARGET_THRESHOLD) &&
									(targetOdds * settings().missileShootdownThreshold <= missileOdds) &&
									(missileOdds > 0)
								) {
								log("Shooting down missile " + missile + ".");
								BeamWeaponAction a = new BeamWeaponAction((BeamWeapon) f.w, combat, ship, missile);
								if (a.isAllowed()) {
									run(a);
									// A missile shootdown does not set fired, so it still counts
									// as a turn without a shot for the grumpy counters.
									continue;
								}
							}
						}
					}
					// A blocked line of fire gives negative expected damage, so such beams are
					// held too.
					if (f.expectedDamage > 0) {
						BeamWeaponAction a = new BeamWeaponAction((BeamWeapon) f.w, combat, ship, target);
						if (a.isAllowed()) {
							run(a);
							fired = true;
						} else {
							log("Cannot fire " + a + ". Attempting to postpone.");
							f.sequencePoint++;
						}
					} else {
						log("" + f.w + " has zero expected damage, so not firing.");
					}
				} 
				if (f.w instanceof MissileWeapon && !fireBeamNotMissile) {
					MissileWeaponAction a = new MissileWeaponAction((MissileWeapon) f.w, f.ammo, combat, ship, target);
					if (a.isAllowed()) {
						run(a);
						fired = true;
					} else {
						log("Cannot fire " + a + ". Attempting to postpone.");
						f.sequencePoint++;
					}
				}
			}
			fireBeamNotMissile = false;
		}
		// Runs at every sequence point. Leftover ready beams with reload 1 and an energy cost
		// below the ship's energy output fire at the closest visible missile if the odds exceed
		// 10.
		if (settings().missileShootdownThreshold > 0) {
			log("Using remaining firepower against missiles.");
			for (CombatEquipment e : ship.getEquipment()) {
				if (e instanceof BeamWeapon) {
					BeamWeapon bw = (BeamWeapon) e;
					if (bw.isReady() && bw.getEnergy() < ship.get(ShipStat.ENERGY_OUTPUT) && bw.getReload() == 1) {
						CombatShip missile = findClosestNonOccludedMissile();
						if (missile != null) {
							log("Considering missile shootdown with " + bw + ".");
							int odds = combat.getRules().getOdds(missile, CombatUtils.getDistance(ship, missile), ship.get(ShipStat.AIM), bw.getShotSpeed());
							log("Odds: " + odds);
							BeamWeaponAction a = new BeamWeaponAction(bw, combat, ship, missile);
							if (odds > 10) { run(a); }
						}
					}
				}
			}
		}
		return fired;
	}
	
	/**
	 * Returns the nearest enemy missile with no planet in between, the first found on ties, or
	 * null when there is none.
	 */
	CombatShip findClosestNonOccludedMissile() {
		CombatShip candidate = null;
		int bestDistance = Integer.MAX_VALUE;
		for (CombatShip m : enemies(true)) {
			if (combat.getObstructingPlanets(ship, m).size() == 0) {
				int d = CombatUtils.getDistance(ship, m);
				if (d < bestDistance) {
					candidate = m;
					bestDistance = d;
				}
			}
		}
		return candidate;
	}
	
	// === EXPECTED DAMAGE CALCULATION ===
	
	/**
	 * Calculates the total expected damage per enemy turn from all enemy sides. Positive values.
	 * 
	 * Call with origin 0 and 0 if the victim is in the open.
	 * 
	 * If possible, call will all ships stationary. But one ship may be moved.
	 * 
	 * Call with victimDx / victimDy as relative offsets to current victim origin,
	 * enemyDx / enemyDy relative offsets to current enemy origins.
	 */
	double expectedEnemyDamage(CombatShip victim, int victimDx, int victimDy, int victimEvade, boolean pBetween0And100,
			CombatShip movedEnemy, int enemyDx, int enemyDy) {
		log("Calculating expected damage from all sides shooting " + victim + ", using " + victimEvade + " evade.");
		log("A victim offset of " + victimDx + " / " + victimDy + " is used.");
		if (movedEnemy != null) {
			log("Also, we assume the enemy ship " + movedEnemy + " has moved by " + enemyDx + " / " + enemyDy + ".");
		}
		double dmg = 0;
		// Sums over every side other than this ship's own, so allied sides are treated as hostile
		// too.
		for (Side s : enemySides()) {
			double sideDmg = expectedDamage(s, victim, victimDx, victimDy, victimEvade, pBetween0And100, movedEnemy, enemyDx, enemyDy);
			log("Expected damage from " + s.getName() + " is " + sideDmg + ".");
			dmg += sideDmg;
		}
		log("Expected total enemy damage is " + dmg + ".");
		return dmg;
	}
	
	/**
	 * Calculates the total expected damage per turn from the given side.
	 * 
	 * Sums up the expected damage of all ships on the side, plus the damage of its missiles
	 * if missiles are to be avoided.
	 * 
	 * Call with victimDx / victimDy as relative offsets to current victim origin,
	 * enemyDx / enemyDy relative offsets to the origin of movedEnemy.
	 */
	double expectedDamage(Side shootingSide, CombatShip victim, int victimDx, int victimDy, int victimEvade, boolean pBetween0And100, CombatShip movedEnemy, int enemyDx, int enemyDy) {
		log("Calculating expected damage from " + shootingSide.getName() + " shooting " + victim + ", using " + victimEvade + " evade.");
		log("A victim offset of " + victimDx + " / " + victimDy + " is used.");
		double dmg = 0;
		List<CombatShip> ships = ships(shootingSide, false);
		for (CombatShip shooter : ships) {
			// Only movedEnemy is shifted by the enemy offsets. Every other shooter stays in place.
			double shipDmg = expectedDamage(shooter, victim, victimDx, victimDy, victimEvade, pBetween0And100, shooter == movedEnemy? enemyDx : 0, shooter == movedEnemy? enemyDy : 0);
			log("Expected damage from " + shooter + " is " + shipDmg + ".");
			dmg += shipDmg;
		}
		log("Expected per-turn damage from side " + shootingSide.getName() + " to " + victim + " is " + dmg + ".");
		// Missile damage adds every missile on the side, at its current position, against this
		// victim, whatever that missile is actually flying at.
		if (settings().avoidMissiles) {
			log("Calculating expected missile damage.");
			double mDmg = 0;
			for (CombatShip missile : ships(shootingSide, true)) {
				mDmg += expectedMissileDamage(missile, victim, victimDx, victimDy);
			}
			log("Expected missile damage is " + mDmg + ".");
			dmg += mDmg;
			log("Revided expected per-turn damage from side " + shootingSide.getName() + " to " + victim + " is " + dmg + ".");
		}
		return dmg;
	}
	
	/**
	 * Example: an asteroid traversal chance of 0.5 and a MISSILE_DAMAGE of 40 give 20.
	 */
	double expectedMissileDamage(CombatShip missile, CombatShip victim, int victimDx, int victimDy) {
		Point fP = new Point(missile.get(ShipStat.X_POS), missile.get(ShipStat.Y_POS));
		Point tP = new Point(victim.get(ShipStat.X_POS) + victimDx, victim.get(ShipStat.Y_POS) + victimDy);
		return AsteroidCalcs.getMissileTraversalChance(fP.x, fP.y, tP.x, tP.y, 1, combat.getAsteroidGrid()) * missile.get(ShipStat.MISSILE_DAMAGE);
	}
	
	/**
	 * Calculates the maximum expected per-turn damage from the given shooter to the victim.
	 * 
	 * Tries staying in place and every move that lands exactly on the circle of the shooter's speed,
	 * sums the expected damage of all its beam weapons and missile ammo for each, and keeps the maximum.
	 * 
	 * Call with victimDx / victimDy as relative offsets to current victim origin, shooterDx / shooterDy
	 * relative offsets to current shooter origin.
	 */
	double expectedDamage(CombatShip shooter, CombatShip victim, int victimDx, int victimDy, int victimEvade, boolean pBetween0And100, int shooterDx, int shooterDy) {
		log("Calculating expected damage from " + shooter + " shooting " + victim + ", using " + victimEvade + " evade.");
		log("A victim offset of " + victimDx + " / " + victimDy + " is used.");
		if (shooter == null || victim == null) { log("No shooter or target is set, so no damage projected."); return 0; }
		if (shooter.isDisabled()) { log("Shooter is disabled."); return 0; }
		int sSpeed = shooter.get(ShipStat.SPEED);
		double dmg = 0;
		// Only integer offsets exactly on the speed circle, plus staying still, are tried. Speed 2
		// gives 5 positions and speed 5 gives 13, namely (0,0), (±5,0), (0,±5), (±3,±4) and
		// (±4,±3). Speed 0 tries only (0,0).
		for (int yy = -sSpeed; yy <= sSpeed; yy++) {
			for (int xx = -sSpeed; xx <= sSpeed; xx++) {
				if (!((xx == 0 && yy == 0) || (xx * xx + yy * yy == sSpeed * sSpeed))) {
					continue;
				}
				double newDmg = 0;
				for (CombatEquipment e : shooter.getEquipment()) {
					if (e instanceof BeamWeapon) {
						newDmg += expectedDamage((BeamWeapon) e, shooter, victim, xx + shooterDx, yy + shooterDy, victimDx, victimDy, victimEvade, pBetween0And100);
					}
					if (e instanceof MissileAmmo) {
						// Each MissileAmmo item adds its expected damage, whether or not the
						// shooter carries a launcher.
						newDmg += expectedDamage((MissileAmmo) e, shooter, victim, xx + shooterDx, yy + shooterDy, victimDx, victimDy);
					}
				}
				dmg = Math.max(dmg, newDmg);
			}
		}
		log("Projected total per-turn damage for " + shooter + " shooting " + victim + " is " + dmg + ".");
		return dmg;
	}
	
	/**
	 * Filters by IS_MISSILE alone, so disabled ships stay in the list.
	 */
	List<CombatShip> ships(Side side, boolean missiles) {
		log("Listing " + (missiles? " missiles" : "ships") + " on side " + side.getName() + ".");
		ArrayList<CombatShip> ships = new ArrayList<CombatShip>();
		for (CombatShip s : combat.getShips(side)) {
			if (s.get(ShipStat.IS_MISSILE) == missiles) {
				log(" - " + s);
				ships.add(s);
			}
		}
		return ships;
	}
	
	/**
	 * Collects enemy ships or missiles from all sides except this ship's own. Disabled ones are
	 * included.
	 */
	List<CombatShip> enemies(boolean missiles) {
		log("Listing enemy " + (missiles? " missiles" : "ships"));
		ArrayList<CombatShip> enemies = new ArrayList<CombatShip>();
		for (Side side : combat.getSides()) {
			if (side == mySide()) { continue; }
			for (CombatShip s : combat.getShips(side)) {
				if (s.get(ShipStat.IS_MISSILE) == missiles) {
					log(" - " + s);
					enemies.add(s);
				}
			}
		}
		return enemies;		
	}

	List<CombatShip> friends(boolean missiles) {
		log("Listing friendly " + (missiles? " missiles" : "ships"));
		ArrayList<CombatShip> friends = new ArrayList<CombatShip>();
		for (CombatShip s : combat.getShips(mySide())) {
			if (s.get(ShipStat.IS_MISSILE) == missiles) {
				log(" - " + s);
				friends.add(s);
			}
		}
		return friends;		
	}
	
	Side mySide() {
		return combat.getSide(ship);
	}
	
	List<Side> enemySides() {
		ArrayList<Side> enemySides = new ArrayList<Side>();
		for (Side side : combat.getSides()) {
			if (side != mySide()) {
				enemySides.add(side);
			}
		}
		return enemySides;
	}
	
	/**
	 * The parameter shadows the ship field, so this works for any ship. The result is the sum of
	 * shield recharge, armour repair and structure repair.
	 */
	int healPerTurn(CombatShip ship) {
		return ship.get(ShipStat.SHIELD_RECHARGE) + ship.get(ShipStat.ARMOUR_REPAIR) + ship.get(ShipStat.STRUCTURE_REPAIR);
	}
	
	int enemyHealPerTurn() {
		int h = 0;
		for (CombatShip s : enemies(false)) {
			h += healPerTurn(s);
		}
		return h;
	}
	
	/**
	 * Compares the direction from the planet center to the target with the direction from the
	 * planet center to each reachable endpoint of this ship, and keeps the closest match. If that
	 * endpoint would already clear the line of sight, it returns without moving and leaves the
	 * shot to fight().
	 */
	void getOnSameSide(CombatShip actor, CombatShip target, Planet planet, int maxMoves, int dxSoFar, int dySoFar) {
		resetTime();
		log("Determining flight path to get " + actor + " on same side of " + planet + " as " + target + ", given budget of " + maxMoves + " moves.");
		log("Determining flight paths.");
		double damageBudget = damageBudget();
		log("Damage budget is " + damageBudget + ".");
		FlightPath[][] fpg = Util.findPaths(combat, ship, maxMoves, damageBudget, 0, 0, this);
		time("Initial flight path exploration complete.");
		Point aCenter = CombatUtils.getCenter(actor); aCenter.x += dxSoFar; aCenter.y += dySoFar;
		Point tCenter = CombatUtils.getCenter(target);
		Point pCenter = CombatUtils.getCenter(planet);
		double targetDirection = CombatUtils.getDirection(pCenter, tCenter);
		log("Target direction from planet is " + targetDirection + ".");
		FlightPath opt = null;
		// The opt == null check means the starting 100 only matters once a first path has been
		// recorded.
		double bestDDir = 100;
		for (FlightPath[] fpl : fpg) {
			for (FlightPath fp : fpl) {
				if (!fp.impossible && fp.discovered()) {
					Point newACenter = new Point(aCenter.x + fp.getDx(), aCenter.y + fp.getDy());
					double dir = CombatUtils.getDirection(pCenter, newACenter);
					double dDir = Math.abs(CombatUtils.getRotationDirection(dir, targetDirection, 4 * Math.PI));
					if (opt == null || dDir < bestDDir) { opt = fp; bestDDir = dDir; }
				}
			}
		}
		time("Best flight path has dDir of " + bestDDir + ".");
		Point newACenter = new Point(aCenter.x + opt.getDx(), aCenter.y + opt.getDy());
		if (combat.getObstructingPlanets(newACenter, tCenter).size() == 0) {
			log("However, this path de-occludes us, and we can do that better in fight mode, so let's not bother.");
			return;
		}
		Util.straighten(combat, ship, opt, 0, 0, false, this);
		
		log("Determining effective firing sequences for  path.");
		int extraTargetEvade = target.get(ShipStat.EVADE) - target.getBase(ShipStat.EVADE);
		log("Extra target evade is " + extraTargetEvade + ".");
		opt.expectedEnemyDamage = expectedEnemyDamage(ship, opt.getDx(), opt.getDy(), maxMoves - opt.movesNeeded, false, null, 0, 0);
		// Clamped odds make blocked beams count zero rather than negative along this path.
		determineFiringSequence(opt, ship, target, 0, 0, 0, 0, extraTargetEvade, true);
		time("Firing sequence calculation complete.");
		log("Same-side path is: " + opt);
		run(opt);
	}
	
	/**
	 * Keeps only reachable endpoints that are occlusion points. It ranks them by how closely the
	 * searcher-to-ship direction matches the searcher-to-planet direction, then by nearness to the
	 * planet center, then by fewer moves. Returns null when none qualify.
	 */
	FlightPath getIncreaseHidingMoves(CombatShip actor, CombatShip searcher, Planet planet, int maxMoves, double damageBudget, int dxSoFar, int dySoFar) {
		log("Calculating path to increase hiding around " + planet + " with max moves of " + maxMoves + " and damage budget of " + damageBudget + ".");
		log("An initial offset of " + dxSoFar + " / " + dySoFar + " is used.");
		HashMap<Point, Double> oPD = getOcclusionDegrees(actor, searcher, planet, maxMoves, dxSoFar, dySoFar);
		FlightPath[][] paths = Util.findPaths(combat, actor, maxMoves, damageBudget, dxSoFar, dySoFar, this);
		ArrayList<FlightPath> possiblePaths = new ArrayList<FlightPath>();
		for (FlightPath[] fpR : paths) {
			for (FlightPath fp : fpR) {
				if (fp.impossible || !fp.discovered()) { continue; }
				if (oPD.containsKey(fp.destination)) {
					possiblePaths.add(fp);
				}
			}
		}
		if (possiblePaths.size() == 0) { return null; }
		Collections.sort(possiblePaths, new OcclusionComparator(oPD, CombatUtils.getCenter(planet)));
		log("Found path with " + possiblePaths.get(0).expectedAsteroidDamage + " expected damage " + "(of " + damageBudget + " in budget).");
		Util.straighten(combat, ship, possiblePaths.get(0), dxSoFar, dySoFar, false, this);
		return possiblePaths.get(0);
	}
	
	/**
	 * Each stage scales a difference by 10000 and casts it to int, so values less than 0.0001
	 * apart return 0 at that stage without falling through to the next one. Points missing from
	 * the map score 10.
	 */
	static class OcclusionComparator implements Comparator<FlightPath> {
		final HashMap<Point, Double> oPD;
		final Point pp;
		OcclusionComparator(HashMap<Point, Double> oPD, Point pp) {
			this.oPD = oPD;
			this.pp = pp;
		}
		
		double getO(Point d) {
			return oPD.containsKey(d) ? oPD.get(d) : 10;
		}
		
		@Override public int compare(FlightPath fp1, FlightPath fp2) {
			double o1 = getO(fp1.destination);
			double o2 = getO(fp2.destination);
			if (o1 != o2) {
				return (int) ((getO(fp1.destination) - getO(fp2.destination)) * 10000);
			}
			double ds1 = pp.distanceSq(fp1.destination);
			double ds2 = pp.distanceSq(fp2.destination);
			if (ds1 != ds2) {
				return (int) ((ds1 - ds2) * 10000);
			}
			return fp1.movesNeeded - fp2.movesNeeded;
		}
	}
	
	/**
	 * Searches for the shortest flight path that occludes the actor from the searcher.
	 */
	FlightPath getOccludingMoves(CombatShip actor, CombatShip searcher, int maxMoves, double damageBudget, int dxSoFar, int dySoFar) {
		// Collections.sort is stable, so among equally short paths the first one found in the grid
		// scan wins.
		log("Determining moves to occlude " + actor + " from " + target + " with budget of " + maxMoves + " and damage budget of " + damageBudget + ".");
		log("An initial offset of " + dxSoFar + " / " + dySoFar + " is used.");
		List<Point> oPoints = getOcclusionPoints(actor, searcher, maxMoves, true);
		if (oPoints.size() == 0) { log("No occlusion points available!"); return null; }
		Point aCenter = CombatUtils.getCenter(actor);
		log("Occlusion points relative to " + aCenter.x + " / " + aCenter.y +	": " + oPoints.size());
		FlightPath[][] paths = Util.findPaths(combat, actor, maxMoves, damageBudget, dxSoFar, dySoFar, this);
		ArrayList<FlightPath> possiblePaths = new ArrayList<FlightPath>();
		for (FlightPath[] fpR : paths) {
			for (FlightPath fp : fpR) {
				if (!fp.impossible && fp.discovered() && oPoints.contains(fp.destination)) {
					possiblePaths.add(fp);
				}
			}
		}
		Collections.sort(possiblePaths, new ShortestPathComparator());
		if (possiblePaths.size() == 0) { 
			log("No occlusion moves found.");
			return null;
		}
		Util.straighten(combat, ship, possiblePaths.get(0), dxSoFar, dySoFar, false, this);
		log("Found path with " + possiblePaths.get(0).expectedAsteroidDamage + " expected damage (of " + damageBudget +	" in budget).");
		return possiblePaths.get(0);
	}
	
	/**
	 * Orders paths by movesNeeded alone, fewest first.
	 */
	private static class ShortestPathComparator implements Comparator<FlightPath> {
		@Override public int compare(FlightPath fp1, FlightPath fp2) {
			return fp1.movesNeeded - fp2.movesNeeded; 
		}
	}
	
	/**
	 * @param occlude if true, get occlusion points, otherwise get can't-occlude points.
	 */
	List<Point> getOcclusionPoints(CombatShip actor, CombatShip searcher, int maxMoves, boolean occlude) {
		// Scans a square of offsets, 25 for maxMoves 2, and shifts the actor's center by each to
		// test whether any planet blocks its line to the searcher's center. Matching offsets are
		// stored as shifted X_POS/Y_POS positions, the form compared against
		// FlightPath.destination.
		Point shipP = new Point(actor.get(ShipStat.X_POS), actor.get(ShipStat.Y_POS));
		Point aCenter = CombatUtils.getCenter(actor);
		Point sCenter = CombatUtils.getCenter(searcher);
		ArrayList<Point> candidates = new ArrayList<Point>((2 * maxMoves + 1) * (2 * maxMoves + 1));
		for (int yy = -maxMoves; yy <= maxMoves; yy++) {
			for (int xx = -maxMoves; xx <= maxMoves; xx++) {
				Point aCenterShifted = new Point(aCenter.x + xx, aCenter.y + yy);
				if ((occlude == (combat.getObstructingPlanets(aCenterShifted, sCenter).size() > 0))) {
					Point shipPShifted = new Point(shipP.x + xx, shipP.y + yy);
					candidates.add(shipPShifted);
				}
			}
		}
		return candidates;
	}
	
	/**
	 * Maps each occlusion point to how far its direction from the searcher deviates from the
	 * direction of the planet. Smaller values mean better hidden behind the planet.
	 */
	HashMap<Point, Double> getOcclusionDegrees(CombatShip actor, CombatShip searcher, final Planet planet, int maxMoves, int dxSoFar, int dySoFar) {
		log("An initial offset of " + dxSoFar + " / " + dySoFar + " is used.");
		Point aTopLeft = new Point(actor.get(ShipStat.X_POS) + dxSoFar, actor.get(ShipStat.Y_POS) + dySoFar);
		Point aCenter = CombatUtils.getCenter(actor); aCenter.x += dxSoFar; aCenter.y += dySoFar;
		Point sCenter = CombatUtils.getCenter(searcher);
		Point pCenter = CombatUtils.getCenter(planet);
		double searcherToPlanet = CombatUtils.getDirection(sCenter, pCenter);
		List<Point> oPoints = getOcclusionPoints(actor, searcher, maxMoves, true);
		HashMap<Point, Double> ods = new HashMap<Point, Double>(oPoints.size());
		for (Point p : oPoints) {
			// Converts the stored position back to a center by adding the actor's
			// center-minus-position offset, so directions are measured center to center.
			Point p2 = new Point(p.x + aCenter.x - aTopLeft.x, p.y + aCenter.y - aTopLeft.y);
			double searcherToShip = CombatUtils.getDirection(sCenter, p2);
			// A plain absolute difference of the two directions, where 0 means the ship sits
			// straight behind the planet as seen by the searcher.
			ods.put(p, Math.abs(searcherToPlanet - searcherToShip));
		}
		return ods;
	}
	
	/**
	 * Finds the planets blocking the line from the ship's offset center to the target, then sorts
	 * them by distance from the ship's current, unshifted position.
	 */
	private Planet getClosestOccludingPlanet(int dxSoFar, int dySoFar) {
		log("Determining closest planet to " + ship + " occluding it from " + target + ".");
		log("An initial offset of " + dxSoFar + " / " + dySoFar + " is used.");
		Point sP = CombatUtils.getCenter(ship); sP.x += dxSoFar; sP.y += dySoFar;
		Point tP = CombatUtils.getCenter(target);
		List<Planet> ps = combat.getObstructingPlanets(sP, tP);
		if (ps.size() == 0) { log("There are no occluding planets."); return null; }
		Collections.sort(ps, new DistanceComparator(ship));
		log("The occluding planet is " + ps.get(0) + ".");
		return ps.get(0);
	}
	
	/**
	 * Orders space objects by CombatUtils distance to a fixed reference object, nearest first.
	 */
	static class DistanceComparator implements Comparator<SpaceObject> {
		SpaceObject to;
		public DistanceComparator(SpaceObject to) {
			this.to = to;
		}
		@Override public int compare(SpaceObject o1, SpaceObject o2) {
			return CombatUtils.getDistance(to, o1) - CombatUtils.getDistance(to, o2);
		}
	}
		
	void determineFiringSequenceForNormalToEvade(FlightPath fp, CombatShip from, CombatShip to, int dxSoFar, int dySoFar, int toDx, int toDy, boolean pBetween0And100) {
		// Uses the target's evade above its base value, as the other firing plans do.
		int dEvade = to.get(ShipStat.EVADE) - to.getBase(ShipStat.EVADE);
		determineFiringSequence(fp, from, to, dxSoFar, dySoFar, toDx, toDy, dEvade, pBetween0And100);
	}
	
	/**
	 * Creates one Firing per beam and one per distinct ammo name for each missile launcher, each
	 * rated at the starting offset. After each move i, an entry whose damage improves, or stays
	 * equal at no greater distance, moves to point i + 1. In disable mode it then drops weapons
	 * able to deal this AI's current target's full effective HP in one hit.
	 */
	void determineFiringSequence(FlightPath fp, CombatShip from, CombatShip to, int dxSoFar, int dySoFar, int toDx, int toDy, int toEvade, boolean pBetween0And100) {
		log("Determining firing sequence for flight path.");
		log(from + " is shooting at " + to + ".");
		log("Path results in " + fp.getDx() + " / " + fp.getDy() + " move.");
		log("Initial offset for shooter: " + dxSoFar + " / " + dySoFar + ".");
		log("Offset for target " + toDx + " / " + toDy + ".");
		log("Non-base evasion for target " + toEvade + ".");
		fp.firingSequence = new ArrayList<Firing>();
		for (CombatEquipment e : from.getEquipment()) {
			if (e instanceof BeamWeapon) {
				Firing f = new Firing((BeamWeapon) e);
				f.hitProbability = hitProbability((BeamWeapon) e, from, to, dxSoFar, dySoFar, toDx, toDy, toEvade, pBetween0And100);
				f.expectedDamage = expectedDamage((BeamWeapon) e, f.hitProbability);
				f.targetDistance = distance(from, to, dxSoFar, dySoFar, toDx, toDy);
				fp.firingSequence.add(f);
			}
			if (e instanceof MissileWeapon) {
				// Ammo names are collected per launcher, so each launcher gets its own Firing for
				// every ammo type carried.
				ArrayList<String> ammoTypes = new ArrayList<String>();
				for (CombatEquipment ammo : from.getEquipment()) {
					if (ammo instanceof MissileAmmo && !ammoTypes.contains(ammo.getName())) {
						ammoTypes.add(ammo.getName());
						Firing f = new Firing((MissileWeapon) e, (MissileAmmo) ammo);
						f.hitProbability = missileHitProbability(from, to, dxSoFar, dySoFar, toDx, toDy);
						f.expectedDamage = expectedDamage((MissileAmmo) ammo, f.hitProbability);
						f.targetDistance = distance(from, to, dxSoFar, dySoFar, toDx, toDy);
						fp.firingSequence.add(f);
					}
				}
			}
		}
		int dx = dxSoFar, dy = dySoFar;
		for (int i = 0; i < fp.actions.size(); i++) {
			MoveAction ma = fp.actions.get(i);
			dx += ma.dx; dy += ma.dy;
			for (Firing f : fp.firingSequence) {
				double dmg = 0;
				double p = 0;
				double targetDistance = distance(from, to, dx, dy, toDx, toDy);
				if (f.w instanceof BeamWeapon) {
					p = hitProbability((BeamWeapon) f.w, from, to, dx, dy, toDx, toDy, toEvade, pBetween0And100);
					dmg = expectedDamage((BeamWeapon) f.w, p);
				}
				if (f.w instanceof MissileWeapon) {
					p = missileHitProbability(from, to, dx, dy, toDx, toDy);
					dmg = expectedDamage(f.ammo, p);
				}
				
				// Example: a weapon rated 6 at distance 10 before moving moves to point 1 if move
				// 1 gives 6 at distance 8, then stays there if move 2 gives only 5.
				if (dmg > f.expectedDamage || (dmg == f.expectedDamage && targetDistance <= f.targetDistance)) {
					f.sequencePoint = i + 1;
					f.expectedDamage = dmg;
					f.hitProbability = p;
					f.targetDistance = targetDistance;
				}
			}
		}
		// Disabling is attempted only when the path's expected incoming damage is below our HP
		// until disabled.
		boolean tryToDisable = settings().disable && fp.expectedEnemyDamage < from.getEffectiveHPUntilDisabled();
		if (tryToDisable) {
			log("Trying to disable target.");
			int tooMuchDmg = target.getEffectiveHP();
			log("Too much damage: " + tooMuchDmg);
			for (Iterator<Firing> it = fp.firingSequence.iterator(); it.hasNext(); ) {
				Firing f = it.next();
				// A weapon matching both checks would be removed twice, since removal does not
				// skip the missile check that follows.
				if (f.w instanceof BeamWeapon && ((BeamWeapon) f.w).getDamage() >= tooMuchDmg) {
					log("Removing " + f);
					it.remove();
				}
				if (f.w instanceof MissileWeapon && f.ammo.getDamage() >= tooMuchDmg) {
					log("Removing " + f);
					it.remove();
				}
			}
		}		
		log("Firing sequence:");
		for (Firing f : fp.firingSequence) {
			log(f.toString());
		}
	}
	
	double expectedDamage(BeamWeapon w, CombatShip from, CombatShip to, int fromDx, int fromDy, int toDx, int toDy, int toEvade, boolean pBetween0And100) {
		return expectedDamage(w, hitProbability(w, from, to, fromDx, fromDy, toDx, toDy, toEvade, pBetween0And100));
	}
	
	/**
	 * Example: 10 damage × 2 shots × 0.6 gives 12, and a blocked line with p of -3 gives -60.
	 */
	double expectedDamage(BeamWeapon w, double p) {
		return w.getDamage() * w.getNumberOfShots() * p;
	}

	double hitProbability(BeamWeapon w, CombatShip from, CombatShip to, int fromDx, int fromDy, int toDx, int toDy, int toEvade, boolean pBetween0And100) {
		Point fP = CombatUtils.getCenter(from); fP.x += fromDx; fP.y += fromDy;
		Point tP = CombatUtils.getCenter(to); tP.x += toDx; tP.y += toDy;
		if (combat.getObstructingPlanets(fP, tP).size() != 0) {
			// A blocked line of fire returns NO_CHANCE_OF_HITTING_P without dividing by 100, so
			// the expected damage becomes minus three times the weapon's full damage. Paths that
			// leave the target behind a planet are pushed strongly down the ranking; only clamped
			// callers get 0 instead.
			return pBetween0And100? 0 : NO_CHANCE_OF_HITTING_P;
		}
		int d = CombatUtils.getDistance(from, to, fromDx, fromDy, toDx, toDy);
		double p = combat.getRules().getOdds(to, d, w.getAim() + from.get(ShipStat.AIM), toEvade, w.getShotSpeed());
		// Optimism is in percentage points before the division by 100. Example: odds of 55 with
		// optimism 10 give 0.65 when we shoot and 0.45 when we are the target.
		if (settings().optimism != 0) {
			if (from == ship) { p += settings().optimism; }
			if (to == ship) { p -= settings().optimism; }
		}
		// Without clamping, odds can fall below 0 or rise above 100 through optimism, and the
		// result is used as is.
		if (pBetween0And100) {
			p = Math.min(100, Math.max(0, p));
		}
		return p / 100;
	}
	
	double expectedDamage(MissileAmmo a, CombatShip from, CombatShip to, int fromDx, int fromDy, int toDx, int toDy) {
		return expectedDamage(a, missileHitProbability(from, to, fromDx, fromDy, toDx, toDy));
	}
	
	double expectedDamage(MissileAmmo a, double p) {
		return p * a.getDamage();
	}
	
	/**
	 * Depends only on the asteroid traversal chance between the two positions. Planets and evade
	 * play no part here.
	 */
	double missileHitProbability(CombatShip from, CombatShip to, int fromDx, int fromDy, int toDx, int toDy) {
		Point fP = new Point(from.get(ShipStat.X_POS) + fromDx, from.get(ShipStat.Y_POS) + fromDy);
		Point tP = new Point(to.get(ShipStat.X_POS) + toDx, to.get(ShipStat.Y_POS) + toDy);
		return AsteroidCalcs.getMissileTraversalChance(fP.x, fP.y, tP.x, tP.y, 1, combat.getAsteroidGrid());
	}
	
	/**
	 * Euclidean distance between the offset positions, used only to break equal-damage ties when
	 * choosing sequence points.
	 */
	double distance(CombatShip from, CombatShip to, int fromDx, int fromDy, int toDx, int toDy) {
		Point fP = new Point(from.get(ShipStat.X_POS) + fromDx, from.get(ShipStat.Y_POS) + fromDy);
		Point tP = new Point(to.get(ShipStat.X_POS) + toDx, to.get(ShipStat.Y_POS) + toDy);
		return fP.distance(tP);
	}
	
	// === TIME LOGGING ===
	
	void resetTime() {
		// Starts the stopwatch that the following time() calls measure from.
		lastTime = System.currentTimeMillis();
	}
	
	long lastTime = 0;
	/**
	 * Logs milliseconds since the last reset or time() call, then restarts the stopwatch from now.
	 */
	void time(String what) {
		long time = System.currentTimeMillis();
		log("@" + (time - lastTime) + ": " + what);
		lastTime = time;
	}
	
	// === LOGGING ===
	
	private boolean logging = false;
	/**
	 * Nothing in this class sets logging to true. Message strings are still built at every call
	 * site even when nothing is printed.
	 */
	@Override public void log(String message) {
		if (logging) {
			System.out.println(ship + ": " + message);
		}
	}
}
