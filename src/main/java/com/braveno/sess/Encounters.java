package com.braveno.sess;

import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The encounter packs of a game, with their tables merged (weights of a class in several packs
 * add up), and what triggers their encounters:
 * - arriving at an unexplored star picks a random encounter for it by weight; the star keeps it,
 *   and arriving there again runs it again until it is killed;
 * - flying has a chance of an in-flight encounter, on average one per IN_FLIGHT_DISTANCE map
 *   units; the class of a killed one is not picked again;
 * - coming within SHIP_ENCOUNTER_DISTANCE of a pack's ship runs that ship's encounter, once per
 *   approach, until it is killed.
 */
public class Encounters {
	/** Map units flown per in-flight encounter, on average: a few hops. */
	static final double IN_FLIGHT_DISTANCE = 900;
	/** How near the player's ship must come to another ship to meet it, in map units. */
	static final double SHIP_ENCOUNTER_DISTANCE = 30;

	private final Universe u;
	private final List<EncounterPack> packs = new ArrayList<EncounterPack>();
	private final Map<Class<? extends Encounter>, Integer> randomEncounters = new HashMap<Class<? extends Encounter>, Integer>();
	private final Map<Class<? extends Encounter>, Integer> inFlightEncounters = new HashMap<Class<? extends Encounter>, Integer>();
	private final Map<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> subEncounters = new HashMap<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>>();
	private final Map<Spaceship, Encounter> shipEncounters = new LinkedHashMap<Spaceship, Encounter>();
	/** The encounter each explored star keeps. */
	private final Map<Star, Encounter> starEncounters = new HashMap<Star, Encounter>();
	/** Ships the player's ship is near at the moment; each is met again only after leaving. */
	private final Set<Spaceship> shipsNear = new HashSet<Spaceship>();
	private final Set<Class<?>> killedClasses = new HashSet<Class<?>>();

	public Encounters(Universe u) {
		this.u = u;
	}

	/**
	 * The pack's initial state entries go into the universe state, its ships into the universe,
	 * and its tables are kept.
	 */
	public synchronized void loadEncounterPack(EncounterPack pack) {
		packs.add(pack);
		u.getState().putAll(pack.getInitialState());
		merge(randomEncounters, pack.getRandomEncounters());
		merge(inFlightEncounters, pack.getInFlightEncounters());
		for (Map.Entry<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> e : pack.getSubEncounters().entrySet()) {
			if (!subEncounters.containsKey(e.getKey())) {
				subEncounters.put(e.getKey(), new HashMap<Class<? extends SubEncounter>, Integer>());
			}
			merge(subEncounters.get(e.getKey()), e.getValue());
		}
		for (Spaceship s : pack.getSpaceships(u)) {
			if (s != null) { u.addShip(s); }
		}
		for (Map.Entry<Spaceship, Encounter> e : pack.getSpaceshipEncounters(u).entrySet()) {
			if (e.getKey() != null && e.getValue() != null) { shipEncounters.put(e.getKey(), e.getValue()); }
		}
	}

	/**
	 * Weights of a key add up. For example, a class with 3 in one pack and 2 in another ends at 5.
	 */
	private static <K> void merge(Map<K, Integer> into, Map<? extends K, Integer> from) {
		for (Map.Entry<? extends K, Integer> e : from.entrySet()) {
			Integer old = into.get(e.getKey());
			into.put(e.getKey(), (old == null ? 0 : old) + e.getValue());
		}
	}

	/**
	 * The sub-encounter table of the type, without the classes of killed sub-encounters. Empty
	 * when no pack has a table for it.
	 */
	public synchronized Map<Class<? extends SubEncounter>, Integer> getSubEncounters(SubEncounterManager.Type type) {
		HashMap<Class<? extends SubEncounter>, Integer> table = new HashMap<Class<? extends SubEncounter>, Integer>();
		if (subEncounters.containsKey(type)) { table.putAll(subEncounters.get(type)); }
		// Removing keys from the copy leaves the merged table as it is.
		table.keySet().removeAll(killedClasses);
		return table;
	}

