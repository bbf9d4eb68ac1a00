package com.braveno.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GeomTest {
	@Test
	void aSegmentMeetsACircleOnlyWithinItsEnds() {
		// Passing through the middle, and touching the edge.
		assertTrue(Geom.lineAndCircleIntersect(-10, 0, 10, 0, 0, 0, 3));
		// A segment that only touches the circle at y = 3 counts; at y = 4 it misses.
		assertTrue(Geom.lineAndCircleIntersect(-10, 3, 10, 3, 0, 0, 3));
		assertFalse(Geom.lineAndCircleIntersect(-10, 4, 10, 4, 0, 0, 3));
		// The line through the circle, but the segment stops short of it.
		assertFalse(Geom.lineAndCircleIntersect(-10, 0, -5, 0, 0, 0, 3));
		// An end lying exactly on the circle counts.
		assertTrue(Geom.lineAndCircleIntersect(-10, 0, -3, 0, 0, 0, 3));
		// A segment of one point.
		assertTrue(Geom.lineAndCircleIntersect(1, 1, 1, 1, 0, 0, 3));
		assertFalse(Geom.lineAndCircleIntersect(5, 5, 5, 5, 0, 0, 3));
	}
}
