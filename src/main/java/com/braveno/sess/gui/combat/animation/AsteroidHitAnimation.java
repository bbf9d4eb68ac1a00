/*
 * Turns an asteroid hit on a ship into follow-up effects: a shield flash when shields are struck,
 * and an explosion with a sound, sized by damage, when armour or structure takes damage. The
 * victim's sprite and its centre are looked up once, at construction. If the victim has no sprite,
 * nothing is spawned. The effects come from a single tick, and removeMe reports the animation done
 * at any time.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.visual.AsteroidHit;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Point;
import java.awt.image.BufferedImage;

public class AsteroidHitAnimation extends InterpretedAnimation {
	private final AsteroidHit visual;
	private final Point p;
	private final ShipSprite ss;
	
	public AsteroidHitAnimation(AsteroidHit visual, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.visual = visual;
		ss = interpreter.getShipSprite(visual.victim);
		// Null when the victim has no sprite, in which case tick does nothing.
		p = ss == null ? null : CombatUtils.getCenter(ss.getBounds());
	}

	@Override
	public void start() {}

	@Override
	public String getName() {
		return "Asteroid hit.";
	}

	@Override
	public void tick() {
		if (p != null) {
			if (visual.hitLocation.shieldsHit) {
				se.add(new ShieldFlashAnimation(ss, visual.hitLocation.shieldsBreak, se, interpreter));
			}
			if (visual.hitLocation.armourDamage > 0) {
				// Armour takes precedence over structure: a hit that damages both shows one armour
				// explosion sized by their sum, e.g. 3 armour plus 2 structure is sized by 5.
				BufferedImage[] frames = interpreter.getResizableFrames("Armour Explosion", 3).getFrames(ShotAnimation.explosionSize(visual.hitLocation.armourDamage + visual.hitLocation.structureDamage));
				se.add(new BasicAnimation(p, frames, Layer.EFFECTS, se, interpreter));
				interpreter.getMedia().playSound("armourhit");
			} else if (visual.hitLocation.structureDamage > 0) {
				BufferedImage[] frames = interpreter.getResizableFrames("Structure Explosion", 3).getFrames(ShotAnimation.explosionSize(visual.hitLocation.structureDamage));
				se.add(new BasicAnimation(p, frames, Layer.EFFECTS, se, interpreter));
				interpreter.getMedia().playSound("structurehit");
			}
		}
	}

	@Override
	public boolean removeMe() {
		// Always true, so nothing here depends on being ticked more than once.
		return true;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
