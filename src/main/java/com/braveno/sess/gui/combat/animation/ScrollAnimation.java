/*
 * Scrolls the sprite engine view every tick by the sum of two independent velocity pairs, one for
 * dx/dy and one for keyDx/keyDy. It never finishes and never blocks, and active reports whether
 * any component is non-zero.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class ScrollAnimation implements Animation {
	public static final int SCROLL_SPEED = 24;
	public static final int SCROLL_INSET = 12;
	public int dx, dy;
	public int keyDx, keyDy;
	private final SpriteEngine se;

	public ScrollAnimation(SpriteEngine se) {
		this.se = se;
	}

	@Override
	public void start() {}

	@Override
	public void tick() {
		se.setScroll(se.getXScroll() + dx + keyDx, se.getYScroll() + dy + keyDy);
	}

	@Override
	public boolean removeMe() { return false; }

	@Override
	public Runnable runThis() { return null; }

	public boolean active() {
		return dx != 0 || dy != 0 || keyDx != 0 || keyDy != 0;
	}

	@Override
	public String toString() {
		return "Scrolling by " + dx + "/" + dy + " and " + keyDx + "/" + keyDy + " per tick.";
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
