package com.braveno.sess;

/**
 * A crew skill. The declaration order breaks ties when skills of equal level are sorted.
 */
public enum Skill {
	/**
	 * Each skill points to the badge type of the same name, which gives its badge text and image.
	 */
	COMPUTERS("Computers", SkillBadgeType.COMPUTERS),
	DOCTOR("Doctor", SkillBadgeType.DOCTOR),
	ENGINEER("Engineer", SkillBadgeType.ENGINEER),
	GUNNER("Gunner", SkillBadgeType.GUNNER),
	NAVIGATOR("Navigator", SkillBadgeType.NAVIGATOR),
	PILOT("Pilot", SkillBadgeType.PILOT),
	SENSORS("Sensors", SkillBadgeType.SENSORS);

	private final String name;
	private final SkillBadgeType badgeType;

	private Skill(String name, SkillBadgeType badgeType) {
		this.name = name;
		this.badgeType = badgeType;
	}

	public String getName() { return name; }

	public SkillBadgeType getBadgeType() { return badgeType; }
}
