package com.braveno.sess;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Route finding for the player's ship. A ship can fly straight from any star to any other, so a
 * route is a chain of such hops. Lengths are adjusted for nebulas: a stretch inside a nebula
 * counts double, as ships fly at half speed there. The fuel a route takes is its adjusted length
 * / speed * fuel use.
 */
public class Navigation {
	/** Length of the pieces a hop is cut into to find its stretches in nebulas, in map units. */
	private static final double STEP = 2.5;

	private final Universe u;

	public Navigation(Universe u) {
		this.u = u;
	}

	/**
	 * Adjusted length of the shortest route from the star to home (the first star). A null star
	 * means from where the player's ship is.
	 */
	public double getMinPathHomeAdjustedDistance(Star from) {
		List<Star> stars = u.getStars();
		if (stars.isEmpty()) { return 0; }
		Point2D start = from == null ? u.myShip().getPosition() : from.getPosition();
		int n = stars.size();
		Point2D[] points = new Point2D[n];
		// Dijkstra over the stars, starting with the direct hop from the start to each of them.
		double[] dist = new double[n];
		boolean[] done = new boolean[n];
		for (int i = 0; i < n; i++) {
			points[i] = stars.get(i).getPosition();
			// Every star starts at the cost of a straight hop there, so a route may begin at any
			// star, not only at one the start lies on.
			dist[i] = adjustedDistance(start, points[i]);
		}
		while (true) {
			int next = -1;
			for (int i = 0; i < n; i++) {
				if (!done[i] && (next == -1 || dist[i] < dist[next])) { next = i; }
			}
			// Home is settled once it is the closest unfinished star. Its distance can no longer
			// shrink, so the search stops without settling farther stars.
			if (next == -1 || next == 0) { return dist[0]; }
			done[next] = true;
			for (int i = 0; i < n; i++) {
				// Only stars still farther than the settled one can get shorter through it.
				if (!done[i] && dist[next] < dist[i]) {
					dist[i] = Math.min(dist[i], dist[next] + adjustedDistance(points[next], points[i]));
				}
			}
		}
	}

	/**
	 * The straight distance from a to b, with the stretches inside nebulas counted double.
	 */
	public static double adjustedDistance(Point2D a, Point2D b) {
		double length = a.distance(b);
		// At least one piece, so a zero-length hop gives 0 without dividing by zero. A hop of 6
		// units gives 3 pieces of 2, each tested at its midpoint.
		int pieces = Math.max(1, (int) Math.ceil(length / STEP));
		double piece = length / pieces;
		double total = 0;
		for (int i = 0; i < pieces; i++) {
			double t = (i + 0.5) / pieces;
			double x = a.getX() + (b.getX() - a.getX()) * t;
			double y = a.getY() + (b.getY() - a.getY()) * t;
			// Each piece counts wholly in or out, so a nebula edge is only as fine as STEP.
			total += NebulaGrids.isInNebula(x, y) ? piece * 2 : piece;
		}
		return total;
	}
}
