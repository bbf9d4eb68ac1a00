package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Assassin Bot.
 */
public class AssassinBot extends Encounter {
	public AssassinBot(Universe u) {
		super(u, "Assassin Bot", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Assassin Bot encounter.
	}
}
