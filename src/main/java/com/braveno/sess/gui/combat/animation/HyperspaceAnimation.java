/*
 * Plays a 21-frame hyperspace effect over a ship, enlarged to 1.8 times the ship sprite's width
 * and centred on it. The sound plays on the first tick, the ship sprite leaves the engine on the
 * seventh, and after the last frame the effect sprite is removed and the minimap refreshed. A ship
 * with no sprite makes the animation do nothing and count as finished at once.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.combat.visual.Hyperspace;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.spriteengine.ImageSprite;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class HyperspaceAnimation extends InterpretedAnimation {
	private static final int NUM_FRAMES = 21;
	private static final int SHIP_VANISH_FRAME = 6;
	private static final double HYPERSPACE_SPRITE_INFLATE = 1.8;
	
	private final Hyperspace visual;
	private final BufferedImage[] hyperFrames;
	private final ImageSprite hyperspaceSprite;
	private final ShipSprite shipSprite;
	private int frame = 0;
	
	public HyperspaceAnimation(Hyperspace visual, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.visual = visual;
		shipSprite = interpreter.getShipSprite(visual.ship);
		if (shipSprite != null) {
			// Copied so that shifting it cannot touch the ship sprite's own bounds object.
			Rectangle spriteBounds = new Rectangle(shipSprite.getBounds());
			// Inflate rectangle to hyperspace animation size.
			int animSize = (int) (spriteBounds.width * HYPERSPACE_SPRITE_INFLATE);
			// Shifts by half the growth to keep the effect centred, e.g. width 100 gives animSize
			// 180 and an offset of -40. The vertical shift also uses the width.
			spriteBounds.x += (spriteBounds.width - animSize) / 2;
			spriteBounds.y += (spriteBounds.width - animSize) / 2;
			hyperFrames = interpreter.getResizableFrames("Hyperspace", NUM_FRAMES).getFrames(animSize);
			hyperspaceSprite = new ImageSprite(spriteBounds.getLocation(), hyperFrames[0], Layer.EFFECTS);
		} else {
			hyperFrames = null;
			hyperspaceSprite = null;
		}
	}
	
	@Override
	public void start() {
		if (hyperspaceSprite != null) {
			se.add(hyperspaceSprite);
			se.changed(hyperspaceSprite.getBounds());
		}
	}

	@Override
	public void tick() {
		if (shipSprite == null) {
			return;
		}
		if (frame == 0) {
			interpreter.getMedia().playSound("hyperspace");
		}
		hyperspaceSprite.setImage(hyperFrames[frame]);
		// Frames count from 0, so the ship vanishes on the seventh tick.
		if (frame == SHIP_VANISH_FRAME) {
			se.remove(shipSprite);
		}
		se.changed(hyperspaceSprite.getBounds());
		frame++;
		// frame is incremented before this check, so the 21st tick shows frame 20 and then ends
		// the animation.
		if (removeMe()) {
			se.remove(hyperspaceSprite);
			interpreter.updateMinimap();
		}
	}

	@Override
	public boolean removeMe() {
		return (shipSprite == null) || (frame == NUM_FRAMES);
	}

	@Override
	public String getName() {
		return "Hyperspace animation";
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
