/*
 * Sets up a beam that stays on screen between two ships. On start it plays the beam's sound if it
 * has one, builds a beam sprite from one ship's centre to the other's, passes it to the
 * interpreter with both ship sprites and the beam, and adds it to the sprite engine. Nothing
 * happens if either ship has no sprite. There is no per-tick work, and the animation never blocks.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.visual.CreatePersistentBeam;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.ShotSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class CreatePersistentBeamAnimation extends InterpretedAnimation {
	private final CreatePersistentBeam v;
	private final ShipSprite actorS;
	private final ShipSprite targetS;
	
	public CreatePersistentBeamAnimation(SpriteEngine se, Interpreter interpreter, CreatePersistentBeam v) {
		super(se, interpreter);
		this.v = v;
		actorS = interpreter.getShipSprite(v.beam.from);
		targetS = interpreter.getShipSprite(v.beam.to);
	}

	@Override
	public String getName() {
		return "Create persistent beam for " + v.beam + ".";
	}

	private boolean isValid() {
		return actorS != null && targetS != null;
	}
	
	@Override
	public void start() {
		if (isValid()) {
			if (v.beam.graphics.sound != null) {
				interpreter.getMedia().playSound(v.beam.graphics.sound);
			}
			ShotSprite s = new ShotSprite(v.beam.graphics);
			s.setFromTo(CombatUtils.getCenter(actorS.getBounds()), CombatUtils.getCenter(targetS.getBounds()));
			interpreter.addPersistentBeamSprite(actorS, targetS, s, v.beam);
			se.add(s);
			se.changed(s.getBounds());
		}
	}

	@Override
	public void tick() {}

	@Override
	public boolean removeMe() {
		// Always done, since start does all the work. After that, the beam sprite is held by the
		// interpreter and the sprite engine, not by this object.
		return true;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
