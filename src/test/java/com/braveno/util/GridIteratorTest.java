/*
 * Checks how GridIterator walks a segment through square cells. The constructor takes the start,
 * the end and the cell size, and getVisits lists each crossed cell in order with the length of the
 * segment inside it.
 */
package com.braveno.util;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GridIteratorTest {
	private static String cells(List<GridIterator.GridVisit> vs) {
		StringBuilder sb = new StringBuilder();
		// Formats the cells as (x,y) pairs, so a whole path compares as one string.
		for (GridIterator.GridVisit v : vs) { sb.append("(").append(v.cellX).append(",").append(v.cellY).append(")"); }
		return sb.toString();
	}

	private static double total(List<GridIterator.GridVisit> vs) {
		double t = 0;
		for (GridIterator.GridVisit v : vs) { t += v.lengthWithinCell; }
		return t;
	}

	@Test
	void aStraightPathVisitsEachCellInOrderWithItsLength() {
		List<GridIterator.GridVisit> vs = new GridIterator(8, 8, 56, 8, 16).getVisits();
		// With cells of 16, x from 8 to 56 covers cells 0 to 3: 8 in the first (8 to 16), 16 in
		// each middle cell and 8 in the last (48 to 56).
		assertEquals("(0,0)(1,0)(2,0)(3,0)", cells(vs));
		assertEquals(8, vs.get(0).lengthWithinCell, 1e-9);
		assertEquals(16, vs.get(1).lengthWithinCell, 1e-9);
		assertEquals(8, vs.get(3).lengthWithinCell, 1e-9);
	}

	@Test
	void negativeCoordinatesFallInTheCellsBelowZero() {
		List<GridIterator.GridVisit> vs = new GridIterator(-8, -24, -40, -24, 16).getVisits();
		// Cells round down: -8 / 16 = -0.5 is cell -1, -24 / 16 = -1.5 is row -2, and -40 ends in
		// cell -3.
		assertEquals("(-1,-2)(-2,-2)(-3,-2)", cells(vs));
		assertEquals(32, total(vs), 1e-9);
	}

	@Test
	void aDiagonalPathStepsThroughEveryCellItCrosses() {
		List<GridIterator.GridVisit> vs = new GridIterator(8, 8, 40, 24, 16).getVisits();
		// The line crosses x 16 at y 12, then y 16 at x 24, then x 32 at y 20, which gives four
		// cells.
		assertEquals("(0,0)(1,0)(1,1)(2,1)", cells(vs));
		assertEquals(Math.hypot(32, 16), total(vs), 1e-9);
	}

	@Test
	void aPathWithinOneCellVisitsOnlyIt() {
		List<GridIterator.GridVisit> vs = new GridIterator(8, 8, 8, 8, 16).getVisits();
		assertEquals("(0,0)", cells(vs));
		// A single point still yields its one cell, with zero length.
		assertEquals(0, vs.get(0).lengthWithinCell, 1e-9);
	}
}
