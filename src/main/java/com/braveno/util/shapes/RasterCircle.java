package com.braveno.util.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The tiles whose centres lie in the circle inscribed in a size x size square.
 */
public class RasterCircle extends RasterShape {
	private int x;
	private int y;
	private final int size;

	public RasterCircle(Point topLeft, int size) {
		x = topLeft.x;
		y = topLeft.y;
		this.size = size;
	}

	@Override public List<Point> getPoints() {
		// size * size is an upper bound; the corners may be left out.
		ArrayList<Point> ps = new ArrayList<Point>(size * size);
		for (int yy = 0; yy < size; yy++) {
			for (int xx = 0; xx < size; xx++) {
				if (containsOffset(xx, yy)) { ps.add(new Point(x + xx, y + yy)); }
			}
		}
		return ps;
	}

	/** In doubled units, so that the centre of tile xx is 2 * xx + 1 and the radius is size. */
	private boolean containsOffset(int xx, int yy) {
		// For example, size 4 leaves out the corner tile (cx -3, cy -3: 18 > 16) but keeps tile
		// (0, 1) (cx -3, cy -1: 10 <= 16). Sizes 1 to 3 keep every tile.
		int cx = 2 * xx + 1 - size;
		int cy = 2 * yy + 1 - size;
		return cx * cx + cy * cy <= size * size;
	}

	@Override public boolean contains(Point p) {
		// Rejects points outside the square before the distance test.
		return getBounds().contains(p) && containsOffset(p.x - x, p.y - y);
	}

	@Override public Rectangle getBounds() {
		return new Rectangle(x, y, size, size);
	}

	@Override public RasterCircle translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}
}
