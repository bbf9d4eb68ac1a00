/*
 * Shows the landing party's gunner a sealed weapon and lets the player take it or leave it. Taking
 * calls kill, gives the laser as cargo and raises the gunner's happiness by 5; leaving lowers it
 * by 2. The gunner is highlighted for the whole scene, and the highlight is cleared at the end on
 * both paths.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: a Plasma Laser in a sealed armoury. There is only one: once taken, it is
 * not found again.
 */
public class PlasmaLaser extends SubEncounter<Ruins> {
	private static final String TAKE = "\"Bring it aboard.\"";
	private static final String LEAVE = "\"Leave it. Some doors are sealed for a reason.\"";

	public PlasmaLaser(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Plasma Laser", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		// partyMember falls back on the first member of the party. Ruins runs a find only once the
		// party is non-empty, so a gunner is found even when nobody has the skill.
		CrewMember gunner = parent.partyMember(Skill.GUNNER);
		myShip().highlightCrew(gunner);
		String choice = interact("Behind a door that took the landing party an hour to open, they find an armoury. Most "
				+ "of it has rusted to nothing, but on a cradle at the back rests a long, finned weapon, sealed in a "
				+ "stasis field.\n"
				+ "\"That's a plasma laser, " + Sir() + ",\" " + gunner.getFormalName() + " breathes. \"A ship's "
				+ "gun. I've only ever seen pictures.\"\n"
				+ "What do you order?",
				TAKE, LEAVE);
		if (choice.equals(TAKE)) {
			// Only this branch calls kill; the leave branch finishes without it.
			kill();
			// A weapon goes into the cargo hold; the player installs it from there.
			myShip().give((Cargo) Cargos.getPlasmaLaser());
			message("The stasis field gives way with a sigh. The plasma laser is carried up to the " + shipName()
					+ " on the shoulders of the landing party, with " + gunner.getFormalName() + " fussing over "
					+ "every step.");
			gunner.changeHappiness(5, "the plasma laser found on " + parent.planetName);
		} else {
			message("You leave the armoury sealed. " + gunner.getFormalName() + " looks back at the door more than once.");
			gunner.changeHappiness(-2, "the plasma laser left on " + parent.planetName);
		}
		myShip().clearHighlightCrew();
	}
}
