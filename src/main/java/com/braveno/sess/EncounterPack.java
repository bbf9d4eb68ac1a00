package com.braveno.sess;

import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.util.Collection;
import java.util.Map;

/**
 * A content pack: weighted encounter tables, initial state entries and extra ships with their
 * encounters.
 */
public interface EncounterPack {
	/**
	 * Encounters found at stars, with their weights.
	 */
	Map<Class<? extends Encounter>, Integer> getRandomEncounters();

	/**
	 * Encounters that happen while flying, with their weights.
	 */
	Map<Class<? extends Encounter>, Integer> getInFlightEncounters();

	/**
	 * Put into the universe state when the pack is loaded.
	 */
	Map<String, Object> getInitialState();

	/**
	 * Entries with a null ship or a null encounter are skipped when the pack is loaded.
	 */
	Map<Spaceship, Encounter> getSpaceshipEncounters(Universe u);

	/**
	 * Null entries are skipped. The others are added to the universe when the pack is loaded.
	 */
	Collection<Spaceship> getSpaceships(Universe u);

	/**
	 * These weights are added to those of other packs for the same type and class.
	 */
	Map<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> getSubEncounters();
}
