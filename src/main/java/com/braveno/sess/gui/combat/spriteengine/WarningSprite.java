/*
 * Shows one line of warning text, centred horizontally and 30 pixels above the bottom of the
 * screen bounds, in the overlay layer and unaffected by scrolling. Layout is lazy: setText clears
 * the layout flag, and the next draw measures the text through the skin and caches the bounds.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.Layer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WarningSprite implements Sprite {
	private static final int FROM_BOTTOM = 30;
	private final Rectangle screenBounds;
	private final Skin skin;
	private Rectangle bounds;
	private boolean layouted;
	private String text;
	private Skin.Style style;
	
	public void setText(String text, Skin.Style style) {
		// Unchanged text and style keep the cached layout; style is compared by identity.
		if (equalOrBothNull(this.text, text) && this.style == style) { return; }
		this.text = text;
		this.style = style;
		layouted = false;
	}
	
	private static boolean equalOrBothNull(Object a, Object b) {
		if (a == null) { return a == b; }
		return a.equals(b);
	}
	
	public WarningSprite(Rectangle screenBounds, Skin skin) {
		this.screenBounds = screenBounds;
		this.skin = skin;
	}
	
	@Override
	public Rectangle getBounds() {
		// Before layout this reports the whole screen, so the engine's intersection test lets draw
		// run and lay it out.
		return layouted ? bounds : screenBounds;
	}

	@Override
	public void draw(Graphics2D g) {
		if (text == null) {
			if (!layouted) {
				// With no text, an empty rectangle is cached so the sprite matches no redraw area.
				bounds = new Rectangle(0, 0, -1, -1);
				layouted = true;
			}
			return;
		}
		if (!layouted) {
			bounds = skin.getTextRect(g, new Point(0, 0), style, screenBounds.width, text);
			// E.g. screen width 800 and text width 200 give x = screenBounds.x + 300.
			bounds.x = screenBounds.x + (screenBounds.width - bounds.width) / 2;
			bounds.y = screenBounds.y + screenBounds.height - bounds.height - FROM_BOTTOM;
			layouted = true;
		}
		skin.text(g, bounds, style, text);
	}

	@Override
	public Layer getLayer() {
		return Layer.OVERLAY;
	}

	@Override
	public String getToolTip(Point p) {
		return null;
	}

	@Override
	public boolean isScrolled() {
		return false;
	}

}
