/*
 * Animates one ship move in two phases: the sprite first turns toward the target heading a step
 * per tick, then slides along the grid offset until it has covered the full pixel distance. Each
 * movement tick also redraws any persistent beam attached to the ship, fires asteroid-hit
 * directions once their pixel threshold is passed, and updates the minimap on arrival. The
 * animation blocks, and it ends when progress reaches distance.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.Pair;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.visual.FlyTo;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveShipAnimation extends InterpretedAnimation {
	private final FlyTo visual;
	/** Radians rotated per tick per unit of ship speed, relative to tile size. */
	private static final double RADIANS_ROTATE_PER_SPEED = 0.116355283466288640412;
	/**
	 * Half a nominal rotation step, so the final partial turn snaps exactly to the heading instead
	 * of overshooting back and forth.
	 */
	private static final double ROTATE_EPSILON = RADIANS_ROTATE_PER_SPEED / 2;
	/**
	 * Scales with ship speed over tile size, so larger tiles turn more slowly, and is 1.5 times
	 * faster in fast combat resolution.
	 */
	private final double rotateSpeed;
	/**
	 * False until the heading is reached; until then tick only rotates and returns before any
	 * movement.
	 */
	private boolean rotateComplete;
	private final int moveSpeed;
	/** Screen pixels moved per tick per unit of ship speed. */
	public final static int PX_MOVE_PER_SPEED = 1;
	private final int startX, startY;
	private final int distance;
	private int progress;
	/**
	 * Copied from the visual so that entries can be removed as they fire; each pair holds a
	 * pixel-progress threshold and the directions to issue.
	 */
	private final ArrayList<Pair<Integer, Direction>> asteroidHits;

	public MoveShipAnimation(FlyTo visual, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.visual = visual;
		rotateSpeed = RADIANS_ROTATE_PER_SPEED
			* visual.ship.get(ShipStat.SPEED)
			/ visual.ship.get(ShipStat.TILE_SIZE)
			* (interpreter.fastCombatResolution() ? 1.5 : 1);
		// Pixels per tick. Under own power it is ship speed, otherwise a fixed 24, times 3/2 when
		// fast. For example, speed 4 gives 4 px, or 6 px when fast, and unpowered fast movement
		// gives 36 px.
		moveSpeed = PX_MOVE_PER_SPEED * (visual.underOwnPower ? visual.ship.get(ShipStat.SPEED) : 24) * (interpreter.fastCombatResolution() ? 3 : 1) / (interpreter.fastCombatResolution() ? 2 : 1);
		distance = (int) (visual.distance * CombatGUI.GRID_SIZE);
		startX = visual.ship.get(ShipStat.X_POS) * CombatGUI.GRID_SIZE;
		startY = visual.ship.get(ShipStat.Y_POS) * CombatGUI.GRID_SIZE;
		progress = 0;
		this.asteroidHits = new ArrayList<Pair<Integer, Direction>>(visual.asteroidHits);
	}

	@Override
	public void start() {}

	@Override
	public void tick() {
		ShipSprite sprite = interpreter.getShipSprite(visual.ship);
		if (sprite == null) { return; }
		if (!rotateComplete) {
			// The sprite's bounds are marked changed every rotation tick so each new angle is
			// repainted.
			double rotateBy = CombatUtils.getRotationDirection(sprite.rotation, visual.heading, rotateSpeed);
			if (Math.abs(rotateBy) < ROTATE_EPSILON) {
				sprite.rotation = visual.heading;
				rotateComplete = true;
			} else {
				sprite.rotation += rotateBy;
			}
			se.changed(sprite.getBounds());
			return;
		}
		// Progress is still zero only on the first movement tick, so the move sound plays once,
		// after rotation has finished.
		if (progress == 0 && visual.sound != null) {
			interpreter.getMedia().playSound(visual.sound);
		}
		progress += moveSpeed;
		// Clamped so that the last step lands exactly on the target and removeMe, which tests
		// equality, can become true.
		progress = Math.min(progress, distance);
		sprite.engineLights = visual.underOwnPower && progress != distance;
		// Beam areas are marked changed before the move so their old positions get repainted.
		for (PersistentBeamRecord pbr : interpreter.getPersistentBeamRecords()) {
			if (pbr.from != sprite && pbr.to != sprite) { continue; }
			se.changed(pbr.sprite.getBounds());
		}
		se.changed(sprite.getBounds());
		// Position is interpolated in integers, multiplying before dividing. For example, dx 2,
		// GRID_SIZE 40, progress 30 and distance 80 give startX + 30.
		sprite.gridTopLeft.x = startX + visual.dx * CombatGUI.GRID_SIZE * progress / distance;
		sprite.gridTopLeft.y = startY + visual.dy * CombatGUI.GRID_SIZE * progress / distance;
		se.changed(sprite.getBounds());
		for (PersistentBeamRecord pbr : interpreter.getPersistentBeamRecords()) {
			if (pbr.from != sprite && pbr.to != sprite) { continue; }
			// Endpoints are recomputed from both ships' current centres, so a beam stays attached
			// whichever end moved.
			pbr.sprite.setFromTo(CombatUtils.getCenter(pbr.from.getBounds()), CombatUtils.getCenter(pbr.to.getBounds()));
			se.changed(pbr.sprite.getBounds());
		}
		for (Iterator<Pair<Integer, Direction>> it = asteroidHits.iterator(); it.hasNext(); ) {
			Pair<Integer, Direction> ah = it.next();
			// Every hit whose threshold has been passed is issued once and removed, even if a
			// single large step crosses several.
			if (ah.a <= progress) {
				interpreter.addDirections(new Directions("Asteroid hit.", ah.b));
				it.remove();
			}
		}
		if (removeMe()) {
			interpreter.updateMinimap();
		}
	}

	@Override
	public boolean removeMe() {
		return progress == distance;
	}

	@Override
	public String getName() {
		return "Animate " + visual.toString();
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
