package com.braveno.sess.tutorial;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * The encounter that opens the tutorial.
 */
public class StartTutorialEncounter extends Encounter {
	public StartTutorialEncounter(Universe u) {
		super(u, "Start Tutorial", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Start Tutorial encounter.
	}
}
