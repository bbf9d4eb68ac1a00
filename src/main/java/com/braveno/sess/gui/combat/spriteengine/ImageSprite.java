package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.gui.combat.Layer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Draws one image with its top-left corner at a position. Its bounds are the image's size at that
 * position, so they follow setImage and setPosition.
 */
public class ImageSprite implements Sprite {
	protected BufferedImage image;
	private final Point position;
	private final Layer layer;
	private final boolean scrolled;
	private final String toolTip;

	/**
	 * A sprite that moves with the scrolled view and has no tooltip.
	 */
	public ImageSprite(Point position, BufferedImage image, Layer layer) {
		this(position, image, layer, true, null);
	}

	/**
	 * toolTip may be null for none.
	 */
	public ImageSprite(Point position, BufferedImage image, Layer layer, boolean scrolled, String toolTip) {
		// The point is copied, so later changes to the caller's Point do not move the sprite.
		this.position = new Point(position);
		this.image = image;
		this.layer = layer;
		this.scrolled = scrolled;
		this.toolTip = toolTip;
	}

	/**
	 * The bounds take this image's size at once. A null image makes getBounds throw.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Moves the top-left corner; the point is copied.
	 */
	public void setPosition(Point position) {
		this.position.setLocation(position);
	}

	@Override
	public Rectangle getBounds() {
		// The size is read on every call, so the bounds always match the current image.
		return new Rectangle(position.x, position.y, image.getWidth(), image.getHeight());
	}

	@Override
	public void draw(Graphics2D g) {
		g.drawImage(image, position.x, position.y, null);
	}

	@Override
	public Layer getLayer() {
		return layer;
	}

	@Override
	public boolean isScrolled() {
		return scrolled;
	}

	@Override
	public String getToolTip(Point p) {
		// The tooltip is the same wherever the pointer is inside the sprite.
		return toolTip;
	}
}
