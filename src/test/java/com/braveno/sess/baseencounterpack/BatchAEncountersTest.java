package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Interaction;
import com.braveno.sess.Organisation;
import com.braveno.sess.ShipAddon;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChoiceRequest;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The branches of the Colonisable Planet, Mining Colony, Prayer Monkeys, Oskoleb Court, Assassin
 * Bot, Pirate, Drones and Nielsen's Asteroid encounters that end without a fight, each run with
 * scripted answers and checked by one visible outcome.
 */
class BatchAEncountersTest {
	private static final long TIMEOUT_MS = 10000;

	/**
	 * One run: the encounter, what the ship gets first, the answer prefixes tried in order on each
	 * interaction (crew and item choices take the first offered), and the check afterwards, given
	 * the crew size before the run.
	 */
	record Case(String name, Function<Universe, Encounter> encounter, Consumer<Universe> setup,
			String[] answers, Check check) {}

	interface Check {
		void check(Universe u, int crewBefore);
	}

	private static Case of(String name, Function<Universe, Encounter> encounter, Consumer<Universe> setup,
			Check check, String... answers) {
		return new Case(name, encounter, setup, answers, check);
	}

	private static final Consumer<Universe> NOTHING = u -> {};
	private static final Consumer<Universe> ONE_GOLD = u -> u.myShip().give(Cargos.getGold());

	@TestFactory
	Stream<DynamicTest> eachBranchReachesItsOutcome() {
		return Stream.of(
			of("Colonisable planet: logged", ColonisablePlanet::new, NOTHING,
				(u, c) -> assertEquals(10, score(u, "Exploration")), "Log", "OK"),
			of("Colonisable planet: surveyed", ColonisablePlanet::new, NOTHING,
				(u, c) -> assertTrue(score(u, "Exploration") == 30 && respect(u, "Fleet HQ") == 3
					|| score(u, "Exploration") == 10 && respect(u, "Fleet HQ") == 0), "Send down", "OK"),
			of("Mining colony: gold for fuel", MiningColony::new, ONE_GOLD,
				(u, c) -> { assertEquals(1060, fuel(u)); assertEquals(0, gold(u)); }, "Trade", "OK", "Leave"),
			of("Mining colony: the drill", MiningColony::new, NOTHING,
				(u, c) -> assertTrue(fuel(u) == 1150 && respect(u, BaseEncounterPack.ZANGROLIANS) == 20
					|| fuel(u) == 1000 && respect(u, BaseEncounterPack.ZANGROLIANS) == 7), "Lend", "OK", "Leave"),
			of("Prayer monkeys: offerings", PrayerMonkeys::new, NOTHING,
				(u, c) -> assertEquals(2, gold(u)), "Accept", "OK"),
			of("Prayer monkeys: explained", PrayerMonkeys::new, NOTHING,
				(u, c) -> assertEquals(15, score(u, "Science")), "Try to explain", "OK"),
			of("Prayer monkeys: left alone", PrayerMonkeys::new, NOTHING,
				(u, c) -> assertEquals(2, respect(u, "Fleet HQ")), "Leave", "OK"),
			of("Oskoleb court 1: gold", OskolebCourt1::new, ONE_GOLD,
				(u, c) -> { assertEquals(1150, fuel(u)); assertEquals(15, respect(u, "Brood Lord Zorflan")); },
				"Present a bucket", "OK"),
			of("Oskoleb court 1: a railgun", OskolebCourt1::new, u -> u.myShip().give(Cargos.getRailgun()),
				(u, c) -> { assertFalse(u.myShip().has("Railgun")); assertEquals(20, respect(u, "Brood Lord Zorflan")); },
				"Present something", "OK"),
			of("Oskoleb court 1: speech", OskolebCourt1::new, NOTHING,
				(u, c) -> assertEquals(0, respect(u, "Brood Lord Zorflan")), "Make a speech", "OK"),
			of("Oskoleb court 1: refusal", OskolebCourt1::new, NOTHING,
				(u, c) -> assertEquals(-10, respect(u, "Brood Lord Zorflan")), "Refuse", "OK"),
			of("Oskoleb court 2: sentence", OskolebCourt2::new, NOTHING,
				(u, c) -> assertEquals(10, respect(u, "Limb Dame Asericc")), "Let the sentence", "OK"),
			of("Oskoleb court 2: fine", OskolebCourt2::new, ONE_GOLD,
				(u, c) -> { assertEquals(0, gold(u)); assertEquals(10, respect(u, "Limb Dame Asericc")); },
				"Pay the fine", "OK"),
			of("Oskoleb court 2: advocate", OskolebCourt2::new, NOTHING,
				(u, c) -> assertTrue(respect(u, "Limb Dame Asericc") == 15 && score(u, "Alien relations") == 15
					|| respect(u, "Limb Dame Asericc") == 5 && score(u, "Alien relations") == 0), "Appoint", "OK"),
			of("Assassin bot: handed over", AssassinBot::new, NOTHING,
				(u, c) -> { assertEquals(c - 1, u.myShip().crew.size()); assertEquals(-15, score(u, "Lost crew")); }, "Hand over", "OK"),
			of("Assassin bot: paid off", AssassinBot::new, ONE_GOLD,
				(u, c) -> { assertEquals(0, gold(u)); assertEquals(c, u.myShip().crew.size()); }, "Offer it", "OK"),
			of("Assassin bot: the contract", AssassinBot::new, ONE_GOLD,
				(u, c) -> assertEquals(c, u.myShip().crew.size()), "Ask to see", "Offer it", "OK"),
			of("Pirate: paid", Pirate::new, NOTHING,
				(u, c) -> assertEquals(700, fuel(u)), "Pay", "OK"),
			of("Drones: detour", Drones::new, NOTHING,
				(u, c) -> assertEquals(960, fuel(u)), "Detour", "OK"),
			of("Nielsen's asteroid: search", NielsensAsteroid::new, NOTHING,
				(u, c) -> assertTrue(gold(u) == 3 && fuel(u) == 1000 || gold(u) == 0 && fuel(u) == 970),
				"Send a party", "OK")
		).map(c -> DynamicTest.dynamicTest(c.name(), () -> run(c)));
	}

