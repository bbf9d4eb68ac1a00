/*
 * Checks the AIs' path search and path straightening on a combat field from -80 to 80, with one
 * Kestrel at START and 40 moves left. Each test builds a grid of flight paths with Util.findPaths
 * and reads cells through at, which also checks that each cell's destination matches its index.
 * Found paths are then often passed to Util.straighten, and the test checks that the endpoint and
 * the move count survive. fillAsteroids writes straight into the combat's asteroid grid, and enemy
 * adds ships to the second side.
 */
package com.braveno.sess.combat.strategyai;

import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.MissionLength;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.combat.AsteroidCalcs;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.CombatView;
import com.braveno.sess.combat.Planet;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.action.MoveAction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.gui.combat.Until;
import com.braveno.sess.gui.combat.WeaponGraphics;
import com.braveno.util.shapes.RasterSquare;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

/** The AIs' path finding: around planets and asteroids, and no further than the moves allow. */
class UtilTest {
	/**
	 * Paths are measured from here: the grid cell for dx / dy holds the path to START.x + dx,
	 * START.y + dy.
	 */
	private static final Point START = new Point(-12, -1);
	private Combat combat;
	private CombatShip ship;
	/**
	 * Used for the RasterSquare footprints checked against the planet and as the enemy ships'
	 * size.
	 */
	private int tileSize;

	@BeforeAll
	static void makeNebulae() {
		// Runs once, before setUp builds any Universe.
		NebulaGrids.init();
	}

