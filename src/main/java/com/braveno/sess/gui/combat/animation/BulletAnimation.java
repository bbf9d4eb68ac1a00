/*
 * Moves one image sprite in a straight line from the shot's origin to its target, advancing by the
 * screen speed each tick and cycling the weapon image's frames. It fills in the shot hooks from
 * ShotAnimation, with freshShot, shotJustHit and shotDone all derived from progress against the
 * total distance. A shot that is not valid gets no sprite, and start then adds nothing.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.visual.Shot;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.WeaponGraphics;
import com.braveno.sess.gui.combat.spriteengine.ImageSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Point;

public class BulletAnimation extends ShotAnimation {
	private final int distance;
	private int progress;
	private int tick;
	private final double rotation;
	private final int spinOffset;
	private final ImageSprite sprite;
	private boolean doneBeforeTick = false;
	
	public BulletAnimation(Shot visual, SpriteEngine se, Interpreter interpreter) {
		super(visual, se, interpreter);
		if (isValid()) {
			WeaponGraphics.ImageWeaponGraphics iwg = (WeaponGraphics.ImageWeaponGraphics) visual.graphics;
			rotation = CombatUtils.getDirection(from, to);
			// Negated half the image size, so offsetting a path point by it centres the image on
			// that point.
			spinOffset = -iwg.getSize() / 2;
			Point spriteTopLeft = new Point(from.x + spinOffset, from.y + spinOffset);
			sprite = new ImageSprite(spriteTopLeft, iwg.getImage(rotation, 0), Layer.SHOT);
			distance = (int) from.distance(to);
		} else {
			sprite = null;
			distance = 0;
			spinOffset = 0;
			rotation = 0;
		}
	}
	
	@Override
	public void start() {
		if (sprite != null) {
			se.add(sprite);
			se.changed(sprite.getBounds());
		}
	}

	@Override
	boolean freshShot() {
		return progress == 0;
	}

	@Override
	boolean shotJustHit() {
		// doneBeforeTick holds shotDone as it stood before the latest tickShot, so this is true
		// only right after the tick that reached the target.
		return !doneBeforeTick && shotDone();
	}

	@Override
	void tickShot() {
		doneBeforeTick = shotDone();
		se.changed(sprite.getBounds());
		// Progress is clamped so the sprite never overshoots: from (0,0) to (100,0), progress 40
		// gives dx 40 and progress 120 gives dx 100.
		int maxProgress = Math.min(distance, progress);
		int dx = (to.x - from.x) * maxProgress / distance;
		int dy = (to.y - from.y) * maxProgress / distance;
		sprite.setPosition(new Point(from.x + dx + spinOffset, from.y + dy + spinOffset));
		sprite.setImage(((WeaponGraphics.ImageWeaponGraphics) visual.graphics).getImage(rotation, tick++));
		se.changed(sprite.getBounds());
		// Progress grows after drawing, so each tick draws the previous step's position and the
		// first tick draws at the origin.
		progress += getScreenSpeed(visual.shotSpeed);
		if (shotDone()) {
			se.remove(sprite);
		}
	}

	@Override
	boolean shotDone() {
		return progress >= distance;
	}
}
