package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * Random encounter of the base pack: Prayer Monkeys.
 */
public class PrayerMonkeys extends Encounter {
	public PrayerMonkeys(Universe u) {
		super(u, "Prayer Monkeys", 0);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Prayer Monkeys encounter.
	}
}
