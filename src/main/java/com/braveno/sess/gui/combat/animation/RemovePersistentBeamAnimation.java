/*
 * Removes a persistent beam's graphic at start: it plays the beam's sound, then drops the first
 * record holding this exact beam from the interpreter's list, along with its sprite.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.RemovePersistentBeam;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.util.Iterator;

public class RemovePersistentBeamAnimation extends InterpretedAnimation {
	private final RemovePersistentBeam v;

	public RemovePersistentBeamAnimation(SpriteEngine se, Interpreter interpreter, RemovePersistentBeam v) {
		super(se, interpreter);
		this.v = v;
	}

	@Override
	public String getName() {
		return "Remove " + v.beam;
	}

	@Override
	public void start() {
		if (v.beam.graphics.sound != null) {
			interpreter.getMedia().playSound(v.beam.graphics.sound);
		}
		// The iterator's remove is used so the list can change while scanning, and the loop
		// returns after the first match.
		for (Iterator<PersistentBeamRecord> it = interpreter.getPersistentBeamRecords().iterator(); it.hasNext(); ) {
			PersistentBeamRecord pbr = it.next();
			if (pbr.beam == v.beam) {
				it.remove();
				se.remove(pbr.sprite);
				se.changed(pbr.sprite.getBounds());
				return;
			}
		}
	}

	@Override
	public void tick() {}

	/**
	 * All the work happens in start, so the animation is finished as soon as it begins.
	 */
	@Override
	public boolean removeMe() { return true; }

	@Override
	public boolean isBlocking() {
		return true;
	}
}
