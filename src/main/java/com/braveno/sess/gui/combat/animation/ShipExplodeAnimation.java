/*
 * Shows a ship's explosion as a frame sequence centred on the ship, picking a small or big effect
 * by sprite width. The ship sprite is removed partway through, on a set frame. When the last frame
 * has shown, the explosion sprite and ship record are removed, selection or targeting of the ship
 * is cleared, and the minimap is updated. If the ship has no sprite, nothing is drawn and the
 * animation ends immediately.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.ShipExplosion;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.spriteengine.ImageSprite;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ShipExplodeAnimation extends InterpretedAnimation {
	/**
	 * The arrays are indexed by type: 0 is the small explosion and 1 is the big one.
	 */
	private static final int[] NUM_FRAMES = new int[] { 5, 12 };
	private static final int[] SHIP_VANISH_FRAME = new int[] { 2, 3 };
	private static final double[] EXPLOSION_SPRITE_INFLATE = new double[] { 2, 4 };
	private static final String[] EXPLOSION_NAME = new String[] { "Ship Explosion", "Big Explosion" };
	private final ShipExplosion visual;
	private final BufferedImage[] explosionFrames;
	private final ImageSprite explosionSprite;
	private final ShipSprite shipSprite;
	private final GUICommander commander;
	private int frame = 0;
	private final int type;

	public ShipExplodeAnimation(ShipExplosion visual, SpriteEngine se, Interpreter interpreter, GUICommander commander) {
		super(se, interpreter);
		this.visual = visual;
		this.commander = commander;
		shipSprite = interpreter.getShipSprite(visual.victim);
		if (shipSprite != null) {
			Rectangle spriteBounds = new Rectangle(shipSprite.getBounds());
			// Sprites wider than 60 px use the big explosion, which has 12 frames and 4x
			// inflation.
			type = spriteBounds.width > 60 ? 1 : 0;
			int animSize = (int) (spriteBounds.width * EXPLOSION_SPRITE_INFLATE[type]);
			// Centres the inflated square on the ship. For width 80 and big type, animSize is 320,
			// so the offset is (80 - 320) / 2 = -120 on both axes; y also uses the width, so the
			// explosion stays square.
			spriteBounds.x = spriteBounds.x + (spriteBounds.width - animSize) / 2;
			spriteBounds.y = spriteBounds.y + (spriteBounds.width - animSize) / 2;
			explosionFrames = interpreter.getResizableFrames(EXPLOSION_NAME[type], NUM_FRAMES[type]).getFrames(animSize);
			explosionSprite = new ImageSprite(spriteBounds.getLocation(), explosionFrames[0], Layer.EFFECTS);
		} else {
			explosionFrames = null;
			explosionSprite = null;
			type = 0;
		}
	}

	@Override
	public void start() {
		if (explosionSprite != null) {
			se.add(explosionSprite);
			se.changed(explosionSprite.getBounds());
		}
	}

	@Override
	public void tick() {
		if (shipSprite == null) { return; }
		if (frame == 0) {
			interpreter.getMedia().playSound("Explosion");
		}
		// The frame is shown before the index is incremented, so the last frame index NUM_FRAMES -
		// 1 is drawn before removeMe becomes true.
		explosionSprite.setImage(explosionFrames[frame]);
		// For the small type the ship disappears when frame index 2 is shown, under the growing
		// explosion.
		if (frame == SHIP_VANISH_FRAME[type]) {
			se.remove(shipSprite);
		}
		se.changed(explosionSprite.getBounds());
		frame++;
		if (removeMe()) {
			se.remove(explosionSprite);
			interpreter.removeShipSprite(shipSprite.ship);
			// The selection and target are cleared only if they point at this sprite, so they
			// never refer to a removed ship.
			if (commander.getSelectedShip() == shipSprite) {
				commander.select(null);
			}
			if (commander.getTargetedShip() == shipSprite) {
				commander.target(null);
			}
			interpreter.updateMinimap();
		}
	}

	@Override
	public boolean removeMe() {
		return shipSprite == null || frame == NUM_FRAMES[type];
	}

	@Override
	public String getName() {
		return visual.victim + " explodes";
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

}
