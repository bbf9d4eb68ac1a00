package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.nemancolony.NemanColony;
import com.braveno.sess.baseencounterpack.ruins.Ruins;
import com.braveno.sess.baseencounterpack.timecapsule.TimeCapsule;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Runs every encounter of the pack, from the pack's own tables, answering each question with its
 * first option or, where that starts a fight (which needs the game window), with the next one;
 * past 20 questions, a loop such as a market is left by the last option.
 */
class EncounterPackTest {
	private static final BaseEncounterPack PACK = new BaseEncounterPack();

	private interface Maker { Encounter make(Universe u) throws Exception; }

	/** Runs the encounter to its end; returns what the game logged meanwhile. */
	private static String run(Maker maker, int option) throws Exception {
		Universe u = EncounterTesting.universe(7, 5);
		u.getEncounters().loadEncounterPack(PACK);
		// Failures are found by reading the log, so System.err is captured here and restored in
		// finally even if play throws.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream old = System.err;
		System.setErr(new PrintStream(log, true));
		try {
			// A one-element array, so the lambda can count the questions asked.
			int[] step = { 0 };
			EncounterTesting.play(u, maker.make(u), EncounterTesting.FIRST, i -> {
				String[] options = i.getOptions();
				// For the first 20 questions, an option past the end becomes the last one; after
				// that the last option is always taken. For example, option 3 with two options
				// picks index 1.
				return options[step[0]++ < 20 ? Math.min(option, options.length - 1) : options.length - 1];
			});
		} finally {
			System.setErr(old);
		}
		return log.toString();
	}

	private static void runToAnEnd(String name, Maker maker) throws Exception {
		String log = run(maker, 0);
		// Tries options 1 to 3 only while the log reports a combat with no game to run it in.
		for (int option = 1; option < 4 && log.contains("No game to run a combat in"); option++) { log = run(maker, option); }
		// The failure message keeps at most 3000 characters of the log.
		assertFalse(log.contains(" failed:"), name + " failed: " + log.substring(0, Math.min(3000, log.length())));
	}

	private static Maker byUniverse(Class<? extends Encounter> c) {
		// Each encounter needs a public constructor that takes only the Universe.
		return u -> c.getConstructor(Universe.class).newInstance(u);
	}

	@Test
	void everyEncounterOfThePackRunsToAnEnd() throws Exception {
		for (Class<? extends Encounter> c : PACK.getRandomEncounters().keySet()) { runToAnEnd(c.getSimpleName(), byUniverse(c)); }
		for (Class<? extends Encounter> c : PACK.getInFlightEncounters().keySet()) { runToAnEnd(c.getSimpleName(), byUniverse(c)); }
		// The first spaceship encounter the pack offers.
		runToAnEnd("Zrapta", u -> {
			Map<Spaceship, Encounter> ships = PACK.getSpaceshipEncounters(u);
			return ships.values().iterator().next();
		});
		// Every sub-encounter table needs its parent listed here; parents.get gives null for any
		// other type.
		Map<SubEncounterManager.Type, Class<? extends Encounter>> parents = Map.of(
				NemanColony.IMMEDIATE, NemanColony.class, Ruins.FINDS, Ruins.class, TimeCapsule.CONTENTS, TimeCapsule.class);
		for (Map.Entry<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> table : PACK.getSubEncounters().entrySet()) {
			for (Class<? extends SubEncounter> c : table.getValue().keySet()) {
				// The first public constructor has to take the universe, the parent and a manager
				// for the table.
				Constructor<?> cons = c.getConstructors()[0];
				runToAnEnd(c.getSimpleName(), u -> {
					Encounter parent = byUniverse(parents.get(table.getKey())).make(u);
					if (parent instanceof Ruins) {
						// A find runs after Ruins has sent its landing party down.
						Field party = Ruins.class.getDeclaredField("party");
						party.setAccessible(true);
						// The first three crew members form the party, so the ship needs at least
						// three aboard.
						party.set(parent, u.myShip().crew.getCurrent().subList(0, 3));
					}
					return (Encounter) cons.newInstance(u, parent, new SubEncounterManager(u, parent, table.getKey()));
				});
			}
		}
	}
}
