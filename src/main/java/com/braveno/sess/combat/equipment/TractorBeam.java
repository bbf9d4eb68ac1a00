/*
 * Holds a tractor beam's fixed graphics, energy use and momentum, plus its lock state for the
 * current turn. lock records a target, an effect and a persistent beam and marks the beam not
 * ready. cancel clears those three but also leaves it not ready. turn makes the beam ready again
 * and zeroes the momentum used. useMomentum adds to a running total that only turn resets.
 */
package com.braveno.sess.combat.equipment;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.action.FireTractorBeam;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.gui.combat.WeaponGraphics;

public class TractorBeam extends CombatEquipment {
	private final WeaponGraphics.BeamWeaponGraphics graphics;

	public WeaponGraphics.BeamWeaponGraphics getGraphics() {
		return graphics;
	}

	private final int energyUse;

	public int getEnergyUse() {
		return energyUse;
	}
	
	private final int momentum;

	public int getMomentum() {
		return momentum;
	}
	
	private CombatShip target;

	public CombatShip getTarget() {
		return target;
	}
	
	private Effect effect;

	public Effect getEffect() {
		return effect;
	}

	private FireTractorBeam.PersistentTractor beam;
	
	public FireTractorBeam.PersistentTractor getBeam() {
		return beam;
	}

	private boolean isReady = true;
	
	public boolean isReady() {
		return isReady;
	}

	/**
	 * Grows with each useMomentum call during a turn; it is not checked against momentum here.
	 */
	private int usedMomentum = 0;
	
	public int getUsedMomentum() {
		return usedMomentum;
	}
	
	public void useMomentum(int momentum) {
		usedMomentum += momentum;
	}
	
	public void lock(CombatShip target, Effect e, FireTractorBeam.PersistentTractor beam) {
		this.target = target;
		this.effect = e;
		this.beam = beam;
		isReady = false;
	}
	
	public void cancel() {
		target = null;
		effect = null;
		this.beam = null;
		isReady = false;
	}
	
	public void turn() {
		isReady = true;
		usedMomentum = 0;
	}
	
	public TractorBeam(String name, WeaponGraphics.BeamWeaponGraphics graphics, int energyUse, int momentum) {
		super(name);
		this.graphics = graphics;
		this.energyUse = energyUse;
		this.momentum = momentum;
	}
}
