/*
 * A square kept as its top-left corner and size. contains and getBounds work on that rectangle
 * instead of listing tiles, and translate moves the corner in place.
 */
package com.braveno.util.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A size x size square of tiles from its top-left tile.
 */
public class RasterSquare extends RasterShape {
	private int x;
	private int y;
	private final int size;

	public RasterSquare(int x, int y, int size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public RasterSquare(Point topLeft, int size) {
		this(topLeft.x, topLeft.y, size);
	}

	/**
	 * Lists tiles row by row: for example, size 2 at (3, 5) gives (3, 5), (4, 5), (3, 6), (4, 6).
	 */
	@Override public List<Point> getPoints() {
		ArrayList<Point> ps = new ArrayList<Point>(size * size);
		for (int yy = 0; yy < size; yy++) {
			for (int xx = 0; xx < size; xx++) {
				ps.add(new Point(x + xx, y + yy));
			}
		}
		return ps;
	}

	@Override public boolean contains(Point p) {
		return getBounds().contains(p);
	}

	@Override public Rectangle getBounds() {
		return new Rectangle(x, y, size, size);
	}

	/**
	 * Changes this square and returns it. A clone from RasterShape.clone has its own corner
	 * fields, so it does not move with it.
	 */
	@Override public RasterSquare translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}
}
