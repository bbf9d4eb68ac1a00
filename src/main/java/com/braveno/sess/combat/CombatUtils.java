/*
 * Static helpers for combat geometry and bookkeeping: per-axis step directions, shape centres and
 * edge-to-edge distance, move planning that shortens a step until MoveAction.isAllowed accepts it,
 * angle maths with screen y flipped so up is positive, a bounds and planet-obstruction move check,
 * conversion of asteroid collisions into damage Directions, and a grouped text summary of a ship's
 * effects.
 */
package com.braveno.sess.combat;

import com.braveno.sess.Pair;
import com.braveno.sess.combat.action.BeamWeaponAction;
import com.braveno.sess.combat.action.MoveAction;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.visual.AsteroidHit;
import com.braveno.util.shapes.RasterShape;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CombatUtils {
	public static final double NORTH = Math.PI / 2.0;
	public static final double SOUTH = 4.71238898038469;
	public static final double EAST = 0;
	public static final double WEST = Math.PI;
	

	public static int[] getMoveTowardsDirection(Point from, Point to) {
		// Same
		if (from.equals(to)) { return null; }
		// Each axis gets the sign of the difference, so a step goes one of eight ways; e.g. (0,0)
		// towards (5,-3) gives {1,-1}. Equal points give null.
		int dx = from.x == to.x ? 0 : from.x < to.x ? 1 : -1;
		int dy = from.y == to.y ? 0 : from.y < to.y ? 1 : -1;
		return new int[] { dx, dy };
	}
	
	public static int[] getMoveAwayDirection(Point from, Point to) {
		// Same
		if (from.equals(to)) { return null; }
		// Same per-axis signs, negated: (0,0) away from (5,-3) gives {-1,1}.
		int dx = from.x == to.x ? 0 : from.x < to.x ? -1 : 1;
		int dy = from.y == to.y ? 0 : from.y < to.y ? -1 : 1;
		return new int[] { dx, dy };
	}
	public static final Point getCenter(Rectangle r) { return new Point(r.x + r.width / 2, r.y + r.width / 2); }

	/** Gets the positions of the ships four corners. */
	public static final Point[] getShipMoveChecks(Rectangle r) {
		// Ships wider than 32 test four points inset 16 from each corner, e.g. a 64-wide square at
		// (0,0) gives (16,16), (48,16), (16,48) and (48,48); smaller ships test only the centre.
		if (r.width > 32) {
			Point[] cs = new Point[4];
			Point tl = r.getLocation();
			cs[0] = new Point(tl.x + 16, tl.y + 16);
			cs[1] = new Point(tl.x + r.width - 16, tl.y + 16);
			cs[2] = new Point(tl.x + 16, tl.y + r.height - 16);
			cs[3] = new Point(tl.x + r.width - 16, tl.y + r.height - 16);
			return cs;
		} else {
			return new Point[] { getCenter(r) };
		}
	}

	public static final Point getCenter(SpaceObject o) { return getCenter(o.getShape().getBounds()); }
	
	public static int getDistance(SpaceObject a, SpaceObject b) {
		return getDistance(a, b, 0, 0, 0, 0);
	}
	
	/**
	 * The offsets shift each bounds copy, so a hypothetical position can be measured.
	 */
	public static int getDistance(SpaceObject a, SpaceObject b, int aDx, int aDy, int bDx, int bDy) {
		Rectangle pA = a.getShape().getBounds();
		pA.x += aDx;
		pA.y += aDy;
		Rectangle pB = b.getShape().getBounds();
		pB.x += bDx;
		pB.y += bDy;
		// Centre distance rounded up, minus both half-widths, approximates the gap between edges
		// and goes negative on overlap; e.g. centres 100 apart with widths 32 and 64 give 100 - 48
		// = 52.
		int d = (int) Math.ceil(getCenter(pA).distance(getCenter(pB)));
		d -= pA.width / 2 + pB.width / 2;
		return d;
	}
	
	public static MoveAction getMoveCollideAction(Combat combat, CombatShip myShip, CombatShip targetShip) {
		Point myP = getCenter(myShip.getShape().getBounds());
		Point targetP = getCenter(targetShip.getShape().getBounds());
		return new MoveAction(targetP.x - myP.x, targetP.y - myP.y, false, combat, myShip);
	}

	/** Returns null if can't move closer. */
	public static MoveAction getMoveTowardsAction(Combat combat, CombatShip myShip, CombatShip targetShip, int moveBy) {
		if (moveBy < 1) { return null; }
		Point myP = getCenter(myShip.getShape().getBounds());
		Point targetP = getCenter(targetShip.getShape().getBounds());
		// Move towards target.
		Point p = new Point(myP);
		// Walks one step at a time from the ship's centre; a diagonal step adds about 1.41, so
		// with moveBy 3 the walk stops after two diagonal steps, since ceil(2.83) is 3. It also
		// stops on reaching the target.
		while ((int) p.distance(targetP) > 0 && Math.ceil(p.distance(myP)) < moveBy) {
			int[] towards = getMoveTowardsDirection(p, targetP);
			if (towards == null) {
				return null;
			}
			p.x += towards[0]; p.y += towards[1];
		}
		// Now, let's see if we can actually move there.
		MoveAction ma = new MoveAction(p.x - myP.x, p.y - myP.y, combat, myShip);
		if (ma.isAllowed()) {
			return ma;
		}
		
		// Try again
		return getMoveTowardsAction(combat, myShip, targetShip, moveBy - 1);
	}
	
	/** Returns null if can't move further. */
	public static MoveAction getMoveAwayAction(Combat combat, CombatShip myShip, CombatShip targetShip, int moveBy) {
		if (moveBy < 1) { return null; }
		Point myP = getCenter(myShip.getShape().getBounds());
		Point targetP = getCenter(targetShip.getShape().getBounds());
		// Move away from target.
		Point p = new Point(myP);
		// There is no stop at the target here; the walk ends only on distance, or with null if it
		// lands on the target's centre.
		while (Math.ceil(p.distance(myP)) < moveBy) {
			int[] away = getMoveAwayDirection(p, targetP);
			if (away == null) {
				return null;
			}
			p.x += away[0]; p.y += away[1];
		}
		// Now, let's see if we can actually move there.
		MoveAction ma = new MoveAction(p.x - myP.x, p.y - myP.y, combat, myShip);
		if (ma.isAllowed()) {
			return ma;
		}
		
		// Try again
		return getMoveAwayAction(combat, myShip, targetShip, moveBy - 1);
	}

	/** 
	 * Returns a direction from a to b. Right is 0. Up is pi/2.
	 */
	public static final double getDirection(Point a, Point b) {
		// The main source of confusion derives from Y growing towards the bottom.
		double dy = a.y - b.y;
		double dx = b.x - a.x;
		// With y flipped, b ten pixels straight above a gives atan2(10, 0), which equals NORTH.
		return Math.atan2(dy, dx);
	}
	
	/**
	 * How much rotation should there be from from to to?
	 */
	public static final double getRotationDirection(double from, double to, double delta) {
		// Distance from -2/3PI to 1/2PI is 7/6PI counterclockwise, or 5/6PI clockwise.
		double fromToTo = to - from;
		// Normalises the angle gap into [0, 2π) so the turn direction can be chosen from it.
		while (fromToTo < 0) { fromToTo += Math.PI * 2.0; }
		fromToTo %= 2.0 * Math.PI;
		// Gaps under π turn counter-clockwise (positive); otherwise the clockwise path is taken
		// (negative), so an exact half turn goes clockwise.
		if (fromToTo < Math.PI) {
			// We're gonna go counter-clockwise
			if (fromToTo < delta) {
				return fromToTo;
			} else {
				return delta;
			}
		} else {
			// e.g. from 0 to 3π/2 the gap is 3π/2 and the clockwise distance π/2, so the result is
			// -delta, or -π/2 when delta exceeds that.
			if (Math.PI * 2.0 - fromToTo < delta) {
				return fromToTo - Math.PI * 2.0;
			} else {
				return -delta;
			}
		}
	}
	
	/** Checks if a shape can move in the given direction. */
	public static final boolean canMove(Combat combat, RasterShape currentShape, int dx, int dy) {
		RasterShape newShape = currentShape.clone().translate(dx, dy);
		Rectangle newB = newShape.getBounds();

		// In combat bounds?
		if (
			newB.x < combat.gridXStart ||
			newB.x + newB.width >= combat.gridXEnd ||
			newB.y < combat.gridYStart ||
			newB.y + newB.height >= combat.gridYEnd) {
			// Reached when the moved bounds start before a grid start or touch or pass a grid end;
			// the end edges count as outside.
			return false;
		}

		// No obstructions?
		Point[] cs1 = getShipMoveChecks(currentShape.getBounds());
		Point[] cs2 = getShipMoveChecks(newB);
		// Pairs the i-th check point before and after the move and rejects the move if any planet
		// lies between them.
		for (int i = 0; i < cs1.length; i++) {
			if (!combat.getObstructingPlanets(cs1[i], cs2[i]).isEmpty()) {
				return false;
			}
		}

		return true;
	}
	
	public static final ArrayList<Pair<Integer, Direction>> getAsteroidHits(Combat combat, final CombatShip actor, int dx, int dy) {
		List<AsteroidCalcs.Collision> collisions = AsteroidCalcs.getCollisions(actor, dx, dy, combat.getAsteroidGrid(), combat.getRandom());
		ArrayList<Pair<Integer, Direction>> asteroidHits = new ArrayList<Pair<Integer, Direction>>();
		BeamWeaponAction.DamageRecord dr = new BeamWeaponAction.DamageRecord(actor, combat);
		// One DamageRecord is shared by every collision, and its targetStructure is checked after
		// each hit.
		for (AsteroidCalcs.Collision c : collisions) {
			BeamWeaponAction.DamageDone dd = BeamWeaponAction.getNextDamage(c.damage, dr, combat.getRandom());
			Direction dir = new Direction(new AsteroidHit(actor, new HitLocation(CombatRules.HitResult.PERFECT_HIT, dd.shieldsHit, dd.shieldsBreak, dd.armourDamage, dd.structureDamage)), dd.changes);
			asteroidHits.add(new Pair<Integer, Direction>(c.progress, dir));
			// Once structure reaches zero, the explosion's directions are chained onto this hit
			// and later collisions are dropped.
			if (dr.targetStructure <= 0) {
				dir.addNextDirections(Util.explode(combat, actor).directions);
				break;
			}
		}
		return asteroidHits;
	}
	
	public static final String getEffectsSummary(CombatShip ship, String separator) {
		ArrayList<String> effects = getEffectsSummary(ship);
		if (effects.size() == 0) { return ""; }
		StringBuilder sb = new StringBuilder();
		for (String s : effects) {
			sb.append(separator);
			sb.append(s);
		}
		// Each entry is prefixed with the separator and the first one is then cut off; e.g. A and
		// B with ", " give "A, B".
		return sb.toString().substring(separator.length());
	}
	
	public static final ArrayList<String> getEffectsSummary(CombatShip ship) {
		if (ship == null || ship.getEffects() == null) { return new ArrayList<String>(); }
		// LinkedHashMap groups effects by name in first-seen order.
		LinkedHashMap<String, EffectEntry> fx = new LinkedHashMap<String, EffectEntry>();
		for (Effect effect : ship.getEffects()) {
			if (fx.containsKey(effect.getName())) {
				EffectEntry ee = fx.get(effect.getName());
				ee.count++;
				// Deltas of same-named ChangeIntShipStatEffects are summed, while the stat name
				// comes from the first one seen.
				if (effect instanceof ChangeIntShipStatEffect) {
					ChangeIntShipStatEffect ssm = (ChangeIntShipStatEffect) effect;
					ee.delta += ssm.getDelta();
				}
			} else {
				EffectEntry ee = new EffectEntry();
				ee.name = effect.getName();
				ee.count = 1;
				if (effect instanceof ChangeIntShipStatEffect) {
					ChangeIntShipStatEffect ssm = (ChangeIntShipStatEffect) effect;
					ee.stat = ssm.getStat().getName();
					ee.delta = ssm.getDelta();
				}
				fx.put(effect.getName(), ee);
			}
		}
		ArrayList<String> effects = new ArrayList<String>(fx.size());
		for (EffectEntry ee : fx.values()) {
			effects.add(ee.toString());
		}
		return effects;
	}
	
	private static final class EffectEntry {
		public String name;
		public int count;
		public String stat;
		public int delta;
		@Override
		public final String toString() {
			String namePart;
			if (count == 1) {
				namePart = name;
			} else {
				namePart = count + "x " + name;
			}
			if (stat == null) { return namePart; }
			String numPart;
			// e.g. count 2, name Boost, stat Speed, delta 3 gives "2x Boost (+3 Speed)"; a
			// negative delta brings its own minus sign, and zero shows as "(0 Speed)".
			if (delta > 0) { numPart = " (+" + delta + " " + stat + ")"; }
			else { numPart = " (" + delta + " " + stat + ")"; }
			return namePart + numPart;
		}
	}
}
