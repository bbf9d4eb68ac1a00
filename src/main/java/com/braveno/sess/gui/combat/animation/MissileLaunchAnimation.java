/*
 * On start, plays the launch sound and registers and shows the missile's sprite. It never ticks,
 * never blocks, and asks for removal at once, while the missile sprite stays registered with the
 * interpreter.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.MissileLaunch;
import com.braveno.sess.gui.combat.spriteengine.Sprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class MissileLaunchAnimation extends InterpretedAnimation {
	private final MissileLaunch visual;

	public MissileLaunchAnimation(MissileLaunch visual, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.visual = visual;
	}

	@Override public String getName() { return "Missile launch."; }

	@Override
	public void start() {
		interpreter.getMedia().playSound("fwoosh");
		final Sprite s = interpreter.addSprite(visual.missile);
		se.changed(s.getBounds());
	}

	@Override public void tick() {}
	@Override public boolean removeMe() { return true; }
	@Override public boolean isBlocking() { return false; }
}
