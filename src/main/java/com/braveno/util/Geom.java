package com.braveno.util;

/**
 * Plane geometry on integer coordinates.
 */
public class Geom {
	/**
	 * Whether the segment from (x1, y1) to (x2, y2) touches the circle of radius r around (cx, cy).
	 */
	public static boolean lineAndCircleIntersect(int x1, int y1, int x2, int y2, int cx, int cy, int r) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		// A zero-length segment keeps t at 0, so the test becomes point in circle.
		double len2 = dx * dx + dy * dy;
		// The fraction along the segment of the point closest to the centre.
		double t = len2 == 0 ? 0 : ((cx - x1) * dx + (cy - y1) * dy) / len2;
		// Clamped so the closest point stays between the segment's ends.
		t = Math.max(0, Math.min(1, t));
		double px = x1 + t * dx - cx;
		double py = y1 + t * dy - cy;
		// r is widened before squaring, so large radii do not overflow. Touching the edge counts.
		return px * px + py * py <= (double) r * r;
	}
}