	private static void run(Case c) throws InterruptedException {
		Universe u = EncounterTesting.universe(7L, 1);
		u.getState().putAll(new BaseEncounterPack().getInitialState());
		c.setup().accept(u);
		int crewBefore = u.myShip().crew.size();
		u.getEStack().enqueueEncounter(c.encounter().apply(u));
		u.tick();
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (u.getEncountersAreRunning()) {
			if (System.currentTimeMillis() > end) { fail("The encounter did not end"); }
			Interaction i = u.getCurrentInteraction();
			AddonChoiceRequest r = u.getCurrentAddonChoiceRequest();
			if (i != null) {
				EncounterTesting.answer(u, choose(i, c.answers()));
			} else if (r != null) {
				assertFalse(r.addons.isEmpty(), r.text);
				u.answerChoice(List.<ShipAddon>of(r.addons.get(0)));
			} else {
				Thread.sleep(2);
			}
		}
		EncounterTesting.awaitEncountersDone(u);
		assertFalse(u.isQuitting());
		c.check().check(u, crewBefore);
	}

	/** The first option that starts with one of the prefixes, tried in order. */
	private static String choose(Interaction i, String... prefixes) {
		for (String prefix : prefixes) {
			for (String option : i.getOptions()) {
				if (option.startsWith(prefix)) { return option; }
			}
		}
		throw new AssertionError("No option to choose in: " + String.join(" | ", i.getOptions()));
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
		return (int) Math.round(u.myShip().getFuel());
	}

	private static int gold(Universe u) {
		int n = 0;
		for (ShipAddon a : u.myShip().cargo.getCurrent()) {
			if (a.getName().equals("Space Gold")) { n++; }
		}
		return n;
	}
}
