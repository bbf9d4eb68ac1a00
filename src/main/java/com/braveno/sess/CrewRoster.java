/*
 * Builds the starting crews. getOptions makes sixteen candidates, each with one or two skills and
 * a randomly shifted happiness. getCrew draws nine of them from a fresh call to getOptions, first
 * one per needed skill and then at random, and adds the captain from getCaptain last.
 * getTutorialCrew builds a fixed crew of three plus a named captain without touching any random
 * source. Every draw comes from the Random passed in, so the results depend on its seed and on the
 * order of calls into it.
 */
package com.braveno.sess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Makes the crew members of a new game.
 */
public class CrewRoster {
	/** How many crew members serve under the captain. */
	private static final int CREW_SIZE = 9;

	/**
	 * Skills the generated crew always has a specialist for, in the order they are filled.
	 */
	private static final Skill[] NEEDED_SKILLS = {
		Skill.ENGINEER, Skill.PILOT, Skill.GUNNER, Skill.NAVIGATOR, Skill.DOCTOR, Skill.SENSORS, Skill.COMPUTERS
	};

	/**
	 * No instances are made; every member is static.
	 */
	private CrewRoster() {}

	/**
	 * The crew picked for the player, captain included. One specialist for each needed skill is
	 * drawn first, then the rest at random; the crew keeps the order of the options and the
	 * captain comes last.
	 */
	public static List<CrewMember> getCrew(String firstName, String lastName, Gender gender, Random r, Universe u) {
		// Fresh candidates whose list order decides which specialist pool each draw sees and the
		// order of the returned crew.
		List<CrewMember> options = getOptions(u, r);
		// Members chosen so far; HashSet membership goes through the members' equals and hashCode.
		HashSet<CrewMember> picked = new HashSet<CrewMember>();
		// Skills are handled in NEEDED_SKILLS order, and each later skill only sees candidates not
		// yet picked, so at most seven members are placed in this loop.
		for (Skill s : NEEDED_SKILLS) {
			ArrayList<CrewMember> specialists = new ArrayList<CrewMember>();
			for (CrewMember cm : options) {
				// A candidate counts as a specialist only when the sought skill is first in its
				// getSkills list, so a member who has that skill further down is passed over.
				if (!picked.contains(cm) && cm.getSkills().get(0) == s) { specialists.add(cm); }
			}
			// A skill with no unpicked specialist is skipped without a draw, and its place goes to
			// the random fill below.
			if (!specialists.isEmpty()) {
				picked.add(specialists.get(r.nextInt(specialists.size())));
			}
		}
		// The unpicked candidates, shuffled with r so that the same seed yields the same crew.
		ArrayList<CrewMember> rest = new ArrayList<CrewMember>(options);
		rest.removeAll(picked);
		Collections.shuffle(rest, r);
		// Adds members until nine are picked or the candidates run out. With sixteen options and
		// at most seven picked above, at least two are taken here, for example seven specialists
		// plus two random members.
		for (int i = 0; picked.size() < CREW_SIZE && i < rest.size(); i++) {
			picked.add(rest.get(i));
		}
		// Walking options instead of the HashSet puts the crew in candidate order, since HashSet
		// iteration order is unspecified.
		ArrayList<CrewMember> crew = new ArrayList<CrewMember>();
		for (CrewMember cm : options) {
			if (picked.contains(cm)) { crew.add(cm); }
		}
		// The captain is built rather than drawn, so the list holds up to nine members with the
		// captain last.
		crew.add(getCaptain(firstName, lastName, gender, u));
		return crew;
	}

