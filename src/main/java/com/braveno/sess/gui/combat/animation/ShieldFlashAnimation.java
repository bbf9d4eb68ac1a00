package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

/**
 * Plays a shield-hit flash on a ship sprite by registering itself as the sprite's current flash
 * and advancing its frame counter. If a newer flash registers on the same sprite, this one stops
 * at once, because removeMe checks ownership.
 */
public class ShieldFlashAnimation extends InterpretedAnimation {
	private final ShipSprite sprite;
	/**
	 * When true, the frame jumps straight to the end on the first tick instead of stepping through
	 * the flash.
	 */
	private boolean collapse;

	public ShieldFlashAnimation(ShipSprite sprite, boolean collapse, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.sprite = sprite;
		this.collapse = collapse;
	}

	@Override
	public void start() {
		sprite.shieldFlashAnimation = this;
		sprite.shieldFlashFrame = 0;
		se.changed(sprite.getBounds());
		interpreter.getMedia().playSound("shieldhit");
	}

	@Override
	public String getName() {
		return sprite.ship + " shield flash";
	}

	@Override
	public void tick() {
		if (removeMe()) { return; }
		se.changed(sprite.getBounds());
		if (collapse) {
			// Collapsing shields skip to the final frame, so the flash finishes after one tick.
			sprite.shieldFlashFrame = ShipSprite.SHIELD_FLASH_FRAMES;
		} else {
			sprite.shieldFlashFrame++;
		}
		if (sprite.shieldFlashFrame >= ShipSprite.SHIELD_FLASH_FRAMES) {
			// Clearing the sprite's reference both hides the flash and makes removeMe return true.
			sprite.shieldFlashAnimation = null;
		}
	}

	@Override
	public boolean removeMe() {
		return sprite.shieldFlashAnimation != this;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
