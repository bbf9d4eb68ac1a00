/*
 * Draws a large text notice centred across a fixed screen area, in the overlay layer and
 * unaffected by scrolling.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.Layer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class NoticeSprite implements Sprite {
	private static final int BORDER = 50;
	
	private final Rectangle bounds;
	private final String text;
	private final Skin skin;
	
	public NoticeSprite(String text, Rectangle bounds, Skin skin) {
		this.text = text;
		this.bounds = bounds;
		this.skin = skin;
	}
	
	@Override
	public Rectangle getBounds() {
		// Returns a copy, so callers cannot move the stored area.
		return new Rectangle(bounds);
	}

	@Override
	public void draw(Graphics2D g) {
		// The text wraps at the area width minus a 50-pixel margin on each side. It is then
		// centred horizontally and placed a third of the way down the free vertical space.
		Rectangle r = skin.getTextRect(g, new Point(0, 0), Skin.Style.COMBAT_NOTICE_BIG, bounds.width - BORDER * 2, text);
		r.x = bounds.x + (bounds.width - r.width) / 2;
		r.y = bounds.y + (bounds.height - r.height) / 3;
		skin.text(g, r, Skin.Style.COMBAT_NOTICE_BIG, text);
	}

	@Override
	public Layer getLayer() {
		return Layer.OVERLAY;
	}

	@Override
	public boolean isScrolled() {
		return false;
	}

	@Override
	public String getToolTip(Point p) {
		return null;
	}
}
