/*
 * Checks that Encounters.pickWeighted draws in proportion to the weights, and that arriving at an
 * unexplored star starts the random encounter from the loaded pack. MarkerPack offers only Marker,
 * so the encounter that starts at a star is known in advance. flyTo sets a destination and ticks
 * until the ship is there. Marker shows one message and kills itself, so later visits to that star
 * start nothing.
 */
package com.braveno.sess;

import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

/** Weighted picks, and the random encounter a star gets when first reached. */
class EncountersTest {
	@Test
	void picksFollowTheWeights() {
		Map<String, Integer> weights = new HashMap<String, Integer>();
		weights.put("never", 0);
		weights.put("often", 3000);
		weights.put("seldom", 1000);
		Random r = new Random(11);
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// With weights 3000 and 1000 over 4000 draws, the expected counts are 3000 and 1000, and
		// 150 is the spread allowed either way.
		for (int i = 0; i < 4000; i++) {
			counts.merge(Encounters.pickWeighted(weights, r), 1, Integer::sum);
		}
		// A zero weight is never picked, so it gets no entry in the counts at all.
		assertNull(counts.get("never"));
		assertEquals(3000, counts.get("often"), 150);
		assertEquals(1000, counts.get("seldom"), 150);

		assertEquals("sole", Encounters.pickWeighted(Collections.singletonMap("sole", 1), r));
		// A map whose weights sum to zero gives null.
		assertNull(Encounters.pickWeighted(Collections.singletonMap("none", 0), r));
	}

	/** Says where it is, and is done there. */
	public static class Marker extends Encounter {
		public Marker(Universe u) {
			super(u, "Marker", 0);
		}

		public void run() throws InterruptedException {
			message("A marker buoy at " + myStar().getName() + ".");
			// kill ends the marker, so the star has nothing to offer on a later visit.
			kill();
		}
	}

	/** A pack of nothing but marker buoys at the stars. */
	static class MarkerPack implements EncounterPack {
		/**
		 * Marker is the only random encounter, with weight 1. Every other map is empty.
		 */
		public Map<Class<? extends Encounter>, Integer> getRandomEncounters() { return Collections.singletonMap(Marker.class, 1); }
		public Map<Class<? extends Encounter>, Integer> getInFlightEncounters() { return Collections.emptyMap(); }
		public Map<String, Object> getInitialState() { return Collections.emptyMap(); }
		public Map<Spaceship, Encounter> getSpaceshipEncounters(Universe u) { return Collections.emptyMap(); }
		public Collection<Spaceship> getSpaceships(Universe u) { return new ArrayList<Spaceship>(); }
		public Map<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> getSubEncounters() { return Collections.emptyMap(); }
	}

	private static void flyTo(Universe u, Star s) {
		u.myShip().setDestination(s);
		// Capped at 10000 ticks, so a ship that never arrives fails the assertion instead of
		// looping forever.
		for (int i = 0; i < 10000 && u.myStar() != s; i++) { u.tick(); }
		assertSame(s, u.myStar());
	}

	@Test
	void reachingAnUnexploredStarRunsItsRandomEncounterUntilItIsKilled() throws Exception {
		Universe u = EncounterTesting.universe(5L, 0);
		u.getEncounters().loadEncounterPack(new MarkerPack());
		Star home = u.getStars().get(0);
		Star star = u.getStars().get(1);
		// Extra fuel so that it does not run out on the round trip home and back.
		u.myShip().changeFuel(10000);
		assertFalse(star.isExplored());

		flyTo(u, star);
		assertTrue(star.isExplored());
		// Arriving marks the star explored and has its encounter running at once.
		assertTrue(u.getEncountersAreRunning());
		Interaction i = EncounterTesting.awaitInteraction(u);
		assertEquals("A marker buoy at " + star.getName() + ".", i.getText());
		EncounterTesting.answer(u, "OK");
		EncounterTesting.awaitEncountersDone(u);

		// The marker killed itself, so neither home nor the star offers anything now.
		flyTo(u, home);
		flyTo(u, star);
		assertFalse(u.getEncountersAreRunning());
	}
}
