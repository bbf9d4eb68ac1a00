/*
 * Plays a fixed sequence of frames as one image sprite centred on a point, advancing one frame per
 * tick and removing the sprite after the last.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.spriteengine.ImageSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Point;
import java.awt.image.BufferedImage;

/** Display some images, then die. */
public class BasicAnimation extends InterpretedAnimation {
	private final BufferedImage[] frames;
	private final ImageSprite sprite;
	private int frame = 0;

	public BasicAnimation(Point animationCentre, BufferedImage[] frames, Layer layer, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.frames = frames;
		// The first frame's size places the top-left so the image is centred on animationCentre,
		// so frames must hold at least one image.
		Point topLeft = new Point(animationCentre.x - (frames[0].getWidth() / 2), animationCentre.y - (frames[0].getHeight() / 2));
		sprite = new ImageSprite(topLeft, frames[0], layer);
	}

	@Override
	public void start() {
		se.add(sprite);
		se.changed(sprite.getBounds());
	}

	@Override
	public String getName() {
		return "Basic animation.";
	}

	@Override
	public void tick() {
		frame++;
		se.changed(sprite.getBounds());
		// The frame index is advanced before this check, so with 3 frames the first two ticks show
		// frames 1 and 2, and the third tick removes the sprite. The old bounds are marked changed
		// beforehand so that area is repainted.
		if (removeMe()) {
			se.remove(sprite);
		} else {
			sprite.setImage(frames[frame]);
		}
	}

	@Override
	public boolean removeMe() {
		return frame == frames.length;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
