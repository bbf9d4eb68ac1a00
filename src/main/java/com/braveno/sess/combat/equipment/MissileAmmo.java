/*
 * Describes one kind of missile ammunition: the launcher name it belongs to, its graphics, damage,
 * speed, computer security and range, all fixed at construction.
 */
package com.braveno.sess.combat.equipment;

import com.braveno.sess.gui.ShipGraphics;

public class MissileAmmo extends CombatEquipment {
	private final String launcherName;

	public String getLauncherName() {
		return launcherName;
	}

	protected ShipGraphics graphics;
	
	public ShipGraphics getGraphics() {
		return graphics;
	}
	
	protected int damage;

	public int getDamage() {
		return damage;
	}

	protected int speed;
	
	public int getSpeed() {
		return speed;
	}

	protected int computerSecurity;

	public int getComputerSecurity() {
		return computerSecurity;
	}

	/**
	 * MissileWeapon.createMissile copies this into the missile's fuel, and MissileAI lowers that
	 * fuel by one on each run, so range counts how many runs the missile flies.
	 */
	protected int range;
	
	public int getRange() {
		return range;
	}
	

	public MissileAmmo(String name, String launcherName, ShipGraphics graphics, int damage, int speed, int computerSecurity,
			int range) {
		super(name);
		this.launcherName = launcherName;
		this.graphics = graphics;
		this.damage = damage;
		this.speed = speed;
		this.computerSecurity = computerSecurity;
		this.range = range;
	}
}
