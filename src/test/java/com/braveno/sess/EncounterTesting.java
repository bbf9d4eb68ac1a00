package com.braveno.sess;

import com.braveno.sess.addonchooser.AddonChoiceRequest;
import com.braveno.sess.baseencounterpack.Armoury;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * A universe without a game for the encounter tests, with a crewed ship at a star, and waiting on
 * the encounter thread from the test thread.
 */
public class EncounterTesting {
	/**
	 * Bounds every wait, so a hung encounter thread fails the test instead of hanging it.
	 */
	private static final long TIMEOUT_MS = 10000;

	private EncounterTesting() {}

	/** A universe whose ship, with a full crew and 1000 fuel, is at the star of that index; home is explored. */
	public static Universe universe(long seed, int star) {
		// Done before the Universe is made, as in HeadlessGame.
		NebulaGrids.init();
		Universe u = new Universe(null, seed, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		// As a new game starts: home is known.
		u.getStars().get(0).setExplored(true);
		u.getStars().get(0).setVisited(true);
		// The star index chooses where the ship starts; the tests count on the 1000 fuel and the
		// two weapon slots.
		Spaceship s = new ShipBuilder(u, "Kestrel", u.getStars().get(star), 7).fuelUse(1.4).fuel(1000).weaponSlots(2).build();
		s.setCombatShip(Armoury.getPlayerShip("Kestrel", u));
		// The crew uses the universe's seed, so one seed gives one fixed setup.
		for (CrewMember cm : CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, new Random(seed), u)) {
			s.give(cm);
		}
		s.setController(new PlayerShipController(u));
		// Commits the given crew, so they count as current rather than as stacked changes.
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
		// Compares by identity, so a next question with the same text still counts as the answer
		// taken.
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
		// The running flag can drop before the thread ends; joining makes sure it has ended.
		Thread t = u.getEStack().getEncounterThread();
		if (t != null) { t.join(TIMEOUT_MS); }
	}

	/** The first option that starts with one of the prefixes, tried in order. */
	public static String choose(Interaction i, String... prefixes) {
		for (String prefix : prefixes) {
			for (String option : i.getOptions()) {
				if (option.startsWith(prefix)) { return option; }
			}
		}
		throw new AssertionError("No option to choose in: " + String.join(" | ", i.getOptions()) + "\n" + i.getText());
	}

	/**
	 * Answers a question of one option with it, and any other with the option that the first
	 * prefix of the script left to match begins; that prefix is then used up.
	 */
	public static Function<Interaction, String> script(String... prefixes) {
		// Each script copies its prefixes, so every function it returns uses up its own list.
		LinkedList<String> left = new LinkedList<String>(Arrays.asList(prefixes));
		return i -> {
			// A one-option question, such as a message's OK, uses up no prefix.
			if (i.getOptions().length == 1) { return i.getOptions()[0]; }
			String option = choose(i, left.toArray(new String[0]));
			for (String prefix : left) {
				// Removes only the first prefix that matched, so script("A", "A") answers two
				// questions with options starting "A".
				if (option.startsWith(prefix)) { left.remove(prefix); break; }
			}
			return option;
		};
	}

	/** Takes the first addons offered, as few as allowed. */
	public static final Function<AddonChoiceRequest, List<ShipAddon>> FIRST =
			r -> new ArrayList<ShipAddon>(r.addons.subList(0, Math.min(Math.max(r.min, 1), r.addons.size())));

	/** Plays the encounter to its end with the script, taking the first addons offered; returns the texts shown. */
	public static List<String> play(Universe u, Encounter e, String... script) throws InterruptedException {
		return play(u, e, FIRST, script(script));
	}

	/** Plays the encounter to its end, answering questions and choices of addons; returns the texts shown. */
	public static List<String> play(Universe u, Encounter e, Function<AddonChoiceRequest, List<ShipAddon>> pick,
			Function<Interaction, String> answer) throws InterruptedException {
		ArrayList<String> texts = new ArrayList<String>();
		u.getEStack().enqueueEncounter(e);
		u.tick();
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (u.getEncountersAreRunning()) {
			if (System.currentTimeMillis() > end) { fail("The encounter did not end; shown:\n" + String.join("\n---\n", texts)); }
			Interaction i = u.getCurrentInteraction();
			AddonChoiceRequest r = u.getCurrentAddonChoiceRequest();
			// A question is answered before a choice. The text of each is kept for the failure
			// message and the result.
			if (i != null) {
				texts.add(i.getText());
				answer(u, answer.apply(i));
			} else if (r != null) {
				texts.add(r.text);
				u.answerChoice(pick.apply(r));
			} else {
				Thread.sleep(2);
			}
		}
		awaitEncountersDone(u);
		return texts;
	}
}
