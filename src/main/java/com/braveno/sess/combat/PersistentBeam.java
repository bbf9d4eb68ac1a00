/*
 * Base for a beam drawn from one ship to another that lasts across ticks; subclasses supply the
 * per-tick step, given the combat and a side, and the cancel hook.
 */
package com.braveno.sess.combat;

import com.braveno.sess.gui.combat.WeaponGraphics;

public abstract class PersistentBeam {
	public final WeaponGraphics.BeamWeaponGraphics graphics;
	public final CombatShip from;
	public final CombatShip to;
	
	public PersistentBeam(WeaponGraphics.BeamWeaponGraphics g, CombatShip from, CombatShip to) {
		this.graphics = g;
		this.from = from;
		this.to = to;
	}
	
	public abstract boolean tick(Combat c, Side side);
	public abstract void onCancel();
}
