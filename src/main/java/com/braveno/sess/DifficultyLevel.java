package com.braveno.sess;

/**
 * How hard a game is. Values that depend on the level (such as the number of enemies) are given
 * per level in the order of the constants here, so CHALLENGING comes last although it lies between
 * NORMAL and HARD.
 */
public enum DifficultyLevel {
	/**
	 * Arguments: display name, score multiplier, its text, fuel used per unit of distance, and
	 * space gold cargo items at the start.
	 */
	EASY("Easy", 0.5, "1/2", 1.2, 4),
	NORMAL("Normal", 1.0, "1", 1.4, 2),
	HARD("Hard", 2.0, "2", 1.8, 0),
	/**
	 * Per-level values elsewhere follow this declaration order, so reordering or inserting a
	 * constant shifts them all.
	 */
	CHALLENGING("Challenging", 1.5, "1.5", 1.6, 1);

	/** Shown on the game setup and score screens. */
	public final String name;
	/** The final score is the raw total times this. */
	public final double scoreMultiplier;
	/** scoreMultiplier as shown on the score screen. */
	public final String scoreMultText;
	/** Fuel the player ship uses per unit of distance; higher means less fuel-efficient. */
	public final double fuelEfficiency;
	/** Number of space gold cargo items the player ship starts with. */
	public final int amountOfSpaceGold;

	private DifficultyLevel(String name, double scoreMultiplier, String scoreMultText, double fuelEfficiency, int amountOfSpaceGold) {
		this.name = name;
		this.scoreMultiplier = scoreMultiplier;
		this.scoreMultText = scoreMultText;
		this.fuelEfficiency = fuelEfficiency;
		this.amountOfSpaceGold = amountOfSpaceGold;
	}
}
