package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Organisation;
import com.braveno.sess.ShipAddon;
import com.braveno.sess.Universe;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The branches of the Colonisable Planet, Mining Colony, Prayer Monkeys, Oskoleb Court, Assassin
 * Bot, Pirate, Drones and Nielsen's Asteroid encounters that end without a fight, each run with
 * scripted answers and checked by one visible outcome.
 */
class PeacefulBranchesTest {
	/**
	 * One run: the encounter, what the ship gets first, the answer prefixes tried in order on each
	 * interaction (crew and item choices take the first offered), and the check afterwards, given
	 * the crew size before the run.
	 */
	record Case(String name, Function<Universe, Encounter> encounter, Consumer<Universe> setup,
			String[] answers, Check check) {}

	/**
	 * Checks get the crew size from before the run, so a branch that loses someone is checked
	 * against crewBefore - 1.
	 */
	interface Check {
		void check(Universe u, int crewBefore);
	}

	/**
	 * Answers come last so they can be listed as varargs. Case keeps them before the check.
	 */
	private static Case of(String name, Function<Universe, Encounter> encounter, Consumer<Universe> setup,
			Check check, String... answers) {
		return new Case(name, encounter, setup, answers, check);
	}

	private static final Consumer<Universe> NOTHING = u -> {};
	private static final Consumer<Universe> ONE_GOLD = u -> u.myShip().give(Cargos.getGold());

	@TestFactory
	Stream<DynamicTest> eachBranchReachesItsOutcome() {
		// Each case runs in a fresh universe, so no branch sees what another left behind.
		return Stream.of(
			of("Colonisable planet: logged", ColonisablePlanet::new, NOTHING,
				(u, c) -> assertEquals(10, score(u, "Exploration")), "Log"),
			of("Mining colony: gold for fuel", MiningColony::new, ONE_GOLD,
				(u, c) -> { assertEquals(1060, fuel(u)); assertEquals(0, gold(u)); }, "Trade", "Leave"),
			of("Prayer monkeys: offerings", PrayerMonkeys::new, NOTHING,
				(u, c) -> assertEquals(2, gold(u)), "Accept"),
			of("Oskoleb court 1: gold", OskolebCourt1::new, ONE_GOLD,
				(u, c) -> { assertEquals(1150, fuel(u)); assertEquals(15, respect(u, "Brood Lord Zorflan")); },
				"Present a bucket"),
			of("Oskoleb court 2: fine", OskolebCourt2::new, ONE_GOLD,
				(u, c) -> { assertEquals(0, gold(u)); assertEquals(10, respect(u, "Limb Dame Asericc")); },
				"Pay the fine"),
			of("Assassin bot: handed over", AssassinBot::new, NOTHING,
				(u, c) -> { assertEquals(c - 1, u.myShip().crew.size()); assertEquals(-15, score(u, "Lost crew")); }, "Hand over"),
			of("Pirate: paid", Pirate::new, NOTHING,
				(u, c) -> assertEquals(700, fuel(u)), "Pay"),
			of("Drones: detour", Drones::new, NOTHING,
				(u, c) -> assertEquals(960, fuel(u)), "Detour"),
			of("Nielsen's asteroid: search", NielsensAsteroid::new, NOTHING,
				(u, c) -> assertTrue(gold(u) == 3 && fuel(u) == 1000 || gold(u) == 0 && fuel(u) == 970),
				"Send a party")
		).map(c -> DynamicTest.dynamicTest(c.name(), () -> run(c)));
	}

	private static void run(Case c) throws InterruptedException {
		Universe u = EncounterTesting.universe(7L, 1);
		// Only the pack's initial state is added, so the organisations the checks read exist. The
		// pack's encounters are not loaded.
		u.getState().putAll(new BaseEncounterPack().getInitialState());
		c.setup().accept(u);
		int crewBefore = u.myShip().crew.size();
		EncounterTesting.play(u, c.encounter().apply(u), c.answers());
		// None of these branches may end the game.
		assertFalse(u.isQuitting());
		c.check().check(u, crewBefore);
	}

	private static Organisation org(Universe u, String name) {
		return (Organisation) u.getState().get(name);
	}

	private static int respect(Universe u, String name) {
		return org(u, name).getRespect();
	}

	private static int score(Universe u, String heading) {
		return u.getScores().getScore(heading);
	}

	private static int fuel(Universe u) {
		// Fuel is a double. Rounding lets the checks compare whole amounts such as 1060, which is
		// 1000 plus 60 for one bucket.
		return (int) Math.round(u.myShip().getFuel());
	}

	/**
	 * Only cargo is counted here, not equipment.
	 */
	private static int gold(Universe u) {
		int n = 0;
		for (ShipAddon a : u.myShip().cargo.getCurrent()) {
			if (a.getName().equals("Space Gold")) { n++; }
		}
		return n;
	}
}
