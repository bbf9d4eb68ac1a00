/*
 * Holds a beam weapon's fixed combat stats and tracks its reload countdown between turns. The
 * constructor sets the stats, and afterwards only the hit effect factory and extra advantage can
 * change. Firing sets the countdown to the reload value. Each turn call lowers it by one until it
 * reaches zero, and the weapon is ready only at zero. reset clears the countdown at once.
 */
package com.braveno.sess.combat.equipment;

import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.effect.EffectFactory;
import com.braveno.sess.gui.combat.WeaponGraphics;

public class BeamWeapon extends CombatEquipment {
	protected WeaponGraphics graphics;

	public WeaponGraphics getGraphics() {
		return graphics;
	}
	
	protected int damage;

	public int getDamage() {
		return damage;
	}

	protected int aim;

	public int getAim() {
		return aim;
	}

	protected CombatRules.ShotSpeed shotSpeed;

	public CombatRules.ShotSpeed getShotSpeed() {
		return shotSpeed;
	}

	protected int numberOfShots;

	public int getNumberOfShots() {
		return numberOfShots;
	}

	protected int shotInterval;

	public int getShotInterval() {
		return shotInterval;
	}

	protected int energy;

	public int getEnergy() {
		return energy;
	}

	protected int reload;

	public int getReload() {
		return reload;
	}
	
	/**
	 * Turns still to wait before the weapon can fire again; 0 means ready.
	 */
	protected int reloadLeft = 0;
	
	public int getReloadLeft() {
		return reloadLeft;
	}

	public boolean isReady() {
		return reloadLeft == 0;
	}
	
	protected EffectFactory hitEffectFactory = null;
	
	/**
	 * Calls the factory's make on every call, and returns null when no factory has been set.
	 */
	public Effect getHitEffect() {
		return hitEffectFactory == null ? null : hitEffectFactory.make();
	}

	public void setHitEffectFactory(EffectFactory hitEffectFactory) {
		this.hitEffectFactory = hitEffectFactory;
	}
	
	protected int extraAdvantage = 0;

	public int getExtraAdvantage() {
		return extraAdvantage;
	}

	public void setExtraAdvantage(int extraAdvantage) {
		this.extraAdvantage = extraAdvantage;
	}
	
	public BeamWeapon(String name, int damage, int aim, CombatRules.ShotSpeed shotSpeed, int numberOfShots, int shotInterval, int energy, int reload,
			WeaponGraphics graphics) {
		super(name);
		
		this.damage = damage;
		this.aim = aim;
		this.shotSpeed = shotSpeed;
		this.numberOfShots = numberOfShots;
		this.shotInterval = shotInterval;
		this.energy = energy;
		this.reload = reload;
		this.graphics = graphics;
	}
	
	public void setFired() {
		reloadLeft = reload;
	}
	
	/**
	 * Counts down by one and stops at zero. With reload 2, setFired gives 2, one turn gives 1, and
	 * a second turn gives 0, so the weapon is ready again.
	 */
	public void turn() {
		reloadLeft = reloadLeft > 0 ? reloadLeft - 1 : reloadLeft;
	}
	
	public void reset() {
		reloadLeft = 0;
	}
}
