package com.braveno.sess;

/**
 * The kinds of badge a crew member can show: one per skill (with levels), the captain and
 * passenger marks, and the mood emoticons. The declaration order is the order badges are sorted
 * in.
 */
public enum SkillBadgeType {
	/**
	 * Captain and passenger marks sort ahead of skills, and moods after them.
	 */
	CAPTAIN("Captain", false),
	PASSENGER("Passenger", false),
	COMPUTERS("Computer Specialist", true),
	DOCTOR("Doctor", true),
	ENGINEER("Engineer", true),
	GUNNER("Gunner", true),
	NAVIGATOR("Navigator", true),
	PILOT("Pilot", true),
	SENSORS("Sensors Specialist", true),
	VERY_UNHAPPY("Very unhappy", false),
	UNHAPPY("Unhappy", false),
	NEUTRAL("Neutral", false),
	HAPPY("Happy", false),
	VERY_HAPPY("Very happy", false),
	/**
	 * Every constant needs an image named after it in lower case, since getImagePath builds the
	 * path from name().
	 */
	DEAD("Dead", false);

	private final String description;
	private final boolean hasLevels;

	private SkillBadgeType(String description, boolean hasLevels) {
		this.description = description;
		this.hasLevels = hasLevels;
	}

	public String getDescription() { return description; }

	public boolean hasLevels() { return hasLevels; }

	/**
	 * For example PILOT gives "badges/pilot.png".
	 */
	public String getImagePath() { return "badges/" + name().toLowerCase() + ".png"; }
}
