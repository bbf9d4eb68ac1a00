package com.braveno.util.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A set of tiles on the combat grid, one Point a tile.
 */
public abstract class RasterShape implements Cloneable {
	/** The tiles that the shape covers. */
	public abstract Collection<Point> getPoints();

	/** Moves the shape by whole tiles and returns it. */
	public abstract RasterShape translate(int dx, int dy);

	public boolean contains(Point p) {
		// Scans every tile. Shapes with a formula override this.
		return getPoints().contains(p);
	}

	public boolean intersects(RasterShape other) {
		for (Point p : getPoints()) {
			// Costs this shape's tile count times the cost of other's contains.
			if (other.contains(p)) { return true; }
		}
		return false;
	}

	/** The smallest rectangle of tiles holding the shape; empty at 0, 0 for no tiles. */
	public Rectangle getBounds() {
		Rectangle r = null;
		for (Point p : getPoints()) {
			if (r == null) {
				// The rectangle starts from the first tile, because adding to an empty Rectangle
				// at 0, 0 would take in the origin.
				r = new Rectangle(p.x, p.y, 1, 1);
			} else {
				r.add(new Rectangle(p.x, p.y, 1, 1));
			}
		}
		return r == null ? new Rectangle() : r;
	}

	/** A new shape covering the tiles of both; neither is changed. */
	public RasterShape add(RasterShape other) {
		// This shape's tiles come first; duplicates are kept once.
		LinkedHashSet<Point> ps = new LinkedHashSet<Point>(getPoints());
		ps.addAll(other.getPoints());
		return new PointsRasterShape(ps);
	}

	@Override public RasterShape clone() {
		try {
			// Shallow: a cloned PointsRasterShape shares its set until one of them translates,
			// since translate puts in a new set.
			return (RasterShape) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, as RasterShape implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
