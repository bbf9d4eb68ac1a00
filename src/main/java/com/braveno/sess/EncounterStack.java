package com.braveno.sess;

import java.util.LinkedList;

/**
 * The queue of encounters waiting to run on the encounter thread.
 */
public class EncounterStack {
	private final Universe u;
	private final LinkedList<Encounter> queue = new LinkedList<Encounter>();

	public EncounterStack(Universe u) {
		this.u = u;
	}

	public synchronized void enqueueEncounter(Encounter e) {
		queue.add(e);
	}

	/**
	 * Queues the encounter of a crew member or cargo item the player talks to or uses.
	 */
	public synchronized void enqueueAddonEncounter(ShipAddon addon) {
		if (addon.getEncounter() != null) { queue.add(addon.getEncounter()); }
	}

	/**
	 * Null while no encounter thread runs.
	 */
	public synchronized Thread getEncounterThread() {
		// Filled by a later issue: the thread that runs the queued encounters.
		return null;
	}
}
