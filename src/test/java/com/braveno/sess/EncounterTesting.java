package com.braveno.sess;

import com.braveno.sess.baseencounterpack.Armoury;

import java.util.Random;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * A universe without a game for the encounter tests, with a crewed ship at a star, and waiting on
 * the encounter thread from the test thread.
 */
public class EncounterTesting {
	private static final long TIMEOUT_MS = 10000;

	private EncounterTesting() {}

	/** A universe whose ship, with a full crew and 1000 fuel, is at the star of that index; home is explored. */
	public static Universe universe(long seed, int star) {
		NebulaGrids.init();
		Universe u = new Universe(null, seed, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		// As a new game starts: home is known.
		u.getStars().get(0).setExplored(true);
		u.getStars().get(0).setVisited(true);
		Spaceship s = new ShipBuilder(u, "Kestrel", u.getStars().get(star), 7).fuelUse(1.4).fuel(1000).weaponSlots(2).build();
		s.setCombatShip(Armoury.getPlayerShip("Kestrel", u));
		for (CrewMember cm : CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, new Random(seed), u)) {
			s.give(cm);
		}
		s.setController(new PlayerShipController(u));
		s.commitAddonChanges();
		u.addShip(s);
		u.setCurrentSpaceship(s);
		return u;
	}

	/** Ticks once to start the queued encounters, then waits for the interaction they put. */
	public static Interaction awaitInteraction(Universe u) throws InterruptedException {
		u.tick();
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (u.getCurrentInteraction() == null) {
			if (System.currentTimeMillis() > end) { fail("No interaction came"); }
			Thread.sleep(5);
		}
		return u.getCurrentInteraction();
	}

	/** Answers the current interaction and waits until the encounter thread has taken the answer. */
	public static void answer(Universe u, String option) throws InterruptedException {
		Interaction i = u.getCurrentInteraction();
		u.answerInteraction(option);
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (u.getCurrentInteraction() == i) {
			if (System.currentTimeMillis() > end) { fail("The answer was not taken"); }
			Thread.sleep(1);
		}
	}

	/** Waits until no encounter runs or waits. */
	public static void awaitEncountersDone(Universe u) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (u.getEncountersAreRunning()) {
			if (System.currentTimeMillis() > end) { fail("The encounters did not end"); }
			Thread.sleep(5);
		}
		Thread t = u.getEStack().getEncounterThread();
		if (t != null) { t.join(TIMEOUT_MS); }
	}
}
