package com.braveno.sess;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * The queue of encounters waiting to run, and the encounter thread that runs them one after
 * another. The thread is started by tick (on the render tick) when encounters are queued, and
 * ends when the queue is empty. An exception from an encounter is logged and the next one runs.
 */
public class EncounterStack {
	private final Universe u;
	private final LinkedList<Encounter> queue = new LinkedList<Encounter>();
	private Thread encounterThread;
	private Encounter running;

	public EncounterStack(Universe u) {
		this.u = u;
	}

	/**
	 * Queues the encounter behind those of the same or higher priority. It starts on a later
	 * tick, once those before it are done.
	 */
	public synchronized void enqueueEncounter(Encounter e) {
		// Walks back from the end to the last entry with priority at least e's, and e goes right
		// after it. Higher priorities run first, and equal ones keep their arrival order. If no
		// such entry exists, the iterator ends at the start and e goes first.
		ListIterator<Encounter> it = queue.listIterator(queue.size());
		while (it.hasPrevious()) {
			if (it.previous().getPriority() >= e.getPriority()) {
				// previous() stepped onto that entry; next() steps back over it so that add puts e
				// after it.
				it.next();
				break;
			}
		}
		it.add(e);
	}

	/**
	 * Queues the encounter of a crew member or cargo item the player talks to or uses. Nothing
	 * can be started while another encounter runs or waits, so then (and for an addon without an
	 * encounter, or with a killed one) this does nothing and returns false.
	 */
	public synchronized boolean enqueueAddonEncounter(ShipAddon addon) {
		Encounter e = addon.getEncounter();
		if (e == null || e.isKilled() || isBusy()) { return false; }
		enqueueEncounter(e);
		return true;
	}

	/**
	 * Null while no encounter thread runs.
	 */
	public synchronized Thread getEncounterThread() {
		return encounterThread;
	}

	/**
	 * Whether an encounter runs or waits in the queue.
	 */
	synchronized boolean isBusy() {
		return running != null || !queue.isEmpty();
	}

	/**
	 * Starts the encounter thread if encounters are queued and it is not running.
	 */
	synchronized void tick() {
		// A set thread means one is running. It clears itself in finish, under this lock.
		if (encounterThread != null || queue.isEmpty() || u.isQuitting()) { return; }
		encounterThread = new Thread(this::runQueue, "EncounterThread");
		// Daemon, so a running encounter does not keep the program alive.
		encounterThread.setDaemon(true);
		encounterThread.start();
	}

	private void runQueue() {
		while (true) {
			Encounter e;
			synchronized (this) {
				if (queue.isEmpty() || u.isQuitting()) {
					finish();
					return;
				}
				// Removing the encounter and setting running under one lock means isBusy never
				// sees an empty queue with nothing running in between.
				e = queue.removeFirst();
				running = e;
			}
			try {
				e.run();
			} catch (InterruptedException ex) {
				// The game is ending: what is queued is dropped.
				synchronized (this) {
					queue.clear();
					finish();
				}
				return;
			} catch (Throwable t) {
				u.getLogger().log("Encounter " + e + " failed:");
				u.getLogger().log(t);
			} finally {
				synchronized (this) { running = null; }
				// This runs even after a failed encounter, so the screen catches up either way.
				if (u.getGame() != null) { u.getGame().requestFullUpdateInFuture(); }
			}
		}
	}

	private synchronized void finish() {
		running = null;
		encounterThread = null;
	}
}