	@BeforeEach
	void setUp() {
		Universe u = new Universe(null, 1L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		combat = new Combat(new Random(1), -80, 80, -80, 80);
		Side us = new Side("Us");
		combat.addSide(us);
		combat.addSide(new Side("Them"));
		ship = Armoury.getPlayerShip("Kestrel", u);
		combat.addShip(us, ship, new FleetAI(new AISettings()), START, 0.0);
		// More moves than any search here asks for (at most 30).
		ship.set(ShipStat.MOVES_LEFT, 40);
		tileSize = ship.get(ShipStat.TILE_SIZE);
	}

	/** The path to the destination dx / dy from the start, in a grid searched with maxMoves. */
	private static FlightPath at(FlightPath[][] grid, int maxMoves, int dx, int dy) {
		// A grid is (2 * maxMoves + 1) cells on each side with the start at index maxMoves, so dx
		// 22 with maxMoves 30 reads first index 52.
		FlightPath fp = grid[maxMoves + dx][maxMoves + dy];
		// Guards the indexing: a cell read at the wrong offset would carry another destination.
		assertEquals(new Point(START.x + dx, START.y + dy), fp.destination);
		return fp;
	}

	private void fillAsteroids(int x1, int y1, int x2, int y2, int density) {
		for (int y = y1; y <= y2; y++) {
			for (int x = x1; x <= x2; x++) {
				// The asteroid grid is indexed row first, [y][x], and shifted by 80 so that field
				// coordinate -80 is index 0; a density of 0 clears a cell.
				combat.getAsteroidGrid()[y + 80][x + 80] = (byte) density;
			}
		}
	}

	@Test
	void pathsGoAroundAPlanetAndStraightenIntoAllowedMoves() {
		Planet planet = new Planet(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(-5, -5), 10);
		combat.addSpaceObject(planet);
		// Up to 30 moves with an asteroid damage limit of 1000; the asteroid test shows that paths
		// costing more than this fourth argument are dropped.
		FlightPath[][] grid = Util.findPaths(combat, ship, 30, 1000, 0, 0, null);
		// 61 = 2 * 30 + 1 destinations on each axis.
		assertEquals(61, grid.length);
		// dx 11 is the destination (-1, -1), which the search marks impossible rather than merely
		// unreached.
		FlightPath inPlanet = at(grid, 30, 11, 0);
		assertTrue(inPlanet.impossible);
		assertFalse(inPlanet.discovered());

		FlightPath fp = at(grid, 30, 22, 0);
		assertTrue(fp.discovered() && !fp.impossible);
		// More than 22 because going around is longer than the straight line, and no more than 30
		// because that is the search limit.
		assertTrue(fp.movesNeeded > 22 && fp.movesNeeded <= 30, "moves " + fp.movesNeeded);
		Point p = new Point(START);
		// Before straightening, each action is a single step of at most one cell per axis, and
		// every point reached must be clear of the planet.
		for (MoveAction ma : fp.actions) {
			assertTrue(Math.abs(ma.dx) <= 1 && Math.abs(ma.dy) <= 1);
			p.translate(ma.dx, ma.dy);
			assertFalse(new RasterSquare(p, tileSize).intersects(planet.getShape()), "overlaps the planet at " + p);
		}
		// Kept to check that straightening merges steps without changing the cost.
		int steps = fp.actions.size();
		int moves = fp.movesNeeded;

		// Straightening replaces runs of single steps with longer moves that reach the same
		// destination for the same number of moves.
		Util.straighten(combat, ship, fp, 0, 0, false, null);
		assertEquals(22, fp.getDx());
		assertEquals(0, fp.getDy());
		assertEquals(moves, fp.movesNeeded);
		// Fewer actions than steps shows that steps were merged; more than one shows that the
		// planet still forces a bend.
		assertTrue(fp.actions.size() > 1 && fp.actions.size() < steps);
		p = new Point(START);
		// Each longer move is sampled at every cell along it, rounding i / n of the move; for
		// example, (4, 2) visits (1, 1), (2, 1), (3, 2) and (4, 2), so a move that cuts the
		// planet's edge between its ends is caught too.
		for (MoveAction ma : fp.actions) {
			assertTrue(ma.isAllowed(new RasterSquare(p, tileSize)), ma.getName() + " from " + p);
			int n = Math.max(Math.abs(ma.dx), Math.abs(ma.dy));
			for (int i = 1; i <= n; i++) {
				Point q = new Point(p.x + (int) Math.round((double) i * ma.dx / n), p.y + (int) Math.round((double) i * ma.dy / n));
				assertFalse(new RasterSquare(q, tileSize).intersects(planet.getShape()), "crosses the planet at " + q);
			}
			p.translate(ma.dx, ma.dy);
		}
	}

	@Test
	void asteroidsAddDamageAndAreAvoidedWhenTheWayAroundIsShort() {
		// With no asteroids, the straight path of 12 to the right costs nothing.
		FlightPath clear = at(Util.findPaths(combat, ship, 20, 20, 0, 0, null), 20, 12, 0);
		assertEquals(0, clear.expectedAsteroidDamage);

		// A patch across the straight line, with clear space above and below it.
		fillAsteroids(-6, -2, -2, 1, 100);
		// The expected damage of flying straight over the patch. Because it is above the limit of
		// 20 passed below, the search must go around.
		double straightDamage = AsteroidCalcs.getProbabilityAdjustedDamage(START, 12, 0, tileSize, ship.get(ShipStat.SIZE), combat.getAsteroidGrid());
		assertTrue(straightDamage > 20);
		FlightPath around = at(Util.findPaths(combat, ship, 20, 20, 0, 0, null), 20, 12, 0);
		assertTrue(around.discovered());
		assertEquals(0, around.expectedAsteroidDamage);
		// Going around the four-row patch costs extra moves but stays within 18.
		assertTrue(around.movesNeeded > 12 && around.movesNeeded <= 18, "moves " + around.movesNeeded);
		Util.straighten(combat, ship, around, 0, 0, false, null);
		assertEquals(0, around.expectedAsteroidDamage);
		// The straightened path may not cut back through the patch: the damage stays 0 and the
		// destination is unchanged.
		assertEquals(12, around.getDx());

		// A band the whole height of the field cannot be avoided.
		fillAsteroids(-6, -2, -2, 1, 0);
		// Density 0 empties the earlier patch; the band then covers columns -6 and -5 on rows -80
		// to 79.
		fillAsteroids(-6, -80, -5, 79, 40);
		FlightPath through = at(Util.findPaths(combat, ship, 20, 1000, 0, 0, null), 20, 12, 0);
		assertTrue(through.discovered());
		assertTrue(through.expectedAsteroidDamage > 0);
		// With the limit cut to half the only route's damage, the destination is left undiscovered
		// rather than reached over the limit.
		FlightPath overBudget = at(Util.findPaths(combat, ship, 20, through.expectedAsteroidDamage / 2, 0, 0, null), 20, 12, 0);
		assertFalse(overBudget.discovered());
	}

	@Test
	void destinationsBeyondTheMovesAreNotDiscovered() {
		FlightPath[][] grid = Util.findPaths(combat, ship, 5, 1000, 0, 0, null);
		// 5 moves give an 11 by 11 grid.
		assertEquals(11, grid.length);
		assertEquals(11, grid[0].length);
		FlightPath stay = at(grid, 5, 0, 0);
		// The start itself is discovered and needs no action.
		assertTrue(stay.discovered() && stay.actions.isEmpty());
		// (5, 5) and (-4, 4) lie about 7.07 and 5.66 away, beyond 5 moves, while (3, 4) below lies
		// exactly 5 away and needs exactly 5.
		assertFalse(at(grid, 5, 5, 5).discovered());
		assertFalse(at(grid, 5, -4, 4).discovered());
		// No discovered cell may cost more than the limit.
		for (FlightPath[] column : grid) {
			for (FlightPath fp : column) {
				assertTrue(!fp.discovered() || fp.movesNeeded <= 5);
			}
		}
		FlightPath diagonal = at(grid, 5, 3, 4);
		assertTrue(diagonal.discovered());
		assertEquals(5, diagonal.movesNeeded);
		// Straightening collapses the path to (3, 4) into a single move of that size.
		Util.straighten(combat, ship, diagonal, 0, 0, false, null);
		assertEquals(1, diagonal.actions.size());
		assertEquals(3, diagonal.getDx());
		assertEquals(4, diagonal.getDy());
	}

	/** An enemy ship with the given structure and no shields or armour, placed dx to the right. */
	private CombatShip enemy(int structure, int dx) {
		CombatShip e = new CombatShip("Enemy", 5, 1, 0, 0, 0, 0, structure, 0, 0, 10, 5, 2, 0, tileSize, new Random(1));
		// Side index 1 is "Them", the second side added in setUp; the enemy stands on the start
		// row, dx to the right.
		combat.addShip(combat.getSides().get(1), e, new FleetAI(new AISettings()), new Point(START.x + dx, START.y), 0.0);
		return e;
	}

	@Test
	void movingTowardsATargetGoesNoFurtherThanAsked() {
		// The enemy is 30 away on the same row, but the move is capped at 3, so it goes 3 to the
		// right with no vertical part.
		MoveAction ma = CombatUtils.getMoveTowardsAction(combat, ship, enemy(10, 30), 3);
		assertEquals(3, ma.dx);
		assertEquals(0, ma.dy);
	}

	@Test
	void aShipTheEnemyWouldDisableFiresEvenInDisableMode() {
		// A view that does nothing with the directions it is given.
		combat.setView(new CombatView() {
			public void layoutComplete() {}
			public void setCombat(Combat c) {}
			public void updateInitial() {}
			public void update() {}
			public void processDirections(Directions dirs) {}
			public void finishAnimations() {}
			public void startOfTurn(Side side) {}
			public void animateUntil(Until until) {}
		});
		CombatShip target = enemy(10, 10);
		// The enemy's gun never misses and does far more than the ship can take.
		target.give(new BeamWeapon("Big Gun", 500, 100000, CombatRules.ShotSpeed.INSTANT, 1, 0, 0, 1, WeaponGraphics.NONE));
		// 12 damage against the target's 10 structure, which has no shields or armour in front of
		// it.
		ship.give(new BeamWeapon("Gun", 12, 100000, CombatRules.ShotSpeed.INSTANT, 1, 0, 0, 1, WeaponGraphics.NONE));
		FleetAI fleet = (FleetAI) combat.getCommander(ship);
		// Disable mode is set on the fleet's settings, and the ship's own AI is taken from the
		// fleet's map and aimed at the target.
		fleet.settings.disable = true;
		ShipAI ai = fleet.shipToAI.get(ship);
		ai.target = target;
		// Even in disable mode, fight(false) is expected to report true.
		assertTrue(ai.fight(false));
	}
}
