/*
 * Models a shot that draws nothing: it reports being fresh, having hit and being done at once,
 * while start and each tick do nothing.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.Shot;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class InvisibleShotAnimation extends ShotAnimation {

	public InvisibleShotAnimation(Shot visual, SpriteEngine se, Interpreter interpreter) {
		super(visual, se, interpreter);
	}

	@Override boolean freshShot() { return true; }
	@Override boolean shotJustHit() { return true; }
	@Override void tickShot() {}

	@Override boolean shotDone() { return true; }

	@Override public void start() {}
}