	/**
	 * The candidates the player picks nine crew members from. Every call makes new crew members;
	 * r only shifts their starting happiness a little.
	 */
	public static List<CrewMember> getOptions(Universe u, Random r) {
		// Each call to member consumes one r.nextInt, so the order of these blocks fixes which
		// random shift each candidate gets.
		ArrayList<CrewMember> l = new ArrayList<CrewMember>();
		CrewMember cm;

		cm = member(u, r, null, "Olusegun", "Adeyemi", Gender.MALE, 5, 0.8, 10, 1.0,
			"Has kept more ageing reactors running than he cares to remember, mostly by shouting at "
			+ "them. Regards the rest of the crew as things that get in the way of maintenance.");
		cm.setSkill(Skill.ENGINEER, 70);
		cm.setSkill(Skill.COMPUTERS, 25);
		// Only this candidate gets the chief engineer property.
		cm.properties.add(CrewMember.IS_CHIEF_ENGINEER);
		l.add(cm);

		cm = member(u, r, null, "Piet", "Vandermolen", Gender.MALE, 15, 1.0, 10, 1.0,
			"A cheerful mechanic who can fix almost anything, given time, tape and a reason. Learned to "
			+ "fly by moving ships around a shipyard, with only two incidents.");
		cm.setSkill(Skill.ENGINEER, 40);
		cm.setSkill(Skill.PILOT, 20);
		l.add(cm);

		cm = member(u, r, null, "Kasia", "Nowak", Gender.FEMALE, 10, 1.0, 10, 0.9,
			"Trained as a sensor technician, then switched to engineering to get away from the sensor "
			+ "technicians. Methodical, quiet, and inclined to label everything.");
		cm.setSkill(Skill.ENGINEER, 50);
		cm.setSkill(Skill.SENSORS, 25);
		l.add(cm);

		cm = member(u, r, "Lt", "Rosa", "Castellanos", Gender.FEMALE, 10, 1.1, 5, 1.2,
			"The best pilot of her year at the academy, as she will tell you. Flies as if the ship were "
			+ "a good deal smaller and a good deal cheaper.");
		cm.setSkill(Skill.PILOT, 70);
		cm.setSkill(Skill.NAVIGATOR, 25);
		l.add(cm);

		cm = member(u, r, null, "Declan", "Moss", Gender.MALE, 15, 1.0, 10, 1.0,
			"A former cargo hauler who took this job for the pay and stayed for the food, which says "
			+ "something about cargo hauling. Steady hands, loose tongue.");
		cm.setSkill(Skill.PILOT, 45);
		cm.setSkill(Skill.GUNNER, 25);
		l.add(cm);

		cm = member(u, r, null, "Tobias", "Wren", Gender.MALE, 5, 0.9, 10, 1.0,
			"A survey scout who spent so long alone in small ships that he finds a crew of ten rather "
			+ "crowded. Good eyes, good reflexes, few words.");
		cm.setSkill(Skill.SENSORS, 40);
		cm.setSkill(Skill.PILOT, 30);
		l.add(cm);

		cm = member(u, r, "Sgt", "Magda", "Vorhees", Gender.FEMALE, 5, 1.0, 15, 1.3,
			"A former Fleet marine with a steady trigger finger and firm views on aliens, none of them "
			+ "printable. Gets on splendidly with humans, provided they agree with her.");
		cm.setSkill(Skill.GUNNER, 60);
		cm.setSkill(Skill.ENGINEER, 15);
		// Only this candidate gets the speciesist property.
		cm.properties.add(CrewMember.SPECIESIST);
		l.add(cm);

		cm = member(u, r, null, "Hiroshi", "Tanabe", Gender.MALE, 10, 0.8, 10, 0.9,
			"Polite, precise and perfectly calm under fire. Keeps a tally of his hits in a small "
			+ "notebook, and will not discuss the misses.");
		cm.setSkill(Skill.GUNNER, 50);
		cm.setSkill(Skill.SENSORS, 20);
		l.add(cm);

		cm = member(u, r, null, "Feodor", "Ilyin", Gender.MALE, 10, 1.0, 5, 1.1,
			"A jack of several trades who has served on more ships than he can name, and on some he "
			+ "would rather not. Useful in a pinch, and pinches seem to follow him around.");
		cm.setSkill(Skill.GUNNER, 35);
		cm.setSkill(Skill.ENGINEER, 30);
		l.add(cm);

		cm = member(u, r, null, "Ingrid", "Solberg", Gender.FEMALE, 5, 0.9, 10, 1.0,
			"Plots courses with the grim patience of someone who was once lost in deep space and did "
			+ "not enjoy it. Double-checks everything, including your orders.");
		cm.setSkill(Skill.NAVIGATOR, 60);
		cm.setSkill(Skill.SENSORS, 30);
		l.add(cm);

		cm = member(u, r, null, "Anand", "Mehta", Gender.MALE, 15, 1.1, 10, 1.0,
			"A mathematician who took up navigation because the numbers are bigger. Talks to the "
			+ "navigation computer, which, he insists, talks back.");
		cm.setSkill(Skill.NAVIGATOR, 40);
		cm.setSkill(Skill.COMPUTERS, 35);
		l.add(cm);

		cm = member(u, r, "Dr", "Julio", "Breitwalz", Gender.MALE, 10, 1.2, 10, 1.0,
			"A xenobiologist and physician who spent two years living with the Thellurm, and speaks of "
			+ "them with great fondness. Patches up humans competently and aliens enthusiastically.");
		cm.setSkill(Skill.DOCTOR, 50);
		cm.setSkill(Skill.SENSORS, 25);
		l.add(cm);

		cm = member(u, r, "Dr", "Amelia", "Okafor", Gender.FEMALE, 5, 0.8, 15, 0.9,
			"A trauma surgeon from the Martian frontier, calm to the point of being unsettling. Her "
			+ "bedside manner is brisk; her stitches are excellent.");
		// The only candidate given a single skill.
		cm.setSkill(Skill.DOCTOR, 70);
		l.add(cm);

		cm = member(u, r, null, "Noor", "Haddad", Gender.FEMALE, 20, 1.1, 5, 1.0,
			"A ship's medic who qualified last spring and has not yet lost her sense of wonder, or a "
			+ "patient. Reads medical journals at breakfast, aloud.");
		cm.setSkill(Skill.DOCTOR, 35);
		cm.setSkill(Skill.COMPUTERS, 20);
		l.add(cm);

		cm = member(u, r, null, "Yusuf", "Demir", Gender.MALE, 10, 1.0, 10, 1.0,
			"Can pick a cloaked ship out of sensor haze at forty light-seconds, and a lie out of a "
			+ "conversation at four metres. Rarely says which he finds more useful.");
		cm.setSkill(Skill.SENSORS, 60);
		cm.setSkill(Skill.NAVIGATOR, 20);
		l.add(cm);

		cm = member(u, r, null, "Lena", "Hartmann", Gender.FEMALE, 5, 1.0, 5, 1.2,
			"A systems specialist with a past she calls consultancy and Fleet security describes at "
			+ "some length. Good at getting into other people's computers, and at keeping them out of "
			+ "ours.");
		cm.setSkill(Skill.COMPUTERS, 65);
		cm.setSkill(Skill.SENSORS, 15);
		l.add(cm);

		// Sixteen candidates in all, more than the nine getCrew picks.
		return l;
	}

