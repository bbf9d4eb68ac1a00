/*
 * Tests for raster shapes built from whole tiles: squares, circles, point lists and an empty
 * shape. They check which tiles each shape contains, its bounds, whether two shapes intersect, and
 * that translating a clone or adding shapes never changes the originals.
 */
package com.braveno.util.shapes;

import org.junit.jupiter.api.Test;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RasterShapeTest {
	@Test
	void aSquareCoversItsTilesAndMovesOnlyAsAClone() {
		RasterSquare s = new RasterSquare(new Point(2, 3), 2);
		assertTrue(s.contains(new Point(3, 4)));
		// The size-2 square at (2,3) covers x 2..3 and y 3..4, so x 4 falls just past its right
		// edge.
		assertFalse(s.contains(new Point(4, 4)));
		assertEquals(new Rectangle(2, 3, 2, 2), s.getBounds());
		RasterShape moved = s.clone().translate(5, -1);
		assertEquals(new Rectangle(7, 2, 2, 2), moved.getBounds());
		assertEquals(new Rectangle(2, 3, 2, 2), s.getBounds());
		// The moved copy spans x 7..8 and the original spans x 2..3, so they share no tile.
		assertFalse(moved.intersects(s));
		assertTrue(s.intersects(new RasterSquare(3, 4, 3)));
	}

	@Test
	void aCircleLeavesOutItsCorners() {
		RasterCircle c = new RasterCircle(new Point(0, 0), 4);
		assertEquals(new Rectangle(0, 0, 4, 4), c.getBounds());
		assertTrue(c.contains(new Point(1, 0)));
		assertTrue(c.contains(new Point(2, 2)));
		assertFalse(c.contains(new Point(0, 0)));
		assertFalse(c.contains(new Point(3, 3)));
		// The 4-by-4 bounds hold 16 tiles, and four of them are left out.
		assertEquals(12, c.getPoints().size());
		assertFalse(c.intersects(new RasterSquare(3, 3, 1)));
		assertTrue(c.intersects(new RasterSquare(3, 2, 1)));
	}

	@Test
	void addingShapesGivesTheirUnionAndLeavesThemAlone() {
		RasterShape all = EmptyShape.EMPTY_SHAPE;
		assertFalse(new RasterSquare(0, 0, 3).intersects(all));
		RasterCircle a = new RasterCircle(new Point(0, 0), 2);
		all = all.add(a);
		// Adding to the empty shape returns the added shape itself, not a copy.
		assertSame(a, all);
		all = all.add(new RasterSquare(10, 10, 1));
		assertTrue(all.contains(new Point(10, 10)));
		assertTrue(all.contains(new Point(1, 1)));
		// Tile (10,10) lies inside the bounds only when the width and height reach 11.
		assertEquals(new Rectangle(0, 0, 11, 11), all.getBounds());
		assertFalse(a.contains(new Point(10, 10)));
		assertEquals(new Rectangle(), EmptyShape.EMPTY_SHAPE.getBounds());
	}

	@Test
	void aPointsShapeTranslatesACloneWithoutMovingTheOriginal() {
		PointsRasterShape p = new PointsRasterShape(List.of(new Point(0, 0), new Point(2, 1)));
		RasterShape moved = p.clone().translate(1, 1);
		assertTrue(moved.contains(new Point(3, 2)));
		assertFalse(moved.contains(new Point(0, 0)));
		assertTrue(p.contains(new Point(0, 0)));
		// The bounds are 3 wide and 2 tall because each point counts as one whole tile, so the
		// point at x 2 runs through x 3.
		assertEquals(new Rectangle(0, 0, 3, 2), p.getBounds());
	}
}
