/*
 * A planet image that can be flagged as hiding a target. While flagged, it shows a red-tinted copy
 * of its image with a notice centred over it. The tinted copy is built lazily on first use and
 * cached, so toggling does not recolour again. The notice falls back to shorter, smaller text when
 * the long one leaves under 30 pixels of margin. It is left out entirely if even the short text is
 * not narrower than the planet.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.Coloriser;
import com.braveno.sess.gui.combat.Layer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class PlanetSprite extends ImageSprite {
	public static final String OBSTRUCTION_NOTICE = "PLANET HIDES TARGET";
	public static final String OBSTRUCTION_NOTICE_SHORT = "HIDES TARGET";
	public static final Color TINT = new Color(255, 0, 0, 91); 
	public static final int MIN_OBSTRUCTION_NOTICE_BORDER = 30;
	
	private BufferedImage tintedImg;
	private final BufferedImage original;
	private boolean tinted = false;
	private final MediaProvider media;
	private final Skin skin;
	
	public boolean getObstructing() {
		return tinted;
	}
	
	public void setObstructing(boolean obstructing) {
		tinted = obstructing;
		// Swaps the image that the inherited drawing uses, so the tint shows on the next draw.
		image = tinted ? getTintedImage() : original;
	}

	public PlanetSprite(Point position, BufferedImage image, MediaProvider media, Skin skin) {
		super(position, image, Layer.PLANET, true, null);
		this.media = media; this.skin = skin;
		this.original = image;
	}
	
	private BufferedImage getTintedImage() {
		if (tintedImg == null) { tintedImg = Coloriser.tint(original, TINT, media); }
		return tintedImg;
	}
	
	@Override
	public void draw(Graphics2D g) {
		super.draw(g);
		if (tinted) {
			Rectangle bounds = getBounds();
			Rectangle noticeR;
			boolean smallText = false;
			// Measured with a wrap width of 1000 rather than the planet width. For a planet 120
			// pixels wide, the long text must be at most 90 pixels wide, and the short text under
			// 120.
			noticeR = skin.getTextRect(g, new Point(0, 0), Skin.Style.OBSTRUCTION_NOTICE, 1000, OBSTRUCTION_NOTICE);
			if (noticeR.width > bounds.width - MIN_OBSTRUCTION_NOTICE_BORDER) {
				noticeR = skin.getTextRect(g, new Point(0, 0), Skin.Style.OBSTRUCTION_NOTICE_SMALL, 1000, OBSTRUCTION_NOTICE_SHORT);
				smallText = true;
			}
			if (noticeR.width < bounds.width) {
				noticeR.x = bounds.x + (bounds.width - noticeR.width) / 2;
				noticeR.y = bounds.y + (bounds.height - noticeR.height) / 2;
				skin.text(g, noticeR, smallText ? Skin.Style.OBSTRUCTION_NOTICE_SMALL : Skin.Style.OBSTRUCTION_NOTICE, smallText ? OBSTRUCTION_NOTICE_SHORT : OBSTRUCTION_NOTICE);
			}
		}
	}
}
