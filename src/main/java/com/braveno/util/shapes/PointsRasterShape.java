/*
 * Holds any set of tiles in insertion order; RasterShape.add builds these to merge shapes.
 */
package com.braveno.util.shapes;

import java.awt.Point;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Any set of tiles.
 */
public class PointsRasterShape extends RasterShape {
	private LinkedHashSet<Point> points;

	public PointsRasterShape(Collection<Point> points) {
		// Copied, so duplicate points collapse and later changes to the caller's collection do not
		// reach the shape.
		this.points = new LinkedHashSet<Point>(points);
	}

	@Override public Collection<Point> getPoints() {
		return points;
	}

	/**
	 * Swaps in a new set of new Points, so a clone sharing the old set keeps its tiles.
	 */
	@Override public PointsRasterShape translate(int dx, int dy) {
		LinkedHashSet<Point> moved = new LinkedHashSet<Point>();
		for (Point p : points) {
			moved.add(new Point(p.x + dx, p.y + dy));
		}
		points = moved;
		return this;
	}
}
