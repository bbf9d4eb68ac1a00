package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.timecapsule.Bomb;
import com.braveno.sess.baseencounterpack.timecapsule.Empty;
import com.braveno.sess.baseencounterpack.timecapsule.TimeCapsule;
import com.braveno.sess.baseencounterpack.timecapsule.Toy;
import com.braveno.sess.baseencounterpack.timecapsule.VRSim;
import com.braveno.sess.baseencounterpack.timecapsule.VideoDiscs;
import com.braveno.sess.subencounters.SubEncounterManager;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Quarthosians, Solar Patterns, Hyperspace Sweep Radar, Phorean Homeworld, Stranded Nereid Ship,
 * Neman Refinery, Farullopians, Pan-Opta Colony, Abandoned Colony and the Time Capsule with its
 * contents: each run with scripted answers, checking one visible outcome of each choice. The ship
 * starts with 1000 litres of fuel and two buckets of space gold.
 */
class ChoiceOutcomesTest {
	/** One run: the encounter, the answer prefixes tried in order at each question, the check. */
	private record Case(String name, Function<Universe, Encounter> encounter, String[] answers, Predicate<Universe> outcome) {}

	/**
	 * The answers come last as varargs, so each case reads name, encounter, check, answers.
	 */
	private static Case run(String name, Function<Universe, Encounter> encounter, Predicate<Universe> outcome, String... answers) {
		return new Case(name, encounter, answers, outcome);
	}

	/** The capsule's contents are run on their own, as TimeCapsule runs what it picks. */
	private static SubEncounterManager<TimeCapsule> contents(TimeCapsule capsule) {
		return new SubEncounterManager<TimeCapsule>(capsule.getUniverse(), capsule, TimeCapsule.CONTENTS);
	}

	@TestFactory
	Stream<DynamicTest> eachChoiceReachesItsOutcome() {
		// Worked from 1000 litres and two buckets: Quarthosians take one bucket for 240 litres;
		// the radar and the Nereids each add two buckets, the Nereids for 150 litres; the colony
		// adds one bucket and either 60 or 200 litres.
		List<Case> cases = List.of(
			run("Quarthosians buy a curiosity", Quarthosians::new, u -> gold(u) == 1 && fuel(u) == 1240 && score(u, "Trade") == 5, "Show"),
			run("Solar patterns up close", SolarPatterns::new, u -> fuel(u) == 920 && score(u, "Science") == 20, "Fly in"),
			run("Radar stripped", HyperspaceSweepRadar::new, u -> gold(u) == 4 && respect(u, "Zangrolians") == 0, "Strip"),
			run("Phoreans greeted", PhoreanHomeworld::new, u -> score(u, "Alien relations") == 20, "Reply"),
			run("Nereids given fuel", StrandedNereidShip::new, u -> fuel(u) == 850 && gold(u) == 4, "Give them"),
			// Nemans' respect 15: 60 + 2 * 15 = 90 litres a bucket.
			run("Refinery trades gold for fuel", NemanRefinery::new, u -> gold(u) == 0 && fuel(u) == 1180 && known(u, "Nemans"), "Trade", "Trade", "Leave"),
			run("Farullopian champion", Farullopians::new, u -> has(u, "Farullopian Jelly") && score(u, "Alien relations") == 10, "Choose"),
			run("Pan-Opta buy the logs", PanOptaColony::new, u -> gold(u) == 4 && u.getState().get("Fleet HQ") instanceof Organisation f && f.getRespect() == -3, "Sell", "Leave"),
			run("Abandoned colony searched", AbandonedColony::new, u -> gold(u) == 3 && (fuel(u) == 1060 || fuel(u) == 1200), "Send"),
			// Whatever the capsule holds, keeping or using it shows.
			run("Time capsule opened", TimeCapsule::new, u -> score(u, "Exploration") == 2 || has(u, "Singing Toy") || has(u, "Alien Video Discs")
				|| moodFrom(u, "an alien VR simulation") || score(u, "Science") == 10 || moodFrom(u, "the time capsule bomb"), "Bring", "Keep", "Let the crew", "Have"),
			run("Bomb defused or not", u -> { TimeCapsule c = new TimeCapsule(u); return new Bomb(u, c, contents(c)); }, u -> score(u, "Science") == 10 || moodFrom(u, "the time capsule bomb"), "Have"),
			run("Empty capsule", u -> { TimeCapsule c = new TimeCapsule(u); return new Empty(u, c, contents(c)); }, u -> score(u, "Exploration") == 2),
			run("Toy kept", u -> { TimeCapsule c = new TimeCapsule(u); return new Toy(u, c, contents(c)); }, u -> has(u, "Singing Toy"), "Keep"),
			run("VR sim studied", u -> { TimeCapsule c = new TimeCapsule(u); return new VRSim(u, c, contents(c)); }, u -> score(u, "Science") == 15 || score(u, "Science") == 3, "Have"),
			run("Video discs kept", u -> { TimeCapsule c = new TimeCapsule(u); return new VideoDiscs(u, c, contents(c)); }, u -> has(u, "Alien Video Discs") && score(u, "Science") == 5, "Keep")
		);
		// A fresh universe for each case, so no case's outcome carries over into the next.
		return cases.stream().map(c -> DynamicTest.dynamicTest(c.name(), () -> {
			Universe u = EncounterTesting.universe(7L, 1);
			u.getEncounters().loadEncounterPack(new BaseEncounterPack());
			u.myShip().give(Cargos.getGold());
			u.myShip().give(Cargos.getGold());
			// The texts shown are kept only for the failure message.
			List<String> texts = EncounterTesting.play(u, c.encounter().apply(u), c.answers());
			// No choice here may end the game.
			assertFalse(u.isQuitting());
			assertTrue(c.outcome().test(u), "Outcome not reached; shown:\n" + String.join("\n---\n", texts));
		}));
	}

