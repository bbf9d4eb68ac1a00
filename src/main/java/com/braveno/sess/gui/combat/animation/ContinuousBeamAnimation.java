/*
 * Shows a beam sprite stretched from shot origin to target for a fixed number of ticks and then
 * removes it. When the weapon graphics ask for a peak or flicker, the beam's intensity changes
 * each tick. The hit registers on the first tick.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.Shot;
import com.braveno.sess.gui.combat.WeaponGraphics;
import com.braveno.sess.gui.combat.spriteengine.ShotSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.util.Random;

public class ContinuousBeamAnimation extends ShotAnimation {
	private static final Random RANDOM = new Random();
	private int ticks = 0;
	private final int numTicks;
	private final ShotSprite shotSprite;
	private final WeaponGraphics.BeamWeaponGraphics bwg;
	
	public ContinuousBeamAnimation(Shot visual, SpriteEngine se, Interpreter interpreter) {
		super(visual, se, interpreter);
		if (isValid()) {
			bwg = (WeaponGraphics.BeamWeaponGraphics) visual.graphics;
			// Fast combat resolution shortens the beam, e.g. beamLength 9 gives 9*2/3+1 = 7 ticks.
			numTicks = interpreter.fastCombatResolution() ? (bwg.beamLength * 2 / 3) + 1 : bwg.beamLength;
			shotSprite = new ShotSprite(bwg);
			shotSprite.setFromTo(from, to);
		} else {
			numTicks = 0;
			shotSprite = null;
			bwg = null;
		}
	}
	
	@Override
	public void start() {
		if (shotSprite != null) {
			se.add(shotSprite);
			se.changed(shotSprite.getBounds());
		}
	}

	@Override
	boolean freshShot() {
		return ticks == 0;
	}

	@Override
	boolean shotJustHit() {
		return ticks == 1;
	}

	@Override
	void tickShot() {
		ticks++;
		if (bwg.flicker != 0 || bwg.peak) {
			float peakTick = numTicks / 2.0f;
			// Rises linearly to 1 at the middle tick and falls back to 0 at the last, e.g. with 10
			// ticks, tick 1 gives 0.2, tick 5 gives 1 and tick 10 gives 0. It applies whenever
			// either flag is set, not only peak.
			float peakIntensity = 1.0f - Math.abs(ticks - peakTick) / peakTick;
			// Random factor from 1 - flicker up to just under 1 + flicker, e.g. flicker 0.2 gives
			// 0.8 to nearly 1.2.
			float flickerIntensity = 1.0f - bwg.flicker + (RANDOM.nextFloat() * bwg.flicker * 2.0f);
			shotSprite.setIntensity(peakIntensity * flickerIntensity);
			se.changed(shotSprite.getBounds());
		}
		if (shotDone()) {
			se.remove(shotSprite);
			se.changed(shotSprite.getBounds());
		}
	}

	@Override
	boolean shotDone() {
		return ticks >= numTicks;
	}
}
