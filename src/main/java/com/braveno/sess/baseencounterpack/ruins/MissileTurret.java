/*
 * Offers the landing party a turret and its missiles, with three answers compared against the
 * constants below. Leaving returns at once. Both other answers give the same number of missiles,
 * and only BOTH adds the turret as cargo.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Cargo;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: a Missile Turret with missiles in its magazine. The player takes the
 * missiles, the turret as well, or nothing.
 */
public class MissileTurret extends SubEncounter<Ruins> {
	private static final String MISSILES = "\"Take the missiles.\"";
	private static final String BOTH = "\"Take the missiles and the launcher.\"";
	private static final String LEAVE = "\"Leave it all where it is.\"";

	public MissileTurret(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Missile Turret", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		// Whatever diff returns for these four arguments is used twice: in the text the player
		// reads, and as the loop bound below. So the count shown always matches the number of
		// missiles given.
		int missiles = diff(3, 2, 2, 1);
		String choice = interact("In a bunker at the edge of the ruins, the landing party finds a missile turret and, "
				+ "in its magazine, " + missiles + " missiles. By some cosmic coincidence, or by a design that "
				+ "nobody cares to think about, they would fit the launcher of the " + shipName() + ".\n"
				+ "What do you order?",
				MISSILES, BOTH, LEAVE);
		if (choice.equals(LEAVE)) {
			message("You leave the bunker as you found it. Missiles older than your species are best left to "
					+ "somebody else.");
			return;
		}
		for (int i = 0; i < missiles; i++) {
			myShip().give(Cargos.getNuclearMissile(getUniverse()));
		}
		// A MISSILES answer gets the missiles only; the turret is the one extra item that BOTH
		// adds.
		if (choice.equals(BOTH)) {
			// A weapon goes into the cargo hold; the player installs it from there.
			myShip().give((Cargo) Cargos.getMissileTurret(getUniverse()));
			message("The landing party hauls the missiles and the turret up to the " + shipName() + ", very slowly "
					+ "and without any jokes.");
		} else {
			message("The landing party hauls the missiles up to the " + shipName() + ", very slowly and without "
					+ "any jokes.");
		}
	}
}
