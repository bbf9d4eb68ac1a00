package com.braveno.sess.combat.strategyai;

import com.braveno.sess.combat.action.MoveAction;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of moves that takes a ship to a destination, with the scores the AI gives it.
 */
public class FlightPath {
	/** The ship's top-left position at the end of the path. */
	public final Point destination;
	/** The moves in order. Null while no path to the destination has been found. */
	public List<MoveAction> actions;
	/** The moves the path costs the ship, each straight move its length rounded up. */
	public int movesNeeded;
	/** The asteroid damage the ship can expect along the path. */
	public double expectedAsteroidDamage;
	/**
	 * A score at the destination. join() takes it from the later path rather than adding the two.
	 */
	public double expectedDamageFromOurSide;
	/**
	 * A destination score like the one above; join() also takes it from the later path.
	 */
	public double expectedEnemyDamage;
	/** The weapons to fire along the path. Null until a firing sequence has been determined. */
	public List<Firing> firingSequence;
	/** Set when the ship cannot end up at the destination. */
	public boolean impossible;
	
	public FlightPath(Point destination) {
		this.destination = destination;
	}
	
	/**
	 * Whether a path to the destination has been found.
	 */
	public boolean discovered() {
		// An empty move list still counts as discovered: the ship stays put.
		return actions != null;
	}
	
	/**
	 * The horizontal distance the path moves the ship.
	 */
	public int getDx() {
		int dx = 0;
		// Undiscovered paths move nothing, so null actions give 0. getDy below does the same.
		if (actions != null) {
			for (MoveAction ma : actions) {
				dx += ma.dx;
			}
		}
		return dx;
	}
	
	/**
	 * The vertical distance the path moves the ship.
	 */
	public int getDy() {
		int dy = 0;
		if (actions != null) {
			for (MoveAction ma : actions) {
				dy += ma.dy;
			}
		}
		return dy;
	}
	
	/**
	 * The sum of the expected damage of the firing sequence, 0 if there is none.
	 */
	public double getExpectedDamageToEnemy() {
		double damage = 0;
		if (firingSequence != null) {
			for (Firing f : firingSequence) {
				damage += f.expectedDamage;
			}
		}
		return damage;
	}
	
	/**
	 * Whether the path moves the ship by at most one tile along each axis.
	 */
	public boolean isTiny() {
		// Uses the net displacement, e.g. dx 1 and dy -1 is tiny. A path that goes three right and
		// three back left is also tiny.
		return Math.abs(getDx()) <= 1 && Math.abs(getDy()) <= 1;
	}
	
	/**
	 * Returns a new path that follows this one and then next, which must start where this one
	 * ends. Moves and asteroid damage add up; the damage scores at the destination come from next,
	 * and the firing sequence is left to be determined for the joined path.
	 */
	public FlightPath join(FlightPath next) {
		FlightPath joined = new FlightPath(next.destination);
		// Always non-null, so the joined path counts as discovered even if neither part was.
		joined.actions = new ArrayList<MoveAction>();
		if (actions != null) {
			joined.actions.addAll(actions);
		}
		if (next.actions != null) {
			joined.actions.addAll(next.actions);
		}
		// Costs add, e.g. 3 moves then 2 gives 5. firingSequence stays null for the joined path.
		joined.movesNeeded = movesNeeded + next.movesNeeded;
		joined.expectedAsteroidDamage = expectedAsteroidDamage + next.expectedAsteroidDamage;
		joined.expectedDamageFromOurSide = next.expectedDamageFromOurSide;
		joined.expectedEnemyDamage = next.expectedEnemyDamage;
		// Impossible if either part is.
		joined.impossible = impossible || next.impossible;
		return joined;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Flight path to " + destination.x + " / " + destination.y);
		if (impossible) {
			sb.append(" (impossible)");
		}
		// Moves are listed only once a path has been discovered.
		if (actions != null) {
			sb.append(" in " + movesNeeded + " moves:");
			for (MoveAction ma : actions) {
				sb.append(" " + ma.getName() + ";");
			}
		}
		sb.append(" expected asteroid damage " + expectedAsteroidDamage);
		sb.append(", expected enemy damage " + expectedEnemyDamage);
		sb.append(", expected damage from our side " + expectedDamageFromOurSide);
		sb.append(", expected damage to enemy " + getExpectedDamageToEnemy() + ".");
		if (firingSequence != null) {
			for (Firing f : firingSequence) {
				sb.append(" " + f);
			}
		}
		return sb.toString();
	}
}
