/*
 * One-shot animation that marks a sprite's bounds changed in the sprite engine on each tick so it
 * is redrawn; it asks for removal at once, never blocks and has no follow-up runnable. A null
 * sprite is ignored.
 */
package com.braveno.sess.gui.combat;

import com.braveno.sess.gui.combat.animation.Animation;
import com.braveno.sess.gui.combat.spriteengine.Sprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

public class UpdateSpriteAppearance implements Animation {
	public final Sprite sprite;
	public final SpriteEngine se;

	public UpdateSpriteAppearance(Sprite sprite, SpriteEngine se) {
		this.sprite = sprite;
		this.se = se;
	}

	@Override
	public void start() { }

	@Override
	public void tick() {
		if (sprite != null) {
			se.changed(sprite.getBounds());
		}
	}

	@Override
	public boolean removeMe() {
		return true;
	}

	@Override
	public Runnable runThis() {
		return null;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