	/** The toy kept in the hold is used from there, as its Use button does: it sings to the crew, once. */
	@Test
	void theToyKeptInTheHoldIsUsedOnce() throws Exception {
		Universe u = EncounterTesting.universe(7L, 1);
		TimeCapsule c = new TimeCapsule(u);
		EncounterTesting.play(u, new Toy(u, c, contents(c)), "Keep");
		Cargo toy = u.myShip().cargo.get("Singing Toy");
		// Queuing succeeds only while the toy still has its encounter.
		assertTrue(u.getEStack().enqueueAddonEncounter(toy));
		// Waits for the toy's question, answers it, then waits until no encounter is left running.
		EncounterTesting.awaitInteraction(u);
		EncounterTesting.answer(u, "OK");
		EncounterTesting.awaitEncountersDone(u);
		assertTrue(moodFrom(u, "the song of the singing toy"));
		// Once used, the toy has no encounter left, so it cannot be used a second time.
		assertNull(toy.getEncounter());
	}

	private static int gold(Universe u) {
		int n = 0;
		// Counts one per Space Gold item in the hold.
		for (Cargo c : u.myShip().cargo.getCurrent()) {
			if (c.getName().equals("Space Gold")) { n++; }
		}
		return n;
	}

	private static boolean has(Universe u, String name) { return u.myShip().has(name); }

	/**
	 * Rounded to whole litres, so the exact comparisons ignore floating point leftovers.
	 */
	private static int fuel(Universe u) { return (int) Math.round(u.myShip().getFuel()); }

	private static int score(Universe u, String heading) { return u.getScores().getScore(heading); }

	/**
	 * Throws if the state has no Organisation under this name.
	 */
	private static int respect(Universe u, String organisation) { return ((Organisation) u.getState().get(organisation)).getRespect(); }

	private static boolean known(Universe u, String organisation) { return ((Organisation) u.getState().get(organisation)).getEncountered(); }

	/** Whether some crew member's happiness was changed for this reason. */
	private static boolean moodFrom(Universe u, String reason) {
		for (CrewMember cm : u.myShip().crew.getCurrent()) {
			// Any change with this reason counts, up or down.
			if (cm.getHappinessModifiers().containsKey(reason)) { return true; }
		}
		return false;
	}
}