	/**
	 * The player, with the isCaptain property. The captain's mood does not change.
	 */
	public static CrewMember getCaptain(String firstName, String lastName, Gender gender, Universe u) {
		// Uses the titled constructor with the fixed title "Captain". Unlike member, this applies
		// no random shift and attaches no CrewTalk encounter.
		CrewMember cm = new CrewMember(u, "Captain", firstName, lastName, gender, 10, 0.0, 20, 0.0,
			"Newly given command of a ship and a mission, and keen to bring both back. Knows enough "
			+ "navigation and piloting to be dangerous.");
		cm.setSkill(Skill.NAVIGATOR, 35);
		cm.setSkill(Skill.PILOT, 25);
		// IS_CAPTAIN is the property that Encounter.captain and randomCrew look for.
		cm.properties.add(CrewMember.IS_CAPTAIN);
		return cm;
	}

	/**
	 * Captain James Quine with an engineer, a pilot and a gunner.
	 */
	public static List<CrewMember> getTutorialCrew(Universe u) {
		// Built directly with the constructors, so no random source is used and no CrewTalk
		// encounter is attached.
		ArrayList<CrewMember> l = new ArrayList<CrewMember>();
		CrewMember cm;

		cm = new CrewMember(u, "Ella", "Brandt", Gender.FEMALE, 10, 1.0, 10, 1.0,
			"The ship's engineer, who has read the manual twice and would like you to read it once.");
		cm.setSkill(Skill.ENGINEER, 50);
		l.add(cm);

		cm = new CrewMember(u, "Marco", "Ruiz", Gender.MALE, 10, 1.0, 10, 1.0,
			"A pilot who has flown this route a dozen times and finds it a little dull. He hopes you will "
			+ "fix that.");
		cm.setSkill(Skill.PILOT, 50);
		l.add(cm);

		// The only tutorial member given an explicit title.
		cm = new CrewMember(u, "Sgt", "Ada", "Kowalczyk", Gender.FEMALE, 10, 1.0, 10, 1.0,
			"A gunner who treats every target practice as a personal grudge. The targets have yet to win.");
		cm.setSkill(Skill.GUNNER, 50);
		l.add(cm);

		// The captain comes last, as in getCrew.
		l.add(getCaptain("James", "Quine", Gender.MALE, u));
		return l;
	}

	/**
	 * A candidate crew member, with the title given or (when null) the one picked by gender, and a
	 * CrewTalk encounter. The starting happiness moves by up to 5 either way.
	 */
	private static CrewMember member(Universe u, Random r, String title, String firstName, String lastName, Gender gender, int happiness, double happinessChangeMultiplier, int respect, double respectChangeMultiplier, String description) {
		// nextInt(11) gives 0 to 10, so the shift runs from -5 to +5. A base of 15 can become
		// anything from 10 to 20; for example, a draw of 2 gives 15 + 2 - 5 = 12.
		happiness += r.nextInt(11) - 5;
		// A null title selects the constructor that takes no title.
		CrewMember cm = title == null
			? new CrewMember(u, firstName, lastName, gender, happiness, happinessChangeMultiplier, respect, respectChangeMultiplier, description)
			: new CrewMember(u, title, firstName, lastName, gender, happiness, happinessChangeMultiplier, respect, respectChangeMultiplier, description);
		// Talk in the crew window: they tell the captain how they feel.
		cm.setEncounter(new CrewTalk(u, cm));
		return cm;
	}
}
