/*
 * Checks the crew roster against a universe built from seed 1 with no game. The same Random seed
 * yields the same names, each seed from 0 to 19 yields ten members with exactly one captain and at
 * least one engineer, and the pool of options holds a named doctor and a speciesist member.
 */
package com.braveno.sess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class CrewRosterTest {
	/**
	 * Each call builds a fresh universe from the same arguments, so no test sees crew state left
	 * by another.
	 */
	private static Universe universe() {
		return new Universe(null, 1L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
	}

	private static List<String> names(List<CrewMember> crew) {
		ArrayList<String> names = new ArrayList<String>();
		for (CrewMember cm : crew) { names.add(cm.getName()); }
		return names;
	}

	@Test
	void sameSeedGivesSameCrew() {
		Universe u = universe();
		// Two generators seeded with 42 give the same sequence of draws, so equal name lists show
		// that the crew depends only on the Random and the fixed arguments.
		List<CrewMember> a = CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, new Random(42), u);
		List<CrewMember> b = CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, new Random(42), u);
		assertEquals(names(a), names(b));
	}

	@Test
	void crewIsNineAndOneCaptainWithAnEngineer() {
		Universe u = universe();
		for (long seed = 0; seed < 20; seed++) {
			List<CrewMember> crew = CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, new Random(seed), u);
			// Ten is the nine crew plus the one captain counted below.
			assertEquals(10, crew.size());
			int captains = 0;
			boolean engineer = false;
			for (CrewMember cm : crew) {
				if (cm.properties.contains(CrewMember.IS_CAPTAIN)) { captains++; }
				// The OR keeps engineer true once any member has the skill.
				engineer = engineer || cm.hasSkill(Skill.ENGINEER);
			}
			assertEquals(1, captains);
			assertTrue(engineer);
		}
	}

	@Test
	void optionsHoldTheCrewEncountersNeed() {
		List<CrewMember> options = CrewRoster.getOptions(universe(), new Random(7));
		assertTrue(names(options).contains("Dr Julio Breitwalz"));
		boolean speciesist = false;
		for (CrewMember cm : options) {
			speciesist = speciesist || cm.properties.contains(CrewMember.SPECIESIST);
		}
		assertTrue(speciesist);
	}
}
