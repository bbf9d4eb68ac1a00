/*
 * Base for a weapon shot's animation. A factory picks the invisible, beam or bullet subclass from
 * the shot's graphics and speed. The constructor fixes the start at the firing ship's hardpoint
 * and a randomly jittered end near the target. Subclasses move the projectile through the four
 * hooks. The shared tick plays the firing sound, triggers shield flashes and damage explosions on
 * impact, and the animation lasts until the shot and any shield flash have both finished.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.visual.Shot;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.WeaponGraphics;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Random;

public abstract class ShotAnimation extends InterpretedAnimation {
	private static final Random RANDOM = new Random();
	final Shot visual;
	final ShipSprite actorS;
	final ShipSprite targetS;
	final Point from, to;
	/**
	 * Captured at construction for subclasses; getScreenSpeed itself does not use it.
	 */
	final boolean fast;

	abstract boolean freshShot();
	abstract boolean shotJustHit();
	abstract void tickShot();
	abstract boolean shotDone();

	public static ShotAnimation get(Shot visual, SpriteEngine se, Interpreter interpreter) {
		if (visual.graphics == WeaponGraphics.NONE || visual.graphics == null) {
			return new InvisibleShotAnimation(visual, se, interpreter);
		} else if (visual.graphics instanceof WeaponGraphics.BeamWeaponGraphics) {
			// Beams whose speed is at or below LIGHT_SPEED in the enum's order draw as a
			// continuous beam; faster beam speeds travel.
			if (visual.shotSpeed.compareTo(CombatRules.ShotSpeed.LIGHT_SPEED) <= 0) {
				return new ContinuousBeamAnimation(visual, se, interpreter);
			} else {
				return new TravellingBeamAnimation(visual, se, interpreter);
			}
		} else if (visual.graphics instanceof WeaponGraphics.ImageWeaponGraphics) {
			return new BulletAnimation(visual, se, interpreter);
		} else {
			return new InvisibleShotAnimation(visual, se, interpreter);
		}
	}

	ShotAnimation(Shot visual, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		fast = interpreter.fastCombatResolution();
		this.visual = visual;
		actorS = interpreter.getShipSprite(visual.from);
		targetS = interpreter.getShipSprite(visual.to);
		if (isValid()) {
			Point topLeft = actorS.getSpriteTopLeft();
			// The hardpoint depends on the shooter's current rotation and weapon number, so the
			// shot starts from the right spot on a turned ship.
			Point hardpoint = actorS.graphics.getHardpoint(actorS.rotation, visual.weaponNumber);
			from = new Point(topLeft.x + hardpoint.x, topLeft.y + hardpoint.y);
			to = getJitteredTo(targetS, visual.hitLocation.hitResult);
		} else {
			from = null;
			to = null;
		}
	}

	@Override
	public void tick() {
		if (!isValid()) { return; }
		// The subclass reports when the shot is fresh, so the sound plays once per shot rather
		// than every tick.
		if (freshShot() && visual.graphics.sound != null) {
			interpreter.getMedia().playSound(visual.graphics.sound);
		}
		tickShot();
		if (shotJustHit()) {
			if (visual.hitLocation.shieldsHit) {
				// The flash is queued as a separate animation; breaking shields make it collapse
				// immediately.
				se.add(new ShieldFlashAnimation(targetS, visual.hitLocation.shieldsBreak, se, interpreter));
			}
			// Armour damage takes precedence. Its explosion is sized from armour plus structure
			// damage, while structure-only hits use structure damage alone.
			if (visual.hitLocation.armourDamage > 0) {
				BufferedImage[] frames = interpreter.getResizableFrames("Armour Explosion", 3).getFrames(explosionSize(visual.hitLocation.armourDamage + visual.hitLocation.structureDamage));
				se.add(new BasicAnimation(to, frames, Layer.EFFECTS, se, interpreter));
				interpreter.getMedia().playSound("armourhit");
			} else if (visual.hitLocation.structureDamage > 0) {
				BufferedImage[] frames = interpreter.getResizableFrames("Structure Explosion", 3).getFrames(explosionSize(visual.hitLocation.structureDamage));
				se.add(new BasicAnimation(to, frames, Layer.EFFECTS, se, interpreter));
				interpreter.getMedia().playSound("structurehit");
			}
		}
	}

	@Override
	public boolean removeMe() {
		// An invalid shot, with either sprite missing, finishes immediately; otherwise it also
		// waits for the target's shield flash to reach its final frame.
		return !isValid() || (shotDone() && shieldDone());
	}

	boolean isValid() {
		return actorS != null && targetS != null;
	}

	boolean shieldDone() {
		return targetS.shieldFlashFrame >= ShipSprite.SHIELD_FLASH_FRAMES;
	}

	@Override
	public String getName() {
		return visual.from + " shoots at " + visual.to;
	}

	final int getScreenSpeed(CombatRules.ShotSpeed ss) {
		return getBaseScreenSpeed(ss);
	}

	static final int getBaseScreenSpeed(CombatRules.ShotSpeed ss) {
		switch (ss) {
			case VERY_SLOW:
				return 6;
			case SLOW:
				return 10;
			case MEDIUM:
				return 18;
			case FAST:
				return 30;
			default:
				return 40;
		}
	}

	static Point getJitteredTo(ShipSprite targetS, CombatRules.HitResult hr) {
		// The offset radius is uniform between the hit result's min and max multiples of the
		// target's spin size, at a uniform random angle. For example, NORMAL_MISS with spinSize 40
		// lands 44 to 72 px from the target centre.
		double relativeDistanceFromCentre = offCentreMultMin(hr) + RANDOM.nextDouble() * (offCentreMultMax(hr) - offCentreMultMin(hr));
		double direction = RANDOM.nextDouble() * Math.PI * 2;
		int size = targetS.graphics.spinSize;
		int xJitter = (int) (Math.cos(direction) * relativeDistanceFromCentre * size);
		int yJitter = (int) (Math.sin(direction) * relativeDistanceFromCentre * size);
		Point p = CombatUtils.getCenter(targetS.getBounds());
		p.x += xJitter;
		p.y += yJitter;
		return p;
	}

	static double offCentreMultMin(CombatRules.HitResult hr) {
		switch (hr) {
			case WIDE_MISS:
				return 1.8;
			case NORMAL_MISS:
				return 1.1;
			case NARROW_MISS:
				return 0.9;
			case NARROW_HIT:
				return 0.2;
			case NORMAL_HIT:
				return 0.05;
			case PERFECT_HIT:
				return 0;
		}
		return 0;
	}

	static double offCentreMultMax(CombatRules.HitResult hr) {
		switch (hr) {
			case WIDE_MISS:
				return 3.5;
			case NORMAL_MISS:
				return 1.8;
			case NARROW_MISS:
				return 1.1;
			case NARROW_HIT:
				return 0.4;
			case NORMAL_HIT:
				return 0.2;
			case PERFECT_HIT:
				return 0.05;
		}
		return 0;
	}

	public static int explosionSize(int damage) {
		// The square root is truncated before multiplying. Damage 25 gives 12 + 5 * 4 = 32 px, and
		// the cap of 70 is reached from damage 225 upward.
		return Math.min(70, 12 + (int) Math.sqrt(damage) * 4);
	}

	@Override
	public boolean isBlocking() { return true; }
}
