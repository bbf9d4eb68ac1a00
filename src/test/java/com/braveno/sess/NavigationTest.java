/*
 * Checks on a seeded universe that each star's adjusted route home is no shorter than the straight
 * distance and no longer than the direct adjusted hop, and that some hop is lengthened by a
 * nebula.
 */
package com.braveno.sess;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The shortest route home, with nebula stretches counted double. */
class NavigationTest {
	@Test
	void theRouteHomeLiesBetweenTheStraightLineAndTheDirectHop() {
		Universe u = EncounterTesting.universe(2L, 0);
		Navigation n = new Navigation(u);
		Star home = u.getStars().get(0);
		assertEquals(0, n.getMinPathHomeAdjustedDistance(home), 1e-9);
		boolean nebulaOnTheWay = false;
		for (Star s : u.getStars()) {
			double straight = s.getPosition().distance(home.getPosition());
			double direct = Navigation.adjustedDistance(s.getPosition(), home.getPosition());
			double route = n.getMinPathHomeAdjustedDistance(s);
			assertTrue(route >= straight - 1e-6 && route <= direct + 1e-6, s.getName() + ": " + straight + " " + route + " " + direct);
			// A direct hop more than one unit longer than the straight line shows a nebula stretch
			// was counted, so the two bounds are not trivially equal.
			nebulaOnTheWay = nebulaOnTheWay || direct > straight + 1;
		}
		assertTrue(nebulaOnTheWay);
	}
}
