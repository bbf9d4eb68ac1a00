package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;

import org.junit.jupiter.api.Test;

import java.util.function.Function;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Pod World, Laser Turret, Asteroids, Biospheres, Space Crystal, Space Kittens, Comm Sat,
 * Gloptian Cruiser and Golden Tunnels, each played through one branch that needs no fight. The
 * crew's skills are set so that the skill checks on the way go one known way.
 */
class SkilledCrewBranchesTest {
	/** One run: the encounter, the skill every crew member masters for it, the answers, and the outcome. */
	private static final class Run {
		final String name;
		final Function<Universe, Encounter> encounter;
		final Skill skill;
		final String[] answers;
		final Predicate<Universe> outcome;

		Run(String name, Function<Universe, Encounter> encounter, Skill skill, Predicate<Universe> outcome, String... answers) {
			this.name = name;
			this.encounter = encounter;
			this.skill = skill;
			this.answers = answers;
			this.outcome = outcome;
		}
	}

	@Test
	void eachEncounterReachesItsOutcomeFromItsChoices() throws Exception {
		// A skill of 300 on every crew member sends each skill check one known way. A null skill
		// leaves the generated skills alone. Fuel is compared with ==, so only exact sums such as
		// 1000 + 150 pass.
		Run[] runs = {
			new Run("Pod World", PodWorld::new, Skill.ENGINEER,
					u -> u.myShip().getFuel() == 1000 + 150, "Send a party"),
			new Run("Laser Turret", LaserTurret::new, Skill.COMPUTERS,
					u -> count(u, "Laser Turret") == 1, "Have someone hack"),
			new Run("Asteroids", Asteroids::new, Skill.PILOT,
					u -> count(u, "Space Gold") == 3, "Fly into the belt"),
			new Run("Biospheres", Biospheres::new, null,
					u -> u.getScores().getScore("Science") == 15, "Catalogue", "Let the crew", "Leave"),
			new Run("Space Crystal", SpaceCrystal::new, Skill.ENGINEER,
					u -> count(u, "Space Crystal Shard") == 1 && u.getScores().getScore("Science") == 25,
					"Study", "Cut off a shard"),
			new Run("Space Kittens", SpaceKittens::new, null,
					u -> count(u, "Space Kitten") == 3 && u.myShip().getFuel() == 1000 - 100, "Take the whole litter"),
			new Run("Comm Sat", CommSat::new, Skill.ENGINEER,
					u -> u.getState().get("Fleet HQ") instanceof Organisation
						&& ((Organisation) u.getState().get("Fleet HQ")).getRespect() == 2, "Repair it"),
			new Run("Gloptian Cruiser, gift", u -> { u.myShip().give(Cargos.getGold()); return new GloptianCruiser(u); }, null,
					u -> count(u, "Space Gold") == 0 && u.myShip().getFuel() == 1000 + 150
						&& u.getScores().getScore("Alien relations") == 10 && gloptianRespects(u, 20),
					"Make the obeisance, and offer"),
			new Run("Golden Tunnels", GoldenTunnels::new, Skill.NAVIGATOR,
					u -> count(u, "Space Gold") == 2, "Send a team"),
		};
		for (Run run : runs) {
			Universe u = EncounterTesting.universe(7L, 1);
			// Only the pack's initial state is added, which gives the outcomes their organisations
			// and brood lords. The pack's encounters are not loaded.
			u.getState().putAll(new BaseEncounterPack().getInitialState());
			if (run.skill != null) {
				// The captain gets the skill too.
				for (CrewMember cm : u.myShip().crew.getCurrent()) { cm.setSkill(run.skill, 300); }
			}
			// The encounter is built after the skills are set. The Gloptian case gives its gold
			// here as well.
			Encounter e = run.encounter.apply(u);
			EncounterTesting.play(u, e, run.answers);
			assertFalse(u.isQuitting(), run.name);
			// The run's name in the message shows which encounter failed.
			assertTrue(run.outcome.test(u), run.name + ": outcome not reached");
		}
	}

	private static int count(Universe u, String name) {
		int n = 0;
		// Only cargo counts, not equipment.
		for (Cargo c : u.myShip().cargo.getCurrent()) {
			n += c.getName().equals(name) ? 1 : 0;
		}
		return n;
	}

	/** Whether exactly one brood lord has been met, and has the respect given; the others keep 5. */
	private static boolean gloptianRespects(Universe u, int respect) {
		int met = 0;
		for (String name : BaseEncounterPack.GLOPTIANS) {
			Organisation lord = (Organisation) u.getState().get(name);
			if (lord.getEncountered()) {
				met++;
				if (lord.getRespect() != respect) { return false; }
			} else if (lord.getRespect() != 5) {
				return false;
			}
		}
		// A run that met no lord, or more than one, fails.
		return met == 1;
	}
}
