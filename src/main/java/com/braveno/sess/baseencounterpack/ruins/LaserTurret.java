package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: a Laser Turret on the city wall. Taking it down needs an engineer in the
 * landing party; without one, the turret is ruined in the attempt.
 */
public class LaserTurret extends SubEncounter<Ruins> {
	private static final String TAKE = "\"Take it down and bring it aboard.\"";
	private static final String LEAVE = "\"Leave it on the wall.\"";

	public LaserTurret(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Laser Turret", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		CrewMember engineer = parent.partyMember(Skill.ENGINEER);
		myShip().highlightCrew(engineer);
		String choice = interact("On what is left of the city wall, the landing party finds a laser turret, its barrel "
				+ "pointing at the sky. The power cells are dead, but the lens is clean and the mounting looks sound.\n"
				+ "\"Whoever they were shooting at, they stopped a long time ago,\" " + engineer.getFormalName()
				+ " says. \"We could fit this to the ship.\"\n"
				+ "What do you order?",
				TAKE, LEAVE);
		if (choice.equals(TAKE)) {
			// There is no roll here: having the skill always succeeds, and lacking it always ruins
			// the turret.
			if (engineer.hasSkill(Skill.ENGINEER)) {
				// A weapon goes into the cargo hold; the player installs it from there.
				myShip().give((Cargo) Cargos.getLaserTurret());
				message(engineer.getFormalName() + " spends an afternoon with a spanner and some choice words. By "
						+ "evening, the turret is in the cargo hold of the " + shipName() + ", ready to be installed.");
			} else {
				message("Nobody in the landing party is quite sure which bolts hold the turret on. After the third "
						+ "wrong one, the turret slides off the wall and lands lens first in the rubble below. "
						+ "The party returns in silence.");
				// Only a failed attempt costs happiness. Leaving the turret costs nothing.
				changeCrewHappiness(-1, "the smashed turret on " + parent.planetName);
			}
		} else {
			message("The turret stays on the wall, pointing at the sky, as it has for centuries.");
		}
		myShip().clearHighlightCrew();
	}
}
