/*
 * Animates a beam that grows out of the firing point, travels along the line to the target at the
 * shot's screen speed, then shrinks into the target until its sprite is removed. The two points
 * handed to the sprite are set once and only their coordinates change afterwards. A single
 * progress counter drives both ends: the head sits at progress and the tail at progress minus
 * beamLength, each clamped to the segment.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.Shot;
import com.braveno.sess.gui.combat.WeaponGraphics;
import com.braveno.sess.gui.combat.spriteengine.ShotSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Point;

public class TravellingBeamAnimation extends ShotAnimation {
	private final int beamLength;
	private final int distance;
	private int progress;
	private final ShotSprite shotSprite;
	private final Point currentFrom;
	private final Point currentTo;
	
	public TravellingBeamAnimation(Shot visual, SpriteEngine se, Interpreter interpreter) {
		super(visual, se, interpreter);
		if (isValid()) {
			beamLength = ((WeaponGraphics.BeamWeaponGraphics) visual.graphics).beamLength;
			shotSprite = new ShotSprite((WeaponGraphics.BeamWeaponGraphics) visual.graphics);
			currentFrom = new Point(from);
			currentTo = new Point(from);
			shotSprite.setFromTo(currentFrom, currentTo);
			// Truncated to whole pixels; when it is 0 every tick leaves both ends at the start
			// point.
			distance = (int) from.distance(to);
		} else {
			beamLength = 0;
			shotSprite = null;
			distance = 0;
			currentFrom = null;
			currentTo = null;
		}
	}
	
	@Override public void start() {
		if (shotSprite != null) {
			se.add(shotSprite);
			se.changed(shotSprite.getBounds());
		}
	}

	@Override boolean freshShot() { return progress == 0; }

	@Override boolean shotJustHit() {
		// True only on the tick where progress first reaches distance: with distance 100 and speed
		// 40, progress runs 0, 40, 80, 120, and only 120 meets 120 >= 100 with 80 < 100.
		return progress >= distance && progress - getScreenSpeed(visual.shotSpeed) < distance;
	}

	@Override void tickShot() {
		se.changed(shotSprite.getBounds());
		int maxProgress = Math.min(distance, progress);
		// Multiplying before dividing keeps integer precision; with distance 100, beamLength 30
		// and progress 50, the head lands halfway and the tail 20 percent along.
		int dx = distance == 0 ? 0 : ((to.x - from.x) * maxProgress / distance);
		int dy = distance == 0 ? 0 : ((to.y - from.y) * maxProgress / distance);
		currentTo.x = from.x + dx;
		currentTo.y = from.y + dy;
		int minProgress = Math.min(distance, Math.max(0, progress - beamLength));
		dx = distance == 0 ? 0 : ((to.x - from.x) * minProgress / distance);
		dy = distance == 0 ? 0 : ((to.y - from.y) * minProgress / distance);
		currentFrom.x = from.x + dx;
		currentFrom.y = from.y + dy;
		se.changed(shotSprite.getBounds());
		// Advanced after positions are set, so the first tick draws a zero-length beam at the
		// start point.
		progress += getScreenSpeed(visual.shotSpeed);
		
		if (shotDone()) {
			se.remove(shotSprite);
		}
	}

	/**
	 * Done once the tail has caught up with the target.
	 */
	@Override boolean shotDone() { return progress >= distance + beamLength; }
}
