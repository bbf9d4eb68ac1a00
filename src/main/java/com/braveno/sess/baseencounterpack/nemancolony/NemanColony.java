package com.braveno.sess.baseencounterpack.nemancolony;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.awt.image.BufferedImage;

/**
 * Random encounter of the base pack: a Neman colony. On landing, a sub-encounter from the
 * IMMEDIATE table may fire; it stays in immediateEncounter while it is to fire again.
 */
public class NemanColony extends Encounter {
	public static final SubEncounterManager.Type IMMEDIATE = new SubEncounterManager.Type("Neman colony immediate");

	/**
	 * How big the colony is. A small colony cannot repair a ship's hull.
	 */
	public enum Size { SMALL, LARGE }

	Size size;
	String planetName;
	BufferedImage picture;
	/**
	 * The sub-encounter that fires on landing, or null when none is pending.
	 */
	SubEncounter<NemanColony> immediateEncounter;
	/**
	 * Set by a sub-encounter when the player's ship is to leave the colony at once.
	 */
	boolean leaveNow;

	public NemanColony(Universe u) {
		super(u, "Neman Colony", 0);
	}

	public Organisation getNemans() {
		return (Organisation) getState().get(BaseEncounterPack.NEMANS);
	}

	public void r() throws InterruptedException {
		// Filled by a later issue: the story of the Neman Colony encounter.
	}
}
