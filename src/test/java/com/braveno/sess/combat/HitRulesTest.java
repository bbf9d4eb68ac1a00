package com.braveno.sess.combat;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.combat.action.BeamWeaponAction;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.sess.gui.combat.Until;
import com.braveno.sess.gui.combat.WeaponGraphics;
import org.junit.jupiter.api.Test;

import java.awt.Point;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

/** Beam hits through the combat rules: shields, then armour, then structure. */
class HitRulesTest {
	/**
	 * Every roll comes out at its highest: a shot always does its full damage, and the armour
	 * rolls are MAX_ARMOUR / 2 - 1 to bypass and MAX_ARMOUR - 1 to split.
	 */
	private static class HighRolls extends Random {
		/**
		 * Only nextInt(int) is overridden, so any other kind of draw from this Random is still
		 * random.
		 */
		@Override
		public int nextInt(int bound) {
			return bound - 1;
		}
	}

	/** Applies every change at once, as a view without animations would. */
	private static class ApplyingView implements CombatView {
		public void layoutComplete() {}
		public void setCombat(Combat c) {}
		public void updateInitial() {}
		public void update() {}
		/**
		 * Each direction's changes are applied before its follow-up directions, depth first, so
		 * the pools are final by the time fire returns.
		 */
		public void processDirections(Directions dirs) {
			for (TimedDirection d : dirs.directions) {
				apply(d.direction);
			}
		}
		private void apply(Direction d) {
			for (Change c : d.changes) {
				c.apply();
			}
			for (TimedDirection next : d.getNextDirections()) {
				apply(next.direction);
			}
		}
		public void finishAnimations() {}
		public void startOfTurn(Side side) {}
		public void animateUntil(Until until) {}
	}

	private final Random random = new HighRolls();
	/**
	 * The field runs from -80 to 80 on both axes, and both ships are placed well inside it.
	 */
	private final Combat combat = new Combat(random, -80, 80, -80, 80);

	private CombatShip ship(String name, Side side, Point p) {
		CombatShip s = new CombatShip(name, 5, 1,
			16, 0, // shields, no recharge
			20, 0, // armour
			30, 0, // structure
			2, // armour damage absorption
			10, 5, 2, 0, 1, random);
		s.setGraphics(new ShipGraphics("Muon", new MediaProvider(null)));
		// 12 damage, never misses, no energy and no reload, so it can fire again at once.
		s.give(new BeamWeapon("Test Gun", 12, 100000, CombatRules.ShotSpeed.INSTANT, 1, 0, 0, 0, WeaponGraphics.NONE));
		// Each call adds one ship to the given side with its own FleetAI, at the given point and
		// facing 0.0.
		combat.addShip(side, s, new FleetAI(new AISettings()), p, 0.0);
		return s;
	}

	private Side side(String name) {
		Side s = new Side(name);
		combat.addSide(s);
		return s;
	}

	private static BeamWeapon gun(CombatShip s) {
		return (BeamWeapon) s.getEquipment().iterator().next();
	}

	private void fire(CombatShip attacker, CombatShip target) {
		BeamWeaponAction shot = new BeamWeaponAction(gun(attacker), combat, attacker, target);
		// Fails the test, rather than skipping the shot, if the rules refuse it.
		assertTrue(shot.isAllowed());
		combat.showAction(shot, shot.run());
	}

	private static void assertPools(CombatShip s, int shields, int armour, int structure) {
		assertEquals(shields, s.get(ShipStat.SHIELDS_LEFT), "shields");
		assertEquals(armour, s.get(ShipStat.ARMOUR_LEFT), "armour");
		assertEquals(structure, s.get(ShipStat.STRUCTURE_LEFT), "structure");
	}

	@Test
	void damageGoesToShieldsThenArmourThenStructureUntilTheShipIsDisabled() {
		combat.setView(new ApplyingView());
		Side a = side("A"), b = side("B");
		CombatShip attacker = ship("Attacker", a, new Point(0, 0));
		CombatShip target = ship("Target", b, new Point(10, 0));

		// Shields soak the whole hit.
		fire(attacker, target);
		// 16 shields - 12 = 4 left, so armour and structure are untouched.
		assertPools(target, 4, 20, 30);

		// 8 gets past the shields; armour absorbs 2 of it and takes the other 6.
		fire(attacker, target);
		// 12 - 4 shields = 8 past; 8 - 2 absorbed = 6, so armour goes from 20 to 14.
		assertPools(target, 0, 14, 30);

		// Armour below the split roll (19): after absorption, 10 splits into 5 and 5.
		fire(attacker, target);
		// 14 < 19, so 12 - 2 = 10 is split into 5 and 5: armour 9, structure 25.
		assertPools(target, 0, 9, 25);
		fire(attacker, target);
		assertPools(target, 0, 4, 20);
		assertFalse(target.isDisabled());

		// Armour below the bypass roll (9): the whole hit goes to the structure, unabsorbed.
		fire(attacker, target);
		// 4 < 9, so all 12 goes to the structure: 20 - 12 = 8.
		assertPools(target, 0, 4, 8);
		assertTrue(target.isAlive());
		assertTrue(target.isDisabled());
		// Side A's ship is the only one still able to fight.
		assertFalse(combat.moreThanOneSideStillExists());

		// A disabled ship cannot fire back.
		assertFalse(new BeamWeaponAction(gun(target), combat, target, attacker).isAllowed());
	}

	@Test
	void theShownOddsCountTheWeaponsAim() {
		Side a = side("A"), b = side("B");
		CombatShip attacker = ship("Attacker", a, new Point(0, 0));
		CombatShip target = ship("Target", b, new Point(10, 0));
		int d = CombatUtils.getDistance(attacker, target);
		// The odds use the gun's aim of 10 plus the ship's own AIM stat.
		int odds = combat.getRules().getOdds(target, d, 10 + attacker.get(ShipStat.AIM), CombatRules.ShotSpeed.FAST);
		String shown = combat.getRules().getHitOdds(attacker, target, d, 10, "Test Gun", CombatRules.ShotSpeed.FAST, 1);
		// The shown text must open with that figure and a line break.
		assertTrue(shown.startsWith(odds + "%\n"), shown);
	}

	@Test
	void aHitPastTheShieldsOfATargetWithOnePointOfArmourIsTaken() {
		combat.setView(new ApplyingView());
		Side a = side("A"), b = side("B");
		CombatShip attacker = ship("Attacker", a, new Point(0, 0));
		// No shields, one point of armour, no absorption, and rolls of its own.
		CombatShip target = new CombatShip("Thin", 5, 1, 0, 0, 1, 0, 30, 0, 0, 10, 5, 2, 0, 1, new Random(1));
		target.setGraphics(new ShipGraphics("Muon", new MediaProvider(null)));
		combat.addShip(b, target, new FleetAI(new AISettings()), new Point(10, 0), 0.0);
		fire(attacker, target);
		// Of the 12, the one armour point takes 1 and the other 11 reach the structure: 30 - 11 =
		// 19.
		assertPools(target, 0, 0, 19);
	}
}
