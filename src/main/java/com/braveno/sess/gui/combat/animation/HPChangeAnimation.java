/*
 * Highlights a pending change to a ship's shields, armour and structure for a few ticks, then adds
 * it to the ship sprite's remaining values. A ship sprite holds one pending change at a time.
 * Starting a new one folds the old one's amounts into it and takes the old one's place, and the
 * displaced one then reports itself removed without committing. A change of all zeros does
 * nothing. A notice is shown when structure drops below half.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class HPChangeAnimation extends InterpretedAnimation {
	/** Ticks. */
	public static final int CHANGE_FLASH_LENGTH = 7;
	
	private final ShipSprite sprite;
	private int dShields;
	private int dArmour;
	private int dStructure;
	private int frame = 0;
	
	public HPChangeAnimation(ShipSprite sprite, int dShields, int dArmour, int dStructure, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.sprite = sprite;
		this.dShields = dShields;
		this.dArmour = dArmour;
		this.dStructure = dStructure;
	}
	
	private boolean noChange() {
		return dShields == 0 && dArmour == 0 && dStructure == 0;
	}
	
	@Override
	public void start() {
		if (noChange()) {
			return;
		}
		if (sprite.hpChangeAnimation != null) {
			subsume(sprite.hpChangeAnimation);
		}
		sprite.hpChangeAnimation = this;
		// Highlights hold the negated deltas, so a loss of 5 structure shows as 5.
		sprite.shieldsHighlit = -dShields;
		sprite.armourHighlit = -dArmour;
		sprite.structureHighlit = -dStructure;
		se.changed(sprite.getBounds());
		interpreter.updateShipInfo();
	}

	@Override
	public String getName() {
		return "Animating HP change for " + sprite.ship + " " + dShields + "/" + dArmour + "/" + dStructure;
	}

	/**
	 * Adds the other change's deltas to this one. start then takes the sprite's slot, so the other
	 * change never commits.
	 */
	private void subsume(HPChangeAnimation other) {
		dShields += other.dShields;
		dArmour += other.dArmour;
		dStructure += other.dStructure;
		
		// The absorbed change will never commit, so its disable notice is shown here, unless the
		// combined change shows it when it commits.
		if (other.thisDisablesShip() && !thisDisablesShip()) {
			ShowNotice dn = new ShowNotice(sprite.ship.get(ShipStat.NAME) + " disabled", 50, se, interpreter);
			se.add(dn);
		}
	}
	
	public void commit() {
		// This check must run before the remaining values are updated, since it compares the old
		// structureLeft with the result.
		if (thisDisablesShip()) {
			ShowNotice dn = new ShowNotice(sprite.ship.get(ShipStat.NAME) + " disabled", 50, se, interpreter);
			se.add(dn);
		}
		
		sprite.shieldsLeft += dShields;
		sprite.armourLeft += dArmour;
		sprite.structureLeft += dStructure;
		sprite.shieldsHighlit = 0;
		sprite.armourHighlit = 0;
		sprite.structureHighlit = 0;
		se.changed(sprite.getBounds());
		interpreter.updateShipInfo();
		// Clearing the slot makes removeMe true.
		sprite.hpChangeAnimation = null;
	}
	
	private boolean thisDisablesShip() {
		int disableThreshold = sprite.maxStructure / 2;
		// The ship is disabled by falling from at least half its maximum structure to below half
		// while staying above zero. With a maximum of 20 the threshold is 10, so going from 12 to
		// 4 disables the ship, but going from 12 to 0 does not.
		return (sprite.structureLeft >= disableThreshold) && ((sprite.structureLeft + dStructure) < disableThreshold) && (sprite.structureLeft + dStructure > 0);
	}
	
	@Override
	public void tick() {
		if (noChange()) {
			return;
		}
		frame++;
		// Commits on the seventh tick, and only if this is still the sprite's current change.
		if (frame == CHANGE_FLASH_LENGTH) {
			if (sprite.hpChangeAnimation == this) {
				commit();
			}
		}
	}

	@Override
	public boolean removeMe() {
		// Also true once a newer change has replaced this one, or once commit has cleared the
		// slot.
		return noChange() || sprite.hpChangeAnimation != this;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
