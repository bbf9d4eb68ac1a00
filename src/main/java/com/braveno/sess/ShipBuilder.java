package com.braveno.sess;

/**
 * Builds a spaceship step by step. Values not given default to 0.
 */
public class ShipBuilder {
	private final Universe u;
	private final String name;
	private final Star star;
	private final double speed;
	private int scanRange;
	private int combat;
	private double fuelUse;
	private double fuel;
	private int weaponSlots;

	/**
	 * @param star where the ship starts
	 * @param speed the ship's speed in normal space
	 */
	public ShipBuilder(Universe u, String name, Star star, int speed) {
		this.u = u;
		this.name = name;
		this.star = star;
		// The int speed is widened to double for the Spaceship constructor.
		this.speed = speed;
	}

	public ShipBuilder scan(int scanRange) {
		this.scanRange = scanRange;
		return this;
	}

	public ShipBuilder combat(int combat) {
		this.combat = combat;
		return this;
	}

	/**
	 * Fuel used per unit of distance.
	 */
	public ShipBuilder fuelUse(double fuelUse) {
		this.fuelUse = fuelUse;
		return this;
	}

	public ShipBuilder fuel(double fuel) {
		this.fuel = fuel;
		return this;
	}

	public ShipBuilder weaponSlots(int weaponSlots) {
		this.weaponSlots = weaponSlots;
		return this;
	}

	public Spaceship build() {
		// Each call builds a new ship from the current values, so the builder may be reused. A
		// setter called twice keeps the last value.
		return new Spaceship(u, name, star, speed, scanRange, combat, fuelUse, fuel, weaponSlots);
	}
}
