package com.braveno.sess;

/**
 * How long a mission lasts. The player ship starts with fuelQuantity units of fuel, and the
 * mission ends when it is used up. The tutorial ship, which uses 1.6 fuel per unit of distance,
 * starts with 1000.
 */
public enum MissionLength {
	/**
	 * The tutorial ship, at 1.6 fuel per unit, gets 625 units of distance from 1000 fuel.
	 */
	SHORT("Short mission", 1000),
	MEDIUM("Medium mission", 1750),
	LONG("Long mission", 2500);

	/** Shown on the game setup screen. */
	public final String name;
	/** Fuel the player ship starts with. */
	public final int fuelQuantity;

	private MissionLength(String name, int fuelQuantity) {
		this.name = name;
		this.fuelQuantity = fuelQuantity;
	}
}
