package com.braveno.sess;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Makes the crew members of a new game.
 */
public class CrewRoster {
	private CrewRoster() {}

	/**
	 * The crew picked for the player, captain included.
	 */
	public static List<CrewMember> getCrew(String firstName, String lastName, Gender gender, Random r, Universe u) {
		// Filled by a later issue: the generated crew plus the captain.
		return new ArrayList<CrewMember>();
	}

	/**
	 * The candidates the player picks nine crew members from.
	 */
	public static List<CrewMember> getOptions(Universe u, Random r) {
		// Filled by a later issue: the crew candidates.
		return new ArrayList<CrewMember>();
	}

	public static CrewMember getCaptain(String firstName, String lastName, Gender gender, Universe u) {
		// Filled by a later issue: the player as captain.
		return null;
	}

	public static List<CrewMember> getTutorialCrew(Universe u) {
		// Filled by a later issue: the fixed crew of the tutorial.
		return new ArrayList<CrewMember>();
	}
}
