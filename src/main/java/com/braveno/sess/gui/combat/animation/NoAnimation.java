/*
 * A placeholder animation that does nothing, never blocks, and reports itself finished
 * immediately, so the animation queue moves straight on.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class NoAnimation extends InterpretedAnimation {
	public NoAnimation(SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
	}

	@Override
	public void tick() {}

	@Override
	public boolean removeMe() {
		return true;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public void start() {}

	@Override
	public String getName() {
		return "No animation.";
	}
}