	/**
	 * Picks a key with a chance in proportion to its weight; keys of weight 0 or less are never
	 * picked. Null for an empty table or one with no positive weight. The keys are taken in the
	 * order of their names, so a seeded Random gives the same pick every time.
	 */
	public static <T> T pickWeighted(Map<T, Integer> weights, Random r) {
		ArrayList<Map.Entry<T, Integer>> entries = new ArrayList<Map.Entry<T, Integer>>();
		// Summed as a long, so many large int weights cannot overflow.
		long total = 0;
		for (Map.Entry<T, Integer> e : weights.entrySet()) {
			if (e.getValue() != null && e.getValue() > 0) {
				entries.add(e);
				total += e.getValue();
			}
		}
		if (total == 0) { return null; }
		// HashMap order depends on hash codes, which may differ between runs. Sorting by name is
		// what makes a seeded pick repeatable.
		Collections.sort(entries, (a, b) -> String.valueOf(a.getKey()).compareTo(String.valueOf(b.getKey())));
		// Example: weights A=1 and B=3 give a total of 4. A roll of 0 picks A, and rolls 1 to 3
		// pick B.
		long roll = (long) (r.nextDouble() * total);
		for (Map.Entry<T, Integer> e : entries) {
			roll -= e.getValue();
			if (roll < 0) { return e.getKey(); }
		}
		// Reached only if the product rounds up to total.
		return entries.get(entries.size() - 1).getKey();
	}

	/**
	 * Called when the player's ship reaches a star. An unexplored star gets a random encounter and
	 * becomes explored; the star's encounter, unless killed, is queued.
	 */
	synchronized void shipArrived(Star s) {
		if (!s.isExplored()) {
			// Set before the pick, so a star whose pick is null or fails stays without an
			// encounter and never gets another.
			s.setExplored(true);
			Class<? extends Encounter> c = pickWeighted(randomEncounters, u.getRandom());
			Encounter e = c == null ? null : instantiate(c);
			if (e != null) { starEncounters.put(s, e); }
		}
		Encounter e = starEncounters.get(s);
		if (e != null && !e.isKilled()) { u.getEStack().enqueueEncounter(e); }
	}

	/**
	 * Called for each stretch the player's ship flies without reaching a star; may queue an
	 * in-flight encounter.
	 */
	synchronized void shipFlew(double distance) {
		// The chance per stretch is distance / IN_FLIGHT_DISTANCE. For example, 90 units gives
		// 10%, and 900 or more always passes this check. Killed classes are removed only
		// afterwards, so the pick can still come out null.
		if (inFlightEncounters.isEmpty() || u.getRandom().nextDouble() >= distance / IN_FLIGHT_DISTANCE) { return; }
		HashMap<Class<? extends Encounter>, Integer> table = new HashMap<Class<? extends Encounter>, Integer>(inFlightEncounters);
		table.keySet().removeAll(killedClasses);
		Class<? extends Encounter> c = pickWeighted(table, u.getRandom());
		Encounter e = c == null ? null : instantiate(c);
		if (e != null) { u.getEStack().enqueueEncounter(e); }
	}

	/**
	 * Queues the encounter of each pack ship that the player's ship has just come near.
	 */
	synchronized void checkShips(Spaceship mine) {
		for (Map.Entry<Spaceship, Encounter> e : shipEncounters.entrySet()) {
			Spaceship other = e.getKey();
			// The player's own ship never counts as near itself.
			boolean near = other != mine && other.getPosition().distance(mine.getPosition()) <= SHIP_ENCOUNTER_DISTANCE;
			if (!near) {
				shipsNear.remove(other);
			} else if (shipsNear.add(other) && !e.getValue().isKilled()) {
				u.getEStack().enqueueEncounter(e.getValue());
			}
		}
	}

	/**
	 * Called by Encounter.kill.
	 */
	synchronized void killed(Encounter e) {
		// Recorded by class, so every instance of the class leaves the in-flight and sub-encounter
		// tables. Star and ship encounters check their own instance.
		killedClasses.add(e.getClass());
	}

	/**
	 * Made through the constructor that takes the Universe; null (and a log line) if that fails.
	 */
	private Encounter instantiate(Class<? extends Encounter> c) {
		try {
			// A class without a public constructor taking a Universe fails here and gives null.
			return c.getConstructor(Universe.class).newInstance(u);
		} catch (Exception ex) {
			u.getLogger().log("Could not make encounter " + c.getName() + ":");
			u.getLogger().log(ex);
			return null;
		}
	}
}
