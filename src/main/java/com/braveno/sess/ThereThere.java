package com.braveno.sess;

/**
 * In-flight encounter: There There.
 */
public class ThereThere extends Encounter {
	public ThereThere(Universe u) {
		super(u, "There There", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the There There encounter.
	}
}
