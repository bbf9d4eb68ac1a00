/*
 * Base for interpreter-driven animations. Once an animation reports it is done, runThis returns
 * the animation itself. Its run then applies the attached changes, queues one appearance update
 * for each ship those changes touch, adds the interpreter's animations for the changes and
 * refreshes planet tints. Follow-up animations are queued last.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.ShipChange;
import com.braveno.sess.gui.combat.UpdateSpriteAppearance;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public abstract class InterpretedAnimation implements Animation, Runnable {
	private List<Change> changes = Collections.emptyList();
	private List<Animation> nextAnimations = new ArrayList<Animation>(1);
	public final SpriteEngine se;
	public final Interpreter interpreter;
	
	public InterpretedAnimation(SpriteEngine se, Interpreter interpreter) {
		this.se = se;
		this.interpreter = interpreter;
	}
	
	@Override
	public final Runnable runThis() {
		// Null until removeMe is true, so run is only offered once the animation has finished.
		return removeMe() ? this : null;
	}
	
	public final void setChanges(List<Change> changes) {
		this.changes = changes;
	}
	
	public final void addNextAnimation(Animation nextAnimation) {
		nextAnimations.add(nextAnimation);
	}
	
	@Override
	public final void run() {
		// A set, so each changed ship gets a single appearance update however many changes touch
		// it.
		HashSet<CombatShip> changedShips = new HashSet<CombatShip>();
		for (Change c : changes) {
			c.apply();
			if (c instanceof ShipChange) {
				changedShips.add(((ShipChange) c).ship);
			}
		}
		for (CombatShip ship : changedShips) {
			se.add(new UpdateSpriteAppearance(interpreter.getShipSprite(ship), se));
		}
		se.addAll(interpreter.getChangeAnimations(changes));
		interpreter.setPlanetTints();
		// Follow-ups are added after the change animations and tint refresh.
		for (Animation a : nextAnimations) {
			se.add(a);
		}
	}
	
	public void runAfterwards() {}
	
	@Override
	public final String toString() {
		return getName();
	}

	public abstract String getName();
}
