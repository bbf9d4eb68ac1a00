package com.braveno.sess;

/**
 * A badge of one type. Skill badges carry a level from 0 (trainee) to 4 (master); the others
 * have level 0. Badges sort by type, then by level.
 */
public class SkillBadge implements Badge, Comparable<SkillBadge> {
	/**
	 * Indexed by level 0 to 4, and level 1 has no prefix. A levelled badge outside that range
	 * makes getDescription throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] LEVEL_NAMES = { "Trainee ", "", "Experienced ", "Expert ", "Master " };
	private final SkillBadgeType type;
	private final int level;

	public SkillBadge(SkillBadgeType type, int level) {
		this.type = type;
		this.level = level;
	}

	public SkillBadge(SkillBadgeType type) {
		this(type, 0);
	}

	@Override
	public String getImagePath() { return type.getImagePath(); }

	@Override
	public int getLevel() { return level; }

	@Override
	public boolean hasLevels() { return type.hasLevels(); }

	/**
	 * For example a level 3 PILOT badge gives "Expert Pilot"; level 1 gives plain "Pilot".
	 */
	@Override
	public String getDescription() {
		return type.hasLevels() ? LEVEL_NAMES[level] + type.getDescription() : type.getDescription();
	}

	@Override
	public int compareTo(SkillBadge o) {
		// Ordinals are small, so the difference cannot overflow, and the type order follows
		// SkillBadgeType's declaration.
		if (type != o.type) { return type.ordinal() - o.type.ordinal(); }
		return level - o.level;
	}
}
