package com.braveno.sess;

/**
 * In-flight encounter: the crew mutinies.
 */
public class MutinyEncounter extends Encounter {
	public MutinyEncounter(Universe u) {
		super(u, "Mutiny", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Mutiny encounter.
	}
}
